/*
 * Listener for the miss marker's rotation. Input stays locked while it turns, so touches and hints
 * are ignored. When it ends and no allowed errors remain, the countdown is stopped and the game
 * lost through the timer's own onFinish.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.animation.Animation;

import com.fentaza.finddifferences.PlayActivity;

/**
 * The error marker turns with input locked; once the allowed errors have run out the game is lost.
 */
public class RotateAnimationListener implements Animation.AnimationListener {
    private final PlayActivity activity;

    public RotateAnimationListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Without the lock, presses during the turn could pile up errors.
        PlayActivity.setInputLocked(activity, true);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        PlayActivity.setInputLocked(activity, false);
        // Checked only at the end, so the last miss's animation plays fully before the lost
        // screen.
        if (PlayActivity.getErrorsLeft(activity) <= 0) {
            CountDownTimer timer = PlayActivity.getTimer(activity);
            timer.cancel();
            // cancel() stops further ticks, and calling onFinish directly reuses the timer's
            // lost-game steps.
            timer.onFinish();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
