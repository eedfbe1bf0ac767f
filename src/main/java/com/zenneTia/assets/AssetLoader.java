/*
 * Keeps a lazily filled list of the png files at the root of the assets folder and decodes them on
 * request. Lookups go through indexOfName, which lists the folder on first use. findEntry then
 * opens the file, decodes it to an unscaled ARGB 8888 bitmap, copies the pixels out and swaps red
 * and blue. loadDrawable decodes a resource the same way but keeps ARGB order. Both fill the
 * caller's info array and recycle the bitmap.
 */
package com.zenneTia.assets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.zenneTia.appframe.AppFrame;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registry of the named images in the assets folder (src/main/assets/&lt;name&gt;.png), and their
 * decoding into the pixel formats GLTex reads. The folder is listed through AppFrame's context
 * the first time a name is looked up.
 */
public final class AssetLoader
{
	/** every AssetEntry registered, in the order of the assets folder listing */
	public static final ArrayList entries = new ArrayList();

	private AssetLoader()
	{
	}

	private static String baseName(String name)
	{
		// "title.png" becomes "title"; a name without the suffix is kept as it is.
		return name.endsWith(".png") ? name.substring(0, name.length() - 4) : name;
	}

	/** Registers an entry for every png file in the assets folder, once. */
	private static void listAssets() throws IOException
	{
		// With no png in the folder the list stays empty, so the folder is listed again on every
		// lookup.
		if (!entries.isEmpty()) return;
		String[] files = AppFrame.getContext().getAssets().list("");
		for (int i = 0; i < files.length; i++)
		{
			if (!files[i].endsWith(".png")) continue;
			AssetEntry e = new AssetEntry();
			e.fileName = files[i];
			e.name = baseName(files[i]);
			e.isAssetFile = true;
			entries.add(e);
		}
	}

	/** Index in entries of the image name (with or without ".png"), or -1. */
	public static int indexOfName(String name) throws IOException
	{
		listAssets();
		String n = baseName(name);
		for (int i = 0; i < entries.size(); i++)
		{
			// Linear search; the first entry with that base name wins.
			if (((AssetEntry)entries.get(i)).name.equals(n)) return i;
		}
		return -1;
	}

	/**
	 * Decodes the named asset image. Returns a new entry holding its pixels in format 0, with
	 * info set to {width, height, format}, or null when the name is unknown or the file does not
	 * decode.
	 */
	public static AssetEntry findEntry(String name, int[] info) throws IOException
	{
		int index = indexOfName(name);
		if (index == -1) return null;
		AssetEntry entry = (AssetEntry)entries.get(index);
		// Opening throws IOException when the file is missing; the stream is closed in finally
		// even if decoding throws.
		InputStream in = AppFrame.getContext().getAssets().open(entry.fileName);
		Bitmap bitmap;
		try
		{
			bitmap = BitmapFactory.decodeStream(in, null, options());
		}
		finally
		{
			in.close();
		}
		if (bitmap == null) return null;
		// The registry entry is left untouched; each call decodes the file again and returns a
		// fresh copy.
		AssetEntry result = new AssetEntry();
		result.name = entry.name;
		result.fileName = entry.fileName;
		result.isAssetFile = true;
		result.pixels = getPixels(bitmap, info);
		// ARGB from the bitmap becomes ABGR: red and blue swap places.
		for (int i = 0; i < result.pixels.length; i++)
		{
			int p = result.pixels[i];
			// Example: 0x80112233 (A 80, R 11, G 22, B 33) becomes 0x80332211. The mask after >>
			// drops the sign bits that the arithmetic shift copies in.
			result.pixels[i] = (p & 0xff00ff00) | ((p >> 16) & 0xff) | ((p & 0xff) << 16);
		}
		return result;
	}

	/**
	 * Decodes a drawable resource into ARGB pixels, with info set to {width, height, 0}; null
	 * when it does not decode.
	 */
	public static int[] loadDrawable(int resourceId, int[] info)
	{
		Context context = AppFrame.getContext();
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options());
		if (bitmap == null)
		{
			Log.e("AssetLoader", "can't decode resource " + resourceId);
			return null;
		}
		return getPixels(bitmap, info);
	}

	private static BitmapFactory.Options options()
	{
		BitmapFactory.Options o = new BitmapFactory.Options();
		// inScaled false keeps the file's pixel size at any screen density; ARGB 8888 gives one
		// int per pixel.
		o.inScaled = false;
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		return o;
	}

	private static int[] getPixels(Bitmap bitmap, int[] info)
	{
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		// A stride of w packs the rows one after another.
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		// The bitmap is recycled here, so callers get only the int array.
		bitmap.recycle();
		info[0] = w;
		info[1] = h;
		info[2] = 0;
		return pixels;
	}
}
