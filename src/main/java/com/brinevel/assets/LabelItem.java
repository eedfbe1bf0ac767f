package com.brinevel.assets;

import com.zenneTia.menu.GLLabel;

/**
 * Label that resizes itself to fit each new text.
 */
public final class LabelItem extends GLLabel {
    public LabelItem() {
        super();
    }
    
    public void setText(String s) {
        super.setText(s);
        autoSize();
    }
}
