/*
 * Plays frame-based sprite animations from a loaded SpriteData. An animation maps to an inclusive
 * range of frame entries, and each frame names a sequence whose inclusive range of parts is drawn.
 * setAnimation resets timing and calls setFrame, which caches that part range in startIndex and
 * endIndex for draw. update accumulates time and advances frames, replaying according to repeat.
 * Data must be set before setAnimation, setFrame or draw.
 */
package com.brinevel.game.anim;

import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.gl.texture.TextureBounds;
import com.zenneTia.menu.base.BaseElement;
import com.zenneTia.sprite.SpriteData;
import com.zenneTia.sprite.SpriteLoader;

import javax.microedition.khronos.opengles.GL10;

public class SpriteAnimation extends BaseElement {

	protected SpriteData data;

	/**
	 * A negative repeat loops forever, a positive repeat counts remaining replays, and zero stops
	 * on the last frame.
	 */
	protected int animation, frame, frameCount, repeat, frameDelay,
			startIndex, endIndex;

	protected long elapsed;

	public boolean active;

	private int mode;

	private final byte depth = 15;

	public int defaultDelay = 90;

	public int getMode() {
		return mode;
	}

	public SpriteAnimation(String tex, String bin) {
		SpriteData l = SpriteLoader.load(tex, bin);

		setData(l);

		setAnimation(0);
	}

	public int getAnimationCount() {
		return data.animations.length;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public boolean isPlaying() {
		if (this.data == null)
			return false;

		// With no replays left, playback counts as finished once the last frame is reached.
		if (frame == frameCount - 1 && repeat == 0)
			return false;

		return true;
	}

	public void nextFrame() {
		if (repeat != 0 || frame < frameCount - 1) {
			if (frame >= frameCount - 1) {
				if (repeat < 0)
					setAnimation(animation);
				else if (repeat > 0) {
					repeat--;
					setAnimation(animation);
				} else
					elapsed = 0;
			} else {
				setFrame(frame + 1);
			}
		}
	}

	public void setAnimation(int animation) {
		if (animation < 0)
			animation = 0;
		// Out-of-range indices are clamped to the first or last animation.
		if (animation >= this.getAnimationCount()) {
			animation = this.getAnimationCount() - 1;
		}

		elapsed = 0;

		this.animation = animation;
		// Both bounds are inclusive, so entries 4 to 7 give 4 frames.
		frameCount = (data.animations[animation][1]
				- data.animations[animation][0] + 1);

		setFrame(0);
	}

	public void update(long delta) {
		if (repeat == 0 && frame >= frameCount - 1)
			return;

		// Time is spent in whole frameDelay steps: with a delay of 90 and elapsed at 200, two
		// frames advance and 20 carries over. Delta is added only afterwards, so it counts on the
		// next call.
		while (elapsed > frameDelay) {
			elapsed -= frameDelay;
			if (frame >= frameCount - 1) {
				if (repeat < 0)
					setAnimation(animation);
				else if (repeat > 0) {
					repeat--;
					setAnimation(animation);
				} else
					elapsed = 0;
				return;
			}
			setFrame(frame + 1);
		}
		elapsed += delta;
	}

	public void setData(SpriteData data) {
		this.data = data;
		setAnimation(0);
	}

	public void draw(GL10 gl) {
		data.texture.bind(gl, false);

		int id;

		id = startIndex;

		int mode = getMode();

		if (data.renderState != null)
			data.renderState.apply(gl);

		while (id < endIndex) {
			short imageId = data.parts[id][0];
			int x = data.parts[id][1], y = data.parts[id][2];

			int flags = data.parts[id][3];

			// bit 0 set means the part is hidden
			if ((flags & 1) == 0) {
				// Bits 1 and 2 hold the part's mirror mode, from 0 to 3.
				int m2 = ((flags & 7) >> 1);

				// Equal modes cancel to 0 and a zero mode takes the other, so 0 and 2 give 2,
				// while two different nonzero modes, such as 1 and 2, give 3.
				int m = 0;

				// combine the part's mirror mode with the animation's mode
				if (m2 == mode)
					m = 0;
				else if (m2 == 0 || mode == 0) {
					m = m2 + mode;
				} else
					m = 3;

				BatchImage image = data.images[imageId];

				TextureBounds size = image.getBounds();

				switch (m) {
				case 0:
					image.setMirror(0);
					break;
				case 1:
					image.setMirror(1);
					break;
				case 2:
					image.setMirror(2);
					break;
				case 3:
					image.setMirror(3);
					break;
				}

				// Part offsets are relative to the element's position, and each part is drawn at
				// its image's own size.
				image.setRect(this.x + x, this.y + y, size.width,
						size.height);
				image.draw(gl, false);
			}

			id++;
		}

	}

	public void release() {
		// After release, isPlaying returns false until setData supplies new data.
		data = null;
	}

	public void setFrame(int i) {
		if (i < 0) {
			i = 0;
		}

		if (i > frameCount - 1) {
			i = frameCount - 1;
		}

		this.frame = i;

		// The frames index is the animation's first entry plus the frame number.
		int id = data.animations[this.animation][0] + i;
		short sequenceId = data.frames[id][0];

		frameDelay = defaultDelay;

		startIndex = data.frameParts[sequenceId][0];
		// Adding one makes endIndex exclusive for the draw loop.
		endIndex = data.frameParts[sequenceId][1] + 1;
	}

	public int getAnimation() {
		return animation;
	}

	@Override
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
