package unnamed;

import android.content.Intent;
import android.view.View;

import com.fentaza.finddifferences.HomeActivity;
import com.fentaza.finddifferences.PlayActivity;
import com.fentaza.finddifferences.utility.Prefs;
import com.test.R;

import java.util.ArrayList;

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
        Prefs.setResumePref(activity, activity.getResources().getInteger(R.integer.levelDuration) * 1000);
        Prefs.setStagePref(activity, 1);
        Prefs.setPointsPref(activity, new ArrayList<Integer>());
        Prefs.setErrorsPref(activity, activity.getResources().getInteger(R.integer.errorsAllowed));
        Prefs.setHintsPref(activity, Prefs.DEFAULT_HINTS);
        Prefs.setTotalsPref(activity, 0);
        activity.startActivity(new Intent(activity, PlayActivity.class));
    }
}
