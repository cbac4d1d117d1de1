/*
 * Listener for the shrink of the last found marker, which ends the stage. At the start, input is
 * locked and the clock stopped. At the end, the result is written to StatusInfoDB, the stage
 * number moves on unless it is the last, the time is reset to full, and NextGameActivity is opened
 * for a result, which NextGameContinueClickListener returns as RESULT_OK.
 */
package unnamed;

import android.content.Intent;
import android.view.animation.Animation;

import com.fentaza.finddifferences.NextGameActivity;
import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.db.StatusInfoDB;
import com.test.R;

/**
 * The last marker's shrink ends the stage: its result is stored, the game moves to the next stage
 * with full time, and the stage-complete screen opens.
 */
public class ScaleDownAnimationListener implements Animation.AnimationListener {
    private final PlayActivity activity;

    public ScaleDownAnimationListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Locking here stops touches and hints during the end animation.
        PlayActivity.setInputLocked(activity, true);
        // Cancelling at the start freezes the remaining time, so the stored duration stops
        // counting when the last difference is found.
        PlayActivity.getTimer(activity).cancel();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A return to the screen during the shrink starts a new countdown, which stops here too.
        PlayActivity.getTimer(activity).cancel();
        // A fresh StatusInfoDB is opened and closed around this single write.
        StatusInfoDB db = new StatusInfoDB(activity.getApplicationContext());
        db.open();
        // Stored under the 0-based index that PlayActivity.loadScores reads; duration in seconds.
        db.setScore(PlayActivity.getStage(activity) - 1,
                (PlayActivity.getLevelDurationMs(activity) - PlayActivity.getRemainingTime(activity)) / 1000,
                activity.getResources().getInteger(R.integer.errorsAllowed) - PlayActivity.getErrorsLeft(activity));
        db.close();
        // After the last stage it is played again.
        if (PlayActivity.getStage(activity) < PlayActivity.getDifferences(activity).size()) {
            // With 2 stages, stage 1 moves to 2, while stage 2 fails 2 < 2 and stays.
            PlayActivity.incrementStage(activity);
        }
        // Resetting time here gives the next stage a full clock.
        PlayActivity.setRemainingTime(activity, PlayActivity.getLevelDurationMs(activity));
        // Request code 0; the play screen loads the next stage when the result arrives.
        activity.startActivityForResult(new Intent(activity, NextGameActivity.class), 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
