/*
 * Describes one stage: the asset paths of its two pictures and the list of difference circles,
 * filled in order by DifferencesXMLHandler through addPoint. The touch and hint listeners look
 * points up through isPointInRadius and getPoint. The date, duration, errors, completed and
 * unlocked fields hold the stored result that the play screen loads from StatusInfoDB.
 */
package com.fentaza.finddifferences.utility;

import java.util.ArrayList;

/**
 * One stage: its two pictures, its differences and the stored result of playing it.
 */
public class DifferencesInfo {
    private final String imageLocation1;
    private final String imageLocation2;
    // A point's id is its index in this list.
    private final ArrayList<DifferencePoint> points = new ArrayList<>();
    /**
     * Null until a stored result has been loaded for this stage.
     */
    private String datePlayed;
    private int duration;
    private int errors;
    /**
     * The completed and unlocked flags, like the result fields above, start false or zero and are
     * set only by whoever loads the stored results.
     */
    private boolean completed;
    private boolean unlocked;

    public DifferencesInfo(String imageLocation1, String imageLocation2) {
        this.imageLocation1 = imageLocation1;
        this.imageLocation2 = imageLocation2;
    }

    public String getImageLocation1() {
        return imageLocation1;
    }

    public String getImageLocation2() {
        return imageLocation2;
    }

    public void addPoint(int posX, int posY, int radius) {
        // Using the list size as the id makes ids 0, 1, 2 in XML order, which keeps getPoint(id) a
        // direct index and keeps the ids that Prefs saves valid after a reload.
        points.add(new DifferencePoint(points.size(), posX, posY, radius));
    }

    public int getPointsCount() {
        return points.size();
    }

    public DifferencePoint getPoint(int id) {
        // An id outside 0..getPointsCount()-1 throws IndexOutOfBoundsException.
        return points.get(id);
    }

    /**
     * Returns the first point whose circle holds (x, y), or null. Found points are matched only
     * when includeDetected is true.
     */
    public DifferencePoint isPointInRadius(int x, int y, boolean includeDetected) {
        // Points are scanned in XML order, so where circles overlap the earlier point wins.
        for (DifferencePoint point : points) {
            // With includeDetected false, a touch inside both a found circle and an unfound one
            // still matches the unfound one.
            if ((includeDetected || !point.isDetected()) && point.contains(x, y)) {
                return point;
            }
        }
        return null;
    }

    public String getDatePlayed() {
        return datePlayed;
    }

    public void setDatePlayed(String datePlayed) {
        this.datePlayed = datePlayed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getErrors() {
        return errors;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
