/*
 * Shows a list of images one at a time as a timed animation. addFrame loads and appends each
 * image. setBounds and setPosition stack every frame at the same corner and size the panel from
 * frame 0. While playing, update moves frameIndex forward by elapsed time, and draw renders only
 * the frame at that index. setPlaying restarts from frame 0 whenever the state changes, and
 * dispose releases every image and empties the list.
 */
package com.brinevel.assets;

import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLPanel;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public final class FrameAnimation extends GLPanel {
    /**
     * GLImage objects in play order; frame 0 also supplies the panel size.
     */
    private ArrayList frames = new ArrayList();
    /**
     * Index into frames of the image drawn; setPlaying resets it to 0 and update wraps it.
     */
    private int frameIndex;
    private int frameDuration;
    /**
     * Time gathered toward the next frame step, in the same units as delta and frameDuration.
     */
    private int elapsed;
    private boolean playing;
    
    public FrameAnimation() {
        super();
        setDrawBackground(false);
    }
    
    // the size is taken from the first frame
    public void setBounds(int x, int y, int width, int height) {
        if (!frames.isEmpty()) {
            GLImage l = (GLImage)frames.get(0);
            super.setBounds(x, y, l.width, l.height);
            if (l != null)
                l.setPosition(x, y);
            int length = frames.size();
            for (int i = 1; i < length; i++) {
                l = (GLImage)frames.get(i);
                if (l != null)
                    l.setPosition(x, y);
            }
        } else {
            // With no frames, the requested size is used as given; frames added later do not
            // resize the panel until setBounds or setPosition runs again.
            super.setBounds(x, y, width, height);
        }
    }
    
    public void update(long delta) {
        // While stopped, no time is gathered, so the current frame holds.
        if (playing) {
            elapsed += delta;
            // Consumes whole frame durations and wraps to frame 0. For example, a duration of 100
            // and elapsed 250 advance two frames and leave 50. The test is strictly greater, so an
            // elapsed time of exactly 100 waits for more. With no duration set, the frame stays.
            while (frameDuration > 0 && elapsed > frameDuration) {
                elapsed -= frameDuration;
                frameIndex++;
                if (frameIndex >= frames.size())
                    frameIndex = 0;
            }
        }
    }
    
    public void draw(GL10 gl) {
        if (!isVisible() || frames.isEmpty()) {
            return;
        }
        ((GLImage)frames.get(frameIndex)).draw(gl);
    }
    
    /**
     * Unlike setBounds, this does nothing when there are no frames, so the panel keeps its old
     * position.
     */
    public void setPosition(int x, int y) {
        if (!frames.isEmpty()) {
            GLImage l = (GLImage)frames.get(0);
            super.setBounds(x, y, l.width, l.height);
            if (l != null)
                l.setPosition(x, y);
            int length = frames.size();
            for (int i = 1; i < length; i++) {
                l = (GLImage)frames.get(i);
                if (l != null)
                    l.setPosition(x, y);
            }
        }
    }
    
    /**
     * The new frame is not positioned until the next setBounds or setPosition call.
     */
    public void addFrame(String frameName) {
        GLImage l = new GLImage();
        l.load(frameName, null);
        l.prepare();
        frames.add(l);
    }
    
    public void setFrameDuration(int frameDuration) {
        this.frameDuration = frameDuration;
    }
    
    /**
     * Only a real change resets frameIndex; elapsed is kept, so time left over from before a stop
     * counts toward the first step after a restart.
     */
    public void setPlaying(boolean playing) {
        if (this.playing != playing) {
            frameIndex = 0;
            this.playing = playing;
        }
    }
    
    public void dispose() {
        super.dispose();
        if (!frames.isEmpty()) {
            int length = frames.size();
            for (int i = 0; i < length; i++) {
                GLImage l = (GLImage)frames.get(i);
                if (l != null)
                    l.release();
            }
            // With the list empty, draw returns early from here on.
            frames.clear();
        }
    }
}
