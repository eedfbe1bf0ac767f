/*
 * Keeps one SpriteSheet per name, matched case-insensitively, all built on a single shared
 * ImageBatch created on first use. getSheet returns the cached sheet, reloading it first if
 * invalidateAll flagged it, or loads and caches a new one; drawAll flushes the shared batch, and
 * clear unloads every sheet and drops the batch.
 */
package com.brinevel.game.sprite;

import com.zenneTia.appframe.AppFrame;
import com.zenneTia.graphics.batch.ImageBatch;

import java.io.IOException;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 *
 *
 * Sprite/Animation manager
 *
 *
 */

    public final class SpriteCache{

    private static ImageBatch loader;
    private final static ArrayList cache = new ArrayList( 10 );

    public final static SpriteSheet getSheet( String name ) throws IllegalAccessException, IOException{
        if( loader == null ){
            loader = new ImageBatch();
        }

        SpriteSheet sheet = findSheet(name);
        if( sheet != null ){
            if( sheet.needsReload ){
                sheet.reload(loader);
            }
        }else{
            sheet = new SpriteSheet();
            sheet.load(loader, name);
            // Added only after load returns, so a sheet whose load throws is never cached.
            cache.add( sheet );
        }

        return sheet;
    }

    public final static void invalidateAll(){
        if( !cache.isEmpty() ){
            int count = cache.size();
            for(int i = 0; i < count; i++ ){
                SpriteSheet sheet = (SpriteSheet)cache.get(i);
                // Only flags the sheet; it reloads when next requested through getSheet, not while
                // animators already holding it draw.
                sheet.setNeedsReload(true);
            }
        }
    }

    public final static void drawAll( GL10 gl ){
        if( loader != null ){
            loader.flush( gl );
        }
    }

    public static SpriteSheet findSheet( String name ){
        if( !cache.isEmpty() ){
            SpriteSheet sheet;
            int count = cache.size();
            for(int i = 0; i < count; i++ ){
                sheet = (SpriteSheet)cache.get(i);
                if( sheet.name.equalsIgnoreCase( name ) ){
                    return sheet;
                }
            }
        }
        return null;
    }

    public final static void clear(){
        //--- Free memory used by cache --------------
        if( !cache.isEmpty() ){
            int count = cache.size();
            for(int i = 0; i < count; i++ ){
                SpriteSheet sheet = (SpriteSheet) cache.get(i);
                sheet.unload();
            }
        }

        cache.clear();

        if( loader != null ){
            loader.release();
            // Cleared so the next getSheet builds a new batch; sheets handed out before clear are
            // unloaded and must be fetched again.
            loader = null;
        }

        AppFrame.releaseMemory();
    }
}
