/*
 * Shows text, laid out with the inherited font, without taking focus or clicks. setText and
 * setBounds mark the layout stale. update then calls loadImage, which lays the text out to the
 * control's width and height and adopts the laid-out height. draw renders the cached layout,
 * clipped to the bounds unless the draw mode is 1.
 */
package com.brinevel.assets;

import com.zenneTia.gl.GLContext;
import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.base.GLControl;

import javax.microedition.khronos.opengles.GL10;

public class ImageControl extends GLControl {
    /**
     * Passed to drawText; the value 1 also skips the clip.
     */
    private int drawMode;
    /**
     * Set when the text or bounds change; cleared only after a layout succeeds, so a null layout
     * is tried again on each visible update.
     */
    private boolean needsLoad;
    
    public ImageControl() {
        super();
        setDrawBackground(false);
    }
    public boolean isFocusable() {
        return false;
    }
    public boolean isClickable() {
        return false;
    }
    public void onClick() {
    }
    
    // lays the text out again after the text or the bounds changed
    public void loadImage() {
        if (!needsLoad || font == null || text == null)
            return;
        textCache = font.layoutText(text, width, height, textCache);
        if (textCache != null) {
            // Height is written directly rather than through setBounds, so it does not set
            // needsLoad again.
            height = textCache.height;
            
            needsLoad = false;
        }
    }
    
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        needsLoad = true;
    }
    
    public void update(long delta) {
        if (!isVisible())
            return;
        // Layout happens only here; while the control is hidden, needsLoad stays set until it is
        // shown.
        loadImage();
    }
    
    public void onInputEvent(InputEvent inputEvent) {
    }
    
    public void onDrag(GestureEvent inputEvent) {
        if (!isVisible() || !isEnabled())
            return;
        super.onDrag(inputEvent);
    }
    
    /**
     * A non-empty string is laid out on the next visible update, and the old layout is drawn until
     * then. Null or empty clears both the text and the cached layout, so draw shows nothing.
     */
    public void setText(String imgName) {
        if (imgName != null && !imgName.isEmpty()) {
            text = imgName;
            needsLoad = true;
        } else {
            text = null;
            if (textCache != null) {
                textCache = null;
            }
        }
    }
    
    public void draw(GL10 gl) {
        if (!isVisible() || font == null)
            return;
        if (textCache == null && text != null)
            textCache = font.layoutText(text, textCache);
        if (textCache != null) {
            // mode 1 is drawn without clipping
            if (drawMode == 1) {
                font.bind(gl);
                font.drawText(gl, textCache, x, y, 0, drawMode);
            } else {
                GLContext.beginClip(x, y, width, height);
                font.bind(gl);
                font.drawText(gl, textCache, x, y, 0, drawMode);
                GLContext.endClip();
            }
        }
    }
    
    public void onKey(InputEvent inputEvent) {
        if (!isVisible() || !isEnabled())
            return;
        super.onKey(inputEvent);
    }
    
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
    }
    
    public void onVisibilityChanged(boolean wantVisible) {
    }
    
    public void setDrawMode(int mode) {
        drawMode = mode;
    }
    
    /**
     * Frees resources through the inherited releaseResources.
     */
    public void release() {
        releaseResources();
    }
    
    public synchronized void invalidate() {
        super.invalidate();
    }
}
