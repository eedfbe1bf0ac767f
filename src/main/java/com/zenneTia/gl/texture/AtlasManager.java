/*
 * Holds the shared list of texture atlases and applies one operation to every atlas: flag dirty,
 * refresh (recreating flagged GL textures and re-uploading dirty images), or fully destroy.
 */
package com.zenneTia.gl.texture;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.timing.util.ObjectList;

import java.io.IOException;

public final class AtlasManager
{
    private static final ObjectList atlases = new ObjectList(1); 

    public static void markAllDirty()
    {
        for(int i = 0; i < atlases.size(); i++)
             ((TextureAtlas)atlases.get(i)).markDirty();
    }

    public static void reloadAll() throws IOException, IllegalAccessException
    {
        for(int i = 0; i < atlases.size(); i++)
              ((TextureAtlas)atlases.get(i)).refresh();
    }

    public static void releaseAll()
    {
        for(int i = 0; i < atlases.size(); i++)
               ((TextureAtlas)atlases.get(i)).destroy(true);

        // The list is emptied after destruction so no destroyed atlas is refreshed later.
        atlases.clear();
        AppFrame.releaseMemory();
    }
}
