/*
 * Stage-complete screen's continue button: finishes with RESULT_OK so the play screen, which
 * opened it for a result, can load the next stage.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.fentaza.finddifferences.NextGameActivity;

/**
 * Returns to the play screen, which loads the next stage on this result.
 */
public class NextGameContinueClickListener implements View.OnClickListener {
    private final NextGameActivity activity;

    public NextGameContinueClickListener(NextGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The result must be set before finish() for the caller to receive it.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
