/*
 * Manages a falling group of up to three pieces over the shared GameController grid, plus a
 * preview group of pieces waiting to drop. Each piece holds a grid column and row in
 * offsetX/offsetY, and syncPositions turns those into pixel positions through grid.colX/rowY.
 * fillNextItems builds the preview from the saved inventory, a scheduled random special or random
 * types, and activateNext moves it into the falling group. Moves, rotation, settle and
 * placeCurrentItems then change the group's grid coordinates until the pieces are written into
 * grid cells. writeState and readState copy both groups to and from a GameInfoS record.
 */
package com.brinevel.game;

import com.game.se.GameInfoS;
import com.game.se.ILInfo;
import com.game.se.SaveManager;
import com.zenneTia.util.RandomUtil;
import com.brinevel.game.animation.AnimationInstance;
import com.brinevel.game.animation.AnimationPool;
import com.brinevel.game.animation.MonsterCell;

import java.io.IOException;
import java.util.ArrayList;

public final class FallingItemsController {

	/**
	 * Scratch flags for floodFillColor, one slot per grid cell index, allocated with 200 slots on
	 * first use, so the grid must not have more than 200 cells.
	 */
	private int[] markedCells;
	/**
	 * Preview pieces; activateNext moves them all into currentItems and fillNextItems refills this
	 * only once it is empty.
	 */
	public ArrayList nextItems;
	/**
	 * The falling group; as built by fillNextItems, index 0 is the topmost piece (row -3) and
	 * index 2 the lowest (row -1).
	 */
	public ArrayList currentItems;
	/**
	 * The preview slot i is drawn at originY + itemSpacing / 2 * i, using integer division.
	 */
	public int itemSpacing;
	public int originY;
	public int originX;
	/**
	 * How many leading spriteTypePool entries a random draw may index; fillNextItems sets it from
	 * the level, from 7 up to at most 13, the pool's length.
	 */
	public int randomRange;
	public int[] spriteTypePool;
	/**
	 * Sized 3, so rotateItems handles groups of at most three pieces.
	 */
	private int[] savedX; // temporary for rotate
	private int[] savedY; // temporary for rotate
	/**
	 * When true, getMaxRow and getMinRow read only item 0 and getLastItemType returns -1;
	 * activateNext, clearItems, reset and releaseAll set it back to false.
	 */
	public boolean blocksLandscape;
	/**
	 * While set, moveLeft and moveRight do nothing; the next settle call clears it and reports
	 * that the group stopped.
	 */
	public boolean fallingItemsDropped;

	/**
	 * The first seven pool entries are the same types as basicSpriteTypes (11 to 17), so the
	 * starting randomRange of 7 draws only those.
	 */
	public FallingItemsController() {
		this.randomRange = 7;
		this.savedX = new int[3];
		this.savedY = new int[3];
		this.blocksLandscape = false;
		this.nextItems = new ArrayList(3);
		this.currentItems = new ArrayList(3);

		basicSpriteTypes = new int[7];
		spriteTypePool = new int[]{11, 12, 14, 16, 13, 15, 17,
				19, 18, 20, 21, 22, 23};
		for (int i = 0; i < basicSpriteTypes.length; i++) {
			basicSpriteTypes[i] = 11 + i;
		}
		randomRange = 7;
	}

	/**
	 * Returns both groups to AnimationPool, sends thrown items back to the saved inventory and
	 * saves it, then nulls the lists; activateNext, fillNextItems, clearItems and writeState check
	 * for null lists, while the move and effect methods do not.
	 */
	public void releaseAll() {
		this.clearItems();
		SaveManager.getIlInfo().throwItemsBackToInventory();
		SaveManager.saveIlInfo();
		this.spriteTypePool = null;
		this.nextItems = null;
		this.currentItems = null;
		this.blocksLandscape = false;
	}


	/**
	 * Reads index 2, so a group with more than one piece must hold three. The top and bottom
	 * pieces trade grid positions and the list is rebuilt as last, middle, first, so index 0 is
	 * still the top slot. Example: A,B,C at rows -3,-2,-1 become C at -3, B at -2, A at -1, and
	 * the list becomes [C,B,A].
	 */
	public void swapEnds() {
		if (this.currentItems.size() > 1) {
			AnimationInstance first = ((AnimationInstance) this.currentItems.get(0));
			AnimationInstance middle = ((AnimationInstance) this.currentItems.get(1));
			AnimationInstance last = ((AnimationInstance) this.currentItems.get(2));
			int firstX = first.offsetX;
			int firstY = first.offsetY;
			first.offsetX = last.offsetX;
			first.offsetY = last.offsetY;
			last.offsetX = firstX;
			last.offsetY = firstY;
			this.currentItems.clear();
			this.currentItems.add(last);
			this.currentItems.add(middle);
			this.currentItems.add(first);
			this.syncPositions();
		}
	}


	/**
	 * Each position is saved by list index before the head moves to the tail; the positions are
	 * then given back by index, so every piece moves up one slot and the top one wraps to the
	 * bottom. Example: [A,B,C] at P0,P1,P2 becomes [B,C,A], with B at P0, C at P1 and A at P2.
	 */
	public void rotateItems() {
		if (this.currentItems.size() > 1) {
			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				this.savedX[i] = anim.offsetX;
				this.savedY[i] = anim.offsetY;
			}
			AnimationInstance top = (AnimationInstance) this.currentItems.remove(0);
			this.currentItems.add(top);
			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				anim.offsetX = this.savedX[i];
				anim.offsetY = this.savedY[i];
			}
			this.syncPositions();
		}
	}


	/**
	 * Moves the whole group one row down only when every piece has both of the next two cells
	 * below it empty; otherwise nothing moves.
	 */
	public void dropOneRow() {
		if (!this.currentItems.isEmpty()) {
			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				// isCellEmpty returns false outside the grid, negative rows included, so a piece
				// above row -1 or within two rows of the bottom stops the drop.
				if (this.isCellEmpty(anim.offsetX, anim.offsetY + 1) && this.isCellEmpty(anim.offsetX, anim.offsetY + 2)) {
					continue;
				}
				return;
			}
			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				anim.offsetY++;
			}
			this.syncPositions();
		}
	}


	/**
	 * Promotes the preview only when the falling group is empty; a single piece spawns at column
	 * 5, row -1, and is clipped like a group.
	 */
	public void activateNext() {
		if (this.currentItems != null && this.nextItems != null && this.currentItems.isEmpty()) {
			this.currentItems.addAll(this.nextItems);
			this.nextItems.clear();
			this.blocksLandscape = false;
			if (this.currentItems.size() == 1) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
				anim.offsetX = 5;
				anim.offsetY = -1;
				anim.clipped = true;
				anim.setState(1);
			} else {
				for (int i = this.currentItems.size() - 1; i >= 0; i--) {
					AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
					anim.offsetX = 5;
					// Three pieces get rows -3, -2 and -1, for i = 0, 1, 2.
					anim.offsetY = i - 3;
					anim.clipped = true;
					anim.setState(1);
				}
			}
			this.syncPositions();
		}
		// Called even when nothing was promoted; fillNextItems does nothing while the preview
		// still holds pieces.
		this.fillNextItems();
	}


	/**
	 * The pixel position comes only from grid coordinates, so a call drops any sub-row offset that
	 * settle added.
	 */
	public void syncPositions() {
		GameController controller = GameController.getInstance();
		if (!this.currentItems.isEmpty()) {
			int i = this.currentItems.size() - 1;
			for (; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				anim.setPosition(controller.grid.colX(anim.offsetX), controller.grid.rowY(anim.offsetY));
			}
		}
	}


	/**
	 * All pieces are checked before any moves, so the group shifts as one or not at all. Pieces
	 * above the grid are checked only against the left edge.
	 */
	public void moveLeft() {
		if (!this.currentItems.isEmpty() && !this.fallingItemsDropped) {
			int gridWidth;
			int gridHeight;
			MonsterCell[] cells;

			GameController controller = GameController.getInstance();
			gridWidth = controller.grid.cols;
			gridHeight = controller.grid.rows;
			cells = controller.grid.cells;

			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				int newX = anim.offsetX - 1;
				if (newX < 0) {
					return;
				}
				if (anim.offsetY >= 0) {
					MonsterCell cell = cells[anim.offsetY * gridWidth + newX];
					// A piece inside the grid is blocked by an occupied cell on its left, by the
					// occupied cell below that one, or by standing in the last row, where it
					// cannot move sideways at all.
					if (cell.getFrame() > 0
							|| anim.offsetY + 1 > gridHeight - 1
							|| cells[newX + (anim.offsetY + 1) * gridWidth].getFrame() > 0) {
						return;
					}
				}
			}

			// Only grid columns change here; pixel positions follow on the next syncPositions or
			// settle call.
			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				((AnimationInstance) this.currentItems.get(i)).offsetX--;
			}
		}
	}


	/**
	 * Mirror of moveLeft, bounded by the last column, with the same rules for the cell to the
	 * right and the cell below it.
	 */
	public void moveRight() {
		if (!this.currentItems.isEmpty() && !this.fallingItemsDropped) {
			int gridWidth;
			int gridHeight;
			MonsterCell[] cells;

			GameController controller = GameController.getInstance();
			gridWidth = controller.grid.cols;
			gridHeight = controller.grid.rows;
			cells = controller.grid.cells;

			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				int newX = anim.offsetX + 1;
				if (newX > gridWidth - 1) {
					return;
				}
				if (anim.offsetY >= 0) {
					MonsterCell cell = cells[anim.offsetY * gridWidth + newX];
					if (cell.getFrame() > 0
							|| anim.offsetY + 1 > gridHeight - 1
							|| cells[newX + (anim.offsetY + 1) * gridWidth].getFrame() > 0) {
						return;
					}
				}
			}

			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				((AnimationInstance) this.currentItems.get(i)).offsetX++;
			}
		}
	}


	/**
	 * Chooses an effect by the sprite type of item 0; types outside 1 to 10 do nothing. Effects
	 * that index the piece's own cell need it at row 0 or lower on the board.
	 */
	public void applySpecialEffect() {
		switch (this.getCurrentType()) {
			case 1:
				this.burstBelow();
				break;
			case 2:
				this.burstSameColor();
				break;
			case 3:
				this.markNeighbors(false);
				break;
			case 4:
				this.hideCurrent();
				break;
			case 5:
				this.freezeRowBelow();
				break;
			case 6:
				this.markSameColorCells();
				break;
			case 7:
				this.markNeighbors(true);
				break;
			case 8:
				this.floodFillColor();
				break;
			case 9:
				this.markColumnBelow();
				break;
			case 10:
				this.markSameColorCellsAgain();
				break;
		}
	}

	/**
	 * True only for a group of exactly one piece whose type is in 1 to 10, the range that
	 * applySpecialEffect handles.
	 */
	public boolean isSingleBasicItem() {
		boolean result = false;
		if (!this.currentItems.isEmpty() && this.currentItems.size() <= 1) {
			AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
			result = anim.getSpriteType() >= 1 && anim.getSpriteType() <= 10;
		}
		return result;
	}


	/**
	 * Marks the piece's own cell and every occupied cell below it in the same column as matched,
	 * starting state 5 on each occupied one; empty cells are skipped.
	 */
	private void burstBelow() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.setState(3);
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			for (int y = anim.offsetY + 1; y < gridHeight; y++) {
				MonsterCell cell = cells[anim.offsetX + y * gridWidth];
				if (cell.getFrame() != 0) {
					cell.matched = true;
					cell.anim.setState(5);
					cell.anim.startAnimation();
				}
			}
		}
	}


	/**
	 * Marks only the piece's own cell as matched; occupied cells in the row directly below get
	 * state 6 but are not marked.
	 */
	private void freezeRowBelow() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			int yOffset = (anim.offsetY + 1) * gridWidth;
			for (int i = 0; i < gridWidth; i++) {
				MonsterCell cell = cells[i + yOffset];
				if (cell.getFrame() != 0) {
					cell.anim.setState(6);
				}
			}
		}
	}

	/**
	 * Hides the piece and marks occupied cells in a square around it, leaving out the centre,
	 * which is marked through its own cell.
	 */
	private void markNeighbors(boolean wideRange) {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		anim.visible = false;
		// A range of 1 gives a 3x3 square and 2 gives 5x5; at (0,0) with range 1 only (1,0), (0,1)
		// and (1,1) fall inside the grid.
		int range = wideRange ? 2 : 1;
		int minX = anim.offsetX - range;
		int maxX = anim.offsetX + range;
		int minY = anim.offsetY - range;
		int maxY = anim.offsetY + range;
		for (int y = minY; y <= maxY; y++) {
			for (int x = minX; x <= maxX; x++) {
				if (x >= 0 && x <= gridWidth - 1 && y >= 0 && y <= gridHeight - 1) {
					MonsterCell cell = cells[y * gridWidth + x];
					if ((x != anim.offsetX || y != anim.offsetY) && cell.getFrame() != 0) {
						cell.matched = true;
					}
				}
			}
		}
	}


	/**
	 * The frame of the cell directly below sets the target; every cell on the board with that
	 * frame is marked and set blending with full alpha. With nothing below, only the piece's own
	 * cell is marked.
	 */
	private void markSameColorCells() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.visible = false;
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			int xOffset = anim.offsetX;
			MonsterCell neighbor = cells[(anim.offsetY + 1) * gridWidth + xOffset];
			if (neighbor.getFrame() != 0) {
				int targetFrame = neighbor.getFrame();
				for (int y = 0; y < gridHeight; y++) {
					for (int x = 0; x < gridWidth; x++) {
						MonsterCell cell = cells[y * gridWidth + x];
						if (cell.getFrame() == targetFrame) {
							cell.matched = true;
							cell.anim.blending = true;
							cell.anim.alpha = 1.0f;
						}
					}
				}
			}
		}
	}


	/**
	 * Same steps as markSameColorCells; type 10 comes here and type 6 goes there.
	 */
	private void markSameColorCellsAgain() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.visible = false;
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			int xOffset = anim.offsetX;
			MonsterCell neighbor = cells[(anim.offsetY + 1) * gridWidth + xOffset];
			if (neighbor.getFrame() != 0) {
				int targetFrame = neighbor.getFrame();
				for (int y = 0; y < gridHeight; y++) {
					for (int x = 0; x < gridWidth; x++) {
						MonsterCell cell = cells[y * gridWidth + x];
						if (cell.getFrame() == targetFrame) {
							cell.matched = true;
							cell.anim.blending = true;
							cell.anim.alpha = 1.0f;
						}
					}
				}
			}
		}
	}


	/**
	 * Marks every cell whose frame matches the cell below, then one ring of occupied neighbours
	 * around each of them, a single 3x3 step and not a repeated fill.
	 */
	private void floodFillColor() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.visible = false;
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			int xOffset = anim.offsetX;
			MonsterCell neighbor = cells[(anim.offsetY + 1) * gridWidth + xOffset];
			if (neighbor.getFrame() != 0) {
				if (this.markedCells == null) {
					this.markedCells = new int[200];
				}
				int targetFrame = neighbor.getFrame();

				// The flags are filled from the board before any cell is marked, so newly marked
				// neighbours do not spread further in the same call.
				for (int i = 0; i < cells.length; i++) {
					MonsterCell cell = cells[i];
					this.markedCells[i] = (cell.getFrame() == targetFrame) ? 1 : 0;
				}

				for (int y = 0; y < gridHeight; y++) {
					for (int x = 0; x < gridWidth; x++) {
						if (this.markedCells[y * gridWidth + x] > 0) {
							int minX = x - 1;
							int maxX = x + 1;
							int minY = y - 1;
							int maxY = y + 1;

							for (int scanY = minY; scanY <= maxY; scanY++) {
								for (int scanX = minX; scanX <= maxX; scanX++) {
									if (scanX >= 0 && scanX <= gridWidth - 1 && scanY >= 0 && scanY <= gridHeight - 1) {
										MonsterCell cell = cells[scanY * gridWidth + scanX];
										// The matched check skips cells that are already marked,
										// the piece's own cell included, so their blending and
										// alpha stay unchanged.
										if (!cell.matched && cell.getFrame() != 0) {
											cell.matched = true;
											cell.anim.blending = true;
											cell.anim.alpha = 1.0f;
										}
									}
								}
							}
						}
					}
				}
			}
		}
	}


	/**
	 * Unlike burstBelow, this does nothing to the column unless the cell directly below is
	 * occupied; the occupied cells below then get blending instead of a state change.
	 */
	private void markColumnBelow() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.visible = false;
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			MonsterCell below = cells[anim.offsetX + (anim.offsetY + 1) * gridWidth];
			if (below.getFrame() != 0) {
				for (int y = anim.offsetY + 1; y < gridHeight; y++) {
					MonsterCell cell = cells[anim.offsetX + y * gridWidth];
					if (cell.getFrame() != 0) {
						cell.matched = true;
						cell.anim.blending = true;
						cell.anim.alpha = 1.0f;
					}
				}
			}
		}
	}


	/**
	 * Every occupied cell sharing the frame of the cell below starts state 4 and is marked; the
	 * frame check is read again from the neighbour on each cell.
	 */
	private void burstSameColor() {
		GameController controller = GameController.getInstance();
		int gridWidth = controller.grid.cols;
		int gridHeight = controller.grid.rows;
		MonsterCell[] cells = controller.grid.cells;
		AnimationInstance anim = (AnimationInstance) this.currentItems.get(0);
		anim.visible = false;
		cells[anim.offsetX + anim.offsetY * gridWidth].matched = true;
		if (anim.offsetY + 1 <= gridHeight - 1) {
			int xOffset = anim.offsetX;
			MonsterCell neighbor = cells[(anim.offsetY + 1) * gridWidth + xOffset];
			if (neighbor.getFrame() != 0) {
				for (int y = 0; y < gridHeight; y++) {
					for (int x = 0; x < gridWidth; x++) {
						MonsterCell cell = cells[y * gridWidth + x];
						if (cell.getFrame() != 0 && cell.getFrame() == neighbor.getFrame()) {
							cell.anim.setState(4);
							cell.anim.startAnimation();
							cell.matched = true;
						}
					}
				}
			}
		}
	}


	/**
	 * Type 4 only hides the piece; no grid cell is marked.
	 */
	private void hideCurrent() {
		((AnimationInstance) this.currentItems.get(0)).visible = false;
	}


	/**
	 * Out-of-grid coordinates in either direction count as not empty, so callers can treat the
	 * edges as walls.
	 */
	private boolean isCellEmpty(int x, int y) {
		boolean result = false;
		if (y >= 0 && x >= 0) {
			GameController controller = GameController.getInstance();
			if (y <= controller.grid.rows - 1 && x <= controller.grid.cols - 1) {
				int gridWidth = controller.grid.cols;
				MonsterCell cell = controller.grid.cells[gridWidth * y + x];
				if (cell.getFrame() == 0) {
					result = true;
				}
			}
		}
		return result;
	}


	/**
	 * Rows above the grid count as free, while the row past the bottom counts as blocked through
	 * isCellEmpty.
	 */
	private boolean canAllDropOne() {
		boolean result = true;
		for (int i = this.currentItems.size() - 1; i >= 0; i--) {
			AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
			int targetY = anim.offsetY + 1;
			if (targetY < 0) {
				continue;
			}
			if (!this.isCellEmpty(anim.offsetX, targetY)) {
				result = false;
				break;
			}
		}
		return result;
	}


	/**
	 * Returns true only while the group keeps falling this call. It returns false if the top cell
	 * in item 0's column is occupied, if any piece is already in the last row, if a step lands it
	 * on a blocked row, or once after fallingItemsDropped was set.
	 */
	private boolean settle() {
		boolean result;
		if (this.currentItems.isEmpty()) {
			result = false;
		} else {
			GameController controller = GameController.getInstance();
			int gridWidth = controller.grid.cols;
			int gridHeight = controller.grid.rows;
			// Row 0 of item 0's column; an occupied cell there means the stack has reached the
			// top.
			MonsterCell topCell = controller.grid.cells[((AnimationInstance) this.currentItems.get(0)).offsetX + gridWidth * 0];
			if (topCell.getFrame() > 0) {
				this.syncPositions();
				result = false;
			} else if (!this.fallingItemsDropped) {
				boolean atBottom = false;
				for (int i = this.currentItems.size() - 1; i >= 0; i--) {
					AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
					if (anim.offsetY >= gridHeight - 1) {
						atBottom = true;
						break;
					}
				}
				if (atBottom) {
					this.syncPositions();
					result = false;
				} else {
					// Each step moves the group first and then checks the row below the new
					// position. Example: a piece at row 3 with stepCount 2 goes to 4, row 5 is
					// free, then to 5; if row 6 is occupied it stays at 5 and false is returned.
					int stepCount = FallTimer.stepCount;
					if (stepCount > 0) {
						for (int step = 0; step < stepCount; step++) {
							for (int i = this.currentItems.size() - 1; i >= 0; i--) {
								AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
								anim.offsetY++;
							}
							if (!this.canAllDropOne()) {
								this.syncPositions();
								return false;
							}
						}
					}
					for (int i = this.currentItems.size() - 1; i >= 0; i--) {
						AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
						// The accumulator is added to the pixel y so the group is drawn between
						// rows while it falls.
						anim.setPosition(controller.grid.colX(anim.offsetX), (int) (controller.grid.rowY(anim.offsetY) + FallTimer.accumulator));
					}
					result = true;
				}
			} else {
				// The flag lasts for one call: it is cleared and the group is snapped to its grid
				// position.
				this.fallingItemsDropped = false;
				this.syncPositions();
				result = false;
			}
		}
		return result;
	}


	/**
	 * Same result as settle, with the empty check done first.
	 */
	public boolean advance() {
		boolean result;
		if (this.currentItems.isEmpty()) {
			result = false;
		} else {
			result = this.settle();
		}
		return result;
	}


	/**
	 * Nothing is written if any in-grid piece sits on an occupied cell, and the group then stays
	 * current. Otherwise pieces are handled from the last index up: pieces still above the grid go
	 * back to AnimationPool, and the others become the anim of their cell in state 0.
	 */
	public void placeCurrentItems(GameFallingSpecjalItemsLogic specialLogic) {
		if (!this.currentItems.isEmpty()) {
			GameController controller = GameController.getInstance();
			int gridWidth = controller.grid.cols;
			MonsterCell[] cells = controller.grid.cells;

			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				if (anim.offsetY < 0) {
					continue;
				}
				MonsterCell cell = cells[anim.offsetX + anim.offsetY * gridWidth];
				if (cell.getFrame() > 0) {
					return;
				}
			}

			for (int i = this.currentItems.size() - 1; i >= 0; i--) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				if (anim.offsetY < 0) {
					AnimationPool.release(anim);
				} else {
					anim.clipped = false;
					MonsterCell cell = cells[anim.offsetX + anim.offsetY * gridWidth];
					// A lone piece accepted by specialLogic is positioned on its cell but not
					// stored in it, and the group is cleared at once, so the end-of-loop done flag
					// is not set.
					if (this.currentItems.size() == 1 && specialLogic != null && specialLogic.setSpecjalItem(anim)) {
						anim.setPosition(cell.x, cell.y);
						anim.setState(1);
						this.currentItems.clear();
						return;
					}
					cell.anim = anim;
					cell.anim.setPosition(cell.x, cell.y);
					cell.anim.setState(0);
					cell.anim.onPlaced();
				}
			}
			((AnimationInstance) this.currentItems.get(this.currentItems.size() - 1)).done = true;
			// The list is emptied after the last entry's done flag is set, even when that entry
			// was released to the pool above.
			this.currentItems.clear();
		}
	}


	/**
	 * Returns -1 for no group; -3, the top spawn row, is the floor for the largest row found.
	 */
	public int getMaxRow() {
		int result;
		if (this.currentItems.isEmpty()) {
			result = -1;
		} else {
			int maxY = -3;
			if (this.blocksLandscape) {
				maxY = ((AnimationInstance) this.currentItems.get(0)).offsetY;
			} else {
				for (int i = this.currentItems.size() - 1; i >= 0; i--) {
					int y = ((AnimationInstance) this.currentItems.get(i)).offsetY;
					if (y > maxY) {
						maxY = y;
					}
				}
			}
			result = maxY;
		}
		return result;
	}
	/**
	 * Returns -1 for no group; otherwise the result starts at grid.rows and is lowered by any
	 * smaller row read from the list.
	 */
	public int getMinRow() {
		int result;
		if (this.currentItems.isEmpty()) {
			result = -1;
		} else {
			GameController controller = GameController.getInstance();
			int minY = controller.grid.rows;
			if (this.blocksLandscape) {
				minY = ((AnimationInstance) this.currentItems.get(0)).offsetY;
			} else {
				for (int i = this.currentItems.size() - 1; i >= 0; i--) {
					int y = ((AnimationInstance) this.currentItems.get(0)).offsetY;
					if (y < minY) {
						minY = y;
					}
				}
			}
			result = minY;
		}
		return result;
	}

	/**
	 * Reads item 0 without a size check, so the group must not be empty.
	 */
	public int getCurrentType() {
		return ((AnimationInstance) this.currentItems.get(0)).getSpriteType();
	}

	/**
	 * Returns -1 unless there are at least three pieces and blocksLandscape is false.
	 */
	public int getLastItemType() {
		int result = -1;
		if (!this.currentItems.isEmpty() && this.currentItems.size() >= 3 && !this.blocksLandscape) {
			result = ((AnimationInstance) this.currentItems.get(this.currentItems.size() - 1)).getSpriteType();
		}
		return result;
	}


	/**
	 * Returns 0 unless the group holds exactly one piece.
	 */
	public int getSingleItemType() {
		int result = 0;
		if (!this.currentItems.isEmpty() && this.currentItems.size() <= 1) {
			result = ((AnimationInstance) this.currentItems.get(0)).getSpriteType();
		}
		return result;
	}


	/**
	 * Fills the preallocated nextFields and currentFields slots by list index, so each array must
	 * be at least as long as its list. A null list leaves its count and slots as they were, and a
	 * null entry is counted but its slot is not written.
	 */
	public void writeState(GameInfoS saveData) {
		saveData.fallingItemsDropped = this.fallingItemsDropped;
		saveData.blocksLandscape = this.blocksLandscape;
		if (this.nextItems != null) {
			saveData.nextCnt = this.nextItems.size();
			for (int i = 0; i < this.nextItems.size(); i++) {
				AnimationInstance anim = (AnimationInstance) this.nextItems.get(i);
				if (anim != null) {
					GameInfoS.GameFalingItemInfo info = saveData.nextFields[i];
					info.cliped = anim.clipped;
					info.visible = anim.visible;
					info.spriteType = anim.getSpriteType();
					// For type 0 the slot's earlier currentAnimID is left in place.
					if (info.spriteType != 0) {
						info.currentAnimID = anim.getCurrentAnimId();
					}
					info.mapFieldIndX = anim.offsetX;
					info.mapFieldIndY = anim.offsetY;
					info.x = anim.x;
					info.y = anim.y;
				}
			}
		}
		if (this.currentItems != null) {
			saveData.currentCnt = this.currentItems.size();
			for (int i = 0; i < this.currentItems.size(); i++) {
				AnimationInstance anim = (AnimationInstance) this.currentItems.get(i);
				if (anim != null) {
					GameInfoS.GameFalingItemInfo info = saveData.currentFields[i];
					info.cliped = anim.clipped;
					info.visible = anim.visible;
					info.spriteType = anim.getSpriteType();
					if (info.spriteType != 0) {
						info.currentAnimID = anim.getCurrentAnimId();
					}
					info.mapFieldIndX = anim.offsetX;
					info.mapFieldIndY = anim.offsetY;
					info.x = anim.x;
					info.y = anim.y;
				}
			}
		}
	}


	/**
	 * Returns the present pieces to the pool and rebuilds both groups from saved types, skipping
	 * any entry that AnimationPool.obtain fails to supply after printing the exception.
	 */
	public void readState(GameInfoS saveData) {
		this.fallingItemsDropped = saveData.fallingItemsDropped;
		this.blocksLandscape = saveData.blocksLandscape;
		this.clearItems();
		if (this.nextItems != null) {
			for (int i = 0; i < saveData.nextCnt; i++) {
				GameInfoS.GameFalingItemInfo info = saveData.nextFields[i];
				AnimationInstance anim = null;
				try {
					anim = AnimationPool.obtain(info.spriteType);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (anim != null) {
					anim.clipped = info.cliped;
					anim.visible = info.visible;
					anim.offsetX = info.mapFieldIndX;
					anim.offsetY = info.mapFieldIndY;
					anim.setSequence(info.currentAnimID);
					anim.setPosition(info.x, info.y);
					this.nextItems.add(anim);
				}
			}
			// Preview pixels are recomputed from the origin rather than kept from the save. With
			// itemSpacing 30 the step is 15, so three pieces sit at originY, +15 and +30, and a
			// single piece takes the middle slot, +15.
			if (this.nextItems.size() == 1) {
				((AnimationInstance) this.nextItems.get(0)).setPosition(this.originX, this.originY + this.itemSpacing / 2 * 1);
			} else {
				for (int i = 0; i < this.nextItems.size(); i++) {
					((AnimationInstance) this.nextItems.get(i)).setPosition(this.originX, this.originY + this.itemSpacing / 2 * i);
				}
			}
		}
		if (this.currentItems != null) {
			for (int i = 0; i < saveData.currentCnt; i++) {
				GameInfoS.GameFalingItemInfo info = saveData.currentFields[i];
				AnimationInstance anim = null;
				try {
					anim = AnimationPool.obtain(info.spriteType);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (anim != null) {
					anim.clipped = info.cliped;
					anim.visible = info.visible;
					anim.offsetX = info.mapFieldIndX;
					anim.offsetY = info.mapFieldIndY;
					anim.setSequence(info.currentAnimID);
					anim.setPosition(info.x, info.y);
					this.currentItems.add(anim);
				}
			}
		}
		// The falling pieces' saved pixel positions are replaced here by positions taken from
		// their grid coordinates.
		this.syncPositions();
	}


	/**
	 * randomRange bounds the index into the 13-entry pool, so it must stay at 13 or below.
	 */
	public int randomSpriteType() {
		return this.spriteTypePool[RandomUtil.nextInt(this.randomRange)];
	}

	public void setOrigin(int originX, int originY, int itemSpacing) {
		this.originX = originX;
		this.originY = originY;
		this.itemSpacing = itemSpacing;
	}


	/**
	 * Starts a fresh round: the first fillNextItems builds a preview, and activateNext promotes it
	 * and refills the preview. The second fillNextItems finds the preview filled and does nothing
	 * unless that refill failed. Any exception is printed and the round may be left partly built.
	 */
	public void reset() {
		this.clearItems();
		this.blocksLandscape = false;
		try {
			SaveManager.getIlInfo().throwItemsBackToInventory();
			SaveManager.saveIlInfo();
			this.randomRange = 7;
			this.fillNextItems();
			this.activateNext();
			this.fillNextItems();
			this.syncPositions();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when the preview list exists and is empty. The first thrown inventory item is
	 * taken first and the inventory saved; a type outside 1 to 10 is consumed without producing a
	 * piece, and the random path then runs.
	 */
	private void fillNextItems() {
		boolean filled = false;
		if (this.nextItems != null) {
			if (this.nextItems.isEmpty()) {
				try {
					ILInfo ilInfo = SaveManager.getIlInfo();
					if (!ilInfo.mInvThrowItems.isEmpty()) {
						int type = ((Integer) ilInfo.mInvThrowItems.remove(0));
						SaveManager.saveIlInfo();
						// An inventory item becomes a single piece at column 5, row -1, drawn in
						// the middle preview slot.
						if (type >= 1 && type < 11) {
							AnimationInstance anim = AnimationPool.obtain(type);
							anim.offsetX = 5;
							anim.offsetY = -1;
							anim.setPosition(this.originX, this.originY + this.itemSpacing / 2 * 1);
							anim.setState(1);
							this.nextItems.add(anim);
							filled = true;
						}
					}
					if (!filled || this.nextItems.isEmpty()) {
						com.brinevel.game.animation.GameTimer stats = GameController.gameStats;
						boolean canDie = stats.level > 6;
						this.randomRange = 7;
						// Level to range: up to 7 stays at 7, 8 to 18 gives 8, 19 to 24 gives 9,
						// 25 to 30 gives 10, 31 to 36 gives 11, 37 to 42 gives 12, and 43 and
						// above gives 13.
						if (stats.level > 42) {
							this.randomRange = 13;
						} else if (stats.level > 36 && stats.level < 43) {
							this.randomRange = 12;
						} else if (stats.level > 30 && stats.level < 37) {
							this.randomRange = 11;
						} else if (stats.level > 24 && stats.level < 31) {
							this.randomRange = 10;
						} else if (stats.level > 18 && stats.level < 25) {
							this.randomRange = 9;
						} else if (stats.level > 7 && stats.level < 19) {
							this.randomRange = 8;
						}
						if (this.randomRange > 13) {
							this.randomRange = 13;
						}
						// From level 7 on, the first special is scheduled 10 plus a random amount
						// of pieces after the current drop count. Each special that is issued
						// pushes the target forward the same way.
						if (stats.nextSpecialDrop == 0 && canDie) {
							stats.nextSpecialDrop = stats.dropCount;
							stats.nextSpecialDrop += RandomUtil.nextInt(10) + 10;
						}
						if (stats.nextSpecialDrop != 0 && canDie && stats.dropCount >= stats.nextSpecialDrop) {
							stats.nextSpecialDrop += RandomUtil.nextInt(10) + 10;
							AnimationInstance anim = AnimationPool.obtainRandom();
							anim.offsetX = 5;
							anim.offsetY = -1;
							anim.setPosition(this.originX, this.originY + this.itemSpacing / 2 * 1);
							anim.setState(1);
							this.nextItems.add(anim);
						} else {
							// Builds three pieces at column 5 and rows -3, -2 and -1, matching
							// slots 0 to 2 of the preview.
							for (int slot = 0; slot < 3; slot++) {
								int type;
								while (true) {
									type = this.randomSpriteType();
									if (type != 19) {
										break;
									}
									// Type 19 is redrawn until kept. Below level 7 it is never
									// kept; from 54 on it always is. Between those, a roll is kept
									// only when it lies strictly between limit and 60 - limit.
									// Example: level 20 gives limit 25, so only rolls 26 to 34
									// keep it; at level 10 the limit is 30 and no roll qualifies.
									if (canDie && stats.level > 6) {
										if (stats.level >= 54) {
											break;
										}
										int roll = RandomUtil.nextInt(60);
										int limit = (70 - stats.level) / 2;
										if (roll > limit
												&& roll < 60 - limit) {
											break;
										}
									}
								}
								AnimationInstance anim = AnimationPool.obtain(type);
								anim.offsetX = 5;
								anim.offsetY = slot - 3;
								anim.setPosition(this.originX, this.originY + this.itemSpacing / 2 * slot);
								anim.setState(1);
								this.nextItems.add(anim);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Returns every piece of both groups to AnimationPool; blocksLandscape is reset only when the
	 * falling list exists.
	 */
	private void clearItems() {
		if (this.nextItems != null) {
			for (int i = 0; i < this.nextItems.size(); i++) {
				AnimationPool.release((AnimationInstance) this.nextItems.get(i));
			}
			this.nextItems.clear();
		}
		if (this.currentItems != null) {
			for (int i = 0; i < this.currentItems.size(); i++) {
				AnimationPool.release((AnimationInstance) this.currentItems.get(i));
			}
			this.currentItems.clear();
			this.blocksLandscape = false;
		}
	}

	/**
	 * Filled with 11 to 17 by the constructor.
	 */
	public int[] basicSpriteTypes;
}
