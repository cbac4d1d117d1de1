/*
 * Waits until the picture view has been laid out, then records its shown width and height in
 * PlayActivity, which uses them to map touch coordinates to picture pixels. It removes itself
 * after the first call.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.TouchImage;

/**
 * Once the picture is laid out, records its shown size, which maps touches to picture pixels.
 */
public class ImageLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final PlayActivity activity;
    private final TouchImage image;

    public ImageLayoutPreDrawListener(PlayActivity activity, TouchImage image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public boolean onPreDraw() {
        // Before layout, getWidth and getHeight are 0, which is why this waits for the pre-draw
        // pass.
        PlayActivity.setScaleWidth(activity, image.getWidth());
        PlayActivity.setScaleHeight(activity, image.getHeight());
        // Removing the listener makes it run once; otherwise it would run before every frame.
        image.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning true lets this frame draw as usual.
        return true;
    }
}
