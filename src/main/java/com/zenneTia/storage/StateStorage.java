/*
 * Saves and loads single objects by name with Java serialisation in the app's private file area,
 * and never passes a failure on: read reports it as null, write prints it and returns.
 */
package com.zenneTia.storage;

import android.content.Context;

import com.zenneTia.appframe.AppFrame;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Java-serialised objects in app-private files of the application's context.
 */
public final class StateStorage {

	private StateStorage() {
	}

	/**
	 * False when the app frame has no context yet, rather than failing.
	 */
	public static boolean exists(String name) {
		Context c = AppFrame.getContext();
		return c != null && c.getFileStreamPath(name).exists();
	}

	/** return the object kept under name, or null if it cannot be read */
	public static Object read(String name) {
		try (ObjectInputStream in = new ObjectInputStream(AppFrame.getContext().openFileInput(name))) {
			return in.readObject();
		} catch (Exception e) {
			return null;
		}
	}

	public static void write(String name, Object obj) {
		// MODE_PRIVATE replaces any earlier file of the same name.
		try (ObjectOutputStream out = new ObjectOutputStream(AppFrame.getContext().openFileOutput(name, Context.MODE_PRIVATE))) {
			out.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
