/*
 * Builds one row per volume from the list given at construction and lets the user pick a writable
 * one. Writable rows carry their path as tag and this dialog as click listener. Rows that cannot
 * be written show a text saying so and take no taps. onClick closes the dialog and reports the
 * stored path and the tapped row's path.
 */
package com.kk.dict.view;

import android.app.Dialog;
import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.StorageUtils.StorageVolume;

import java.util.List;

/**
 * Lists the storage volumes with their free and total size and marks the current one. Tapping a
 * writable volume closes the dialog and reports the current and the chosen path.
 */
public class SdcardPickerDialog extends Dialog implements View.OnClickListener {

    public interface SdcardSelectListener {
        void onPathChanged(String oldPath, String newPath);
    }

    private SdcardSelectListener listener;

    public SdcardPickerDialog(Context context, List<StorageVolume> volumes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_path_popup);
        ViewGroup container = (ViewGroup) findViewById(R.id.list_container);
        LayoutInflater inflater = LayoutInflater.from(context);
        String current = SettingStore.getSdcardPath(context);
        for (StorageVolume volume : volumes) {
            View row = inflater.inflate(R.layout.sdcard_item, container, false);
            ((TextView) row.findViewById(R.id.text_sdcard_path)).setText(volume.path);
            TextView usage = (TextView) row.findViewById(R.id.text_usage_info);
            if (volume.writable) {
                usage.setText(context.getString(R.string.sdcard_avail_size_dialog,
                        Formatter.formatFileSize(context, volume.freeSize),
                        Formatter.formatFileSize(context, volume.totalSize)));
                // This tag is the new path that onClick hands to the listener.
                row.setTag(volume.path);
                row.setOnClickListener(this);
            } else {
                usage.setText(R.string.sdcard_cannot_write);
            }
            // The check mark needs an exact string match. A stored path that differs only by a
            // trailing slash marks no row.
            row.findViewById(R.id.image_choose).setVisibility(volume.path.equals(current) ? View.VISIBLE : View.INVISIBLE);
            container.addView(row);
        }
    }

    public void setOnSdcardSelectListener(SdcardSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            // The old path is read from SettingStore at tap time. Tapping the current card gives
            // equal old and new paths.
            listener.onPathChanged(SettingStore.getSdcardPath(getContext()), (String) v.getTag());
        }
    }
}
