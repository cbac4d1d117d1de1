/*
 * Completion callback for the hit sound that frees each MediaPlayer once it has played.
 */
package unnamed;

import android.media.MediaPlayer;

import com.fentaza.finddifferences.PlayActivity;

/**
 * Releases the hit sound's player once it has played.
 */
public class HitSoundCompletionListener implements MediaPlayer.OnCompletionListener {

    public HitSoundCompletionListener(PlayActivity activity) {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // After release the player cannot be started again, so each hit creates a new player.
        player.release();
    }
}
