/*
 * Sound button on the play screen: flips the sound flag, redraws the icon to match, then saves the
 * setting.
 */
package unnamed;

import android.view.View;

import com.fentaza.finddifferences.PlayActivity;

/**
 * Switches sound on and off; the icon follows and the setting is saved.
 */
public class SoundToggleClickListener implements View.OnClickListener {
    private final PlayActivity activity;

    public SoundToggleClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The flag must change before refreshHud, which reads it to choose the icon.
        PlayActivity.setSoundOn(activity, !PlayActivity.isSoundOn(activity));
        PlayActivity.refreshHud(activity);
        // Saving now keeps the choice even if the game is left without another save.
        PlayActivity.persistPrefs(activity);
    }
}
