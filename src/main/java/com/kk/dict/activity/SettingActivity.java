/*
 * Settings screen that opens the download and about screens, sends the user to the app market, and
 * stores the chosen font size. bindViews wires every control and checks the radio button for the
 * stored size before attaching FontSizeChangeListener. After that, each new choice is saved
 * through SettingStore. A ShareManager is created in onCreate and is given every activity result.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.utils.ShareManager;

/**
 * 作用：设置界面<br>
 * <ul>
 * 界面包括：
 * <li>1)功能包下载
 * <li>2)提交反馈
 * <li>3)关于我们
 * <li>4)字号设置
 * </ul>
 */
public class SettingActivity extends Activity implements View.OnClickListener {
    private Button closeButton;
    private Button guliButton;
    private ShareManager shareManager;

    private RelativeLayout downloadButton, feedbackButton, aboutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_mainpage);
        bindViews();

        // Created after bindViews; onActivityResult passes every result to it.
        shareManager = new ShareManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(SettingActivity.this);
        Analytics.onEvent(SettingActivity.this, "setting_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(SettingActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from screens started by the share manager are passed on to it.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    private void bindViews() {
        downloadButton = (RelativeLayout) findViewById(R.id.setting_functionpackagedownload_button_id);
        downloadButton.setOnClickListener(this);

        guliButton = (Button) findViewById(R.id.setting_guli_button_id);
        guliButton.setOnClickListener(this);

        feedbackButton = (RelativeLayout) findViewById(R.id.setting_feedback_button_id);
        feedbackButton.setOnClickListener(this);

        aboutButton = (RelativeLayout) findViewById(R.id.setting_about_button_id);
        aboutButton.setOnClickListener(this);

        closeButton = (Button) findViewById(R.id.setting_close_button_id);
        closeButton.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fontsize_radiogroup_id);
        // The stored size is 1-based and the radio children are 0-based, so a stored 1 checks the
        // first button and a stored 3 the third.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(SettingStore
                .getTextSize(this) - 1);
        radioButton.setChecked(true);
        // The listener is attached only after the initial check, so restoring the stored size
        // neither saves it again nor shows a toast.
        radioGroup.setOnCheckedChangeListener(new FontSizeChangeListener());
    }

    @Override
    public void onClick(View v) {
        if (v.equals(closeButton)) {
            finish();
        } else if (v.equals(downloadButton)) {
            startActivity(new Intent(SettingActivity.this, DownloadActivity.class));
        } else if (v.equals(aboutButton)) {
            startActivity(new Intent(SettingActivity.this, AboutActivity.class));
        } else if (v.equals(guliButton)) {
            if (!ScreenUtils.openMarket(SettingActivity.this)) {
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private class FontSizeChangeListener implements
            android.widget.RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            // Each choice is saved through setTextSize, and a toast appears only when that call
            // returns true. The analytics event is logged either way, and an unlisted id goes to
            // failIfDebuggable.
            switch (id) {
                case R.id.fontsize_radiobutton_small_id: {
                    if (SettingStore.setTextSize(SettingActivity.this, SettingStore.textSizeSmall)) {
                        Toast.makeText(SettingActivity.this, R.string.fontsize_change_small,
                                Toast.LENGTH_SHORT).show();
                    }
                    Analytics.onEvent(SettingActivity.this, "setting_fontsize_small");
                    break;
                }
                case R.id.fontsize_radiobutton_medium_id: {
                    if (SettingStore.setTextSize(SettingActivity.this, SettingStore.textSizeMedium)) {
                        Toast.makeText(SettingActivity.this, R.string.fontsize_change_medium,
                                Toast.LENGTH_SHORT).show();
                    }
                    Analytics.onEvent(SettingActivity.this, "setting_fontsize_middle");
                    break;
                }
                case R.id.fontsize_radiobutton_big_id: {
                    if (SettingStore.setTextSize(SettingActivity.this, SettingStore.textSizeLarge)) {
                        Toast.makeText(SettingActivity.this, R.string.fontsize_change_big,
                                Toast.LENGTH_SHORT).show();
                    }
                    Analytics.onEvent(SettingActivity.this, "setting_fontsize_large");
                    break;
                }
                default:
                    DebugUtils.failIfDebuggable(id);
            }
        }
    }
}
