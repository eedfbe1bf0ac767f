/*
 * Plain data holder whose per-frame arrays are parallel and indexed by frame; after release the
 * arrays are null, so the sequence can no longer be drawn from.
 */
package com.brinevel.game.sprite;

/**
 * One animation sequence of a SpriteSheet: its state id, start frame, repeat count (-1 endless)
 * and, per frame, name, duration in ms, image index and draw offset.
 */
public final class Sequence {
    public int      id;
    public int      startFrame;
    public int      repeats;
    public int      frameDurations[];
    public String   frameNames[];
    public int      imageIndices[];
    public int      offsetX[];
    public int      offsetY[];

    public void release() {
        frameDurations = null;
        frameNames = null;
        imageIndices = null;
        offsetX = null;
        offsetY = null;
    }
}
