/*
 * Runs the about screen: it shows the app version, closes on the back button, and answers the
 * update button with a toast. The update button's toast depends only on whether a network is
 * available. A long press on the channel view shows the channel id. Analytics session calls are
 * paired in onResume and onPause.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.ScreenUtils;

public class AboutActivity extends Activity implements View.OnClickListener, View.OnLongClickListener {

    private static final String TAG = "AboutActivity";
    private Button backButton;
    private Button updateButton;
    private View channelView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);

        backButton = (Button) findViewById(R.id.button_back);
        TextView versionText = (TextView) findViewById(R.id.version_tv_id);
        updateButton = (Button) findViewById(R.id.button_check_update);
        channelView = findViewById(R.id.view_channel);

        // The version label shows AppGlobals.versionName prefixed with "v".
        versionText.setText("v" + AppGlobals.versionName);
        backButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        channelView.setOnLongClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        Analytics.onEvent(this, "about_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched against the stored button fields, so a view with no matching branch
        // does nothing here.
        if (v.equals(backButton)) {
            finish();
        } else if (v.equals(updateButton)) {
            // No update request is made here; the network check only picks which of two toast
            // strings is shown.
            if (NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, R.string.about_nowupdate_toast_text, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.about_without_network, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(v.equals(channelView)) {
            // The toast joins the channel_id label string directly with the value from
            // ScreenUtils.getChannelId.
            Toast.makeText(this, getResources().getString(R.string.channel_id) + ScreenUtils.getChannelId(this), Toast.LENGTH_SHORT).show();
        }
        // Returning false leaves the long press unconsumed, so the framework treats it as not
        // handled.
        return false;
    }

}
