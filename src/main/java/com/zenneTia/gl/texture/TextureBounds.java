/*
 * Adds to a rectangle the width and height of the atlas holding it. setRect sets only the
 * rectangle, while copyFrom and copy transfer all six values and clone returns copy().
 */
package com.zenneTia.gl.texture;

import com.zenneTia.gl.Rectangle;

public class TextureBounds extends Rectangle
{
    /**
     * Set from the owning atlas by GLTex.setAtlas and attachToAtlas; copies made here keep them.
     */
    public int atlasWidth;
    public int atlasHeight;

    public TextureBounds()
    {
    }

    public TextureBounds(int x, int y, int w, int h)
    {
        setRect(x, y, w, h);
    }

    @Override
    public void setRect(int x, int y, int w, int h)
    {
        this.x = x;
        this.y = y;
        width = w;
        height = h;
    }

    public void copyFrom(TextureBounds b)
    {
        x = b.x;
        y = b.y;
        width = b.width;
        height = b.height;
        atlasWidth = b.atlasWidth;
        atlasHeight = b.atlasHeight;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    public TextureBounds copy()
    {
        TextureBounds b = new TextureBounds();
        b.x = x;
        b.y = y;
        b.width = width;
        b.height = height;
        b.atlasWidth = atlasWidth;
        b.atlasHeight = atlasHeight;

        return b;
    }
    
}
