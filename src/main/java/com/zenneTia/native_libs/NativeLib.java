/*
 * Declares native routines from the zenneTiaBase library, which is loaded once when the class
 * initializes: copying float arrays into buffers, and mapping font characters to ids.
 */
package com.zenneTia.native_libs;

import java.nio.Buffer;

public class NativeLib {
    
    static {
        System.loadLibrary("zenneTiaBase");
    }


    public static native void copyArrToDirectBuff(float[] source, Buffer directBuff, int size, int offset);
    public static native void copyArrToDirectBuff(float[] source, Buffer directBuff, int size);

    public static native void fontCharToIDs(Buffer fontMap, int[] array, int size);
    public static native int fontCharToID(Buffer fontMap, int symbol);
}
