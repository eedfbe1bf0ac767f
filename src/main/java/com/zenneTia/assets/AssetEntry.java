/*
 * Plain data holder that AssetLoader fills. Registry entries carry only the names and the asset
 * flag; the entries that findEntry returns also carry the decoded pixels, in format 0.
 */
package com.zenneTia.assets;

/**
 * One named image: a file in the assets folder (or a drawable resource) and, once decoded, its
 * pixels in the form GLTex uploads.
 */
public class AssetEntry
{
	/** image name without ".png" */
	public String name;
	/** file name in the assets folder */
	public String fileName;
	/** true for a file in the assets folder, false for a drawable resource */
	public boolean isAssetFile;
	public int resourceId;
	/** 0 = RGBA 8888 in pixels, 1/2/3 = RGB 565 / RGBA 5551 / RGBA 4444 in shortPixels */
	public int format;
	/** 0xAABBGGRR, so the bytes are R, G, B, A on a little-endian device */
	public int[] pixels;
	public short[] shortPixels;
}
