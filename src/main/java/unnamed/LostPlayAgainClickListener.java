/*
 * Lost screen's "play again" button: restores the allowed error count, then reopens the play
 * screen on the same stage and closes the lost screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fentaza.finddifferences.LostActivity;
import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.Prefs;
import com.test.R;

/**
 * Plays the lost stage again, with full time and the allowed errors.
 */
public class LostPlayAgainClickListener implements View.OnClickListener {
    private final LostActivity activity;

    public LostPlayAgainClickListener(LostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Full time and an empty found list were already stored when the timer finished, so only
        // the errors need resetting here.
        Prefs.setErrorsPref(activity, activity.getResources().getInteger(R.integer.errorsAllowed));
        activity.startActivity(new Intent(activity, PlayActivity.class));
        // Finishing the lost screen keeps it from reappearing on back.
        activity.finish();
    }
}
