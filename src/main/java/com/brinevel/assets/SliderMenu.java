/*
 * A vertical scroll indicator over a position from minPos to maxPos. minPos is never assigned in
 * this class, so it stays 0. scrollUp and scrollDown step the position by a FrameTimer-scaled
 * speed when focused key codes 3 and 4 or type 2 drag events arrive. update and setPosition call
 * drawScroller, which sets the panel width to the image width, sizes the image as a thumb from the
 * span and range, and moves it along the panel in proportion to the position.
 */
package com.brinevel.assets;

import com.zenneTia.input.GestureEvent;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLPanel;
import com.zenneTia.timing.FrameTimer;

import javax.microedition.khronos.opengles.GL10;

public class SliderMenu extends GLPanel {
    /**
     * Image loaded once in the constructor and resized and moved as the thumb by drawScroller.
     */
    private GLImage background = new GLImage();
    /**
     * Kept within minPos..maxPos by scrollUp, scrollDown and setPosition; setMaxPos does not
     * re-clamp it.
     */
    private int position;
    private int minPos;
    private int maxPos;
    /**
     * Step per scroll call before FrameTimer.scale is applied; 30 by default.
     */
    private float speed;
    public SliderMenu() {
        super();
        background.load("bg_scroller.png", null);
        background.prepare();
        setDrawBackground(false);
        
        speed = 30.0f;
    }
    
    /**
     * Room the thumb can travel: panel height minus image height.
     */
    private float getScrollSpan() {
        return height - background.height;
    }
    
    private float getThumbOffset() {
        
        // Maps the position linearly onto the span; for example, position 50 in a range of 0..100
        // with a span of 200 gives an offset of 100.
        float offset = ((float)(position - minPos)) * (getScrollSpan() / getRange());
        
        return offset;
    }
    
    private void drawTrack() {
        // The image is given height 32 before the span is read on the next line; the second
        // setBounds call sets the final size.
        background.setBounds(x, y, background.width, 32);
        // the thumb is never shorter than 32
        float dif1 = getScrollSpan() - getRange();
        // Thumb height is span minus range with a floor of 32; for example, span 300 and range 200
        // give 100, while range 280 gives 20, which is raised to 32.
        float dif = dif1 < 32 ? 32 : dif1;
        background.setBounds(x, y, background.width, (int)dif);
    }
    
    private void drawScroller() {
        // The panel width is forced to the image width on every call, and the height is kept.
        setBounds(x, y, background.width, height)  ;
        drawTrack();
        background.setY((int)(y+getThumbOffset()));
    }
    
    private float getRange() {
        return maxPos - minPos;
    }
    
    public int getPosition() {
        return position;
    }
    
    public void setSpeed(final float speed) {
        this.speed = speed;
    }
    
    @Override
    public void update(long delta) {
        if (!isVisible())
            return;
        // Skipped while hidden, so the thumb stays where it was until the panel is shown.
        drawScroller();
        super.update(delta);
    }
    
    @Override
    public void onDrag(GestureEvent inputEvent) {
        if (!isVisible() || !isEnabled())
            return;
        if (hasFocus()) {
            switch (inputEvent.type) {
            case 2:
                // Only the sign of scrollAmount matters; each event moves one step.
                if (inputEvent.scrollAmount < 0.0f)
                    scrollUp();
                if (inputEvent.scrollAmount > 0.0f)
                    scrollDown();
                break;
            }
        }
        super.onDrag(inputEvent);
    }
    
    @Override
    public void draw(GL10 gl) {
        if (!isVisible())
            return;
        super.draw(gl);
    }
    
    @Override
    public synchronized void setVisible(boolean wantVisible) {
        super.setVisible(wantVisible);
    }
    
    @Override
    public void onKey(InputEvent inputEvent) {
        if (!isVisible() || !isEnabled())
            return;
        if (hasFocus()) {
            switch (inputEvent.keyCode) {
            // Key code 3 scrolls up and 4 scrolls down, only with focus; the event still reaches
            // the panel afterward.
            case 3:
                scrollUp();
                break;
            case 4:
                scrollDown();
                break;
            }
        }
        super.onKey(inputEvent);
    }
    
    public boolean scrollUp() {
        if (position == minPos)
            return false;
        
        // The compound assignment truncates the result to int; for example, position 10 with a
        // step of 30 gives -20, which is clamped to 0.
        position -= FrameTimer.scale(speed);
        if (position < minPos)
            position = minPos;
        
        return true;
    }
    
    /**
     * Returns false when already at maxPos; otherwise it steps and clamps to maxPos.
     */
    public boolean scrollDown() {
        if (position == maxPos)
            return false;
        
        position += FrameTimer.scale(speed);
        if (position > maxPos)
            position = maxPos;
        
        return true;
    }
    
    public void setMaxPos(int maxPos) {
        this.maxPos = maxPos;
    }
    
    @Override
    public void dispose() {
        super.dispose();
        if (background != null) {
            background.release();
            background = null;
        }
    }
    
    /**
     * Takes a scroll position, not screen coordinates; it is clamped and the thumb is laid out
     * again at once.
     */
    public void setPosition(int position) {
        this.position = position;
        if (this.position > maxPos)
            this.position = maxPos;
        if (this.position < minPos)
            this.position = minPos;
        
        drawScroller();
    }
}
