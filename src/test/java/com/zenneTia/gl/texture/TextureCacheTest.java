/*
 * Exercises the texture cache and its atlases with stub GL objects. It covers loading an asset
 * image and restoring it after a lost context, and keeping bind state correct across atlases. It
 * also covers uploads into an atlas before and after direct upload is turned off, choosing the
 * atlas size for a large image, and dropping the atlas of an image that has left the assets.
 */
package com.zenneTia.gl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.assets.AssetEntry;
import com.zenneTia.assets.AssetLoader;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.nio.Buffer;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureCacheTest
{
	@Test
	public void assetImageLoadsIntoAtlasAndKeepsItsSizeAfterContextLoss() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		DataInputStream png = new DataInputStream(new FileInputStream("src/main/assets/loading_bubble.png"));
		// A PNG begins with an 8-byte signature, then the IHDR chunk's length and type. Skipping
		// those 16 bytes leaves the big-endian width and height as the next two ints.
		png.skipBytes(16);
		int width = png.readInt();
		int height = png.readInt();
		png.close();

		GLContext.prepare(new StubGL10());
		GLTex tex = TextureCache.getInstance().load("loading_bubble", true, false);
		assertNotNull(tex.getAtlas());
		assertEquals(width, tex.width);
		assertEquals(height, tex.height);

		// context lost: a new GL, the atlas made again and the image read and uploaded anew
		TextureCache.invalidate();
		StubGL10 gl = new StubGL10();
		// With ids from the new GL starting past 100, the last assertion can tell a texture made
		// on this context from the old one.
		gl.lastTextureId = 100;
		GLContext.prepare(gl);
		TextureCache.reload();
		// Reload refills the same GLTex object, so references held elsewhere still point at the
		// live image.
		assertSame(tex, TextureCache.getInstance().get("loading_bubble"));
		assertEquals(width, tex.width);
		assertEquals(height, tex.height);
		assertTrue(tex.getAtlas().textureId > 100);
	}

	/** remembers the bound texture and flags a sub-image sent to a texture with no level 0 yet */
	static class BindGL extends StubGL10
	{
		int bound;
		boolean subImageWithoutLevel0;
		final HashSet<Integer> level0 = new HashSet<Integer>();
		@Override public void glBindTexture(int target, int id) { bound = id; }
		@Override public void glTexImage2D(int target, int level, int internal, int w, int h, int border, int format, int type, Buffer pixels) { if (level == 0) level0.add(bound); }
		@Override public void glTexSubImage2D(int target, int level, int x, int y, int w, int h, int format, int type, Buffer pixels) { if (!level0.contains(bound)) subImageWithoutLevel0 = true; }
	}

	/**
	 * Builds a blank square image whose pixels are all zero; it belongs to no atlas until
	 * addTexture is called.
	 */
	private static GLTex image(int size)
	{
		GLTex tex = new GLTex();
		tex.width = tex.height = size;
		tex.pixels = new int[size * size];
		return tex;
	}

	@Test
	public void unforcedBindAfterAForcedBindOfAnotherAtlasBindsAgain() throws Exception
	{
		BindGL gl = new BindGL();
		GLContext.prepare(gl);
		GLTex a = image(16), b = image(16);
		// Each image gets its own 64x64 atlas, so a and b bind different texture ids.
		new TextureAtlas(64, 64, 0, false, false).addTexture(a);
		new TextureAtlas(64, 64, 0, false, false).addTexture(b);

		a.bind(gl, false);
		// A forced bind of another atlas must update the record of what is bound. Otherwise the
		// next unforced bind of a would be skipped as already bound and leave b's texture in
		// place.
		b.bind(gl, true);
		a.bind(gl, false);
		assertEquals(a.getAtlas().textureId, gl.bound);

		// bindSimple must keep the same bound-texture record as bind, so the same sequence holds
		// for it.
		b.bindSimple(gl, true);
		a.bindSimple(gl, false);
		assertEquals(a.getAtlas().textureId, gl.bound);

		// Changing b's filter binds b's atlas on its own, which must also count when a's next
		// unforced bind checks what is bound.
		b.getAtlas().setLinearFilter(true); // a forced atlas bind
		a.bind(gl, false);
		assertEquals(a.getAtlas().textureId, gl.bound);
	}

	@Test
	public void cpuBackedAtlasUploadsIntoLevelZeroAndTakesImagesAfterBitmapMipmaps() throws Exception
	{
		BindGL gl = new BindGL(); // GL 1.1: direct upload
		GLContext.prepare(gl);
		TextureAtlas atlas = new TextureAtlas(64, 64, 0, false, true);
		assertTrue(atlas.addTexture(image(32)));
		atlas.bindAtlas(gl, false);
		// The first bind after adding must create level 0 before any sub-image goes to that
		// texture.
		assertFalse(gl.subImageWithoutLevel0);

		// With direct upload off, the atlas takes its other upload path. The add after a bind
		// checks that images are still accepted once that path has built its mipmaps.
		GLContext.directUploadSupported = false;
		try
		{
			assertTrue(atlas.addTexture(image(32)));
			atlas.bindAtlas(gl, false);
			assertTrue(atlas.addTexture(image(32)));
		}
		finally
		{
			// The flag is static, so it is restored even on failure to keep it from reaching later
			// tests.
			GLContext.directUploadSupported = true;
		}
	}

	@Test
	public void largeTransparentImageGetsAnAtlasItFits() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		StubGL10 gl = new StubGL10();
		// A 256 limit forces the 236x170 image into an atlas no larger than 256, so the cache must
		// choose exactly 256 wide.
		gl.maxTextureSize = 256;
		GLContext.prepare(gl);
		// The cache is cleared first, so the image below is loaded fresh under the 256 limit
		// instead of being served from an atlas made earlier.
		TextureCache.clear();
		GLTex tex = TextureCache.getInstance().load("21_transformer_works", true, false); // 236x170
		assertNotNull(tex);
		assertEquals(256, tex.atlasWidth);
	}

	@Test
	public void imageGoneFromTheAssetsHasItsAtlasDestroyedOnReload() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		GLContext.prepare(new StubGL10());
		TextureCache.clear();
		GLTex tex = TextureCache.getInstance().load("btn_exit_tick", true, false);
		TextureAtlas atlas = tex.getAtlas();
		AssetEntry entry = (AssetEntry)AssetLoader.entries.get(AssetLoader.indexOfName("btn_exit_tick"));
		// Renaming the static asset entry makes the name lookup fail on reload, as if the image
		// had left the assets.
		entry.name = "gone";
		try
		{
			TextureCache.invalidate();
			// After invalidate, the missing image loads as null, its GLTex loses its atlas, and
			// the atlas's texture id drops to -1.
			assertNull(TextureCache.getInstance().load("btn_exit_tick", true, false));
			assertNull(tex.getAtlas());
			assertEquals(-1, atlas.textureId);
		}
		finally
		{
			// The static entry is renamed back, because other tests load this asset by its real
			// name.
			entry.name = "btn_exit_tick";
		}
	}
}
