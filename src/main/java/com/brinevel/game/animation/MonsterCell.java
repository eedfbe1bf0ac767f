/*
 * A grid cell holding its screen position, draw offsets, match state and an optional pooled
 * animation whose sprite type is the cell's type.
 */
package com.brinevel.game.animation;

/**
 * Grid Cell
 * 
 */
public class MonsterCell {

	public int x, y;
	public int offsetX, offsetY;
	public int groupId;
	public boolean matched;
	public AnimationInstance anim = null;
	
	
	public MonsterCell() {
		
	}
	
	public void reset() {
		matched = false;
		groupId = 0;
		if (anim != null) {
			AnimationPool.release(anim);
			anim = null;
		}
	}

	public void spawn(int gid) {
		
		// only a cell that already holds an animation is replaced
		if (getFrame() != 0 && gid != 0) {
			AnimationPool.release(anim);
			anim = null;
			
			try {
				this.anim = AnimationPool.obtain(gid);
				this.anim.offsetX = offsetX;
				this.anim.offsetY = offsetY;
				this.anim.setPosition(x, y);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}	
	}
	
	public boolean isPlaying() {
		return anim != null ? anim.playing : false;
	}
	
	public int getFrame() {
		return anim != null ? anim.getSpriteType() : 0;
	}
	
	public boolean isActive() {
		int f = getFrame();
		// Type 19 never joins a group.
		if (f != 0 && f != 19){
			return true;
		}
		return false;
	}
}
