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
		this.primaryAnim = ExplosionClips.clipAt(this.getType());
		this.secondaryAnim = ExplosionClips.getLanding();
	}
	
	public void drawSecondary(GL10 gl, int x, int y) {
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
