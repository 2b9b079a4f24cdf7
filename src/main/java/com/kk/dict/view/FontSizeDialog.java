/*
 * Lets the user pick one of three font sizes in a dialog and passes the pick on. Six parallel
 * arrays, indexed 0 to 2 for small, medium and big, tie each size to its row, its image, the
 * normal and selected drawables and its toast. The constructor wires every row to onClick.
 * showDialog highlights the row whose size equals the stored one. onClick finds the tapped row's
 * index, stores that size, closes the dialog and then calls the listener.
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.SettingStore;

/**
 * Small, medium and big font size choice for the detail pages. The chosen size is saved through
 * SettingStore before the listener hears of it, because the pages read it back from there.
 */
public class FontSizeDialog extends Dialog implements View.OnClickListener {

    public interface OnFontSizeChangeListener {
        void onFontSizeChanged(int size);
    }

    /**
     * All six arrays share their index. A new size needs an entry at the same position in each,
     * because the loops index the other arrays by the length of SIZES or ROWS.
     */
    private static final int[] SIZES = {SettingStore.textSizeSmall, SettingStore.textSizeMedium, SettingStore.textSizeLarge};
    private static final int[] ROWS = {R.id.fontsize_small_id, R.id.fontsize_medium_id, R.id.fontsize_big_id};
    private static final int[] IMAGES = {R.id.fontsize_small_image_id, R.id.fontsize_medium_image_id, R.id.fontsize_big_image_id};
    private static final int[] IMAGE_RES = {R.drawable.setting_fontsize_small_image, R.drawable.setting_fontsize_medium_image,
            R.drawable.setting_fontsize_big_image};
    private static final int[] IMAGE_SELECTED_RES = {R.drawable.setting_fontsize_small_image_seleted,
            R.drawable.setting_fontsize_medium_image_seleted, R.drawable.setting_fontsize_big_image_seleted};
    private static final int[] TOASTS = {R.string.fontsize_change_small, R.string.fontsize_change_medium, R.string.fontsize_change_big};

    private OnFontSizeChangeListener listener;

    public FontSizeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fontsize_setting_popup);
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    /**
     * Marks the saved size and shows the dialog.
     */
    public void showDialog() {
        int current = SettingStore.getTextSize(getContext());
        for (int i = 0; i < SIZES.length; i++) {
            // If the stored size equals none of the three values, no row is highlighted.
            boolean chosen = SIZES[i] == current;
            findViewById(ROWS[i]).setBackgroundResource(chosen ? R.drawable.fontsize_bg_seleted : R.drawable.fontsize_bg);
            ((ImageView) findViewById(IMAGES[i])).setImageResource(chosen ? IMAGE_SELECTED_RES[i] : IMAGE_RES[i]);
        }
        show();
    }

    public void setOnFontSizeChangeListener(OnFontSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < ROWS.length; i++) {
            if (v.getId() == ROWS[i]) {
                // The toast depends on setTextSize returning true, but dismiss and the listener
                // run whatever it returns. So a tap on the row already chosen still reaches the
                // listener.
                if (SettingStore.setTextSize(getContext(), SIZES[i])) {
                    Toast.makeText(getContext(), TOASTS[i], Toast.LENGTH_SHORT).show();
                }
                dismiss();
                // With no listener set, the size is still stored and only the callback is skipped.
                if (listener != null) {
                    listener.onFontSizeChanged(SIZES[i]);
                }
            }
        }
    }
}
