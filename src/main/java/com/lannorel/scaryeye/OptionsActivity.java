package com.lannorel.scaryeye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

/**
 * Options shown as a dialog over the game. It starts with the music and sound settings from the
 * extras mMusic and mSound, and answers RESULT_OK with the chosen settings and the flags
 * mResetData and mMainMenu. The back key cancels.
 */
public final class OptionsActivity extends Activity implements View.OnClickListener {
    public ToggleButton musicToggle;
    public ToggleButton soundToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        musicToggle = findViewById(R.id.t_music);
        soundToggle = findViewById(R.id.t_sound);
        musicToggle.setChecked(getIntent().getBooleanExtra("mMusic", true));
        soundToggle.setChecked(getIntent().getBooleanExtra("mSound", true));
        findViewById(R.id.b_resume).setOnClickListener(this);
        findViewById(R.id.b_reset_data).setOnClickListener(this);
        findViewById(R.id.b_main_menu).setOnClickListener(this);
    }

    /**
     * Resume, Reset data and Main menu all answer with the chosen settings; the last two also set
     * their own flag.
     */
    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("mMusic", musicToggle.isChecked());
        data.putExtra("mSound", soundToggle.isChecked());
        data.putExtra("mResetData", v.getId() == R.id.b_reset_data);
        data.putExtra("mMainMenu", v.getId() == R.id.b_main_menu);
        setResult(RESULT_OK, data);
        finish();
    }
}
