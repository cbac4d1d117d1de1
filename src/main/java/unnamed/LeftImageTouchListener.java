/*
 * Touch handler for the left picture, reused by RightImageTouchListener through the overridable
 * locate(). A press outside every circle costs an error and shows the error marker. A press on an
 * undetected difference goes through the static found(), which HintClickListener also uses. A
 * press on a difference already found does nothing. Every event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.DifferencePoint;

/**
 * A touch on the left picture: a difference not yet found is counted and marked, a touch on no
 * difference is an error.
 */
public class LeftImageTouchListener implements View.OnTouchListener {
    /**
     * Protected so the right-picture subclass can use it in its own locate().
     */
    protected final PlayActivity activity;

    public LeftImageTouchListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press counts, so a drag or release cannot score twice; while an animation locks
        // input the event is swallowed too.
        if (event.getAction() != MotionEvent.ACTION_DOWN || PlayActivity.isInputLocked(activity)) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        // The result, null included, becomes PlayActivity's current point before it is acted on.
        DifferencePoint point = PlayActivity.setCurrentPoint(activity, locate(x, y));
        if (point == null) {
            PlayActivity.decrementErrorsLeft(activity);
            PlayActivity.showError(activity, x, y);
        } else if (!point.isDetected()) {
            found(activity, point);
        }
        return true;
    }

    /**
     * Passes the touched picture's bitmap first and the other second; the subclass swaps them.
     */
    protected DifferencePoint locate(int x, int y) {
        return PlayActivity.locateDifference(activity, PlayActivity.getLeftBitmap(activity),
                PlayActivity.getRightBitmap(activity), x, y);
    }

    /**
     * Counts a difference as found, as a touch or a hint finds it, and marks it on both pictures.
     */
    public static void found(PlayActivity activity, DifferencePoint point) {
        // Order matters: the flag stops a second find, the id is what Prefs later saves, and the
        // score rises by one increment per difference, for example 0 to 100.
        point.setDetected(true);
        PlayActivity.getFoundIds(activity).add(point.getId());
        PlayActivity.setScore(activity, PlayActivity.getScore(activity) + PlayActivity.getScoreIncrement(activity));
        PlayActivity.markPointFound(activity, point, true);
    }
}
