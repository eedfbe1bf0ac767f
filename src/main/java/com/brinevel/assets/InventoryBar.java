/*
 * Displays inventory entries as a row of visibleCount slots starting at firstIndex, each showing a
 * monster icon and a count badge. refreshItems rebuilds the entry list from the save data's
 * monster list, and draw lays the slots out from width and the drag offset. onTouch selects a slot
 * on action 1, drags and steps firstIndex one slot at a time on action 2, and ends the gesture on
 * action 3. onTouch and draw share scrollOffset, firstIndex, selectedIndex and the pressed state.
 */
package com.brinevel.assets;

import com.game.se.MonEntry;
import com.game.se.SaveManager;
import com.zenneTia.gl.GLContext;
import com.zenneTia.menu.base.GLControl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class InventoryBar extends GLControl
{
	 /**
	  * Horizontal drag distance in virtual pixels left over after any whole-slot steps; draw
	  * shifts every slot by it.
	  */
	 public  float   scrollOffset;
	 private boolean pressed;
	 /**
	  * True once a drag has passed one slot width, so the release does not count as a tap.
	  */
	 public  boolean dragging;
	
	 public  com.zenneTia.menu.GLImage slotBgOn;
	 private com.zenneTia.menu.base.Bounds     hitArea = new com.zenneTia.menu.base.Bounds();
	
	 private ArrayList items;
	 /**
	  * Touch origin in screen pixels; it moves by one slot each time the drag steps, so the next
	  * step is measured from there.
	  */
	 private float downX;
	 private float downY;
	
	             public  int firstIndex;
	             public  int selectedIndex;
	             public  int visibleCount = 3;
	
	 private com.zenneTia.menu.GLImage[] monsterIcons;
	 public  com.zenneTia.menu.GLImage slotBg;
	 public  com.zenneTia.menu.GLImage numberSprite;
	
	
	/**
	 * Monster ids used as indexes into monsterIcons; only ids 1 to 10 get an icon, and
	 * MONSTERS_COUNT, 11, is the exclusive upper bound that draw checks.
	 */
	private static final int MON_ZOMBIE    = 0x1;
	private static final int MON_VIRUS     = 0x2;
	private static final int MON_BOMB      = 0x3;
	private static final int MON_GASMAN    = 0x4;
	private static final int MON_FIRE      = 0x5;
	private static final int MON_GHOST     = 0x6;
	private static final int MON_MEGA      = 0x7;
	private static final int MON_CLONE     = 0x9;
	private static final int MON_BOBA      = 0xA;
	private static final int MON_TRANSFORM = 0x8;
	private static final int MONSTERS_COUNT = MON_BOBA + 1;
	
	public InventoryBar()
	{
		this.setFocusable( false );
		setTextAlign(  GLControl.ENUM_ALIGN_TEXT.AT_LEFT_CENTER );
		items = new ArrayList(5);
		int i = 0;
		
		slotBg = new com.zenneTia.menu.GLImage();
		slotBg.load( "inventory_special_bg", null);
		slotBg.prepare();
		slotBg.setScale( 2, 2 );
		
		slotBgOn = new com.zenneTia.menu.GLImage();
		slotBgOn.load( "inventory_special_bg_on", null);
		slotBgOn.prepare();
		slotBgOn.setScale( 2, 2 );
		
		numberSprite = new com.zenneTia.menu.GLImage();
		numberSprite.load( "inventory_number", null);
		numberSprite.prepare();
		numberSprite.setScale( 2, 2 );
		
		
		// Twenty-four slots start as null and the ten monster ids get loaded images; the rest stay
		// null and are skipped in draw and dispose.
		monsterIcons = new com.zenneTia.menu.GLImage[24];
		for ( ; i < monsterIcons.length; i++ )
			monsterIcons[i] = null;
		com.zenneTia.menu.GLImage icon = null;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "07_zombie", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_ZOMBIE] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "13_virus", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_VIRUS] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "09_bomb", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_BOMB] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "15_gasman", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_GASMAN] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "11_flame", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_FIRE] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "17_ghost", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_GHOST] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "18_megabomb", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_MEGA] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "19_cloner", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_CLONE] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "20_boba", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_BOBA] = icon;
		
		icon = new com.zenneTia.menu.GLImage();
		icon.load( "21_transformer", null );
		icon.prepare();
		icon.setScale( 2, 2 );
		monsterIcons[MON_TRANSFORM] = icon;
	}
	
	public void refreshItems()
	{
		int i, j, n;
		InventoryEntry item = null;
		
		final MonEntry[] mIL = SaveManager.getIlInfo().mIL;
		
		// First pass drops entries whose id no longer has a positive count; j advances only when
		// an entry is kept, because removal shifts the rest down.
		j = 0;
		while ( j < items.size())
		{
			item = (InventoryEntry)items.get(j);
			for (i = 0; i < mIL.length; i++)
				if ( (mIL[i].count > 0) && ( mIL[i].monId == item.itemId ) )
					break;
			if ( i >= mIL.length )
				items.remove(j);
			else
				j++;
		}
		
		// Second pass updates the counts of existing entries and appends new ids in list order, so
		// surviving entries keep their positions.
		for (i = 0; i < mIL.length; i++)
		{
			if ( (mIL[i].count) > 0 )
			{
				// search for already existing entry
				for (j = 0, n = items.size(), item = null; j < n; j++)
				{
					item = (InventoryEntry) items.get(j);
					if ( item.itemId == mIL[i].monId )
						break;
					item = null;
				}
				if ( item == null )
				{
					item = new InventoryEntry();
					items.add(item);
				}
				
				item.itemId = mIL[i].monId;
				item.count  = (mIL[i].count);
				
				// The badge size is measured from the count text so draw can centre it; without a
				// font it keeps its last value.
				if ( this.font != null ) {
    				item.width  = this.font.getNumberWidth( item.count );
    				item.height = this.font.getNumberHeight();
				}
			}
		}
	}
	
	
	@Override
	public void setBounds( int x, int y, int w, int h )
	{
		super.setBounds(x, y, w, h);
	};
	
	@Override
	public void draw( GL10 gl )
	{
		if ( !isVisible() ) return;
		InventoryEntry item = null;
		// While an offset is applied the clip is widened by 50 so a shifted slot is not cut off;
		// in both cases the clip is twice the control's height.
		if ( Math.abs( scrollOffset ) > 0 )
			GLContext.beginClip( this.x, this.y, width+50, height*2 );
		else
			GLContext.beginClip( this.x, this.y, width, height*2 );
		int slotsCount = visibleCount;
		// width and visibleCount are both ints, so the slot pitch is truncated before it becomes a
		// float: width 301 with 3 slots gives 100.
		float slotX = width / slotsCount;
		
		// Slot centres sit half a slot in and then every slotX, shifted by the drag offset. With
		// x 0 and slotX 100 they fall at 50, 150 and 250.
		float offset = this.x + slotX / 2.0f + scrollOffset;
		int offsetY= this.y + height/2;
		float x = offset;
		float y = offsetY;
		
		int index = firstIndex;
		com.zenneTia.menu.GLImage slotBg = this.slotBg;
		boolean selected = this.isPressed();
		for (int i = 0; i < slotsCount; i++)
		{
			slotBg = this.slotBg;
			if ( selected && ( this.firstIndex + i ) == this.selectedIndex )
				slotBg = this.slotBgOn;
			
			slotBg.setPosition((int)(x-slotBg.width/2), (int)(y-slotBg.height/2));
			slotBg.draw( gl );
			item = null;
			// Slots past the end of the list, and entries with ids outside 1 to 10, show only the
			// empty background.
			if ( index <= items.size() - 1 )
				item = (InventoryEntry) items.get(index);
			
			if ( ( item != null ) && ( ( item.itemId >= MON_ZOMBIE ) && ( item.itemId < MONSTERS_COUNT ) ) )
			{
				com.zenneTia.menu.GLImage sprite = monsterIcons[item.itemId];
				if ( sprite != null ) {
					sprite.setPosition((int)(x-sprite.width/2), (int)(y-sprite.height/2));
					sprite.draw( gl );
				}
				if ( numberSprite != null ) {
					// Badge and count are both centred on a point 12 pixels in from the slot's
					// bottom-right corner.
					numberSprite.setPosition( (int)(x+slotBg.width/2-12-numberSprite.width/2), (int)(y+slotBg.height/2-12-numberSprite.height/2) );
					numberSprite.draw( gl );
				}
				if ( this.font != null )
				{
					this.font.bind( gl );
					this.font.drawNumber( gl, (int)(x+slotBg.width/2-12-item.width/2), (int)(y+slotBg.height/2-12-item.height/2), item.count);
				}
			}
			x += slotX;
			index++;
		}
		GLContext.endClip();
	};

	@Override
	public boolean isDraggable() {
		return false;
	}
	@Override
	public boolean isScrollable() {
		return false;
	}

	@Override
	public void onFocusLost() {
	};
	
	@Override
	public synchronized void reset( boolean keep_position )
	{	
		super.reset( keep_position );
	};
	
	public void clearItems() { this.items.clear(); }
	
	public void setVisibleCount( int count ) { this.visibleCount = count; }
	
	/**
	 * Returns -1 when selectedIndex is outside the current list, for example after refreshItems
	 * has removed entries.
	 */
	public int getSelectedId()
	{ 
		return ( (this.selectedIndex >= 0) && ( this.selectedIndex <= this.items.size()-1 ) ) ?
				((InventoryEntry) this.items.get( this.selectedIndex )).itemId : -1;

	}
	
	 
	@Override
	public void setActive(boolean b) { }
	
	@Override
	public void update( long dt )
	{
		if ( !isVisible() ) return;
	}

	@Override
	public void onKey( com.zenneTia.input.InputEvent e ) { }

	@Override
	public void setPosition( int x, int y )
	{	
		super.setPosition(x, y);
	};
	
	@Override
	public void onTouch(  com.zenneTia.input.InputEvent e  )
	{
		if  ( !isVisible() || !isEnabled() ) return;
		
		// Hit testing uses the slot layout without scrollOffset, against touch coordinates mapped
		// through ScreenMapper.
		float slotX = width / (  visibleCount );

		float x = this.x + slotX / 2.0f;
		float y = this.y + height/2;
		
		com.zenneTia.menu.GLImage slotBg = this.slotBg;
		switch ( e.action )
		{
			case  1:
				downX = e.x; downY = e.y;
				dragging = false;
				pressed = false;
				
				// The whole bar is tested first; only then does each slot's background rectangle
				// decide selectedIndex.
				hitArea.setBounds( this.x, this.y, this.width, this.height );
				
				if ( hitArea.contains( com.zenneTia.appframe.screen.ScreenMapper.mapX( (int)e.x ), com.zenneTia.appframe.screen.ScreenMapper.mapY( (int)e.y ) ) )
				{
					pressed = true;
					
   				    for (int i = 0; i < visibleCount; i++)
				    {
					  hitArea.setBounds( (int)(x-slotBg.width/2), (int)(y-slotBg.height/2), slotBg.width, slotBg.height );
					
					  if ( hitArea.contains( com.zenneTia.appframe.screen.ScreenMapper.mapX( (int)e.x ), com.zenneTia.appframe.screen.ScreenMapper.mapY( (int)e.y ) ) )
					  {
						  selectedIndex = i + this.firstIndex;
						  setPressed( true );
						  break;
					  } 
					  x += slotX;
				    }
				}
		        break;
			case  2:
				if ( pressed )
				{
				 // Drag deltas are measured from the origin in screen pixels and converted to
				 // virtual units so they can be compared with slot widths.
				 float xx = com.zenneTia.appframe.display.ScreenScale.toVirtual( (int)( e.currentX - downX ) );
				 float yy = com.zenneTia.appframe.display.ScreenScale.toVirtual( (int)( e.currentY - downY ) );
				 
				 scrollOffset = xx;
				    
				 boolean check = false;
				 // check allows the offset only in a direction that can scroll: a rightward drag
				 // needs firstIndex above 0, and a leftward one needs firstIndex below items minus
				 // visibleCount; otherwise the offset snaps to 0.
				 if ( scrollOffset > 0 )
					 check = this.firstIndex == 0 ? false : true;
				 else if ( scrollOffset < 0 )
				 {
					 int max = this.items.size() - visibleCount;
					 if ( max < 0 ) max = 0;
					 check = this.firstIndex >= max  ? false : true;
				 	
				 }
				 else check = true;
				 
				 scrollOffset = check ? xx : 0;	 
				    
				 float absX = Math.abs( xx ), absY = Math.abs( yy );
				 // Once the drag is longer than one slot, a horizontal part beyond slotX steps the
				 // view by one entry. Example: slotX 100 and a drag of +130 moves firstIndex back
				 // by one and leaves an offset of 30.
				 if ( (float) ( Math.sqrt( ( absX * absX  + absY * absY) ) )  > slotX )
				 {
					 if ( xx > slotX )
					 {
						 // dragging is set and the origin moved even when check blocks the step,
						 // so a drag at the list's end still does not count as a tap.
						 dragging = true;
						 downX += com.zenneTia.appframe.display.ScreenScale.toScreen( (int) slotX );
						 if ( check )
						 {
							 scrollOffset -= slotX;
							 
							 scrollTo( this.firstIndex-1 );
							 notifyChange();
						 }
					 }
					 else if ( xx < - slotX )
					 {
						 dragging = true;
						 downX -= com.zenneTia.appframe.display.ScreenScale.toScreen( (int) slotX );
						 if ( check )
						 {
							 scrollOffset += slotX;
						 
							 scrollTo( this.firstIndex+1 );
							 notifyChange();
						 }
					 }
			     }
				}
		        break;
			case  3:
				// The offset is dropped on action 3, and notifyChange fires here only for a press
				// that never dragged, since each step notifies on its own.
				scrollOffset = 0;
				
				if ( pressed && this.isPressed() )
				{
				    setPressed( false );
				    if ( !dragging )
				    	notifyChange();
				}
				dragging = false;
		        break;
			default:
				 break;	
		}
		
		super.onTouch(e);
	}

	/**
	 * Clamps index to the list and makes it firstIndex, but no further than items minus
	 * visibleCount, then pulls selectedIndex into the visible window. Example: 5 items, 3 visible
	 * and scrollTo(4) give firstIndex 2 and keep selectedIndex within 2 to 4. Does nothing while
	 * disabled.
	 */
	public void scrollTo( int index )
	{
		if ( !this.isEnabled() ) return;
		
		if ( index > this.items.size() - 1 )
			index = this.items.size() - 1;
		
		if ( index < 0 )
			index = 0;
		
		if ( index < this.firstIndex )
		{
			this.firstIndex = index;
		}
		
		int max = this.items.size() - visibleCount;
		if ( max < 0 ) max = 0;
		
		if ( index > this.firstIndex ) this.firstIndex = index;
		if ( this.firstIndex > max ) this.firstIndex = max;
		
		if ( this.selectedIndex < this.firstIndex ) this.selectedIndex = this.firstIndex;
		if ( this.selectedIndex > this.firstIndex + this.visibleCount - 1 ) this.selectedIndex = this.firstIndex + this.visibleCount - 1;
		
		this.setBounds( x, y, width, height );
	}
	
	@Override
	public void dispose()
	{
		clearItems();
		
		hitArea = null;
		if ( slotBg != null )
		{
		  slotBg.release();
		  slotBg = null;
		}
		if ( slotBgOn != null )
		{
		  slotBgOn.release();
		  slotBgOn = null;
		}
		
		if ( this.numberSprite != null )
		{
			numberSprite.release();
			numberSprite = null;
		}
		
		for ( int i = 0; i < monsterIcons.length; i++ )
		{
			if ( monsterIcons[i] != null )
			{
				monsterIcons[i].release();
				monsterIcons[i] = null;
			}
		}
	}
	
	
};
