/*
 * Loads one image's pixels from the asset catalogue and uploads them into the rectangle it
 * occupies inside a TextureAtlas. load fills either int pixels or 16-bit shortPixels according to
 * the asset format. attachToAtlas passes the texture to the atlas for upload and can then free the
 * pixels, and reload reloads from the stored name only when they were freed. bind and bindSimple
 * bind the owning atlas's GL texture and record its id in TextureCache.cursor so a repeated bind
 * is skipped.
 */
package com.zenneTia.gl.texture;

import android.util.Log;

import com.zenneTia.assets.AssetEntry;
import com.zenneTia.assets.AssetLoader;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/* a 2D texture placed inside a texture atlas */
public class GLTex extends TextureBounds
{
	
	public enum TEXTURE_LOAD_SOURCE {ASSET_FILE,BINARY_FILE};
	private boolean        useBuffer;
	
	protected String       textureName;
	protected boolean      releaseAfterUpload;
	/**
	 * Filled for format 0 images and for drawables; shortPixels holds the 16-bit formats.
	 */
	protected int[]        pixels;
	protected short[]      shortPixels;
	
	protected TextureAtlas atlas;
	public ByteBuffer      byteBuffer  = null;
	public int             resourceId;
	public boolean         powerOfTwo;
	public boolean         mipmap;
	public boolean         transparent;
	public int             format;
	/**
	 * Set by TextureAtlas.markDirty and cleared by load or reload; refresh re-uploads only dirty
	 * textures.
	 */
	public boolean         dirty;
	
	public TextureAtlas getAtlas() { return atlas; }
	public void setAtlas(TextureAtlas atlas) { 
		
		this.atlas = atlas; 
		// A null atlas leaves atlasWidth and atlasHeight at their last values.
		if(this.atlas != null)
		{
		   atlasWidth = this.atlas.width;
		   atlasHeight = this.atlas.height;
		}
	}
	
	public TEXTURE_LOAD_SOURCE loadSource;

	
	public final int nextPowerOfTwo(int k)
	{
	    // Decrementing first keeps exact powers unchanged; the shifts copy the top set bit into
	    // every lower bit. For 300, 299 becomes 511 and 512 is returned; 256 gives 256.
	    k--;
	    k |= k >> 1;
	    k |= k >> 2;
	    k |= k >> 4;
	    k |= k >> 8;
	    k |= k >> 16;
	    return k+1;
	}
	
	public void bind(GL10 gl,boolean forceBind)
	{
	    if (atlas == null) return;
	    // A forced bind binds even when the cursor already names this atlas.
	    if (forceBind || TextureCache.cursor != atlas.textureId) 
	    {
	        if (gl == null) 
	        { 
		         Log.e("GLTex: ","gl instance == null in bind");
		         return;
	        }
	        if(atlas.textureId == -1) 
	        {
    	         Log.e("GLTex: "," textureID == -1 in bind");
    	         return; 
	        }
		   
	        // Unlike bindSimple, applies the atlas's texture state before binding.
	        atlas.texState.apply(gl);
	        TextureCache.cursor = atlas.textureId;
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, atlas.textureId);
	    }
	}

	public void setLinearFilter(boolean linear)// linear <-> nearest
	{
		if(atlas == null) return;
		atlas.setLinearFilter(linear);
	}

	public boolean load(String fileName,boolean release,boolean mip,boolean useBuffer) throws IOException
	{   
	    this.releaseAfterUpload = release;
	    int aIndex = AssetLoader.indexOfName(fileName);
		if(aIndex == -1) 
		{
			Log.e("GLTex", "Error: wrong texture name "+fileName);
			return false;
		}
		else
		{ 
			this.useBuffer = useBuffer;
			AssetEntry entry = (AssetEntry)AssetLoader.entries.get(aIndex);
			loadSource = entry.isAssetFile ? TEXTURE_LOAD_SOURCE.ASSET_FILE : TEXTURE_LOAD_SOURCE.BINARY_FILE;
			
			textureName = fileName;
		    this.resourceId = entry.resourceId;
		    // Any name containing "_t" counts as transparent, e.g. "tree_t.png".
		    transparent = (textureName.indexOf("_t") != -1);
		    int[] _info = new int[3];
		    format = 0;
		    if(entry.isAssetFile)
		    {
		       AssetEntry asset = AssetLoader.findEntry(fileName,_info);
			   if(asset != null)
			   {
			      if(asset.format == 0)
			      {
			         pixels = asset.pixels;
			         if(pixels == null)
			         {
			            Log.e("GLTex: ","can't load image <"+fileName+"> from bin assets");
    	                 return false;
			         }    
			      }
			      else
			      {
			    	 shortPixels = asset.shortPixels;
			    	 if(shortPixels == null)
			    	 {
				        Log.e("GLTex: ","can't load image <"+fileName+"> from bin assets");
	    	             return false;
			    	 }
			      }
			   }
			   else
			   {
			      Log.e("GLTex: ","can't load image <"+fileName+"> from bin assets");
				  return false;
			   }
		    }
		    else
		    {
		      // Drawables are decoded here and then have their red and blue channels swapped;
		      // asset-file images are taken as stored.
		      pixels = AssetLoader.loadDrawable(resourceId,_info);
		      if(pixels == null)
		      {
		         Log.e("GLTex: ","can't load image <"+fileName+"> from res/drawable assets");
			     return false;
		      }
		      else convertPixelOrder();
		    }
		    
		    width = _info[0];
		    height = _info[1];
		    format = _info[2];
		    
		    // The buffer holds 4 bytes per pixel for format 0 and 2 otherwise, e.g. 64x32 at
		    // format 0 gives 8192 bytes; uploadTexture reuses it instead of a temporary buffer.
		    if(useBuffer)
		    {
		       if(format == 0) byteBuffer = ByteBuffer.allocateDirect((width * height) * 4); 
		       else            byteBuffer = ByteBuffer.allocateDirect((width * height) * 2); 
		       byteBuffer.order(ByteOrder.nativeOrder());
		       byteBuffer.position(0);
		    }
		    
		    powerOfTwo = isPowerOfTwo(width) && isPowerOfTwo(height);
            dirty = false;
            // Mipmapping needs square power-of-two images; when mip is false the previous mipmap
            // value is kept.
            if(mip) mipmap = (powerOfTwo && (width == height));
		}
		return true;
	}

	public void bindSimple(GL10 gl,boolean forceBind)
	{
	    if (atlas == null) return;
	    if (forceBind || TextureCache.cursor != atlas.textureId) {
	        if (gl == null) { Log.e("GLTex: ","gl instance == null in bind");return; }
	        if(atlas.textureId == -1) { Log.e("GLTex: "," textureID == -1 in bind");return; }
	        TextureCache.cursor = atlas.textureId;
	        gl.glBindTexture(GL10.GL_TEXTURE_2D, atlas.textureId);
	    }
	}

	public void setClamp(boolean clamp)
	{
		if(atlas == null) return;
		atlas.setClamp(clamp);
	}
	
	public boolean reload() throws IOException
	{
	    // While pixel data is still held nothing is reloaded; after a release the image is loaded
	    // again from its name with the original flags.
	    if(pixels == null && shortPixels == null) return load(textureName,releaseAfterUpload,mipmap,useBuffer);
	    dirty = false;
	    return true;
	}
	
	public boolean isPowerOfTwo(int n)
	{
	    // Only 2 through 2048 qualify, so 1 and 4096 return false.
	    return (n==2 || n==4 || n==8 || n==16 || n==32 ||
	    n==64 || n==128 || n==256 || n==512 || n==1024 || n == 2048);
	}
	
	public boolean attachToAtlas() 
	{
		if(atlas != null) 
		{  
		   atlas.uploadTexture(this);
		   atlasWidth = atlas.width;
		   atlasHeight = atlas.height;   
		   // Once the pixels are freed, a later reload has to read the image from the asset again.
		   if(releaseAfterUpload) release();
		   return true;
		}
        return false;
	}
	
	// swaps the red and blue channels of every pixel
	public void convertPixelOrder()
	{
		int len = pixels.length;
		for(int i=0;i<len;i++)
		{
			int p = pixels[i];
			int a = (p >> 24) & 0xff;
			int r = (p >> 16) & 0xff;
			int g = (p >> 8) & 0xff;
			int b = (p>> 0) & 0xff;
		    // For example, 0xFF112233 becomes 0xFF332211.
		    pixels[i] = (a << 24) | (b << 16) | (g << 8) | (r << 0);
		}
	}
	
	public int[] getPixels() { return pixels; }
	public short[] getShortPixels() { return shortPixels; }
	
	public String getTextureName(){ return textureName; }
	
	public void freeData()
	{
	    if(byteBuffer != null) { byteBuffer.clear(); byteBuffer = null; }
	    pixels = null; 
	    shortPixels = null;
	}
	
	public void release(){ freeData(); }
	
}
