/*
 * ProgressBar subclass for the play screen's countdown, declared in layout XML under its own type.
 */
package com.fentaza.finddifferences.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The countdown bar of the play screen.
 */
public class SaundProgressBar extends ProgressBar {
    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public SaundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
