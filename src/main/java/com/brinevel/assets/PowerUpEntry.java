/*
 * Plain data for one power-up slot, filled and read by PowerUpPanel.
 */
package com.brinevel.assets;

public final class PowerUpEntry {
    public int id;
    public int level;
    public int baseCost;
    public int cost;
    public boolean affordable;
    public float costWidth;
    public float costHeight;
}
