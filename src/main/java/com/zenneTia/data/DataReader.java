/*
 * Wraps one buffered DataInputStream over an asset, and each read method maps to one
 * DataInputStream call. Values therefore come in big-endian order, and a file that ends early
 * throws EOFException.
 */
package com.zenneTia.data;

import com.zenneTia.appframe.AppFrame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads a binary data file from the app's assets, big-endian (DataInputStream). Strings are
 * stored as DataOutputStream.writeUTF writes them. Open, read the fields in file order, close.
 */
public class DataReader {
	private DataInputStream in;

	public DataReader() {
	}

	/**
	 * Opens the named asset file (e.g. "anim_blue_obj.spi"). The mode is 0 for an asset file,
	 * the only source the callers use.
	 */
	public void open(String name, int mode) throws IOException {
		// Any stream still open is closed first, so one reader can be reused for several files.
		close();
		in = new DataInputStream(new BufferedInputStream(AppFrame.getContext().getAssets().open(name)));
	}

	public String readString() throws IOException {
		// Reads a two-byte length followed by that many modified UTF-8 bytes.
		return in.readUTF();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	/** Unsigned 16 bits, 0..65535. */
	public int readShort() throws IOException {
		return in.readUnsignedShort();
	}

	/** Signed 16 bits, -32768..32767. */
	public int readSignedShort() throws IOException {
		return in.readShort();
	}

	public byte readByte() throws IOException {
		return in.readByte();
	}

	public void close() throws IOException {
		if (in != null) {
			// Setting in to null lets close run twice and lets open skip it.
			in.close();
			in = null;
		}
	}
}
