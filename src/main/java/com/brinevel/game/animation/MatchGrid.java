/*
 * Holds a row-major grid of MonsterCell objects and finds lines of three or more cells of the same
 * type. findGroups floods each unvisited active cell across its eight neighbours to build
 * connected same-type groups and keeps only groups of at least three cells. reset then marks
 * horizontal, vertical and diagonal runs of three or more inside each kept group and clears the
 * group ids. The matched flags remain until clearMarks, and colX, rowY and columnAt map between
 * grid positions and cell coordinates.
 */
package com.brinevel.game.animation;

import com.zenneTia.menu.base.BaseComponent;

/**
 * Core Grid
 *  
 */
public class MatchGrid extends BaseComponent {
	
	public int cols = 10;
	public int rows = 20;
	public int size = cols * rows;
	public int nextGroupId, groupCount;
	public MonsterCell[] cells;
	public MatchGroup[] groups;

	public MatchGrid(int cols, int rows) {
		setSize(cols, rows);
	}
	
	public int columnAt(int sx) {

		// A screen x within 18 of a cell's x picks that column; points beyond either end give 0,
		// and points in a gap between bands give -1.
		if (sx < cells[0].x - 18 || sx > cells[cols-1].x + 18) return 0;
		
		for (int i = 0; i < cols; i++) {
			if (sx >= cells[i].x - 18 && sx <= cells[i].x + 18) {
				return i;
			}
		}
		return -1;
	}

	public void releaseCells() {
		if (cells != null) {
			for (int i = 0; i < cells.length; i++) {
				cells[i] = null;
			}
		}
		cells = null;
		if (groups != null) {
			for (int i = 0; i < groups.length; i++) {
				groups[i] = null;
			}
		}
		groups = null;
		
	}

	public void floodFill(int x, int y, int type) {
		
		if (type != 0 && x >= 0 && x <= cols-1 && y >= 0 &&y <= rows-1) {
			
			// A cell that is already grouped or of another type stops the fill, which also keeps
			// the recursion from revisiting cells.
			MonsterCell cell = cells[x + (y * cols)];
			if (cell.groupId > 0 || cell.getFrame() != type) {
				return;
			}

			cell.groupId = nextGroupId;
			// Counts into the group being built, at index groupCount, and widens its bounding box.
			MatchGroup group = groups[groupCount];
			group.size = group.size + 1;
			if (group.minX > x) {
				group.minX = x;
			}
			if (group.minY > y) {
				group.minY = y;
			}
			if (group.maxX < x) {
				group.maxX = x;
			}
			if (group.maxY < y) {
				group.maxY = y;
			}

			floodFill(x - 1, y - 1, type);
			floodFill(x - 1, y, type);
			floodFill(x - 1, y + 1, type);
			floodFill(x, y - 1, type);
			floodFill(x, y + 1, type);
			floodFill(x + 1, y - 1, type);
			floodFill(x + 1, y, type);
			floodFill(x + 1, y + 1, type);
		}
	}

	public int colX(int col) {
		
		if (col < 0) {
			col = 0;
		}
		
		if (col >= cols-1) {
			col = cols-1;
		}
		
		return cells[col].x;
	}

	public void clearMarks() {
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				MonsterCell cell = cells[i + (j * cols)];
				cell.groupId = 0;
				cell.matched = false;
			}
		}
	}

	public void findGroups() {
		groupCount = 0;
		nextGroupId = 1;
		
		for (int j = 0; j < rows; j++) {
			for (int i = 0; i < cols; i++) {
				MonsterCell cell = cells[i + (j * cols)];
				if (cell.isActive() && cell.groupId == 0) {
					MatchGroup group = groups[groupCount];
					// If the group stays under three cells, groupCount does not advance and the
					// next group reuses this slot; its cells keep their ids and are not flooded
					// again.
					group.size = 0;
					// type holds the id that floodFill writes into cells, and the marking passes
					// compare against it.
					group.type = nextGroupId;
					group.minX = i;
					group.minY = j;
					group.maxX = i;
					group.maxY = j;
					floodFill(i, j, cell.getFrame());

					if (group.size > 2) {	
						
						if (group.minX < 0) group.minX = 0; 
						if (group.minY < 0) group.minY = 0;
						if (group.maxX > cols-1) group.maxX = cols-1; 
						if (group.maxY > rows-1) group.maxY = rows-1;
						
						groupCount++;
						
					}
					nextGroupId++;
				}
			}
		}
	}

	public int rowY(int row) {
		
		// Row spacing is the gap between cell 0 and the first cell of row 1, so row 3 is
		// cells[0].y plus three times that gap.
		return cells[0].y + (row * (cells[cols].y - cells[0].y));
	}

	public void markRuns() {
		for (int k = 0; k < groupCount; k++) {
			MatchGroup group = groups[k];
			for (int j = group.minY; j <= group.maxY; j++) {
				int queue = 0;
				for (int i = group.minX; i <= group.maxX; i++) {
					MonsterCell cell = cells[i + (j * cols)];
					if (cell.groupId == group.type) {
						// A third consecutive cell also marks the two before it, and later cells
						// in the run mark only themselves: cells 2 to 5 of a row mark 2 to 4 at
						// column 4 and 5 at column 5.
						if (queue == 2) {
							cells[i - 2 + (j * cols)].matched = true;
							cells[i - 1 + (j * cols)].matched = true;
							cell.matched = true;
						} else if (queue > 2) {
							cell.matched = true;
						}
						queue++;
					}
					else {
						queue = 0;
					}
				}
			}
			for (int i = group.minX; i <= group.maxX; i++) {
				int queue = 0;
				for (int j = group.minY; j <= group.maxY; j++) {
					MonsterCell cell = cells[i + (j * cols)];
					if (cell.groupId == group.type) {
						if (queue == 2) {
							cells[i + (j - 2) * cols].matched = true;
							cells[i + (j - 1) * cols].matched = true;
							cell.matched = true;
						} else if (queue > 2) {
							cell.matched = true;
						}
						queue++;
					} 
					else {
						queue = 0;
					}
				}
			}
		}
	}

	public void setSize(int width, int height) {
		cols = width;
		rows = height;
		size = cols * rows;
		cells = new MonsterCell[size];
		groups = new MatchGroup[size];

		for(int i = 0; i < size; i++){
			cells[i] = new MonsterCell();
			groups[i] = new MatchGroup();
		}
	}

	public void markDiagonals() {
		for (int k = 0; k < groupCount; k++) {
			MatchGroup group = groups[k];

			// diagonals running down and to the right
			int j = 1 - this.rows + group.minX;
			int jMax = group.maxX;

			int iMin = group.minY;
			int iMax = group.maxY;

			while (j <= jMax) {
				int n = 0;
				for (int i = iMin; i <= iMax; i++) {
					int m = j + i;
					if ((m < 0) || (m >= this.cols)) {
						continue;
					}

					MonsterCell cell = this.cells[m + (i * this.cols)];
					if (cell.groupId == group.type) {
						if (n == 2) {
							this.cells[(m - 2 + (i - 2) * this.cols)].matched = true;
							this.cells[(m - 1 + (i - 1) * this.cols)].matched = true;
							cell.matched = true;
						} else if (n > 2) {
							cell.matched = true;
						}
						n++;
					} else {
						n = 0;
					}
				}
				j++;
			}

			// diagonals running down and to the left
			j = group.minX;
			jMax = group.maxX + (this.rows - 1);

			iMin = group.minY;
			iMax = group.maxY;
			while (j <= jMax) {
				int n = 0;
				for (int i = iMin; i <= iMax; i++) {
					int m = j - i;
					if ((m < 0) || (m >= this.cols)) {
						continue;
					}

					MonsterCell cell = this.cells[m + (i * this.cols)];
					if (cell.groupId == group.type) {
						if (n == 2) {
							this.cells[(m + 2 + (i - 2) * this.cols)].matched = true;
							this.cells[(m + 1 + (i - 1) * this.cols)].matched = true;
							cell.matched = true;
						} else if (n > 2) {
							cell.matched = true;
						}
						n++;

					} else {
						n = 0;
					}
				}
				j++;
			}
		}
	}

	public void reset() {
		markRuns();
		markDiagonals();

		// Ids are cleared so the next findGroups can flood every cell again; matched flags are
		// left for the caller.
		for (int i = 0; i < size; i++) {
			cells[i].groupId = 0;
		}
		for (int j = 0; j < groupCount; j++) {
			MatchGroup group = groups[j];
			group.type = 0;
			group.size = 0;
		}
		
	}
}
