/*
 * Full-screen screen shown between stages, without a title bar, with a continue button handled by
 * a separate listener.
 */
package com.fentaza.finddifferences;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.base.BaseActivity;
import com.test.R;

import unnamed.NextGameContinueClickListener;

public class NextGameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The new screen slides in from the top while the screen it replaces fades out.
        overridePendingTransition(R.anim.slide_in_top, R.anim.fadeout);
        setContentView(R.layout.activity_next);
        Button btnContinue = findViewById(R.id.btnNext);
        btnContinue.setOnClickListener(new NextGameContinueClickListener(this));
    }


}
