package com.zenneTia.input;

/**
 * One touch or key event, made by the engine from an Android event and handed through the
 * screen, its menu manager and the controls. Coordinates are raw surface pixels (origin top-left);
 * ScreenMapper turns them into layout units.
 */
public class InputEvent {

	/** 1 down, 2 move (or key repeat), 3 up */
	public int action;

	/** engine key code: 1 left, 2 right, 3 up, 4 down, 5 select; 0 for a touch */
	public int keyCode;

	/** current pointer position: the down point at 1, the current point at 2, the release at 3 */
	public float x, y;

	/** same value as x, y */
	public float currentX, currentY;

	/** where the gesture started, kept during move and up */
	public float downX, downY;

	/** release point, valid at action 3 */
	public float upX, upY;

	/** vertical movement since the previous event of the gesture; positive when moving down */
	public float deltaY;

	/** true once the gesture has moved past the touch slop */
	public boolean dragging;
}
