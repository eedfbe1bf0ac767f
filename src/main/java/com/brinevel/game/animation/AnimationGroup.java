/*
 * Holds animation instances that share one texture atlas; release returns each item to
 * AnimationPool, newest first, then drops the list and the atlas reference.
 */
package com.brinevel.game.animation;

import com.zenneTia.gl.texture.TextureAtlas;

import java.util.ArrayList;

/**
 * Animation group
 * 
 */
public final class AnimationGroup {

	public TextureAtlas texture;
	public ArrayList items;

	public AnimationGroup() {
		items = new ArrayList(50);
	}
	
	public void release() {
		this.texture = null;
		if (items != null) {
			for (int i = items.size(); --i >= 0;) {
				AnimationPool.release((AnimationInstance) items.get(i));
			}
			items.clear();
			items = null;
		}
	}
}
