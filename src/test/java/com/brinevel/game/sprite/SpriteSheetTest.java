/*
 * Loads an .spi sheet through SpriteCache and drives a SpriteAnimator over its sequences, checking
 * which image is shown as time passes and when a sequence stops or loops. A second test builds a
 * sheet by hand to check how a sequence's repeat count limits playback.
 */
package com.brinevel.game.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenneTia.appframe.FrameMainActivity;
import com.zenneTia.gl.GLContext;
import com.zenneTia.gl.stub.StubGL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpriteSheetTest
{
	@Test
	public void spiSheetLoadsAndStepsThroughItsBoomFrames() throws Exception
	{
		Robolectric.buildActivity(FrameMainActivity.class).setup();
		StubGL10 gl = new StubGL10();
		GLContext.prepare(gl);
		SpriteSheet sheet = SpriteCache.getSheet("anim_blue_obj.spi");
		assertEquals(12, sheet.type);

		SpriteAnimator anim = new SpriteAnimator();
		anim.setSheet(sheet);
		anim.setState(2);
		int[] widths = new int[4];
		for (int i = 0; i < 4; i++)
		{
			// There are four 150 ms steps. The width of the image shown after each step identifies
			// the frame.
			anim.update(150);
			Sequence seq = sheet.sequences[anim.getCurrentAnimId()];
			widths[i] = sheet.images[seq.imageIndices[anim.frameIndex]].getBounds().width;
		}
		// boom shows parts 37, 29, 21 (100 ms each) and stays on the last
		assertEquals("[37, 29, 21, 21]", java.util.Arrays.toString(widths));
		// Image 2 lies 8 to the right of the sheet texture's x within the atlas.
		assertEquals(sheet.texture.x + 8, sheet.images[2].getBounds().x);
		assertFalse(anim.hasMoreFrames());
		anim.draw(gl);

		anim.setState(3);
		anim.update(150);
		anim.update(150);
		// eating loops: its last frame goes on to the first
		assertEquals(1, anim.frameIndex);
		assertTrue(anim.hasMoreFrames());
	}

	@Test
	public void sequenceWithOneRepeatPlaysTwiceThenStops()
	{
		Sequence seq = new Sequence();
		seq.imageIndices = new int[] {0, 1};
		seq.frameDurations = new int[] {100, 100};
		seq.repeats = 1;
		SpriteSheet sheet = new SpriteSheet();
		sheet.sequences = new Sequence[] {seq};
		SpriteAnimator anim = new SpriteAnimator();
		anim.setSheet(sheet);
		// Two 100 ms frames played once, plus one repeat, last 400 ms. Eight 150 ms updates (1200
		// ms) run well past that, leaving frame index 1, the last frame, with none to come.
		for (int i = 0; i < 8; i++)
		{
			anim.update(150);
		}
		assertEquals(1, anim.frameIndex);
		assertFalse(anim.hasMoreFrames());
	}
}
