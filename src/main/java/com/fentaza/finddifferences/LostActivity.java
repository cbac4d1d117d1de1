/*
 * Lost-game screen whose only action is a play-again button, handled by a separate listener.
 */
package com.fentaza.finddifferences;

import android.os.Bundle;
import android.widget.Button;

import com.base.BaseActivity;
import com.test.R;

import unnamed.LostPlayAgainClickListener;

public class LostActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost);
        Button playAgain = findViewById(R.id.btnPlayAgain);
        playAgain.setOnClickListener(new LostPlayAgainClickListener(this));
    }

}
