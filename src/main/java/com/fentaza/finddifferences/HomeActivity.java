/*
 * Home screen with start and resume buttons, whose clicks are handled by separate listener
 * classes. The resume button is hidden when the saved resume time equals a full level's duration,
 * which means no stage is partly played. The check runs again in onRestart because the saved value
 * may change while another activity is in front.
 */
package com.fentaza.finddifferences;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.base.BaseActivity;
import com.fentaza.finddifferences.utility.Prefs;
import com.test.R;

import unnamed.HomeStartClickListener;
import unnamed.HomeResumeClickListener;

public class HomeActivity extends BaseActivity {
    private int levelDurationMs;
    private Button startButton;
    private Button resumeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        levelDurationMs = getResources().getInteger(R.integer.levelDuration);
        // The resource is in seconds, so 60 becomes 60000 to match the saved remaining time in
        // milliseconds.
        levelDurationMs *= 1000;
        startButton = findViewById(R.id.btnStart);
        startButton.setOnClickListener(new HomeStartClickListener(this));
        resumeButton = findViewById(R.id.btnResume);
        resumeButton.setOnClickListener(new HomeResumeClickListener(this));
        if (Prefs.getResumePref(getApplicationContext()) == levelDurationMs) {
            resumeButton.setVisibility(View.INVISIBLE);
        } else {
            resumeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (Prefs.getResumePref(getApplicationContext()) == levelDurationMs) {
            resumeButton.setVisibility(View.INVISIBLE);
        } else {
            resumeButton.setVisibility(View.VISIBLE);
        }
    }

}
