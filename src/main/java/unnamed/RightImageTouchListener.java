/*
 * Touch handler for the right picture: everything is inherited from the left-picture handler
 * except the bitmap order passed to the difference lookup.
 */
package unnamed;

import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.DifferencePoint;

/**
 * A touch on the right picture, handled as on the left one.
 */
public class RightImageTouchListener extends LeftImageTouchListener {

    public RightImageTouchListener(PlayActivity activity) {
        super(activity);
    }

    @Override
    protected DifferencePoint locate(int x, int y) {
        // The right bitmap comes first here because it is the one touched.
        return PlayActivity.locateDifference(activity, PlayActivity.getRightBitmap(activity),
                PlayActivity.getLeftBitmap(activity), x, y);
    }
}
