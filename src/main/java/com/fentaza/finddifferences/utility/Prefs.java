/*
 * Reads and writes the saved game in the private "game" SharedPreferences file, one key per
 * get/set pair. Ints go through two small helpers; the found-point ids are kept as one
 * comma-joined string. clearGame removes only the per-game keys, so the sound and scale settings
 * survive a new game. Each getter's default is what a new game starts with, for example stage 1,
 * three hints and the full level time.
 */
package com.fentaza.finddifferences.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.test.R;

import java.util.ArrayList;

/**
 * The saved game, one SharedPreferences key for each get/set pair.
 */
public final class Prefs {
    /**
     * Looked up on every call rather than cached, so any Context of the app sees the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("game", Context.MODE_PRIVATE);
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void setInt(Context context, String key, int value) {
        // apply() writes to disk asynchronously, but later reads through the same file already see
        // the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Forgets the saved game, so each value reads its default again; the sound setting stays.
     */
    public static void clearGame(Context context) {
        // Removing the keys makes each getter fall back to its default: stage 1, full time, no
        // points found, the allowed errors, 3 hints and a total of 0.
        prefs(context).edit().remove("resume").remove("stage").remove("points").remove("errors")
                .remove("hints").remove("totals").apply();
    }

    /**
     * Remaining time in ms; a full level duration means no game is in progress.
     */
    public static int getResumePref(Context context) {
        // The levelDuration resource is in seconds, so the default is that value times 1000 ms; a
        // saved value equal to it is how the home screen sees that there is nothing to resume.
        return getInt(context, "resume", context.getResources().getInteger(R.integer.levelDuration) * 1000);
    }

    public static void setResumePref(Context context, int value) {
        setInt(context, "resume", value);
    }

    public static int getStagePref(Context context) {
        // Stages are 1-based here, unlike the 0-based keys of StatusInfoDB.
        return getInt(context, "stage", 1);
    }

    public static void setStagePref(Context context, int value) {
        setInt(context, "stage", value);
    }

    /**
     * Ids of the differences found, stored as "0,2,3".
     */
    public static ArrayList<Integer> getPointsPref(Context context) {
        ArrayList<Integer> ids = new ArrayList<>();
        // TextUtils.split returns an empty array for an empty string, so a missing key gives an
        // empty list; a non-numeric part would throw NumberFormatException.
        for (String id : TextUtils.split(prefs(context).getString("points", ""), ",")) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    public static void setPointsPref(Context context, ArrayList<Integer> ids) {
        // For example the ids [0, 2] are stored as "0,2".
        prefs(context).edit().putString("points", TextUtils.join(",", ids)).apply();
    }

    public static boolean getSoundPref(Context context) {
        // Sound is on until the player turns it off.
        return prefs(context).getBoolean("sound", true);
    }

    public static void setSoundPref(Context context, boolean value) {
        prefs(context).edit().putBoolean("sound", value).apply();
    }

    public static int getErrorsPref(Context context) {
        // Defaults to the errorsAllowed resource, counting down as misses happen.
        return getInt(context, "errors", context.getResources().getInteger(R.integer.errorsAllowed));
    }

    public static void setErrorsPref(Context context, int value) {
        setInt(context, "errors", value);
    }

    public static int getHintsPref(Context context) {
        return getInt(context, "hints", 3);
    }

    public static void setHintsPref(Context context, int value) {
        setInt(context, "hints", value);
    }

    public static int getScaleHPref(Context context) {
        // 0 means no picture size has been recorded yet; the same holds for scaleW.
        return getInt(context, "scaleH", 0);
    }

    public static void setScaleHPref(Context context, int value) {
        setInt(context, "scaleH", value);
    }

    public static int getScaleWPref(Context context) {
        return getInt(context, "scaleW", 0);
    }

    public static void setScaleWPref(Context context, int value) {
        setInt(context, "scaleW", value);
    }

    public static int getTotalsPref(Context context) {
        return getInt(context, "totals", 0);
    }

    public static void setTotalsPref(Context context, int value) {
        setInt(context, "totals", value);
    }
}
