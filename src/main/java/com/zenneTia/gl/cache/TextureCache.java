/*
 * Keeps a process-wide list of cached textures in which an entry's position is its texture id.
 * addEntry appends an entry only when no entry with the same name and key exists. getRegion copies
 * an entry into a fresh CachedRegion, rebuilding the entry first if it is dirty. refreshAll only
 * flags entries, so rebuilding happens lazily on the next getRegion or duplicate addEntry.
 * releaseAll frees everything and restarts ids from 0.
 */
package com.zenneTia.gl.cache;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.gl.texture.GLTex;

import java.io.IOException;
import java.util.ArrayList;

public final class TextureCache 
{
	
	/**
	 * Entries are only appended or cleared all at once, so an id used with getRegion or setScale
	 * stays valid until releaseAll.
	 */
	private static final ArrayList entries  = new ArrayList(5);
	
	public static final CachedRegion getRegion(int texId) throws IOException, IllegalAccessException
	{
		CachedRegion texinfo = null;
		if(entries.isEmpty()) return texinfo;
		// With 3 entries, ids 0 to 2 are accepted and id 3 returns null.
		if(texId < 0 || texId > entries.size() -1) return texinfo;
		texinfo = new CachedRegion();
		
		CachedTexture cached = (CachedTexture)entries.get(texId);
		if(cached != null)
		{
			if(cached.dirty) cached.rebuild();
			texinfo.setFrom(cached);
		}
		else
		   texinfo = null;
		
		return texinfo;
	}
	
	/**
	 * Entries without a key or GL texture are skipped. The name compares ignoring case, while the
	 * key must match char for char, and key must not be null.
	 */
	public static CachedTexture findEntry(char[] key,String texName)
	{
		boolean            match;
		CachedTexture     entry = null;
		if(entries.isEmpty()) return entry;
		int size = entries.size();
		for(int i=0;i<size;i++)
		{
			entry = (CachedTexture)entries.get(i);
		    GLTex tex = entry.glTexture;
		    char[] entryKey = entry.key;
		    if(entryKey != null && tex != null && tex.getTextureName().equalsIgnoreCase(texName))
		    {
			  if(entryKey.length != key.length) continue;
			
			  match = true;
			  for(int indx=0;indx<entryKey.length;indx++)
		      {
			       if(entryKey[indx] != key[indx]) { match = false; break; }
		      }

			  if(match) return entry;
			  
		    }
		}
		
		return null;
	}
	
	public static final void refreshAll()
	{ 
	    if(entries.isEmpty()) return;
		int size = entries.size();
		for(int i=0;i<size;i++)
		{
		    CachedTexture cached = (CachedTexture)entries.get(i);
			cached.markDirty(true);
		}
	}
	
	public static final void addEntry(char texScheme,String charset, String texName, int cellWidth,int cellHeight) throws IOException, IllegalAccessException 
	{
		
		if(charset == null) return;
		
		// The key joins the charset and the scheme, e.g. "0123" with '~' gives "0123~".
		char[] key = (charset + texScheme).toCharArray();
		if(key == null || key.length == 0) return;
		if(texName == null) return;
		
		CachedTexture _entry = findEntry(key,texName);
		// A duplicate is not added again; it is only rebuilt when flagged dirty.
		if(_entry != null) { if(_entry.dirty) _entry.rebuild(); return; }

        CachedTexture entry = new CachedTexture();
        entry.init(texScheme,key,texName,cellWidth,cellHeight);   
        entries.add(entry);
		
	}
	
	public static final void setScale(int texId,float s)
	{
		if(entries.isEmpty()) return;
		if(texId < 0 || texId > entries.size() -1) return;

		CachedTexture cached = (CachedTexture)entries.get(texId);
		if(cached != null) { cached.scale = s; return; }
	}
	
	public static final void releaseAll()
	{
	    if(!entries.isEmpty()) 
	    {
	        int size = entries.size();
	        for(int i=0;i<size;i++)
	        {
		         CachedTexture entry = (CachedTexture)entries.get(i);
		         entry.release();
	        }
	    }
		
        entries.clear();
        AppFrame.releaseMemory();
	}

}
