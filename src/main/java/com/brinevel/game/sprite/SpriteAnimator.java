/*
 * Plays one sequence of a SpriteSheet at a time and draws its current frame at the element's x and
 * y plus that frame's offsets. setSheet attaches a sheet and starts sequence 0. setSequence or
 * setState then reset the clock, frame count and repeat count before setFrame loads frame 0 and
 * its duration. update advances frames from the time it is given, and the draw methods read the
 * same sequence, frame and offset arrays, so sequenceIndex, frameIndex and frameCount must always
 * describe one sequence.
 */
package com.brinevel.game.sprite;

import com.zenneTia.gl.texture.GLTex;
import com.zenneTia.graphics.batch.BatchImage;
import com.zenneTia.menu.base.BaseElement;

import javax.microedition.khronos.opengles.GL10;

/**
 *
 *
 * Sprite/Animation manager
 *
 *
 */

    public class SpriteAnimator extends BaseElement{
    protected   SpriteSheet sheet;
    public      float       alpha = 1.0f;
    public      boolean       visible = true;
    protected   int         sequenceIndex;
    protected   int         frameIndex;
    protected   int         frameCount;
    /**
     * Restarts left after the current pass: any negative value loops without end, 0 holds the last
     * frame, and a value r gives r+1 passes in all.
     */
    protected   int         repeatsLeft;
    protected   int         frameDuration;
    protected   long        elapsed;
    public      boolean     paused;
    public      boolean     blending;

    public SpriteAnimator() {
    }

    public void reset(){
        alpha = 1.0f;
        visible = true;
        paused = false;
        blending = false;
    }

    public void setSequence(int aIndex){
        if( sheet == null || sheet.sequences == null ){
            return;
        }

        // Out-of-range indices are clamped rather than rejected, so 7 on a sheet of 3 sequences
        // plays sequence 2.
        if( aIndex < 0 ){
            aIndex = 0;
        }

        if( aIndex > sheet.sequences.length-1 ){
            aIndex = sheet.sequences.length-1;
        }

        elapsed 	= 0;
        sequenceIndex = aIndex;

        Sequence seq 	= sheet.sequences[aIndex];
        frameCount 		= seq.imageIndices.length;
        repeatsLeft		= seq.repeats;

        setFrame( 0 );
    }

    public void update( long deltaTime ){
        //Handle animation
        if( repeatsLeft != 0 || frameIndex < frameCount-1 ){
            // Time passed to a call is only spent on the next call, because elapsed grows after
            // this loop. With several 100-unit frames and elapsed 0, update(150) only stores 150;
            // update(50) then moves to frame 1, keeps 50 and adds 50, giving 100, which fails the
            // strict > test until a later call.
            while( elapsed > frameDuration ){
                elapsed -= frameDuration;
   
                // On the last frame, an endless sequence restarts through setSequence, which also
                // zeroes elapsed and drops leftover time; a counted one restarts at frame 0 the
                // same way but keeps its lowered count. Otherwise the last frame is held with the
                // clock cleared.
                if( frameIndex >= frameCount-1 ){
                    if( repeatsLeft < 0 ){
                        setSequence( sequenceIndex );
                        return;
                    }
                    if( repeatsLeft > 0 ){
                        repeatsLeft--;
                        elapsed = 0;
                        setFrame( 0 );
                        return;
                    }
                    elapsed = 0;
                    return;
                }
                setFrame( frameIndex+1 );
            }
            elapsed += deltaTime;
        }
    }

    public void setSheet( SpriteSheet sheet ){
        this.sheet = sheet;
        setSequence( 0 );
    }

    public void draw( GL10 gl ){
        if( !visible ){
            return;
        }

        Sequence seq = sheet.sequences[sequenceIndex];

        //------ Draw the current frame immediately ------------------------------
        BatchImage frameImage = sheet.images[seq.imageIndices[frameIndex]];
        // The image belongs to the sheet and is shared by every animator using it, so immediate
        // mode is switched back off afterwards, the state load gave it.
        frameImage.setImmediate( true );
        //------------------------------------------------------------------------
        frameImage.setPosition( seq.offsetX[frameIndex]+x, seq.offsetY[frameIndex]+y );
        frameImage.draw( gl, false );
        frameImage.setImmediate( false );
    }

    public void setState( int id ){
        if( sheet == null || sheet.sequences == null ){
            return;
        }
        //Find index of sequence
        int count = sheet.sequences.length;
        // The first sequence whose id matches wins, and with no match nothing changes; unknown
        // state names parse to 0, so several sequences can share id 0.
        for( int i = 0; i < count; i++ ){
            if( sheet.sequences[i].id == id ){
                elapsed 	= 0;
                sequenceIndex = i;
                Sequence seq 	= sheet.sequences[i];
                frameCount 		= seq.imageIndices.length;
                repeatsLeft		= seq.repeats;
                setFrame( 0 );
                break;
            }
        }
    }

    public void drawAlpha( GL10 gl ){
        if( !visible ){
            return;
        }

        //Set the alpha
        gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE );
        gl.glColor4f( 1.0f, 1.0f, 1.0f, alpha );

        Sequence seq = sheet.sequences[sequenceIndex];

        BatchImage frameImage = sheet.images[seq.imageIndices[frameIndex]];
        frameImage.setPosition( seq.offsetX[frameIndex]+x, seq.offsetY[frameIndex]+y );
        frameImage.draw( gl, false );

        //Reset the values
        gl.glColor4f( 1.0f, 1.0f, 1.0f, 1.0f );
        gl.glTexEnvf( GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_REPLACE );
    }

    public void drawFrame( GL10 gl ){
        if( !visible ){
            return;
        }

        Sequence seq = sheet.sequences[sequenceIndex];

        BatchImage frameImage = sheet.images[seq.imageIndices[frameIndex]];
        frameImage.setPosition( seq.offsetX[frameIndex]+x, seq.offsetY[frameIndex]+y );
        frameImage.draw( gl, false );
    }

    public void setFrame( int aIndex ){
        if( aIndex < 0 ){
            aIndex = 0;
        }
        if( aIndex > frameCount-1 ){
            aIndex = frameCount-1;
        }
        frameIndex		= aIndex;
        // Relies on sequenceIndex and frameCount already naming the current sequence, which is why
        // setSequence and setState set them before calling here.
        frameDuration	= sheet.sequences[sequenceIndex].frameDurations[aIndex];
    }

    public void releaseSheet() {
        sheet = null;
    }

    public int getSpriteType() {
        // parseSpriteType never yields 0, so 0 here cannot be confused with a parsed type and
        // means no sheet is attached.
        return sheet != null ? sheet.type : 0;
    }

    public GLTex getTexture() {
        return sheet == null ? null : sheet.texture;
    }

    public void seekToEnd() {
        if( sheet == null || sheet.sequences == null ){
            return;
        }
        frameCount 		= sheet.sequences[sequenceIndex].imageIndices.length;
        // Zero repeats on the last frame makes update's guard false and hasMoreFrames return
        // false; elapsed is left as it was.
        repeatsLeft		= 0;
        setFrame(frameCount-1);
    }

    public boolean hasMoreFrames() {
        // Mirrors update's guard, so a sequence with a negative repeat count always reports more
        // frames.
        return sheet != null && sheet.sequences != null && (frameIndex != frameCount - 1 || repeatsLeft != 0);
    }

    public int getCurrentAnimId() {
        return sequenceIndex;
    }
}
