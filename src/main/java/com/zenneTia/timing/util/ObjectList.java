/*
 * An untyped ArrayList; removeAt takes an int, so it always removes by position, whereas remove
 * called with a boxed Integer would pick remove(Object).
 */
package com.zenneTia.timing.util;

import java.util.ArrayList;

/**
 * A growable list of objects; callers cast what they get.
 */
public class ObjectList extends ArrayList<Object> {

	private static final long serialVersionUID = 1L;

	public ObjectList() {
		super();
	}

	public ObjectList(int capacity) {
		super(capacity);
	}

	/** same as remove(int) */
	public Object removeAt(int index) {
		return remove(index);
	}
}
