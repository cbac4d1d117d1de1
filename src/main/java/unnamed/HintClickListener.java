/*
 * Click handler for the hint button. It does nothing while no hints remain or while an animation
 * holds input locked. Otherwise it gives away the undetected difference with the lowest id,
 * through the same found() path a touch uses, so the score, the markers and the found ids stay in
 * step.
 */
package unnamed;

import android.view.View;

import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.DifferencesInfo;

/**
 * Uses up a hint to find one difference not yet found.
 */
public class HintClickListener implements View.OnClickListener {
    private final PlayActivity activity;

    public HintClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With zero hints, or while the miss or shrink animations run, the click is ignored and no
        // hint is spent.
        if (PlayActivity.getHintsLeft(activity) <= 0 || PlayActivity.isInputLocked(activity)) {
            return;
        }
        DifferencesInfo info = PlayActivity.getCurrentInfo(activity);
        // Scans ids in order, so the hint always reveals the lowest-numbered difference still
        // hidden; when all are found, no hint is spent.
        for (int id = 0; id < info.getPointsCount(); id++) {
            if (!info.getPoint(id).isDetected()) {
                PlayActivity.decrementHintsLeft(activity);
                // setCurrentPoint returns the point it stores, which is then passed to found().
                LeftImageTouchListener.found(activity, PlayActivity.setCurrentPoint(activity, info.getPoint(id)));
                return;
            }
        }
    }
}
