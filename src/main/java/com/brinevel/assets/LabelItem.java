/*
 * A GLImage whose setText loads and prepares the image named by the string.
 */
package com.brinevel.assets;

import com.zenneTia.menu.GLImage;

public final class LabelItem extends GLImage {
    public LabelItem() {
        super();
    }
    
    public void setText(String s) {
        super.load(s, null);
        prepare();
    }
}
