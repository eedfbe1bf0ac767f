/*
 * Loads an .anu animation under a stub GL context, plays one of its animations frame by frame,
 * then checks that it recovers after the GL context is lost and that a missing file fails with a
 * RuntimeException. The activity must be set up and GLContext prepared before any animation is
 * built.
 */
package com.brinevel.game.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.resource.cache.ResourceCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteAnimationTest
{
	@Test
	public void anuAnimationLoadsStepsThroughItsFramesAndSurvivesContextLoss() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		GLContext.prepare(new StubGL10());
		SpriteAnimation anim = new SpriteAnimation("anim_flame_boom.anu", "anim_flame_boom");
		assertEquals(3, anim.getAnimationCount());

		// animation 2 = frames 4..7, shrinking through part groups 3, 2, 1, 0
		anim.setAnimation(2);
		// Each 100 ms update advances one frame, and startIndex is read after each one. The fifth
		// reading stays at 0 because the animation has ended and does not repeat.
		int[] groups = new int[5];
		for (int i = 0; i < 5; i++)
		{
			anim.update(100);
			groups[i] = anim.startIndex;
		}
		assertEquals("[3, 2, 1, 0, 0]", java.util.Arrays.toString(groups));
		assertFalse(anim.isPlaying());
		anim.setRepeat(-1); // endless: the last frame goes on to the first
		assertTrue(anim.isPlaying());

		// context lost: the shared data is read again in place, over the re-made atlas
		TextureCache.invalidate();
		StubGL10 gl = new StubGL10();
		GLContext.prepare(gl);
		TextureCache.reload();
		ResourceCache.reload();
		// A second SpriteAnimation with the same name gets the very same data object, so the
		// reload updated that object in place. The first image sits 24 to the right of the atlas
		// texture's x.
		assertSame(anim.data, new SpriteAnimation("anim_flame_boom.anu", "anim_flame_boom").data);
		assertEquals(anim.data.texture.x + 24, anim.data.images[0].getBounds().x);
		anim.draw(gl);

		try
		{
			new SpriteAnimation("missing.anu", "anim_landing");
			fail();
		}
		catch (RuntimeException e)
		{
		}
	}
}
