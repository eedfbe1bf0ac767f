/*
 * Recycles AnimationInstance objects and holds one sprite sheet per animation type index. init
 * must run first: it prebuilds 200 instances and fills 24 sheet slots, with slot 0 left empty.
 * obtain pops an instance, binds it to its type's sheet, sets state 0, seeks to the end and
 * registers it with AnimationManager; release reverses this and returns the instance to the pool.
 * obtainRandom draws 1 plus RandomUtil.nextInt(6) and avoids the last three types it returned, and
 * shutdown unloads everything and clears SpriteCache.
 */
package com.brinevel.game.animation;

import com.zenneTia.util.RandomUtil;
import com.brinevel.game.sprite.SpriteCache;
import com.brinevel.game.sprite.SpriteSheet;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Pool for animation items
 * 
 */
public final class AnimationPool {

	/** Animated Monsters */
	public static SpriteSheet[] animDefs;	 
	private static ArrayList pool;
	/**
	 * Holds the last three types obtainRandom returned, newest at index 0; zero marks an empty
	 * slot.
	 */
	private static int[] recentTypes = new int[3];
	
	public static AnimationInstance obtain(int type) throws IllegalAccessException, IOException {		
		AnimationInstance inst = takeFromPool();
		inst.setSheet(animDefs[type]);
		inst.setState(0);
		inst.seekToEnd();
		AnimationManager.addAnimation(inst);
		
		return inst;
	}
	
	public static AnimationInstance obtainRandom() throws IllegalAccessException, IOException {
		int rand = 1 + RandomUtil.nextInt(6);
		boolean contains = false;
		// Draws again while the candidate is in recentTypes; contains is reset before each redraw.
		while(true) {
			for (int i = 0; i < recentTypes.length; i++) {
				if (recentTypes[i] == rand) {
					contains = true;
				}
			}
			if (!contains) {
				break;
			} else {
				contains = false;
				rand = 1 + RandomUtil.nextInt(6);
			}
		}

		// Shifts the history right by one and drops the oldest: [4,2,5] becomes [4,2,2], then
		// [4,4,2], and storing the new type 1 gives [1,4,2].
		for (int i = recentTypes.length-1; --i >= 0;) {
			recentTypes[i+1] = recentTypes[i];
		}
		recentTypes[0] = rand;

		return obtain(rand);		
	}
	
	public static final void clearRecent() {
		for (int i = 0; i < recentTypes.length; i++) {
			recentTypes[i] = 0;
		}
	}
	
	/**
	 * Synchronized with takeFromPool, because both change the shared pool list.
	 */
	public synchronized static void release(AnimationInstance item) {
		if (item != null) {
			AnimationManager.removeAnimation(item);
			
			item.releaseSheet();
			pool.add(item);
		}
	}
	
	public static void init() {
			pool = new ArrayList(200);
			for (int i = 0; i < 200; i++) {
				AnimationInstance p = new AnimationInstance();
				pool.add(p);
			}
			
			animDefs = new SpriteSheet[24];
			
			// All loads share one try block, so the first sheet that fails leaves its slot and
			// every later slot null.
			try {
				animDefs[0] = null;
				animDefs[1] = SpriteCache.getSheet("anim_zombie_obj.spi");
				animDefs[2] = SpriteCache.getSheet("anim_virus_obj.spi");
				animDefs[3] = SpriteCache.getSheet("anim_bomb_obj.spi");
				animDefs[4] = SpriteCache.getSheet("anim_gas_obj.spi");
				animDefs[5] = SpriteCache.getSheet("anim_fire_obj.spi");
				animDefs[6] = SpriteCache.getSheet("anim_ghost_obj.spi");
				
				animDefs[7] = SpriteCache.getSheet("anim_bomb_x2_obj.spi");
				animDefs[8] = SpriteCache.getSheet("anim_transformer_obj.spi");
				animDefs[9] = SpriteCache.getSheet("anim_cloner_obj.spi");
				animDefs[10] = SpriteCache.getSheet("anim_boba_obj.spi");
				
				animDefs[11] = SpriteCache.getSheet("anim_yellow_obj.spi");
				animDefs[12] = SpriteCache.getSheet("anim_blue_obj.spi");
				animDefs[13] = SpriteCache.getSheet("anim_pink_obj.spi");
				animDefs[14] = SpriteCache.getSheet("anim_green_obj.spi");
				animDefs[15] = SpriteCache.getSheet("anim_violet_obj.spi");
				animDefs[16] = SpriteCache.getSheet("anim_orange_obj.spi");
				animDefs[17] = SpriteCache.getSheet("anim_red_obj.spi");
				animDefs[18] = SpriteCache.getSheet("anim_brown_obj.spi");
				animDefs[19] = SpriteCache.getSheet("anim_skull_obj.spi");
				
				animDefs[20] = SpriteCache.getSheet("anim_add_01_obj.spi");
				animDefs[21] = SpriteCache.getSheet("anim_add_02_obj.spi");
				animDefs[22] = SpriteCache.getSheet("anim_add_03_obj.spi");				
				animDefs[23] = SpriteCache.getSheet("anim_add_04_obj.spi");
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public static void shutdown() {
		if (pool != null) {
			for (int i = 0; i < pool.size(); i++) {
				final AnimationInstance item = (AnimationInstance)pool.get(i);
				if (item != null) {
					// Only pooled items are reached here; instances still in use elsewhere are not
					// released.
					item.releaseSheet();
				}
			}
			pool.clear();
			pool = null;
		}
		
		if (animDefs != null) {
			for (int i = 0; i < animDefs.length; i++) {
				if (animDefs[i] != null) {
					animDefs[i].unload();
					animDefs[i] = null;
				}
			}
			animDefs = null;
		}
		// The unloaded sheets leave the cache too, so the next game's init loads them again.
		SpriteCache.clear();
	}
	
	private synchronized static AnimationInstance takeFromPool() {
		// Takes the most recently returned instance. An empty pool allocates a new one instead of
		// failing, and extras join the pool when released.
		return pool.isEmpty() ? new AnimationInstance() : (AnimationInstance)pool.remove(pool.size() - 1);
	}
}
