/*
 * Keeps animation instances in groups keyed by texture atlas, so each atlas is bound once per
 * frame while its items draw. addAnimation files an item under its atlas's group and creates the
 * group if needed; removeAnimation drops the item and discards a group once it is empty. updateAll
 * and drawAll walk every group and print and skip any item whose update or draw throws. The static
 * groups list exists only after getInstance has run the constructor, and destroy empties it and
 * sets it to null.
 */
package com.brinevel.game.animation;

import com.zenneTia.appframe.AppFrame;
import com.brinevel.game.FallTimer;
import com.brinevel.game.sprite.SpriteCache;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Manager for Animation Instances
 *
 */
public class AnimationManager {

	private static AnimationManager instance;	
	public static ArrayList groups;

	/**
	 * Besides creating the group list, construction resets FallTimer.speed to 1.
	 */
	private AnimationManager() { // singleton
		groups = new ArrayList(7);
		FallTimer.speed = 1f;
	}

	/**
	 * Returns the current manager's instance.
	 * If required, the instance is created.
	 * @return The AnimationManager for this context.
	 */
	public static final AnimationManager getInstance() {
		if (instance == null) {
			instance = new AnimationManager();
		}
		return instance;
	}
	
	/**
	 * Find group for texture atlas
	 */
	public static AnimationGroup findGroup(AnimationInstance animInst) {
		for (int k = groups.size(); --k >= 0;) {
			AnimationGroup group = (AnimationGroup) groups.get(k);
			// Groups match by atlas reference identity, not by content.
			if (group.texture == animInst.getTexture().getAtlas()) {
				return group;
			}
		}
		return null;
	}

	public static void updateAll(long delta) {
		for (int k = groups.size(); --k >= 0;) {

			AnimationGroup animGroup = (AnimationGroup) groups.get(k);
			if (animGroup.items.isEmpty())
				continue;

			for (int i = animGroup.items.size(); --i >= 0;) {
				try {
					AnimationInstance animInst = (AnimationInstance) animGroup.items.get(i);
					animInst.update(delta);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** Draw Groups of Animation Items */
	public static void drawAll(GL10 gl) {
		
		SpriteCache.drawAll(gl);
		
		for (int k = groups.size(); --k >= 0;) {
			AnimationGroup animGroup = (AnimationGroup) groups.get(k);

			if (animGroup.items.isEmpty() || animGroup.texture == null) {
				continue;
			}
			
			// The atlas is bound once here, so every item in the group draws from it without
			// rebinding.
			animGroup.texture.bindAtlas(gl, false);

			for (int i = animGroup.items.size(); --i >= 0;) {
				try {
					AnimationInstance animInst = (AnimationInstance) animGroup.items.get(i);
					// Paused items use draw, running ones drawFrame, blending ones drawAlpha.
					if (animInst.paused) {
						animInst.draw(gl); 
					}
					else if (!animInst.blending) {
						animInst.drawFrame(gl);
					}
					else {
						animInst.drawAlpha(gl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void destroy() {
		if (groups != null) {
			for (int i = groups.size(); --i >= 0;) {
				AnimationGroup group = (AnimationGroup) groups.get(i);
				// The group leaves the list before release, so the removeAnimation call that
				// AnimationPool.release makes for each item no longer finds it and cannot alter
				// the list that release is walking.
				groups.remove(i);
				group.release();
			}
			groups.clear();
			groups = null;
		}
		instance = null;
		
		AppFrame.releaseMemory();
	}

	/** add to group */
	public static void addAnimation(AnimationInstance item) {
		if (item == null || item.getTexture() == null)
			return;
		AnimationGroup group = findGroup(item);
		if (group == null) {
			group = new AnimationGroup();
			group.texture = item.getTexture().getAtlas();
			groups.add(group);
		}
		group.items.add(item);
	}

	/** remove from group */
	public static void removeAnimation(AnimationInstance item) {
		if (item == null || groups == null)
			return;

		for (int k = groups.size(); --k >= 0;) {
			AnimationGroup group = (AnimationGroup) groups.get(k);
			if (group.items == null || group.items.isEmpty()) {
				continue;
			}

			for (int i = group.items.size(); --i >= 0;) {
				AnimationInstance slot = (AnimationInstance) group.items.get(i);
				if (slot == item) {
					// When the group empties it is released and unregistered, and scanning
					// continues through the other groups.
					group.items.remove(item);
					if (group.items.isEmpty()) {
						group.release();
						groups.remove(group);
					}
				}
			}
		}
	}
}
