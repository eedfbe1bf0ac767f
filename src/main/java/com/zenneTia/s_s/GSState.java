/*
 * Only the file name travels through Java serialization here. The fixed serialVersionUID lets
 * files written earlier be read back as long as the class stays compatible.
 */
package com.zenneTia.s_s;

import java.io.Serializable;

/**
 * Base of every saved game-state object. The file name is saved with the object, so a loaded
 * state is written back under its own name.
 */
public class GSState implements Serializable {

	private static final long serialVersionUID = 1L;

	/** name of the app-private file the state is kept in */
	public String filename;

	public GSState() {
	}
}
