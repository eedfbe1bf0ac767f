/*
 * Runs the effect of one special piece that has landed on the MonsterCell grid, as a state machine
 * stepped once per frame. setSpecjalItem picks the first state from the item's sprite type. Each
 * update call runs one step (sounds, marking, recoloring, burning a row, falling through cells)
 * and moves mState on, and onRender draws whatever the current state shows. The matched flag on
 * cells is the shared handoff between marking steps, the explosion and fade waits, and
 * removeExploded, which counts matched cells into mExplodedElems and clears them. Reaching
 * STATE_FINISH copies that count to mLastExplodedElems and resets, so update returns false until
 * another item is set.
 */
package com.brinevel.game;

import com.game.se.GameInfoS;
import com.zenneTia.s_s.GSState;
import com.zenneTia.storage.StateStorage;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.AnimationPool;
import com.brinevel.game.animation.ExplosionClips;
import com.brinevel.game.animation.MonsterCell;
import com.brinevel.game.anim.SpriteAnimation;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import javax.microedition.khronos.opengles.GL10;

public final class GameFallingSpecjalItemsLogic extends GSState {
    
    /**
     * States are consecutive ints. Each effect starts at its SETUP state and steps through its own
     * update states to STATE_FINISH. mState is saved with the object's fields, so inserting a
     * state shifts every later value that a stored file refers to.
     */
    public static final int
		STATE_BEGIN = 0,
	
		STATE_ZOMBIE_SETUP 			= STATE_BEGIN + 1,
		STATE_ZOMBIE_UPDATE_FALLING = STATE_ZOMBIE_SETUP + 1,
		
		STATE_FIRE_SETUP 	= STATE_ZOMBIE_UPDATE_FALLING + 1,
		STATE_FIRE_TO_LEFT 	= STATE_FIRE_SETUP + 1,
		STATE_FIRE_TO_RIGHT= STATE_FIRE_TO_LEFT + 1,
		STATE_FIRE_UPDATE	= STATE_FIRE_TO_RIGHT + 1,
		STATE_FIRE_STOP	= STATE_FIRE_UPDATE + 1,
		
		STATE_GAS_SETUP 		= STATE_FIRE_STOP + 1,
	    STATE_GAS_UPDATE 		= STATE_GAS_SETUP + 1,
	    STATE_GAS_EXPLODE_ELEMS = STATE_GAS_UPDATE + 1,
	    
	    STATE_VIRUS_SETUP 			= STATE_GAS_EXPLODE_ELEMS + 1,
	    STATE_VIRUS_UPDATE 			= STATE_VIRUS_SETUP 		+ 1,
	    STATE_VIRUS_EXPLODE_ELEMS 	= STATE_VIRUS_UPDATE 		+ 1,
	    
	    STATE_BOMB_SETUP =	STATE_VIRUS_EXPLODE_ELEMS + 1,
	    STATE_BOMB_UPDATE= STATE_BOMB_SETUP + 1, 
	    
	    STATE_BOMB_2_SETUP = STATE_BOMB_UPDATE + 1,
	    STATE_BOMB_2_UPDATE = STATE_BOMB_2_SETUP + 1,
	    
	    STATE_GHOST_SETUP = STATE_BOMB_2_UPDATE + 1,
	    STATE_GHOST_UPDATE = STATE_GHOST_SETUP + 1,
	    STATE_GHOST_EXPLODE_ELEMS = STATE_GHOST_UPDATE + 1,
	    
	    STATE_CLONER_SETUP = STATE_GHOST_EXPLODE_ELEMS + 1,
	    STATE_CLONER_UPDATE = STATE_CLONER_SETUP + 1,
	    STATE_CLONER_EXPLODE_ELEMS = STATE_CLONER_UPDATE + 1,
	    
	    STATE_TRANSFORMER_SETUP = STATE_CLONER_EXPLODE_ELEMS + 1,
	    STATE_TRANSFORMER_UPDATE = STATE_TRANSFORMER_SETUP + 1,
	    STATE_TRANSFORMER_EXPLODE_ELEMS = STATE_TRANSFORMER_UPDATE + 1,
	    
	    STATE_BOBA_SETUP = STATE_TRANSFORMER_EXPLODE_ELEMS + 1,
	    STATE_BOBA_UPDATE = STATE_BOBA_SETUP + 1,
	    STATE_BOBA_EXPLODE_ELEMS = STATE_BOBA_UPDATE + 1,
	    STATE_BOBA_EXPLODE_BOMBS = STATE_BOBA_EXPLODE_ELEMS + 1,
	    
	    STATE_FINISH = STATE_BOBA_EXPLODE_BOMBS + 1;
	    
	
	//GHOST const
	public final static int GHOST_HIDE_SHOW_ELEMS_TIME = 1500; 


	/**
	 * Turns elapsed milliseconds into movement counted in 37-pixel tiles. update adds
	 * speed*37*elapsed/1000 pixels to d, converts each whole 37 pixels into one tickCount and
	 * keeps the remainder in d. Example: speed 5 and elapsed 100 ms give distDT 18.5; from d=25
	 * that makes 43.5, so tickCount is 1 and d is 6.5.
	 */
	class TileMove implements Serializable
	{
		private static final long serialVersionUID = 8734853421775717192L;
		
		public int tickCount; // Number of whole tiles passed during the last update
		public float speed; // Speed at which the item moves down, in tiles per second
		public float d; // Pixel offset inside the current tile
		/**
		 * Millisecond countdown lowered by update and clamped at 0; the ghost, cloner, transformer
		 * and boba states load it with their fade length.
		 */
		public int timerDT; 
		/**
		 * Pixels covered by the latest update; fireMoving reuses it to slide the fire sideways at
		 * the same rate.
		 */
		public float distDT;
	
		public TileMove()
		{	
			reset();
		}
		
		
		public void reset()
		{
			d = 0;
			tickCount = 0;
			// One tile per second by default; the setup states in update overwrite it (5 for
			// zombie and gas, 10 for fire).
			speed = 1.0f;
			timerDT = 0;
		}
		
		
		public void update(long elapsed)
		{
			// one tile is 37 pixels
			this.distDT = speed * 37.0f * elapsed / (float) 1000;
			d += distDT;
			// tickCount counts only the current update, so callers such as zombieFalling must read
			// it straight after update.
			tickCount = 0;
			
			if(this.timerDT > 0)
			{
				this.timerDT -= elapsed;
				if(this.timerDT < 0)this.timerDT = 0;
			}
			
			// The loop lets a long frame cross several tiles, e.g. d=80 gives two ticks and leaves
			// d at 6.
			while (d >= 37.0f)
			{
				d -= 37.0f;
				++tickCount;
			}
		}
	}
	
	/**
	 * Holds the fire's horizontal sweep: the pixel start point, the grid row it burns (startY_ID),
	 * the current x, the pixel bounds, and the direction (dirL true means moving toward minX).
	 * setupFireItem fills it and fireMoving advances it.
	 */
	class FireItemMove implements Serializable{
		private static final long serialVersionUID = 4162215029104486524L;
		public float startX;
		public float startY;
		public int startY_ID;
		public float posX;
		public float minX;
		public float maxX;
		public boolean dirL;
		
		FireItemMove(){
		}

	}
	
	private static final long serialVersionUID = -299586202769926400L;
	/**
	 * The constructor copies this name into filename, which save passes to StateStorage.write;
	 * load checks and reads the same name.
	 */
	public static final String FILE_NAME = "mblock_spe_fall_obj.sav";

	/**
	 * One burn animation per grid column, indexed by column; transient, so readObject rebuilds
	 * them through initBurnAnimations.
	 */
	public transient SpriteAnimation mapBurnRow[];
	public transient SpriteAnimation virusedBoom;
	/**
	 * Both helpers are transient, but writeObject writes them explicitly after the default fields
	 * and readObject reads them back in the same order.
	 */
	public transient GameFallingSpecjalItemsLogic.TileMove mTimeWait; // Counter to move the logic down
	public transient GameFallingSpecjalItemsLogic.FireItemMove mFireItemMove;

	/**
	 * The pooled animation of the landed item; offsetX/offsetY are its grid column and row. It is
	 * saved as a GameFalingItemInfo record rather than directly, and reset hands it back to
	 * AnimationPool.
	 */
	public transient AnimationInstance mSpecItem;
	public boolean mDropped;
	/**
	 * Cells cleared by the current effect, counted in igniteElemAtFire, zombieFalling and
	 * removeExploded; STATE_FINISH copies it to mLastExplodedElems before reset zeroes it.
	 */
	public int mExplodedElems;
	public int mLastExplodedElems;
	public int mState;
	
	
	//temp BOBA
	private int[] bobaBombsBlocks;
	
	/**
	 * mSpecItem stays null here, so update and onRender do nothing until setSpecjalItem supplies
	 * an item.
	 */
	public GameFallingSpecjalItemsLogic(){
		super();
		this.filename = new String(FILE_NAME);
		mTimeWait = new TileMove();
		mFireItemMove = new FireItemMove();
		this.initBurnAnimations();
		mExplodedElems = 0;
	}
	
	/**
	 * Each animation loads separately. A failed load prints its trace and leaves that slot, or
	 * virusedBoom, null, and the null checks in the burn code then skip that slot.
	 */
	private void initBurnAnimations(){
		mapBurnRow = new SpriteAnimation[10];
		for(int i=0;i<mapBurnRow.length;++i){
			try {
				mapBurnRow[i]  = new SpriteAnimation("anim_burning.anu","anim_burning");
				mapBurnRow[i].defaultDelay = 90;
				mapBurnRow[i].setAnimation(0);
			}catch (Exception e) {
				mapBurnRow[i] = null;
				e.printStackTrace();
			}				
		}
		try {
			virusedBoom = new SpriteAnimation("anim_virused_boom.anu","anim_virused_boom");
			virusedBoom.defaultDelay = 90;
			virusedBoom.setAnimation(0);
		}catch (Exception e) {
			virusedBoom = null;
			e.printStackTrace();
		}
	}
	
	//COLOR CLONER
	private void recolorSameTypeElems(){
		// Used by the cloner. The reference frame comes from the cell directly below the item (row
		// offsetY+1), so that row must be inside the grid. Example: cols 10, offsetX 3, offsetY 5
		// reads index 3+10*6=63. A frame of 0 there means empty, and nothing changes.
		GameController gc = GameController.getInstance();
		MonsterCell[] cells = gc.grid.cells;
		int cols = gc.grid.cols;
		MonsterCell center = cells[mSpecItem.offsetX+cols*(mSpecItem.offsetY+1)];
		int centralMb = center.getFrame();
		if(centralMb!=0){
			int otherMb;
			// Every matched cell with a positive frame that differs from the reference is
			// respawned with the reference frame at alpha 0 with blending on, so the fade that
			// follows brings it into view.
			for(int i=cells.length;--i>=0;){
				MonsterCell tile =cells[i];
				if(tile.matched){
					otherMb = tile.getFrame();
					if(otherMb>0){
						if(otherMb!=centralMb){
							tile.spawn(centralMb);
							tile.anim.blending=true;
							tile.anim.alpha=0;
						}
					}
				}
			}
		}
	}
	
	//END recolorSameTypeElems
	
	//BOBA
	private void transformSameTypeElems(){
		// Same reference-cell check as the cloner. Every matched cell with a positive frame is
		// respawned as frame 3 whatever its old frame was, and starts fully transparent so
		// updateExplosionsGhost can fade it in.
		GameController gc = GameController.getInstance();
		MonsterCell[] cells = gc.grid.cells;
		int cols = gc.grid.cols;
		MonsterCell center = cells[mSpecItem.offsetX+cols*(mSpecItem.offsetY+1)];
		int centralMb = center.getFrame();
		if(centralMb!=0){
			MonsterCell tile;
			int otherMb;
			for(int i=cells.length;--i>=0;){
				tile =cells[i];
				if(tile.matched ){
					otherMb = tile.getFrame();
					if(otherMb>0){
						tile.spawn(3);
						tile.anim.blending=true;
						tile.anim.alpha=0;
					}
				}
			}
		}
	}

	
	/**
	 * Works in two passes. The first copies "matched and non-empty" for each cell into
	 * bobaBombsBlocks. The second marks every non-empty, unmatched cell in the 3x3 block around
	 * each copied cell as matched, and returns how many cells were newly marked. Working from the
	 * copy stops cells marked in this call from spreading further within the same call.
	 */
	private int spreadBobaBombs(){
		int result = 0;
		GameController gc = GameController.getInstance();
		int c = gc.grid.cols;
		int r = gc.grid.rows;
		int index;
		MonsterCell[] cells = gc.grid.cells;
		MonsterCell center = cells[mSpecItem.offsetX+c*(mSpecItem.offsetY+1)];
		int centalItemFrame = center.getFrame();
		if(centalItemFrame!=0){
			// The buffer is allocated once and reused, and it is indexed by cell, so the grid must
			// not have more than 200 cells.
			if(bobaBombsBlocks==null)bobaBombsBlocks = new int[200];
			
			for(int i =0;i<cells.length;++i){
				MonsterCell tile = cells[i]; 
				bobaBombsBlocks[i] = 0;
				if(tile.matched){
					if(tile.getFrame()>0)bobaBombsBlocks[i] =1;
				}
			}
			
			for(int i=0;i<r;++i){
				for(int j=0;j<c;++j){
					index = i*c + j;
					if(bobaBombsBlocks[index]>0){
						int startX = j-1;
						int endX = j+1;
						int startY = i-1;
						int endY = i+1; 
					
						for(int y=startY;y<=endY;++y){
							for(int x1=startX;x1<=endX;++x1){
								// The block is clipped to the grid; a copied cell in a corner has
								// only 3 neighbours inside it.
								if(x1>=0 && x1<=(c-1) && y>=0 && y<=(r-1)){
									index = x1+c*y;
									MonsterCell tile = cells[index];
									// Cells that are already matched are skipped, so each cell
									// adds to the result at most once.
									if(!tile.matched && tile.getFrame()!=0){
										tile.matched = true;
										++result;
									}
								}
							}//for (x1)
						}//for(y)
					}//if(frame)
				}//for (j) 
			}//for (i)
		}
		return result;
	}
	
	//END BOBA
	
	//GHOST
	public void changeGhostElems(){
		// Every matched cell with a positive frame gets a random frame from pieceQueue. The draw
		// repeats until the frame differs from the current one, so a change is forced. Each cell
		// then starts at alpha 0 with blending on for the fade-in.
		GameController gc = GameController.getInstance();
	
		MonsterCell[] cells = gc.grid.cells;
		int newFrame;
		int f;
		
		for(int i=cells.length;--i>=0;){
			MonsterCell cell = cells[i];
			if(cell.matched){
				f = cell.getFrame();
				if(f>0){
					do { //generate different cell type
						newFrame = GameController.pieceQueue.randomSpriteType();
					} while(f==newFrame);
					cell.spawn(newFrame);
					
					cell.anim.blending=true;
					cell.anim.alpha=0;
				}
			}
		}
	}
	
	//END GHOST
	
	//TRANSFORMER
	private void recolorMatchingElems(){
		// Used by the transformer. The reference frame comes from the cell below the item, and
		// every matched non-empty cell of another frame is respawned with it at alpha 0.
		GameController gc = GameController.getInstance();
	
		MonsterCell[] cells = gc.grid.cells;
		int c = gc.grid.cols;
		MonsterCell center = cells[mSpecItem.offsetX+c*(mSpecItem.offsetY+1)];
		int centalItemFrame = center.getFrame();
	
		if(centalItemFrame!=0){
			int otherFrame;
			for(int i=cells.length;--i>=0;){
				MonsterCell cell = cells[i];
				if(cell.matched){
					otherFrame = cell.getFrame();
					if(otherFrame > 0 && otherFrame != centalItemFrame){
						cell.spawn(centalItemFrame );
						cell.anim.blending=true;
						cell.anim.alpha=0;
					}
				}
			}
		}
	}
	
	//END TRANSFORMER
	
	
	private void markAdjacentElems(){
		// Unlike the other helpers, this starts from the gas item's own cell (row offsetY, not the
		// row below) and marks it matched. It then walks the 3x3 block around it, clipped to the
		// grid; at column 0, for example, x runs from -1 to 1 and -1 is skipped.
		GameController gc = GameController.getInstance();
		
		int c = gc.grid.cols;
		int r = gc.grid.rows;
		MonsterCell[] cells = gc.grid.cells;
 
		int index = mSpecItem.offsetX+mSpecItem.offsetY*c;
		cells[index].matched = true;
	
		int startX = mSpecItem.offsetX-1; 
		int endX = mSpecItem.offsetX+1;
		int startY = mSpecItem.offsetY-1; 
		int endY = mSpecItem.offsetY+1;
	
		for(int y=startY;y<=endY;++y){
		  for(int x=startX;x<=endX;++x){
			  if(x>=0 && x<=(c-1) && y>=0 && y<=(r-1)){
				  index = x+c*y;
				  MonsterCell cell = cells[index];
				  if(!(x==mSpecItem.offsetX && y==mSpecItem.offsetY) && (cell.getFrame()!=0)){
					  // A non-empty neighbour that is not yet frame 19 is only respawned as 19
					  // here. A neighbour that already is 19 is hidden and marked matched, so the
					  // explosion wait and removeExploded clear it.
					  if(cell.getFrame()!=19)
					  {
						  cell.spawn(19);
					  }else
					  {
						  cell.anim.visible = false;
						  cell.matched = true;
					  }
				  }
			  }
		  }//for(x)			  
		}//for(y)			
	}
	
	
	//FIRE
	private void igniteElemAtFire(){
		// Finds the column under the fire's current x. If that column's cell in the burn row is
		// non-empty, the cell is cleared and counted and that column's burn animation is switched
		// on. Columns outside 0..9 and columns without a loaded animation are skipped.
		if(mapBurnRow==null)return;
		GameController gc = GameController.getInstance();
		int bCol = gc.grid.columnAt((int)mFireItemMove.posX);
		if(bCol >= 0 && bCol < 10){
			if(mapBurnRow[bCol]==null)return;
			SpriteAnimation burning = mapBurnRow[bCol];
			
			MonsterCell[] cells = gc.grid.cells;
			int c = gc.grid.cols;
		
			MonsterCell cell = cells[bCol+c*(mFireItemMove.startY_ID)];
			if(cell.getFrame() != 0){
				++mExplodedElems;
				cell.reset();
				
				burning.active = true;
			}
		}
	}
	
   //RENDERING
	
	
    public boolean renderExplosions(final GL10 gl)
    {
   	// Draws the primary animation of each matched, non-empty cell whose animation is still
   	// running, at the cell's pixel position. The returned value is false on every path.
   	boolean result = false;
		final GameController gc = GameController.getInstance();
		final MonsterCell[] cells = gc.grid.cells;
		final int len = cells.length;

		for (int i = len; --i >= 0;)
		{
			MonsterCell cell = cells[i];
			if (cell.matched)
			{
				if (cell.getFrame() != 0)
				{
					if (!cell.anim.isPrimaryIdle())
					{
						cell.anim.drawPrimary(gl, cell.x, cell.y);
					}
				}
			}
		}
		return result;
    }
    
    public void renderVirusedExplosions(final GL10 gl)
    {
		// One shared animation serves all cells: while it plays, it is moved to each matched
		// non-empty cell in turn and drawn there.
		if (virusedBoom.isPlaying())
		{
			final GameController gc = GameController.getInstance();
			final MonsterCell[] cells = gc.grid.cells;
			final int len = cells.length;
			for (int i = len; --i >= 0;)
			{
				MonsterCell cell = cells[i];
				if (cell.matched)
				{
					if (cell.getFrame() != 0)
					{
						this.virusedBoom.setPosition(cell.x, cell.y);
						this.virusedBoom.draw(gl);
					}
				}
			}
		}
    }
    
    
    public void onRender(GL10 glL)
    {
   	
		// Nothing is drawn without an item, and STATE_FINISH has no case. Setup and update states
		// draw the item at its grid cell while its animation runs. The fire states draw the active
		// burn animations plus the item at its sweep position. The explode states draw the cell
		// explosions, the shared virus boom, or nothing.
		if (mSpecItem != null)
		{
			GameController gc= GameController.getInstance();
			int x;
			int y;
			switch (mState)
			{
			case STATE_BEGIN:
			case STATE_ZOMBIE_SETUP:
			case STATE_ZOMBIE_UPDATE_FALLING:
			case STATE_FIRE_SETUP:
				if (!mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(mSpecItem.offsetX);
					y = gc.grid.rowY(mSpecItem.offsetY);
					mSpecItem.drawPrimary(glL, x, y);
				}
					break;
			
			case STATE_FIRE_TO_LEFT:	
			case STATE_FIRE_TO_RIGHT:
				if(mapBurnRow!= null){
					int len = mapBurnRow.length;
					for(int i=0;i<len;++i){
						SpriteAnimation burming = mapBurnRow[i];
						if(burming!=null && burming.active)burming.draw(glL);
					}
				}
				// The sweep position is a float truncated to whole pixels; once the item's
				// animation goes idle, the shared explosion clips are reset.
				mSpecItem.drawPrimary(glL, (int)mFireItemMove.posX,(int)mFireItemMove.startY);
				if(mSpecItem.isPrimaryIdle())ExplosionClips.resetClips();
				break;
			case STATE_FIRE_UPDATE:	
				if(mapBurnRow!= null){
					int len = mapBurnRow.length;
					for(int i=0;i<len;++i){
						SpriteAnimation burming = mapBurnRow[i];
						if(burming!=null && burming.active)burming.draw(glL);
					}
				}
				mSpecItem.drawPrimary(glL, (int)mFireItemMove.posX,(int)mFireItemMove.startY);
				break;
			case STATE_FIRE_STOP:	
				mSpecItem.drawPrimary(glL, (int)mFireItemMove.posX,(int)mFireItemMove.startY);
				if(mSpecItem.isPrimaryIdle())ExplosionClips.resetClips();
				break;
				
			case STATE_GAS_SETUP:
			case STATE_GAS_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_GAS_EXPLODE_ELEMS:
				this.renderExplosions(glL);
				break;
				
			case STATE_VIRUS_SETUP:
			case STATE_VIRUS_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_VIRUS_EXPLODE_ELEMS:
				this.renderVirusedExplosions(glL);
				break;
				
			case STATE_BOMB_SETUP:
			case STATE_BOMB_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				this.renderExplosions(glL);
				break;
			case STATE_BOMB_2_SETUP:
			case STATE_BOMB_2_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				this.renderExplosions(glL);
				break;
			case STATE_GHOST_SETUP:
			case STATE_GHOST_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_GHOST_EXPLODE_ELEMS:
				break;
				
			case STATE_CLONER_SETUP:
			case STATE_CLONER_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_CLONER_EXPLODE_ELEMS:
				break;	
				
			case STATE_TRANSFORMER_SETUP:
			case STATE_TRANSFORMER_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_TRANSFORMER_EXPLODE_ELEMS:
				break;	
				
			case STATE_BOBA_SETUP:
			case STATE_BOBA_UPDATE:
				if (!this.mSpecItem.isPrimaryIdle())
				{
					x = gc.grid.colX(this.mSpecItem.offsetX);
					y = gc.grid.rowY(this.mSpecItem.offsetY);
					this.mSpecItem.drawPrimary(glL, x, y);
				}
				break;
			case STATE_BOBA_EXPLODE_ELEMS:
				break;	
			case STATE_BOBA_EXPLODE_BOMBS:
				this.renderExplosions(glL);
				break;	
			}
		}
    }
    
    //END RENDERING
    
    
    public boolean virusItemsAnimPlaying(){
    	// Scans every non-empty cell, matched or not, and returns true at the first one whose
    	// current animation id is 4 and whose primary animation is still running.
    	boolean result= false;
    	GameController gc= GameController.getInstance();
    	
    	MonsterCell cell;
    	MonsterCell[] cells = gc.grid.cells;
    	int a;
    	for(int i=cells.length;--i>=0;){
    		cell = cells[i];
    		if(cell.getFrame()>0)
    		{
    			a = cell.anim.getCurrentAnimId();
    			if(a == 4){
    				if(!cell.anim.isPrimaryIdle()){
    					return true;
    				}
    			}
    		}
    	}
    	return result;
    }
    
    public boolean ghostItemsAnimPlaying(){
    	GameController gc= GameController.getInstance();
    	
    	MonsterCell[] cells = gc.grid.cells;
    	int len = cells.length;
    	int otherFrame;
    	MonsterCell cell;
    	// Fades matched non-empty cells out. Alpha is the remaining share of timerDT over
    	// GHOST_HIDE_SHOW_ELEMS_TIME: 750 ms left gives 0.5 and 0 ms gives 0. The cloner,
    	// transformer and boba states start the timer at 1000, so their fade begins at about 0.67.
    	// The result is true while the timer is still positive.
    	boolean result = (this.mTimeWait.timerDT>0);
    	float alpha = (float)this.mTimeWait.timerDT/(float)GHOST_HIDE_SHOW_ELEMS_TIME;
    	while(--len>=0){
			cell = cells[len];
			if(cell.matched){
				otherFrame = cell.getFrame();
				if(otherFrame > 0){
					cell.anim.alpha = alpha;
				}
			}
		}
    	return result;
    }
    
    /**
     * The hidden cells stay matched, so removeExploded still clears and counts them once the virus
     * boom ends.
     */
    public void hideVirusedElems(){
    	GameController gc= GameController.getInstance();
    	MonsterCell cell;
    	MonsterCell[] cells = gc.grid.cells;
    	for(int i=cells.length;--i>=0;){
    		cell = cells[i];
    		if( cell.matched && cell.getFrame()>0){
    			cell.anim.visible = false;
    		}
    	}
    }
    
    /**
     * Clears matched on every matched cell and turns blending off on the non-empty ones. The
     * recolored cells therefore stay on the board, and a later removeExploded would find nothing
     * to count.
     */
    public void stopBlendingGhostElems(){
    	GameController gc= GameController.getInstance();
    	MonsterCell cell;
    	MonsterCell[] cells = gc.grid.cells;
    	for(int i=cells.length;--i>=0;){
    		cell = cells[i];
    		if( cell.matched ){
    			cell.matched = false;
    			if(cell.getFrame()>0){
					cell.anim.blending = false;
				}
    		}
    	}
    }
    
    /**
     * Turns blending off on all non-empty cells but leaves matched alone, because boba's
     * spreadBobaBombs needs the matched set afterwards.
     */
    public void stopBlendingElems(){
    	GameController gc= GameController.getInstance();
    	MonsterCell cell;
    	MonsterCell[] cells = gc.grid.cells;
    	for(int i=cells.length;--i>=0;){
    		cell = cells[i];
    		if(cell.getFrame()>0){
    			if(cell.anim.blending)cell.anim.blending = false;
    		}
    	}
    }
    
    
    ///UPDATE'S
    public boolean updateExplosionsGhost(long elapsed)
    {
   	 // The reverse of ghostItemsAnimPlaying: alpha = 1 - timerDT/1500, so 1500 ms left gives 0 and
   	 // 375 ms left gives 0.75. It returns true while the timer is positive. Once timerDT is 0 it
   	 // changes nothing and returns false, and the caller then turns blending off.
   	 boolean result = false;
   	 if(this.mTimeWait.timerDT!=0){
	   	 float alpha = 1.0f - ((float)this.mTimeWait.timerDT/(float)GHOST_HIDE_SHOW_ELEMS_TIME);
	   	 
	   	 GameController gc= GameController.getInstance();
	   	 
	   	 if(mTimeWait.timerDT>0)result = true;
			MonsterCell[] cells = gc.grid.cells;
			
			int len = cells.length;
			MonsterCell cell;
			while(--len>=0){
				cell = cells[len];
	    		if(cell.matched && cell.getFrame()!=0){
	    			cell.anim.blending = true;
	    			cell.anim.alpha = alpha;
	    		}
	    	}
   	 }
	return result;
	}
   
   public boolean updateExplosionsVirused(long elapsed)
    {
   	 boolean result = false;
		// The shared boom advances even when no matched cell is left. The result is true only
		// while it plays and at least one matched non-empty cell remains.
		this.virusedBoom.update(elapsed);
		if (virusedBoom.isPlaying())
		{
			final GameController gc = GameController.getInstance();
			final MonsterCell[] cells = gc.grid.cells;
			final int len = cells.length;
			
			for (int i = len; --i >= 0;)
			{
				MonsterCell cell = cells[i];
				if (cell.matched)
				{
					if (cell.getFrame() != 0)
					{
						return true;
					}
				}
			}
		}
		return result;
    }
    
    public boolean updateExplosions(long elapsed)
    {
   	 boolean result = false;
		final GameController gc = GameController.getInstance();
		final MonsterCell[] cells = gc.grid.cells;
		final int len = cells.length;

		// True as long as any matched, non-empty cell's primary animation is still running;
		// explode states wait on this before removing cells.
		for (int i = len; --i >= 0;)
		{
			MonsterCell cell = cells[i];
			if (cell.matched)
			{
				if (cell.getFrame() != 0)
				{
					if (!cell.anim.isPrimaryIdle())
					{
						return true;
					}
				}
			}
		}
		return result;
    }
    
    /**
     * Switches off burn animations whose playback has ended, advances the ones still active, and
     * returns true while any burn animation remains active.
     */
    public boolean updateBurning(long elapsed){
   	 boolean result = false;
   	 SpriteAnimation burming;
   	 if(mapBurnRow!= null){
   	 	int len = mapBurnRow.length;
   	 	for(int i=0;i<len;++i){
   	 		burming = mapBurnRow[i];
   	 		if(burming!=null){
   	 			if(burming.active){
   	 				if(!burming.isPlaying()){
   	 					burming.active = false;
   	 				}
   	 			}
   	 			if(burming.active){
   	 				result = true;
   	 				burming.update(elapsed);
   	 			}
   	 		}
   	 	}
   	 }
		return result;
    }
    
    public boolean zombieFalling()
    {
   	 boolean result = false;
		GameController gc = GameController.getInstance();
		// r is the last row index, so the item keeps falling only while it sits above the bottom
		// row.
		int c = gc.grid.cols, r = gc.grid.rows - 1;
		MonsterCell[] cells = gc.grid.cells;
		if (mSpecItem.offsetY >= 0 && mSpecItem.offsetY < r)
		{
			final int tc = mTimeWait.tickCount;
			if (tc > 0)
			{
				// For each whole tile passed this frame, the cell below is cleared (and counted if
				// non-empty), the item moves down a row, and the speed grows by 0.25 tiles per
				// second. Example: speed 5 and tickCount 2 from row 3 clear rows 4 and 5, leaving
				// the item on row 5 at speed 5.5.
				for (int i = 0; i < tc; ++i)
				{
					int nextRow = mSpecItem.offsetY + 1;
					// Stops in the middle of a frame once the next row would be outside the grid;
					// false ends the zombie effect.
					if (nextRow < 0 || nextRow > (gc.grid.rows - 1))
						return result;
				
					MonsterCell cell = cells[nextRow * c + mSpecItem.offsetX];
					if (cell.getFrame() != 0)
					{
						++mExplodedElems;
						cell.reset();
					}
					++mSpecItem.offsetY;
					mTimeWait.speed += 0.25f;
				}
			}
			
			float x = gc.grid.colX(mSpecItem.offsetX);
			// The pixel position adds the sub-tile offset d to the row's y, so the fall looks
			// smooth between row steps.
			float y = gc.grid.rowY(mSpecItem.offsetY) + mTimeWait.d;
			mSpecItem.setPosition((int) x, (int) y);
			result = true;
		}
		return result;
    }
   
	
    	
 //END UPDATE'S
    
//STATE'S

    
    public void removeExploded()
   {
       // Every matched cell is counted and reset; effects that end here score their marked cells
       // through this call.
       final GameController gc = GameController.getInstance();
       final MonsterCell[] cells = gc.grid.cells;
      
       for (int i = cells.length; --i >= 0;)
       {
           MonsterCell tile = cells[i];
           if (tile.matched)
           {
          	 ++mExplodedElems;
               tile.reset();
           }
       }
   }
    
    public boolean fireMoving(){
   	 boolean result =false;
   	 
   	 // Moves by the distance TileMove computed this frame. The leftover gap is truncated to int,
   	 // so a position less than a pixel from the bound already counts as arrived: minX 10 and posX
   	 // 10.6 give (int)(-0.6)=0, so the position is clamped and false is returned.
   	 if(mFireItemMove.dirL)
   	 {
   		 //FIRE MOVING
   		 mFireItemMove.posX -= mTimeWait.distDT;
   		 int tmpX = (int)(mFireItemMove.minX - mFireItemMove.posX);
   		 if(tmpX>=0){
   			 result = false;
   			 mFireItemMove.posX = mFireItemMove.minX;
   		 }else{
   			 result = true;
   		 }
   	 }else{
   		 
   		 mFireItemMove.posX += mTimeWait.distDT;
   		 int tmpX = (int)(mFireItemMove.maxX - mFireItemMove.posX);
   		 if(tmpX<=0){
   			 result = false;
   			 mFireItemMove.posX = mFireItemMove.maxX;
   		 }else{
   			 result = true;
   		 }
   	 }
   	// Ignition runs on every call, including the one that reaches the bound, so the end column is
   	// burned too.
   	this.igniteElemAtFire();
		return result;
    }
    
   public void reset()
   {
   	 // Returns the pooled item and zeroes the count. mLastExplodedElems and the burn animations
   	 // are kept.
   	 if(mTimeWait!=null)mTimeWait.reset();
       mState = STATE_BEGIN;
       mDropped = false;
       if(mSpecItem!=null){
      	 AnimationPool.release(mSpecItem);
      	 mSpecItem = null;
       }
       mExplodedElems = 0;
   }
    
    public boolean setupFireItem(){
   	boolean result = false;
   	 
   	 GameController gc= GameController.getInstance();
   	 
   	 // The fire sweeps the row below the item. If that row is outside the grid the result is
   	 // false, and update sends the effect straight to STATE_FINISH.
   	 int tmpY = mSpecItem.offsetY+1;
   	 
   	 if(tmpY>=0 && tmpY <= (gc.grid.rows-1)){
   		 mFireItemMove.startX = gc.grid.colX(mSpecItem.offsetX);
   		 mFireItemMove.posX = mFireItemMove.startX;
   		 mFireItemMove.startY = gc.grid.rowY(tmpY);
   		 mFireItemMove.startY_ID = tmpY;
   		 
   		 // The sweep bounds are the pixel x of columns 0 and 9, and the sweep starts toward the
   		 // left.
   		 mFireItemMove.minX = gc.grid.colX(0);
   		 mFireItemMove.maxX = gc.grid.colX(9);
   		 mFireItemMove.dirL = true;
   		 
   		 //reset fire burning
   		 if(mapBurnRow!= null){
   			 SpriteAnimation burning;
   			 // Every burn animation is rewound, switched off and placed over its column in the
   			 // burn row, ready for igniteElemAtFire to start it.
   			 for(int i=0;i<mapBurnRow.length;++i){
   				 burning = mapBurnRow[i];
   				 if(burning!=null){
   					 burning.setRepeat(0);
   					 burning.setAnimation(0);
   					 burning.active = false;
   					 burning.setPosition(gc.grid.colX(i),(int)mFireItemMove.startY);
   				 }
   			 }
   		 }
   		 
   		 result = true;
   	 }
   	 return result;
    }
    
    public boolean setSpecjalItem(AnimationInstance item)
    {
   	 // An unknown sprite type returns false and leaves mSpecItem and mState unchanged. For types
   	 // other than 3, 4 and 7, an item with offsetY 19 goes straight to STATE_FINISH, which on the
   	 // next update only records the count and resets.
   	 boolean result = true;
		switch (item.getSpriteType())
		{
		case 1: // zombie
			mSpecItem = item;
			mState = STATE_ZOMBIE_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		case 2: // virus
			mSpecItem = item;
			mState = STATE_VIRUS_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		case 3: // bomb
			mSpecItem = item;
			mState = STATE_BOMB_SETUP;
			break;
		case 4: // gas
			mSpecItem = item;
			mState = STATE_GAS_SETUP;
			break;
		case 5: // fire
			mSpecItem = item;
			mState = STATE_FIRE_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		case 6: // ghost
			mSpecItem = item;
			mState = STATE_GHOST_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		case 7: // second bomb
			mSpecItem = item;
			mState = STATE_BOMB_2_SETUP;
			break;
		case 8: // transformer
			mSpecItem = item;
			mState = STATE_TRANSFORMER_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;	
		case 9: // cloner
			mSpecItem = item;
			mState = STATE_CLONER_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		case 10: // boba
			mSpecItem = item;
			mState = STATE_BOBA_SETUP;
			if (item.offsetY == 19)
			{
				mState = STATE_FINISH;
			}
			break;
		default:
			result = false;
		}
		return result;
    }	 

    public void free(){
   	 
   	 // Releases the animations and drops both helpers before reset; reset checks mTimeWait for
   	 // null. The update states that use mTimeWait or mFireItemMove need them, so the object cannot
   	 // run another effect after free.
   	 if(mapBurnRow!= null){
   		 SpriteAnimation burning;
   		 for(int i=0;i<mapBurnRow.length;++i){
   			 burning = mapBurnRow[i];
   			 if(burning!=null){
   				 burning.release();
   				 mapBurnRow[i] = null;
   			 }
   		 }
   		 mapBurnRow = null;
   	 }
   	 
   	 if(virusedBoom!=null){
   		 virusedBoom.release();
   		 virusedBoom = null;
   	 }
   	 mTimeWait = null;
   	 mFireItemMove = null;
   	 this.reset();
   	 
   	 
    }
    
    
    //STATE
    public boolean update(long elapsed)
    {
   	 // Returns false with no item, in STATE_BEGIN and on the STATE_FINISH step, and true after any
   	 // other step. The shared explosion clips advance every frame before the switch.
   	 boolean result = false;
		if (mSpecItem != null)
		{
			ExplosionClips.update(elapsed);
		
			switch (mState)
			{
			case STATE_BEGIN:
				return result;
			case STATE_ZOMBIE_SETUP:
				GameController.effects.playZombie02();
				ExplosionClips.resetClips();
				mTimeWait.reset();
				// The zombie starts falling at 5 tiles per second; zombieFalling adds 0.25 for
				// each row it drops.
				mTimeWait.speed = 5.0f;
				mState = STATE_ZOMBIE_UPDATE_FALLING;
				break;
			case STATE_ZOMBIE_UPDATE_FALLING:
				mTimeWait.update(elapsed);
				if (!zombieFalling())
				{
					mState = STATE_FINISH;
				}
				break;
				
			case STATE_FIRE_SETUP:
				if(this.setupFireItem()){
					mState = STATE_FIRE_TO_LEFT;
					GameController.effects.playSwipeDown01e();
					mSpecItem.visible = false;
				}else{
					mState =STATE_FINISH;
				}
				// The timer is reset on both branches. Speed 10 makes the sweep move 370 pixels
				// per second.
				mTimeWait.reset();
				mTimeWait.speed = 10;
				if(mSpecItem.primaryAnim!=null)mSpecItem.primaryAnim.setAnimation(0);
				break;
			case STATE_FIRE_TO_LEFT:
				mTimeWait.update(elapsed);
				this.updateBurning(elapsed);
				if(!fireMoving()){
					// Reaching the left bound turns the sweep around, plays the swipe sound again
					// and switches the item to animation 1.
					mFireItemMove.dirL = false;
					GameController.effects.playSwipeDown01e();
					if(mSpecItem.primaryAnim!=null)mSpecItem.primaryAnim.setAnimation(1);
					mState = STATE_FIRE_TO_RIGHT;
				}
				break;
			case STATE_FIRE_TO_RIGHT:
				mTimeWait.update(elapsed);
				this.updateBurning(elapsed);
				if(!this.fireMoving()){
					mState = STATE_FIRE_UPDATE;
				}
				break;
			case STATE_FIRE_UPDATE:
				// Once every burn has ended, the controller's explosions are stopped and the item
				// plays animation 2; STATE_FIRE_STOP waits for that to finish.
				if(!updateBurning(elapsed)){
					GameController.getInstance().stopExplosions();
					mState = STATE_FIRE_STOP;
					if(mSpecItem.primaryAnim!=null)mSpecItem.primaryAnim.setAnimation(2);	
				}
				break;
			case STATE_FIRE_STOP:
				if(!mSpecItem.primaryAnim.isPlaying()){
					mState = STATE_FINISH;
				}
				break;
				
			case STATE_GAS_SETUP:
				GameController.effects.playGazownikExplosion();
				ExplosionClips.resetClips();
				mTimeWait.reset();
				mTimeWait.speed = 5.0f;
				mState = STATE_GAS_UPDATE;
				break;
			case STATE_GAS_UPDATE:
				// Gas waits for the item's own animation to end before marking its block, then
				// waits for those cells' explosions before clearing them.
				if (mSpecItem.isPrimaryIdle())
				{
					ExplosionClips.resetClips();
					markAdjacentElems();
					mState = STATE_GAS_EXPLODE_ELEMS;
				}
				break;
			case STATE_GAS_EXPLODE_ELEMS:
				if (!updateExplosions(elapsed))
				{
					removeExploded();
					mState = STATE_FINISH;
				}
				break;
				case STATE_VIRUS_SETUP:
					GameController.effects.playVirusInfect();
					this.mState = this.STATE_VIRUS_UPDATE;
					ExplosionClips.resetClips();
					break;
				case STATE_VIRUS_UPDATE:
					// The virus waits for both the item and the infected cells to finish, then
					// hides the matched cells and restarts the shared boom from frame 0; the next
					// state waits for it before removeExploded.
					if(mSpecItem.isPrimaryIdle()){
						if(!virusItemsAnimPlaying()){
							mSpecItem.visible = false;
							mState = STATE_VIRUS_EXPLODE_ELEMS;
							this.hideVirusedElems();
							if(virusedBoom!=null){
								virusedBoom.setRepeat(0);
								virusedBoom.setAnimation(0);
							}
						}
					}
					break;
				case STATE_VIRUS_EXPLODE_ELEMS:
					if (!updateExplosionsVirused(elapsed))
					{
						removeExploded();
						mState = STATE_FINISH;
					}
					break;
			case STATE_BOMB_SETUP:
				GameController.effects.playBombExplosionAlt();
				ExplosionClips.resetClips();
				GameController.getInstance().stopExplosions();
				mState = STATE_BOMB_UPDATE;
				break;
			case STATE_BOMB_UPDATE:
				// Bombs mark no cells here; once the item's animation idles, the state waits for
				// the animations of cells already matched.
				if(this.mSpecItem.isPrimaryIdle()){
					if (!updateExplosions(elapsed))
					{
						mState = STATE_FINISH;
					}
				}
				break;
			case STATE_BOMB_2_SETUP:
				GameController.effects.playMegabombExplode();
				ExplosionClips.resetClips();
				GameController.getInstance().stopExplosions();
				mState = STATE_BOMB_2_UPDATE;
				break;
			case STATE_BOMB_2_UPDATE:
				if(this.mSpecItem.isPrimaryIdle()){
					if (!updateExplosions(elapsed))
					{
						mState = STATE_FINISH;
					}
				}
				break;
			case STATE_GHOST_SETUP:
				GameController.effects.playGhost2();
				mState = STATE_GHOST_UPDATE;
				ExplosionClips.resetClips();
				// Loading the timer here lets ghostItemsAnimPlaying fade the matched cells out
				// during GHOST_UPDATE. The timer is then reloaded, the cells are changed,
				// updateExplosionsGhost fades them back in, and the matched flags are cleared at
				// the end.
				mTimeWait.timerDT = this.GHOST_HIDE_SHOW_ELEMS_TIME;
				break;
			case STATE_GHOST_UPDATE:
				mTimeWait.update(elapsed);
				if(mSpecItem.isPrimaryIdle()){
					
					if(!ghostItemsAnimPlaying()){
						this.mSpecItem.visible = false;
						mState = STATE_GHOST_EXPLODE_ELEMS;
						mTimeWait.timerDT = this.GHOST_HIDE_SHOW_ELEMS_TIME;
						this.changeGhostElems();
					}
				}
				break;
			case STATE_GHOST_EXPLODE_ELEMS:
				mTimeWait.update(elapsed);
				if(!updateExplosionsGhost(elapsed)){
					this.stopBlendingGhostElems();
					this.mState = STATE_FINISH;
				}
				break;	
			case STATE_CLONER_SETUP:
				GameController.effects.playClonerExplode();
				mState = STATE_CLONER_UPDATE;
				ExplosionClips.resetClips();
				// Cloner and transformer reuse the ghost fade helpers with a 1000 ms timer and
				// differ only in how the matched cells are recolored.
				mTimeWait.timerDT = this.CLONER_HIDE_SHOW_ELEMS_TIME;
				break;
			case STATE_CLONER_UPDATE:
				mTimeWait.update(elapsed);
				if(mSpecItem.isPrimaryIdle()){
					if(!ghostItemsAnimPlaying()){
						this.mSpecItem.visible = false;
						mState = STATE_CLONER_EXPLODE_ELEMS;
						mTimeWait.timerDT = this.CLONER_HIDE_SHOW_ELEMS_TIME;
						this.recolorSameTypeElems();
					}
				}
				break;
			case STATE_CLONER_EXPLODE_ELEMS:
				mTimeWait.update(elapsed);
				if(!updateExplosionsGhost(elapsed)){
					this.stopBlendingGhostElems();
					this.mState = STATE_FINISH;
				}
				break;
							
			case STATE_TRANSFORMER_SETUP:
				GameController.effects.playTransformerExplode();
				mState = STATE_TRANSFORMER_UPDATE;
				ExplosionClips.resetClips();
				mTimeWait.timerDT = this.TRANSFORMERS_HIDE_SHOW_ELEMS_TIME;
				break;
			case STATE_TRANSFORMER_UPDATE:
				mTimeWait.update(elapsed);
				if(mSpecItem.isPrimaryIdle()){
					if(!ghostItemsAnimPlaying()){
						this.mSpecItem.visible = false;
						mState = STATE_TRANSFORMER_EXPLODE_ELEMS;
						mTimeWait.timerDT = this.TRANSFORMERS_HIDE_SHOW_ELEMS_TIME;
						this.recolorMatchingElems();
					}
				}
				break;
			case STATE_TRANSFORMER_EXPLODE_ELEMS:
				mTimeWait.update(elapsed);
				if(!updateExplosionsGhost(elapsed)){
					this.stopBlendingGhostElems();
					this.mState = STATE_FINISH;
				}
				break;
				
			case STATE_BOBA_SETUP:
				GameController.effects.playBobaExplode();
				mState = STATE_BOBA_UPDATE;
				ExplosionClips.resetClips();
				mTimeWait.timerDT = this.BOBA_HIDE_SHOW_ELEMS_TIME;
				break;
			case STATE_BOBA_UPDATE:
				mTimeWait.update(elapsed);
				if(mSpecItem.isPrimaryIdle()){
					if(!ghostItemsAnimPlaying()){
						this.mSpecItem.visible = false;
						mState = STATE_BOBA_EXPLODE_ELEMS;
						mTimeWait.timerDT = this.BOBA_HIDE_SHOW_ELEMS_TIME;
						this.transformSameTypeElems();
					}
				}
				break;
			case STATE_BOBA_EXPLODE_ELEMS:
				mTimeWait.update(elapsed);
				// After the fade-in, boba spreads the matched set to its neighbours, plays the
				// bomb sound only if any cell was added, then waits for the explosions of the
				// whole set and removes it.
				if(!updateExplosionsGhost(elapsed)){
					this.stopBlendingElems();
					int bombs = this.spreadBobaBombs();
					if(bombs>0)GameController.effects.playBombExplosionAlt();
					GameController.getInstance().stopExplosions();
					ExplosionClips.resetClips();
					this.mState = STATE_BOBA_EXPLODE_BOMBS;
				}
				break;
				
			case STATE_BOBA_EXPLODE_BOMBS:
				if(!updateExplosions(elapsed)){
					this.removeExploded();
					mState = STATE_FINISH;	
				}
				break;
				
			case STATE_FINISH:
				// The count is copied first because reset zeroes mExplodedElems.
				mLastExplodedElems = mExplodedElems;
				reset();
				return result;
			default:
				break;
			}
			result = true;
		}
		return result;
    }
    //END STATES
    
    
    public static final int CLONER_HIDE_SHOW_ELEMS_TIME = 1000; 
    /**
     * Fade lengths in milliseconds; the fade helpers still divide by GHOST_HIDE_SHOW_ELEMS_TIME.
     */
    public static final int TRANSFORMERS_HIDE_SHOW_ELEMS_TIME = 1000;
    public static final int BOBA_HIDE_SHOW_ELEMS_TIME = 1000;
    //write read to file
    public static final GameFallingSpecjalItemsLogic load(){
   	// Returns null when no save file exists, so the caller has to build a fresh object.
   	if(StateStorage.exists(FILE_NAME)){
   		return (GameFallingSpecjalItemsLogic)StateStorage.read(FILE_NAME);
   	}else{
   		return null;
   	}
    }
    
    private void readObject(final ObjectInputStream ois)throws java.io.IOException, ClassNotFoundException {
		    // Reads in exactly the order writeObject wrote: default fields, TileMove,
		    // FireItemMove, a flag int, then an optional item record.
		    ois.defaultReadObject();
		    mTimeWait = (TileMove)ois.readObject();
		    mFireItemMove = (FireItemMove)ois.readObject(); 
		    
		    // Any item already present is returned to the pool before the saved one replaces it.
		    if(this.mSpecItem!=null){
		    	AnimationPool.release(this.mSpecItem);
		    	this.mSpecItem = null;
		   }
		    
		 // falling item info follows when the flag is set
		    
		    int b = ois.readInt();
		    
		    GameInfoS.GameFalingItemInfo item;
		    
			// A positive flag means an item record follows. A pool failure only prints its trace
			// and leaves mSpecItem null, which makes update and onRender do nothing.
			if (b > 0){
				item = (GameInfoS.GameFalingItemInfo)ois.readObject(); 
				try {
					this.mSpecItem = AnimationPool.obtain(item.spriteType);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if(this.mSpecItem!=null){
					this.mSpecItem.clipped = item.cliped;
					this.mSpecItem.visible = item.visible;
					this.mSpecItem.offsetX = item.mapFieldIndX;
					this.mSpecItem.offsetY = item.mapFieldIndY;
					this.mSpecItem.setSequence(item.currentAnimID);
					this.mSpecItem.setPosition(item.x,item.y);
				}
			}
			// The burn and boom animations are transient, so they are rebuilt after every load.
			this.initBurnAnimations();
    }
    
    public static final void save(GameFallingSpecjalItemsLogic gt){
   	 // A null argument writes nothing.
   	 if(gt!=null)StateStorage.write(gt.filename,gt);
    }
    
    
    private void writeObject(final ObjectOutputStream oos) throws IOException {
		 oos.defaultWriteObject();
		 oos.writeObject(mTimeWait);
		 oos.writeObject(mFireItemMove);
		 
		 // A flag 1 followed by the record marks a present item, and a flag 0 alone marks none.
		 // currentAnimID is filled only for a non-zero sprite type.
		 if(this.mSpecItem!=null){
			 GameInfoS.GameFalingItemInfo item = new GameInfoS.GameFalingItemInfo();
			 item.cliped = this.mSpecItem.clipped;
			 item.visible = this.mSpecItem.visible;
			 item.spriteType = this.mSpecItem.getSpriteType();
			 
			 if(item.spriteType!= 0){
				 item.currentAnimID = this.mSpecItem.getCurrentAnimId();
			 }
			 item.mapFieldIndX = this.mSpecItem.offsetX;
			 item.mapFieldIndY = this.mSpecItem.offsetY;
			 item.x = this.mSpecItem.x;
			 item.y = this.mSpecItem.y;
			 
			 oos.writeInt(1);
			 oos.writeObject(item);
		 }else{
			 oos.writeInt(0);
		 }
    }
    //END WRITE FILE
}
