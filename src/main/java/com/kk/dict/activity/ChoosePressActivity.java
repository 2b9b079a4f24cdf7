/*
 * Lists up to four textbook presses and opens ChooseBookActivity for the one tapped. onCreate
 * binds four fixed rows, each made of a line view with a name text and an area text. It also
 * slides the trade text into place, sizes the header image to the screen width and asks
 * BookManager for the press list with request code 4007. onResult fills the rows in list order and
 * stores each PressItem as its row's tag, which PressClickListener later reads. A dismissible
 * prompt shows only while the stored choose-press option is true.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.BookManager;
import com.kk.dict.listener.TaskDispatcher.ResultCallback;
import com.kk.dict.model.PressQuery.PressItem;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;

import java.util.List;

public class ChoosePressActivity extends Activity implements
        OnClickListener, ResultCallback {
    private TextView tradeText;
    private ImageView headerImage;
    private ImageView promptCloseButton;
    private View promptLine;
    private TextView pressName1;
    private TextView pressName2;
    private TextView pressName3;
    private TextView pressName4;

    private TextView areaText1;
    private TextView areaText2;
    private TextView areaText3;
    private TextView areaText4;
    private View line1;
    private View line2;
    private View line3;
    private View line4;
    /**
     * Holds the last result; only its first four entries reach the screen.
     */
    private List<PressItem> pressList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_press);

        tradeText = (TextView) findViewById(R.id.choose_press_trade_id);
        line1 = findViewById(R.id.choose_press_line_1);
        line2 = findViewById(R.id.choose_press_line_2);
        line3 = findViewById(R.id.choose_press_line_3);
        line4 = findViewById(R.id.choose_press_line_4);
        pressName1 = (TextView) findViewById(R.id.choose_press_tv_1);
        pressName2 = (TextView) findViewById(R.id.choose_press_tv_2);
        pressName3 = (TextView) findViewById(R.id.choose_press_tv_3);
        pressName4 = (TextView) findViewById(R.id.choose_press_tv_4);
        areaText1 = (TextView) findViewById(R.id.choose_press_use_area_tv_1);
        areaText2 = (TextView) findViewById(R.id.choose_press_use_area_tv_2);
        areaText3 = (TextView) findViewById(R.id.choose_press_use_area_tv_3);
        areaText4 = (TextView) findViewById(R.id.choose_press_use_area_tv_4);
        headerImage = (ImageView) findViewById(R.id.choose_press_header_id);
        promptLine = findViewById(R.id.choose_press_prompt_line);
        promptCloseButton = (ImageView) findViewById(R.id.choose_press_prompt_close_button);

        
        // One listener serves all four rows and tells them apart by the tag each row carries, not
        // by the view.
        OnClickListener pressListener = new PressClickListener();
        line1.setOnClickListener(pressListener);
        line2.setOnClickListener(pressListener);
        line3.setOnClickListener(pressListener);
        line4.setOnClickListener(pressListener);
        tradeText.setOnClickListener(this);
        promptCloseButton.setOnClickListener(this);

        // The y offset runs from -1 own height to 0, so the text slides down into its place while
        // x stays fixed.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);

        translateAnimation.setDuration(800);
        tradeText.startAnimation(translateAnimation);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerImage
                .getLayoutParams();
        // Keeps a 306:1280 height-to-width ratio; multiplying before dividing avoids integer
        // truncation. Example: width 1080 gives 1080 * 306 = 330480, and 330480 / 1280 = 258 px,
        // with the fraction dropped.
        params.height = ScreenUtils.getScreenWidth(this) * 306 / 1280;
        headerImage.setLayoutParams(params);
        // Code 4007 and key 3L; the list comes back through onResult.
        BookManager.getInstance(this).getBookList(
                4007, 3L, this);
        
        // The prompt appears only while the option is true; its close button clears the option, so
        // later launches skip it.
        if (SettingStore.getChoosePressOption(this)) {
            promptLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The trade text opens TradeActivity; the prompt close button hides the prompt and stores
        // the option as false.
        if (v.equals(tradeText)) {
            Intent intent = new Intent(this, TradeActivity.class);
            startActivity(intent);
            Analytics.onEvent(this, "splash_choose_press_click");
        } else if (v.equals(promptCloseButton)) {
            promptLine.setVisibility(View.GONE);
            SettingStore.setChoosePressOption(this, false);
        }
    }

    @Override
    public void onResult(int what, Object object) {
        switch (what) {
            case 4007: {
                // Unchecked cast that relies on code 4007 delivering a List of PressItem.
                pressList = (List<PressItem>) object;
                int size = pressList.size();
                // Each row is filled only when the list reaches it, so a list of size 2 fills rows
                // 1 and 2 and leaves rows 3 and 4 untouched. Entries past the fourth are ignored.
                if (size > 0) {
                    line1.setVisibility(View.VISIBLE);
                    pressName1.setText(pressList.get(0).name);
                    areaText1.setText(getAreaName(pressList.get(0).name));
                    // The tag is what PressClickListener reads; a row skipped here never gets a
                    // tag.
                    line1.setTag(pressList.get(0));
                }
                if (size > 1) {
                    line2.setVisibility(View.VISIBLE);
                    pressName2.setText(pressList.get(1).name);
                    areaText2.setText(getAreaName(pressList.get(1).name));
                    line2.setTag(pressList.get(1));
                }
                if (size > 2) {
                    line3.setVisibility(View.VISIBLE);
                    pressName3.setText(pressList.get(2).name);
                    areaText3.setText(getAreaName(pressList.get(2).name));
                    line3.setTag(pressList.get(2));
                }
                if (size > 3) {
                    line4.setVisibility(View.VISIBLE);
                    pressName4.setText(pressList.get(3).name);
                    areaText4.setText(getAreaName(pressList.get(3).name));
                    line4.setTag(pressList.get(3));
                }
                break;

            }
            default:
                DebugUtils.failIfDebuggable(what);
        }
    }

    /**
     * Compares the press name with four string resources and returns the matching area string. An
     * unknown name returns "" and hits the debug hook, so its row shows an empty area.
     */
    private String getAreaName(String pressName) {
        String areaName = "";
        Resources res = getResources();
        if (pressName.equals(res.getString(R.string.renjiaoban_text))) {
            areaName = res.getString(R.string.renjiaoban_area_text);
        } else if (pressName.equals(res.getString(R.string.sujiaoban_text))) {
            areaName = res.getString(R.string.sujiaoban_area_text);
        } else if (pressName.equals(res.getString(R.string.ejiaoban_text))) {
            areaName = res.getString(R.string.ejiaoban_area_text);
        } else if (pressName.equals(res.getString(R.string.beishiban_text))) {
            areaName = res.getString(R.string.beishiban_area_text);
        } else {
            DebugUtils.failIfDebuggable();
        }
        return areaName;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    private class PressClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The PressItem that onResult stored on this row.
            PressItem item = (PressItem) v.getTag();

            Intent intent = new Intent(ChoosePressActivity.this,
                    ChooseBookActivity.class);
            // ChooseBookActivity finishes at once unless the id is positive and the name is
            // non-empty.
            intent.putExtra(ChooseBookActivity.EXTRA_PRESS_ID, item.id);
            intent.putExtra(ChooseBookActivity.EXTRA_PRESS_NAME, item.name);
            startActivity(intent);
        }

    }

}
