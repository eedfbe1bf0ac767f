package com.zenneTia.gl.texture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;

import java.io.DataInputStream;
import java.io.FileInputStream;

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
		gl.lastTextureId = 100;
		GLContext.prepare(gl);
		TextureCache.reload();
		assertSame(tex, TextureCache.getInstance().get("loading_bubble"));
		assertEquals(width, tex.width);
		assertEquals(height, tex.height);
		assertTrue(tex.getAtlas().textureId > 100);
	}
}
