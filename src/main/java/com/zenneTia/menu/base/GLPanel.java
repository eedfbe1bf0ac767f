/*
 * Adds no fields or behaviour to GLControl; only a constructor is declared.
 */
package com.zenneTia.menu.base;

/**
 * A container control: its children are updated, drawn and given input through GLControl, and
 * setDrawBackground(false) turns its background off.
 */
public class GLPanel extends GLControl {

	public GLPanel() {
		super();
	}
}
