package com.brinevel.game.animation;

import com.brinevel.game.anim.SpriteAnimation;
import com.brinevel.game.sprite.SpriteAnimator;
import com.brinevel.game.sprite.SpriteSheet;

import javax.microedition.khronos.opengles.GL10;

/**
 * Animation Item
 * 
 */
public class AnimationInstance extends SpriteAnimator {
	
	public SpriteAnimation primaryAnim;
	public SpriteAnimation secondaryAnim;		
	public int offsetX;
	public int offsetY;
	public boolean done;
	public boolean playing;
	/** Set while a piece item is still outside the grid (spawned above it); kept in the saves. */
	public boolean clipped;
	
	@Override
	public void reset() {
		super.reset();
		this.done = false;
		this.playing = false;
	}
	
	@Override
	public void setSheet(SpriteSheet sheet) {
		super.setSheet(sheet);
		
		// The clip follows the sheet's type, so it is only valid after setSheet; clipAt gives null
		// outside 0..23.
		this.primaryAnim = ExplosionClips.clipAt(this.getSpriteType());
		this.secondaryAnim = ExplosionClips.getLanding();
	}
	
	public void drawMoving(GL10 gl, int x, int y) {
		if (this.secondaryAnim != null){
			this.secondaryAnim.setPosition(x, y);
			this.secondaryAnim.draw(gl);
		}
	}
	
	public void drawPrimary(GL10 gl, int x, int y) {
		if (this.primaryAnim != null){
			this.primaryAnim.setPosition(x, y);
			this.primaryAnim.draw(gl);
		}
	}
	
	public boolean isPrimaryIdle() {
		// A missing clip counts as idle.
		return this.primaryAnim != null ? !this.primaryAnim.isPlaying() : true;
	}
	
	public boolean isSecondaryIdle() {
		return this.secondaryAnim != null ? !this.secondaryAnim.isPlaying() : true;
	}
	
	/**
	 * Plays the sequence just chosen with setState from its first frame.
	 */
	public void startAnimation() {
		this.paused = false;
		this.setSequence(this.sequenceIndex);
	}

	/**
	 * Called once the item is written into a grid cell: it rests there and no longer falls.
	 */
	public void onPlaced() {
		this.playing = false;
		this.clipped = false;
	}

	public void clearPrimary() {
		this.primaryAnim = null;
	}
	
	@Override
	public void releaseSheet() {
		// Clears the flags and clip references before the superclass drops the sheet, so a pooled
		// instance carries no clips into its next use.
		this.reset();
		this.done = false;
		this.secondaryAnim = null;
		this.primaryAnim = null;
		super.releaseSheet();
	}
}
