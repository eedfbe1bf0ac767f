/*
 * Loads a sprite description file into a texture, image regions cut from it, and timed frame
 * sequences that SpriteAnimator plays. load reads the file strictly in order: texture name, sprite
 * type, a skipped name list, the image regions, then each sequence with its frames. reload frees
 * the texture, sequences and images and loads again from the kept name, while unload frees the
 * same things and also clears the name. Type and sequence names are turned into integers by two
 * fixed lookup methods.
 */
package com.brinevel.game.sprite;

import com.zenneTia.data.DataReader;
import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.gl.texture.TextureBounds;
import com.zenneTia.gl.texture.TextureCache;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.graphics.batch.ImageBatch;

/**
 *
 *
 * Sprite Sheet
 *
 *
 */

    public final class SpriteSheet {

    public String               name;
    public String               textureName;
    public GLTex                texture;
    public BatchImage           images[];
    public Sequence             sequences[];
    public int                  type;
    /**
     * Set by SpriteCache.invalidateAll and cleared only when load finishes without an exception.
     */
    public boolean              needsReload;

    private int parseStateName( String name ){
        if( name.equalsIgnoreCase( "idle" )){
            return 0;
        }else if(name.equalsIgnoreCase( "falling" )){
            return 1;
        }else if( name.equalsIgnoreCase( "boom" )){
            return 2;
        }else if( name.equalsIgnoreCase( "eating" )){
            return 3;
        }else if( name.equalsIgnoreCase( "virus" )){
            return 4;
        }else if( name.equalsIgnoreCase( "brain" )){
            return 5;
        }else if( name.equalsIgnoreCase( "burning" )){
            return 6;
        }
        // Unrecognised state names fall back to 0, the same id as idle.
        return 0;
    }

    private int parseSpriteType( String name ){
        if( name.equalsIgnoreCase( "s_zombie" )){
            return 1;
        }else if(name.equalsIgnoreCase( "s_virus" )){
            return 2;
        }else if( name.equalsIgnoreCase( "s_bomb" )){
            return 3;
        }else if( name.equalsIgnoreCase( "s_gas" )){
            return 4;
        }else if( name.equalsIgnoreCase( "s_flame" )){
            return 5;
        }else if( name.equalsIgnoreCase( "s_ghost" )){
            return 6;
        }else if( name.equalsIgnoreCase( "s_bomb_x2" )){
            return 7;
        }else if( name.equalsIgnoreCase( "s_transformer" )){
            return 8;
        }else if( name.equalsIgnoreCase( "s_cloner" )){
            return 9;
        }else if( name.equalsIgnoreCase( "s_boba" )){
            return 10;
        }else if( name.equalsIgnoreCase( "n_yellow" )){
            return 11;
        }else if( name.equalsIgnoreCase( "n_blue" )){
            return 12;
        }else if( name.equalsIgnoreCase( "n_pink" )){
            return 13;
        }else if( name.equalsIgnoreCase( "n_green" )){
            return 14;
        }else if( name.equalsIgnoreCase( "n_violet" )){
            return 15;
        }else if( name.equalsIgnoreCase( "n_orange" )){
            return 16;
        }else if( name.equalsIgnoreCase( "n_red" )){
            return 17;
        }else if( name.equalsIgnoreCase( "n_bronze" )){
            return 18;
        }else if( name.equalsIgnoreCase( "n_skull" )){
            return 19;
        }else if( name.equalsIgnoreCase( "n_add_01" )){
            return 20;
        }else if( name.equalsIgnoreCase( "n_add_02" )){
            return 21;
        }else if( name.equalsIgnoreCase( "n_add_03" )){
            return 22;
        }else if( name.equalsIgnoreCase( "n_add_04" )){
            return 23;
        }
        // Unrecognised type names fall back to 11, the same as n_yellow; no name yields 0.
        return 11;
    }

    public void unload() {
        int count,i;

        // With the name cleared a later reload returns at once, so an unloaded sheet cannot be
        // rebuilt in place.
        name = null;
        textureName = null;
        if( texture != null ){
            TextureCache.getInstance().remove( texture );
            texture = null;
        }

        //--- Destroy the sequences ---------------------
        if( sequences != null ){
            count = sequences.length;
            for( i = 0; i < count; i++ ){
                sequences[i].release();
                sequences[i] = null;
            }
            sequences = null;
        }
        //-----------------------------------------------

        //--- Destroy the cached frames ---------------------
        if( images != null ){
            count = images.length;
            for( i = 0; i < count; i++ ){
                images[i].release();
                images[i] = null;
            }
            images = null;
        }
        //----------------------------------------------------
    }

    public void reload( ImageBatch loader ){
        int count,i;

        if( name == null ){
            return;
        }

        // Same teardown as unload except that the name is kept for the load below.
        textureName = null;
        if( texture != null ){
            TextureCache.getInstance().remove( texture );
            texture = null;
        }

        //--- Destroy the sequences ---------------------
        if( sequences != null ){
            count = sequences.length;
            for( i = 0; i < count; i++ ){
                sequences[i].release();
                sequences[i] = null;
            }
            sequences = null;
        }
        //-----------------------------------------------

        //--- Destroy the cached frames ---------------------
        if( images != null ){
            count = images.length;
            for( i = 0; i < count; i++ ){
                images[i].release();
                images[i] = null;
            }
            images = null;
        }
        //----------------------------------------------------

        load( loader, name );
    }

    public void load( ImageBatch loader, String info ) {
        try{
            DataReader    loadedInfo	= new DataReader();
            try{
                // Set before anything is read, so the name stays available to findSheet and reload
                // even if the rest of the load fails.
                name = new String(info);

                //Load the sprite sheet description
                loadedInfo.open( info, 0 );
                textureName = loadedInfo.readString();

                //Load the texture
                texture = TextureCache.getInstance().load( textureName, true, false );
                if( texture == null ){
                    throw new IllegalAccessException( "Couldn't load texture for sprite info file" + textureName );
                }

                int i = 0, j, count, frameCount;

                //--- Read the spritesheet type ---------------------------------
                type = parseSpriteType( loadedInfo.readString() );
                //--- Skip the unused name list ---------------------------------
                count = loadedInfo.readInt();
                // The count and its strings still have to be consumed so the reader reaches the
                // image regions.
                for( i = 0; i < count; i++  ){
                    loadedInfo.readString();
                }
                //--- Read the sprite parts -------------------------------------
                count = loadedInfo.readInt();
                images = new BatchImage[count];
                for( i = 0; i < count; i++ ){
                    TextureBounds bounds = new TextureBounds();
                    // Part coordinates in the file are relative to the texture's own origin in its
                    // atlas: with texture.x 256 and a stored x of 32, the region starts at atlas x
                    // 288.
                    bounds.x        = texture.x + loadedInfo.readShort();
                    bounds.y        = texture.y + loadedInfo.readShort();
                    bounds.width    = loadedInfo.readShort();
                    bounds.height   = loadedInfo.readShort();
                    bounds.atlasWidth     = texture.atlasWidth;
                    bounds.atlasHeight    = texture.atlasHeight;
                    images[i] = BatchImage.create(loader, false);
                    images[i].setRegion( bounds );
                    // Images start non-immediate; SpriteAnimator.draw switches this on only around
                    // its own draw and restores it.
                    images[i].setImmediate( false );
                    images[i].setRect( 0, 0, bounds.width, bounds.height );
                }
                //--- Read the sequences -----------------------------------------
                count = loadedInfo.readInt();
                sequences = new Sequence[count];
                for( i = 0; i < count; i++ ){
                    //Extract sequence from file
                    Sequence seq = new Sequence();

                    // The sequence's name becomes the id that SpriteAnimator.setState matches.
                    seq.id = parseStateName(loadedInfo.readString());

                    //Read loop flag
                    boolean loops = (loadedInfo.readByte() > 0);

                    //Read start frame
                    seq.startFrame = loadedInfo.readInt();

                    //Read the repeat count
                    seq.repeats = loadedInfo.readInt();
                    // The loop flag overrides the stored count, so a looping sequence stored with
                    // 3 repeats still gets -1 and never ends in SpriteAnimator.
                    if( loops ){
                        seq.repeats = -1;//Repeat indefinately
                    }

                    //Create a list of frames for this sequence
                    frameCount = loadedInfo.readInt();
                    seq.frameDurations = new int[frameCount];
                    seq.frameNames = new String[frameCount];
                    seq.imageIndices = new int[frameCount];
                    seq.offsetX = new int[frameCount];
                    seq.offsetY = new int[frameCount];

                    for( j = 0; j < frameCount; j++ ){
                        //Read frames names
                        seq.frameNames[j] = loadedInfo.readString();

                        //Read frames waits
                        seq.frameDurations[j] = loadedInfo.readInt();

                        //Read frames image indices
                        seq.imageIndices[j] = loadedInfo.readByte();

                        // Indices past the end are clamped to the last image: index 9 on a sheet
                        // with 5 images draws image 4.
                        if( seq.imageIndices[j] > images.length-1 ){
                            seq.imageIndices[j] = images.length-1;
                        }
                        //Read frames offsets
                        seq.offsetX[j] = loadedInfo.readSignedShort();
                        seq.offsetY[j] = loadedInfo.readSignedShort();
                    }

                    sequences[i] = seq;
                }
            }finally{
                // The reader is closed whether or not reading succeeds.
                if( loadedInfo != null ){
                    loadedInfo.close();
                }
            }
            // Reached only on success, so a failed reload leaves needsReload set and the next
            // getSheet tries again.
            needsReload = false;
        }catch( Throwable e ){
            // Any failure, including the checked IllegalAccessException above, propagates as is
            // though load declares no checked exceptions, and SpriteCache.getSheet declares
            // IllegalAccessException and IOException for its callers.
            throw rethrow( e );
        }
    }

    public void setNeedsReload(boolean aValue) {
        needsReload = aValue;
    }

    //Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
        // T is inferred as RuntimeException at the call site, so no throws clause is demanded; the
        // cast is erased at run time, so the original throwable is thrown unchanged and the method
        // never returns.
        throw (T) thrown;
    }
}
