/*
 * ImageView subclass used for the play screen pictures, so they can be declared in layout XML
 * under their own type.
 */
package com.fentaza.finddifferences;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view of one picture of the play screen; PlayActivity listens to its touches.
 */
public class TouchImage extends ImageView {
    /**
     * The (Context, AttributeSet) constructor is the one layout inflation calls.
     */
    public TouchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
