/*
 * Home screen "resume" button: opens the play screen without touching the saved prefs, so
 * PlayActivity picks up the stage, time, hints and found points where they were left.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.fentaza.finddifferences.HomeActivity;
import com.fentaza.finddifferences.PlayActivity;

/**
 * Opens the play screen on the saved game.
 */
public class HomeResumeClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    public HomeResumeClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No extras are passed; everything the play screen needs comes from Prefs.
        activity.startActivity(new Intent(activity, PlayActivity.class));
    }
}
