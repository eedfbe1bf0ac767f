/*
 * Loads and advances one shared SpriteAnimation per sprite type index from 0 to 23, plus a single
 * landing animation. AnimationInstance.setSheet stores references to these same objects, so every
 * instance of a type plays the one clip and positions it just before each draw. loadAll replaces
 * any previous set, a failed load leaves that slot null, and clipAt returns null for out-of-range
 * ids. update and resetClips act on every loaded clip at once.
 */
package com.brinevel.game.animation;

import com.brinevel.game.anim.SpriteAnimation;

/**
 * Explosion Sequences
 * 
 */
public class ExplosionClips {

	public static SpriteAnimation[] clips;
	
	public static SpriteAnimation landing;
	
	public static SpriteAnimation clipAt(int id) {
		return (id < 0 || id > 23) ? null : clips[id];
	}

	public static void loadAll() {
		
		// dispose first
 		ExplosionClips.dispose();
		
		clips = new SpriteAnimation[24];	
		loadClip(0, ".anu", "");
		loadClip(1, ".anu", "");
		
		loadClip(2, "anim_virus_boom.anu", "anim_virus_boom");
		loadClip(3, "anim_bomb_boom.anu", "anim_bomb_boom");
		loadClip(4, "anim_gas_boom.anu", "anim_gas_boom");		
		loadClip(5, "anim_flame_boom.anu", "anim_flame_boom");
		loadClip(6, "anim_ghost_boom.anu", "anim_ghost_boom");
		
		loadClip(7, "anim_bomb_x2_boom.anu", "anim_bomb_x2_boom");		
		loadClip(8, "anim_transformer_boom.anu", "anim_transformer_boom");
		loadClip(9, "anim_cloner_boom.anu", "anim_cloner_boom");
		loadClip(10, "anim_boba_boom.anu", "anim_boba_boom");
		
		loadClip(11, "anim_yellow_boom.anu", "anim_yellow_boom");
		loadClip(12, "anim_blue_boom.anu", "anim_blue_boom");
		loadClip(13, "anim_pink_boom.anu", "anim_pink_boom");
		loadClip(14, "anim_green_boom.anu", "anim_green_boom");
		loadClip(15, "anim_violet_boom.anu", "anim_violet_boom");
		loadClip(16, "anim_orange_boom.anu", "anim_orange_boom");
		loadClip(17, "anim_red_boom.anu", "anim_red_boom");
		loadClip(18, "anim_brown_boom.anu", "anim_brown_boom");
		loadClip(19, "anim_skull_boom.anu", "anim_skull_boom");

		loadClip(20, "anim_add_01_boom.anu", "anim_add_01_boom");
		loadClip(21, "anim_add_02_boom.anu", "anim_add_02_boom");
		loadClip(22, "anim_add_03_boom.anu", "anim_add_03_boom");
		loadClip(23, "anim_add_04_boom.anu", "anim_add_04_boom");
		
		loadLanding();
	}

	private static void loadClip(int id, String fileName, String seqName) {
		try {
			
			(clips[id]) = (seqName == "") ? null :
						new SpriteAnimation(fileName, seqName);
		} catch (Exception e) {
			// update, resetClips and AnimationInstance's draw and idle checks all skip a null
			// slot.
			clips[id] = null;
			e.printStackTrace(); 
		}
	}

	public static void update(long delta) {
		if (clips != null) {
			for (int i = 0; i < clips.length; i++) {
				if (clips[i] != null) {
					clips[i].update(delta);
				}
			}
		}
		if (landing != null) {
			landing.update(delta);
		}
	}
	
	public static void resetClips() {
		if (clips != null) {
			for (int i = 0; i < clips.length; i++) {
				if (clips[i] != null) {
					// Reapplying the same sequence index keeps each clip on its own sequence; the
					// landing clip instead goes back to sequence 0.
					clips[i].setRepeat(0);
					clips[i].setAnimation(clips[i].getAnimation());
				}
			}
		}
		if (landing != null) {
			landing.setRepeat(0);
			landing.setAnimation(0);
		}
	}
	
	/**
	 * Advances only the landing animation, unlike update, which also advances every clip.
	 */
	public static void updateLanding(long delta) {
		if (landing != null) {
			landing.update(delta);
		}
	}

	public static SpriteAnimation getLanding() {
		return landing;
	}

	public static void dispose() {
		
		if (clips != null) {
			for (int i = 0; i < clips.length; i++) {
				if (clips[i] != null) {
					clips[i].release();
					clips[i] = null;
				}
			}
			clips = null;
		}

		if (landing != null) {
			landing.release();
			landing = null;
		}
	}
	
	private static void loadLanding() {
		try {
			landing = new SpriteAnimation("anim_landing.anu","anim_landing");
			landing.defaultDelay = 70;
			landing.setAnimation(0);	
		} catch (Exception e) {
			// A failed landing load leaves it null; getLanding passes that on and drawMoving skips
			// it.
			landing = null;
			e.printStackTrace(); 
		}
	}
}
