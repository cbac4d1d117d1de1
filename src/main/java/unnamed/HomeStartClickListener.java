/*
 * Home screen "start" button: wipes the per-game prefs, then opens the play screen, which
 * therefore begins stage 1 with full time, hints and allowed errors.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fentaza.finddifferences.HomeActivity;
import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.Prefs;

/**
 * Starts a new game on the first stage; the sound setting is kept.
 */
public class HomeStartClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public HomeStartClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Must run before the activity starts, or PlayActivity would read the old game.
        Prefs.clearGame(activity);
        activity.startActivity(new Intent(activity, PlayActivity.class));
    }
}
