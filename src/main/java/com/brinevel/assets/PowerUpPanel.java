/*
 * A horizontal, scrollable row of purchasable power-ups. addEntry registers an id with a base
 * cost. refreshEntries pulls the bought levels and the saved points from SaveManager and
 * recomputes each cost and affordable flag. draw lays out visibleCount slots starting at
 * scrollOffset, each with a background icon, an icon chosen by id, the cost, and the marker on the
 * selected entry. onTouch turns press, move and release into one-entry scroll steps or into
 * selection of the tapped slot. buyUpgrade spends saved points, records the purchase and raises
 * the entry's level.
 */
package com.brinevel.assets;

import com.game.se.IPInfo;
import com.game.se.MonEntry;
import com.game.se.SaveManager;
import com.zenneTia.appframe.display.ScreenScale;
import com.zenneTia.appframe.screen.ScreenMapper;
import com.zenneTia.gl.GLContext;
import com.zenneTia.input.InputEvent;
import com.zenneTia.menu.GLImage;
import com.zenneTia.menu.base.GLControl;
import com.zenneTia.menu.base.Bounds;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class PowerUpPanel extends GLControl {
    /**
     * PowerUpEntry objects in the order addEntry received them; ids stay unique because addEntry
     * ignores repeats.
     */
    private ArrayList entries = new ArrayList(5);
    /**
     * Index into entries, not a slot number; the marker and the two selection getters read it.
     */
    public int selectedIndex;
    /**
     * Index of the entry in the leftmost slot; selectIndex and scrollTo clamp it to 0..max(0,
     * entries.size() - visibleCount).
     */
    public int scrollOffset;
    /**
     * Number of slots; the panel width is split evenly among them in draw and onTouch.
     */
    public int visibleCount = 3;
    /**
     * One Bounds reused for every hit test in onTouch, reset before each test.
     */
    private Bounds hitArea = new Bounds();
    public Marker marker;
    public GLImage disabledIcon;
    public GLImage availableIcon;
    private GLImage[] icons;
    /**
     * Horizontal shift, in virtual units, that draw applies to every slot during a drag; reset to
     * 0 on release.
     */
    public float dragOffset;
    /**
     * Set once a single touch has moved more than one slot width; a release then does not select.
     */
    public boolean dragging;
    /**
     * Touch anchor in screen units; each scroll step moves it by one slot so that the next step
     * needs another full slot width of movement.
     */
    private float touchStartX;
    private float touchStartY;
    /**
     * True when the current touch began inside the panel; move and release are ignored otherwise.
     */
    private boolean pressed;
    /**
     * Entry index under the finger at touch down, or -1 if the press missed every slot.
     */
    private int pressedIndex;
    
    public PowerUpPanel() {
        super();
        setDrawBackground(false);
        setTextAlign(GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER);
        
        disabledIcon = new GLImage();
        disabledIcon.load("power_up_disabled", null);
        disabledIcon.prepare();
        disabledIcon.setScale(2.0f, 2.0f);
        
        availableIcon = new GLImage();
        availableIcon.load("power_up_available", null);
        availableIcon.prepare();
        availableIcon.setScale(2.0f, 2.0f);
        
        marker = new Marker();
        marker.setDuration(500);
        marker.setImage("power_up_marker", 2.0f);
        addChild(marker);
        
        // Indexed by entry id; only ids 1 to 10 are filled, and draw looks up only that range.
        this.icons = new GLImage[24];
        for (int i=0;i<icons.length;++i)
            icons[i] = null;
        
        GLImage monIcon = new GLImage();
        monIcon.load("07_zombie", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[1] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("13_virus", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[2] = monIcon;

        monIcon = new GLImage();
        monIcon.load("09_bomb", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[3] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("15_gasman", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[4] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("11_flame", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[5] = monIcon;

        monIcon = new GLImage();
        monIcon.load("17_ghost", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[6] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("18_megabomb", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[7] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("19_cloner", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[9] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("20_boba", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[10] = monIcon;
        
        monIcon = new GLImage();
        monIcon.load("21_transformer", null);
        monIcon.prepare();
        monIcon.setScale(2.0f, 2.0f);
        icons[8] = monIcon;
    }
    
    public boolean isFocusable() {
        return false;
    }
    
    public boolean isClickable() {
        return false;
    }
    
    public void onClick() {
    }
    
    // reloads the bought levels, the costs and what the player can afford
    public void refreshEntries() {
        // Each saved record with a positive monId sets the level of the entry with that id.
        MonEntry[] illEntries = SaveManager.getIlInfo().mIL;
        if (illEntries != null) {
            for (int i = 0;i<illEntries.length;++i) {
                MonEntry ent = illEntries[i];
                if (ent != null && ent.monId > 0) {
                    PowerUpEntry pEntry = findEntry(ent.monId);
                    pEntry.level = ent.boughtCount;
                }
            }
        }
        for (int i=0;i<entries.size();++i) {
            PowerUpEntry entry = (PowerUpEntry)entries.get(i);
            // Cost is baseCost × (level + 1); for example, base 50 at level 2 costs 150.
            entry.cost = entry.baseCost + entry.level * entry.baseCost;
            if (font != null) {
                // Width is cached so draw can center the number; without a font, the earlier
                // values stay.
                entry.costWidth = font.getNumberWidth(entry.cost);
                entry.costHeight = font.getHeight();
            }
        }
        
        int pts = SaveManager.getIpInfo().pts;
        
        for (int i=0;i<entries.size();++i) {
            PowerUpEntry entry = (PowerUpEntry)entries.get(i);
            // For example, 150 points affords a cost of exactly 150.
            entry.affordable = entry.cost <= pts;
        }
    }
    
    public void update(long delta) {
        if (!isVisible())
            return;
        
        // Only the marker animates; the entries change only through the calls that edit them.
        if (marker != null)
            marker.update(delta);
    }
    
    public void onInputEvent(InputEvent inputEvent) {
    }
    
    public void draw(GL10 gl) {
        if (!isVisible())
            return;
        // The clip reaches twice the panel height, which leaves room for the cost numbers drawn at
        // larger y than the icons.
        GLContext.beginClip(x, y, width, height*2);
        // Slot width; for example, width 300 with 3 slots gives 100, so the first center is at x +
        // 50 plus dragOffset.
        float waidth = width / visibleCount;
        float xPos = x + waidth / 2 + dragOffset;
        float yPos = y + height / 2;
        int currentIdx = scrollOffset;
        for (int i = 0;i< visibleCount; ++i) {
            // Slots past the last entry stay empty but still advance xPos.
            if (currentIdx <= entries.size() - 1) {
                PowerUpEntry entry = (PowerUpEntry)entries.get(currentIdx);
                GLImage icon  = entry.affordable ? availableIcon : disabledIcon;
                int iconX = (int)(xPos - icon.width / 2);
                int iconY = (int)(yPos - icon.height / 2);
                icon.setPosition(iconX, iconY);
                icon.draw(gl);
                
                int id = entry.id;
                // Only ids 1 to 10 get an icon and a cost; other entries show just the background
                // icon.
                if (id >= 1 && id < 11) {
                    GLImage monIcon = icons[id];
                    if (monIcon != null) {
                        monIcon.setPosition((int)(xPos - monIcon.width / 2), (int)(yPos - monIcon.height / 2));
                        monIcon.draw(gl);
                    }
                    if (font != null) {
                        font.bind(gl);
                        if (entry.affordable)
                            font.setColor(1.0f, 1.0f, 1.0f);
                        else
                            font.setColor(1.0f, 0.0f, 0.0f);
                        // The cost is centered on the slot using the cached width and drawn 5
                        // units past the icon's edge, white when affordable and red otherwise.
                        font.drawNumber(gl, (int)(xPos - (entry.costWidth / 2.0f)), (int)(yPos+(icon.height / 2)+5.0f), entry.cost);
                    }
                }
                // The marker appears only when the selected entry is in view, centered on the
                // icon's edge at smaller y.
                if (currentIdx == selectedIndex) {
                    marker.setPosition((int)(xPos -(marker.width / 2)), (int)(yPos - (icon.height / 2) - (marker.height/2)));
                    marker.draw(gl);
                }
            }
            xPos += waidth;
            ++currentIdx;
        }
        GLContext.endClip();
    }
    
    public synchronized void setVisible(boolean wantVisible) {
        super.setVisible(wantVisible);
    }
    
    /**
     * False for an index outside the list, including when the list is empty.
     */
    public boolean isSelectedAffordable() {
        if (selectedIndex >= 0 && selectedIndex <= entries.size()-1) {
            return ((PowerUpEntry)entries.get(selectedIndex)).affordable;
        }
        return false;
    }
    
    /**
     * -1 when no entry is selected at a valid index.
     */
    public int getSelectedId() {
        if (selectedIndex >= 0 && selectedIndex <= entries.size()-1) {
            return ((PowerUpEntry)entries.get(selectedIndex)).id;
        }
        return -1;
    }
    
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
    }
    
    public void onTouch(InputEvent inputEvent) {
        if (!isVisible() || !isEnabled()) {
            return;
        }
        // Slot width; this local shadows the field.
        float width = this.width / visibleCount;
        float xPos = x + width / 2;
        float yPos = y + height / 2;
        // Hit boxes use the size of disabledIcon for every slot, whichever icon is drawn.
        GLImage icon = disabledIcon;
        switch(inputEvent.action) {
        case 1:
            // Action 1 is touch down: the per-touch state is reset, then the press is tested
            // against the panel and each slot.
            pressedIndex = -1;
            touchStartX = inputEvent.downX;
            touchStartY = inputEvent.downY;
            dragging = false;
            pressed = false;
            
            hitArea.setBounds(x, y, this.width, height);
            // Raw coordinates are mapped through ScreenMapper before being tested against the
            // bounds.
            if (hitArea.contains(ScreenMapper.mapX((int)inputEvent.downX), ScreenMapper.mapY((int)inputEvent.downY))) {
                pressed = true;
                for (int i=0; i < visibleCount; ++i) {
                    hitArea.setBounds((int)(xPos - (icon.width / 2)), (int)(yPos - (icon.height / 2)), icon.width, icon.height);
                    if (hitArea.contains(ScreenMapper.mapX((int)inputEvent.downX), ScreenMapper.mapY((int)inputEvent.downY))) {
                        // Slot number plus scrollOffset; for example, slot 1 at offset 4 is entry
                        // 5.
                        pressedIndex = i + scrollOffset;
                        
                        setFocused(true);
                        break;
                    }
                    xPos += width;
                }
            }
            break;
        case 2:
            if (pressed) {
                // Action 2 is a move; offsets from the anchor are converted to virtual units.
                float tdelX = ScreenScale.toVirtual((int)(inputEvent.x - touchStartX));
                float tdelY = ScreenScale.toVirtual((int)(inputEvent.y - touchStartY));
                
                dragOffset = tdelX;
                // no drag offset at either end of the list
                boolean canScroll = true;
                // A positive offset (dragging right) heads toward earlier entries and is blocked
                // at offset 0; a negative offset is blocked at scrollMax.
                if (dragOffset > 0) {
                    canScroll = scrollOffset != 0;
                }
                else {
                    if (dragOffset < 0) {
                        int scrollMax = entries.size() - visibleCount;
                        if (scrollMax < 0)
                            scrollMax = 0;
                        canScroll = scrollOffset < scrollMax;
                    }
                }
                if (!canScroll)
                    dragOffset = 0;
                else
                    dragOffset = tdelX;
                
                // every item width dragged scrolls by one entry
                float dist = (float)Math.sqrt(Math.abs(tdelX)*Math.abs(tdelX)+Math.abs(tdelY)*Math.abs(tdelY));
                // Example with slot width 100 and tdelX 130: dragging is set, the anchor shifts by
                // 100 in screen units, dragOffset drops from 130 to 30, and the list scrolls back
                // one entry. Vertical movement only adds to dist, so it cannot scroll on its own.
                if (dist > width) {
                    if (tdelX > width) {
                        dragging = true;
                        // The anchor moves even when scrolling is blocked, so a drag against
                        // either end still sets dragging and prevents selection.
                        touchStartX += ScreenScale.toScreen((int)width);
                        if (canScroll) {
                            dragOffset -= width;
                            scrollTo(scrollOffset-1);
                            notifyChange();
                        }
                    }
                    else {
                        if (tdelX < -width) {
                            dragging = true;
                            touchStartX -= ScreenScale.toScreen((int)width);
                            if (canScroll) {
                                dragOffset += width;
                                scrollTo(scrollOffset+1);
                                notifyChange();
                            }
                        }
                    }
                }
            }
            break;
        case 3:
            // Action 3 is release: the visual shift is dropped, and a touch that never dragged may
            // select.
            dragOffset = 0;
            if (pressed && !dragging) {
                hitArea.setBounds(x, y, this.width, height);
                if (hitArea.contains(ScreenMapper.mapX((int)inputEvent.x), ScreenMapper.mapY((int)inputEvent.y))) {
                    pressed = true;
                    int i = 0;
                    while (i<visibleCount) {
                        hitArea.setBounds((int)(xPos - (icon.width / 2)), (int)(yPos - (icon.height / 2)), icon.width, icon.height);
                        if (hitArea.contains(ScreenMapper.mapX((int)inputEvent.x), ScreenMapper.mapY((int)inputEvent.y))) {
                            // selects only when released on the item pressed
                            if (pressedIndex == i + scrollOffset) {
                                selectedIndex = pressedIndex;
                            }
                            break;
                        }
                        xPos += width;
                        
                        ++i;
                    }
                }
                // Fires on every non-drag release that began inside the panel, even when the
                // selection is unchanged.
                notifyChange();
            }
            dragging = false;
            break;
        }
        super.onTouch(inputEvent);
    }
    
    /**
     * Selects the entry one page past the first visible one; selectIndex clamps the index and
     * scrolls.
     */
    public void pageNext() {
        selectIndex(scrollOffset+visibleCount);
        notifyChange();
    }
    
    public void pagePrevious() {
        selectIndex(scrollOffset-visibleCount);
        notifyChange();
    }
    
    /**
     * A repeated id is ignored and its baseCost is not replaced; a new entry starts at level 0, so
     * its cost equals baseCost.
     */
    public void addEntry(int id, int baseCost) {
        PowerUpEntry entry = null;
        for (int i=0;i<entries.size();++i) {
            PowerUpEntry p = (PowerUpEntry)entries.get(i);
            if (p.id == id)
                entry = p;
        }
        if (entry == null) {
            entry = new PowerUpEntry();
            entry.id = id;
            entry.baseCost = baseCost;
            entry.cost = baseCost + entry.level * baseCost;
            entries.add(entry);
            // Without a font, costWidth stays 0 until refreshEntries or buyUpgrade runs with a
            // font.
            if (font != null) {
                entry.costWidth = font.getNumberWidth(entry.cost);
                entry.costHeight = font.getHeight();
            }
        }
    }
    
    public void onVisibilityChanged(boolean wantVisible) {
    }
    
    /**
     * scrollOffset is not re-clamped here; the next selectIndex or scrollTo call does that.
     */
    public void setVisibleCount(final int visibleCount) {
        this.visibleCount = visibleCount;
    }
    
    public void dispose() {
        hitArea = null;
        if (disabledIcon != null) {
            disabledIcon.release();
            disabledIcon = null;
        }
        if (availableIcon != null) {
            availableIcon.release();
            availableIcon = null;
        }
        if (marker != null) {
            marker.release();
            marker = null;
        }
        for (int i=0;i<icons.length;++i) {
            if (icons[i] != null) {
                icons[i].release();
                icons[i] = null;
            }
        }
    }
    
    /**
     * Example: with 200 points, base 50 and level 2 (cost 150), 50 points remain, the level
     * becomes 3 and the next cost is 200. Points are saved before the purchase record. Unknown ids
     * and unaffordable costs return false with nothing changed. affordable flags are not
     * recomputed here; refreshEntries does that.
     */
    public boolean buyUpgrade(int upId) {
        PowerUpEntry entry = null;
        for (int i=0;i<entries.size();++i) {
            PowerUpEntry p = (PowerUpEntry)entries.get(i);
            if (p.id == upId)
                entry = p;
        }
        
        if (entry != null) {
            IPInfo ipInfo = SaveManager.getIpInfo();
            int crystalCount = ipInfo.pts;
            if (entry.cost <= crystalCount) {
                ipInfo.pts -= entry.cost;
                SaveManager.saveIpInfo();
                
                SaveManager.getIlInfo().buyMon(upId);
                SaveManager.saveIlInfo();
                
                entry.level += 1;
                entry.cost = entry.baseCost + entry.level * entry.baseCost;
                if (font != null) {
                    entry.costWidth = font.getNumberWidth(entry.cost);
                    entry.costHeight = font.getHeight();
                }
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first entry with the id, or null.
     */
    public PowerUpEntry findEntry(int id) {
        for (int i=0;i<entries.size();++i) {
            PowerUpEntry entry = (PowerUpEntry)entries.get(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }
    
    /**
     * Ignored while disabled. Example with 5 entries and 3 slots (scrollMax 2): selectIndex(4)
     * selects 4, moves the offset to 4, then clamps it to 2, so the slots show 2, 3 and 4. With an
     * empty list, the index clamps to -1 and then to 0.
     */
    public void selectIndex(int index) {
        if (!isEnabled())
            return;
        if (index > entries.size()-1)
            index = entries.size()-1;
        
        selectedIndex = index < 0 ? 0 : index;
        if (selectedIndex < scrollOffset) {
            scrollOffset = selectedIndex;
        }
        int scrollMax = entries.size() - visibleCount;
        if (scrollMax < 0) 
            scrollMax = 0;
        
        if (selectedIndex > scrollOffset)
            scrollOffset = selectedIndex;
        
        if (scrollOffset > scrollMax)
            scrollOffset = scrollMax;
    }
    
    /**
     * Ignored while disabled; it sets scrollOffset to the offset clamped to 0..entries.size() - 1
     * and then caps it at scrollMax. The selection is unchanged.
     */
    public void scrollTo(int offset) {
        if (!isEnabled())
            return;
        if (offset > entries.size() - 1)
            offset = entries.size() - 1;
        
        if (offset < 0)
            offset = 0;
        
        if (offset < scrollOffset)
            scrollOffset = offset;
        
        int scrollMax = entries.size() - visibleCount;
        if (scrollMax < 0)
            scrollMax = 0;
        
        if (offset > scrollOffset)
            scrollOffset = offset;
        if (scrollOffset > scrollMax)
            scrollOffset = scrollMax;
    }
}
