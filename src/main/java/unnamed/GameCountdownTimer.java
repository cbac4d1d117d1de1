/*
 * Drives the stage's time limit on top of Android's CountDownTimer. Each tick stores the remaining
 * milliseconds in PlayActivity and shows the same value on the progress bar, so the bar is
 * measured in ms. onFinish turns the saved state into a lost game and opens LostActivity.
 * RotateAnimationListener calls onFinish directly after cancel() when the errors run out, so time
 * running out and too many misses lose the same way.
 */
package unnamed;

import android.content.Intent;
import android.os.CountDownTimer;

import com.fentaza.finddifferences.LostActivity;
import com.fentaza.finddifferences.PlayActivity;

/**
 * The stage's countdown: each tick keeps the remaining time and moves the progress bar; at the end
 * the game is lost.
 */
public class GameCountdownTimer extends CountDownTimer {
    private final PlayActivity activity;

    public GameCountdownTimer(PlayActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // setRemainingTime returns the value it stored, which feeds straight into setProgress; a
        // tick with 59000 ms left shows 59000 on the bar.
        PlayActivity.getProgressBar(activity).setProgress(
                PlayActivity.setRemainingTime(activity, (int) millisUntilFinished));
    }

    /**
     * The game is lost: the saved game keeps its stage, but with full time and nothing found, so
     * Home offers no resume and playing again starts the stage afresh.
     */
    @Override
    public void onFinish() {
        // Full time is stored first, so the next save records a game with no remaining progress.
        PlayActivity.setRemainingTime(activity, PlayActivity.getLevelDurationMs(activity));
        // Clearing the found ids means playing the stage again shows no markers.
        PlayActivity.getFoundIds(activity).clear();
        activity.startActivity(new Intent(activity, LostActivity.class));
        activity.finish();
    }
}
