/*
 * Holds one difference of a stage. Its fixed position and radius come from the stage XML, its id
 * is its index in the owning DifferencesInfo, and its detected flag changes during play.
 */
package com.fentaza.finddifferences.utility;

/**
 * One difference of a stage: its position in picture pixels and the radius within which a touch
 * finds it.
 */
public class DifferencePoint {
    private final int id;
    private final int posX;
    private final int posY;
    private final int radius;
    /**
     * Set by LeftImageTouchListener.found when a touch or a hint finds this difference; it starts
     * false.
     */
    private boolean detected;

    public DifferencePoint(int id, int posX, int posY, int radius) {
        this.id = id;
        this.posX = posX;
        this.posY = posY;
        this.radius = radius;
    }

    public int getId() {
        return id;
    }

    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public boolean isDetected() {
        return detected;
    }

    public void setDetected(boolean detected) {
        this.detected = detected;
    }

    /**
     * True when (x, y) lies within the radius, edge included.
     */
    public boolean contains(int x, int y) {
        // Squared distances are compared, so no square root is needed; for centre (100, 50) and
        // radius 10, the touch (106, 58) gives 36 + 64 = 100 <= 100 and counts.
        return (x - posX) * (x - posX) + (y - posY) * (y - posY) <= radius * radius;
    }
}
