/*
 * Shows one word entry: a character header, a pinyin line with an optional pronunciation button,
 * synonym and antonym tag rows, and an HTML annotation. setInfo attaches a fresh
 * CizuDetailContentView, asks LookupManager for the entry under task id 3004 and draws the header;
 * WordInfoCallback stores the result and fillData fills the rows. fillData also sends the pinyin
 * list for a check under task id 5000, and onResult turns the pinyin text into a touch target when
 * that check returns true. clearContent undoes all of this so the same view can take another
 * setInfo, and as each content view's LoadFinishedListener this class decides when its page counts
 * as loaded.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.studys.R;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.listener.LookupManager;
import com.kk.dict.listener.StyleCache;
import com.kk.dict.listener.TaskDispatcher.ResultCallback;
import com.kk.dict.listener.WordManager;
import com.kk.dict.store.db.CizuQuery.CizuEntry;
import com.kk.dict.voice.VoiceDatabase;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.PinyinFormatter;
import com.kk.dict.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the ResultCallback for the 5000 pinyin check and as the LoadFinishedListener of every
 * content view it creates; the 3004 lookup answers to WordInfoCallback instead.
 */
public class DetailCizuView extends DetailBaseView implements ResultCallback, CizuDetailContentView.LoadFinishedListener {
    /**
     * 拼音、同义词近义词和反义词三行，用来显示或隐藏
     */
    private LinearLayout pinyinLayout;
    /**
     * Holds detailContent at contentIndex; content views are removed from and added to this layout
     * rather than hidden.
     */
    private LinearLayout contentLayout;
    private TextView pinyinText;
    private LinearLayout synonymContainer;
    private LinearLayout synonymLayout;
    private LinearLayout antonymContainer;
    private LinearLayout antonymLayout;
    /**
     * 注解
     */
    private CizuDetailContentView detailContent;

    private CizuHeaderView headerView;

    /**
     * The word text itself: it is the lookup key and the header draws its characters.
     */
    private String wordId;
    /**
     * Starts as an empty CizuEntry and is replaced by clearContent and by each 3004 result.
     */
    private CizuEntry wordInfo;
    /**
     * Slot of the layout's content view inside contentLayout, saved so every later instance goes
     * back to the same position.
     */
    private int contentIndex;

    /**
     * 调用js发音所需的json列表
     */
    private List<String> pinyinList;

    public DetailCizuView(Context context) {
        super(context);
        init(context);
    }

    public DetailCizuView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    /**
     * Sets context and resources again after the base constructor, then inflates this view's own
     * layout into it.
     */
    private void init(Context context) {
        this.context = context;
        this.resources = getResources();
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cizu, this, true);
        wordInfo = new CizuEntry();
        pinyinList = new ArrayList<String>();
        contentLayout = (LinearLayout) findViewById(R.id.cizu_linear_content);
        // 头部
        headerView = (CizuHeaderView) findViewById(R.id.header_view);
        // 三栏标题
        pinyinLayout = (LinearLayout) findViewById(R.id.linear_pinyin);
        synonymLayout = (LinearLayout) findViewById(R.id.linear_tongyici);
        antonymLayout = (LinearLayout) findViewById(R.id.linear_fanyici);
        pinyinText = (TextView) findViewById(R.id.text_pinyin);
        synonymContainer = (LinearLayout) findViewById(R.id.linearLayout_tongyici_id);
        antonymContainer = (LinearLayout) findViewById(R.id.linearLayout_fanyici_id);
        detailContent = (CizuDetailContentView) findViewById(R.id.detail_content);
        // The index must be read before removeView; the inflated instance is dropped and setInfo
        // adds a new one.
        contentIndex = contentLayout.indexOfChild(detailContent);
        contentLayout.removeView(detailContent);
    }

    @Override
    public void setInfo(String wordId) {
        super.setInfo(wordId);
        this.wordId = wordId;
        // A new instance is needed each time because clearContent removes the old one.
        detailContent = new CizuDetailContentView(context);
        detailContent.setOnWebViewLoadFinishedListener(this);
        contentLayout.addView(detailContent, contentIndex);
        // The entry comes back through WordInfoCallback under id 3004, while the header is drawn
        // at once without waiting for the lookup.
        LookupManager.getInstance(context).queryBySpelling(3004, wordId,
                487L, new WordInfoCallback());
        headerView.setShowContent(wordId);
    }

    /**
     * 清空内容
     */
    @Override
    public void clearContent() {
        // Rows, tags and the content view are removed rather than only hidden, because fillData,
        // addTagViews' callers and setShowContent build on what is already there.
        headerView.clearViews();
        pinyinLayout.setVisibility(View.GONE);
        pinyinText.setText("");
        synonymLayout.setVisibility(View.GONE);
        synonymContainer.removeAllViews();
        antonymLayout.setVisibility(View.GONE);
        antonymContainer.removeAllViews();
        contentLayout.removeView(detailContent);
        // After this call, wordInfo is empty until the 3004 result arrives, so onDisplayModeChange
        // has nothing to reload in between.
        wordInfo = new CizuEntry();
        // fillData appends to pinyinList, so without this the next word would play the previous
        // word's syllables too.
        pinyinList.clear();
        // With icon and listener removed, the next word shows no pronunciation button until its
        // own 5000 check returns true.
        pinyinText.setCompoundDrawables(null, null, null, null);
        pinyinText.setOnTouchListener(null);
    }

    @Override
    public boolean isLoadComplete(CizuDetailContentView view) {
        // Blank content counts as loaded at once; otherwise the view counts as loaded once it has
        // a non-zero height, and each false answer makes the content view poll again 100 ms later.
        return view.isContentBlank() || view.getHeight() != 0;
    }

    /**
     * 填充三栏数据
     */
    private void fillData() {

        // Each part is shown or hidden from its own field, so an entry can show any mix of the
        // four.
        if (TextUtils.isEmpty(wordInfo.pinyin)) {
            pinyinLayout.setVisibility(View.GONE);
        } else {
            // # -> 空格
            String pinyinString = wordInfo.pinyin.replace("#", " ");
            pinyinText.setText("[ " + pinyinString + " ]");
            // 构造拼音json列表
            String[] pinyinArray = pinyinString.split(" ");
            for (String pinyin : pinyinArray) {
                pinyinList.add(PinyinFormatter.format(pinyin));
            }
            // The answer arrives through onResult with id 5000; the row is shown before that,
            // still without a voice icon.
            WordManager.getInstance(context).checkWordList(5000, pinyinList, this);
            pinyinLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(wordInfo.tongyici)) {
            synonymLayout.setVisibility(View.GONE);
        } else {
            // The field is "#"-separated, giving one tag per word.
            addTagViews(wordInfo.tongyici.split("#"), synonymContainer);
            synonymLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(wordInfo.fanyici)) {
            antonymLayout.setVisibility(View.GONE);
        } else {
            addTagViews(wordInfo.fanyici.split("#"), antonymContainer);
            antonymLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(wordInfo.zhujie)) {
            // With no annotation the content view is hidden and no page is loaded, so its polling
            // never starts.
            detailContent.setVisibility(View.GONE);
        } else {
            // 注解
            String html = StyleCache.getCikuCss(context) + wordInfo.zhujie;
            detailContent.setWebContent(html);
        }
    }

    /**
     * 填充同义词和反义词对应的容器。tagArray代表同义词或反义词的list
     */
    private void addTagViews(String[] tagArray, LinearLayout container) {
        // Starting from an empty container makes a repeated call replace the tags instead of
        // adding more rows.
        container.removeAllViews();
        // 文字大小
        float textSize = resources.getDimension(R.dimen.text_size_16sp);
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_header_button_height);
        int paddingRight = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int paddingLeft = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        // 标签左右间隔
        int tagMargin = resources.getDimensionPixelSize(R.dimen.margin);
        // 标签文字颜色
        int textColor = resources.getColor(R.color.text_gray_333333);
        // 标签能排满一行的总长度(内容宽度)
        float pixelOfLine = ScreenUtils.getScreenWidth((Activity) context) - ((2 * tagMargin) + 4.0f * textSize);
        // 标签布局
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, tagMargin / 2, 0, tagMargin / 2);
        // 逐个添加标签
        float sumWidth = 0;
        LinearLayout lineLayout = new LinearLayout(context);
        for (String tag : tagArray) {
            // A tag's width is estimated as one textSize per character plus both paddings, with
            // its gap added below; e.g. with a 1080 px screen, 30 px margin, 48 px text and 20 px
            // padding a line holds 1080 − (60 + 192) = 828 px and a two-character tag costs 136 +
            // 30 = 166 px, so the sixth such tag brings the sum to 830 + 136 = 966 and starts a
            // new line.
            sumWidth += tag.length() * textSize + paddingRight + paddingLeft;
            // 超过排头
            if (sumWidth > pixelOfLine) {
                // The last child of the full line is the gap after its final tag, so it is dropped
                // before the line is added.
                lineLayout.removeViewAt(lineLayout.getChildCount() - 1);
                container.addView(lineLayout);
                lineLayout = new LinearLayout(context);
                // The new line's sum restarts with just the tag that overflowed.
                sumWidth = tag.length() * textSize + paddingRight + paddingLeft;
            }
            // Set on every pass so each new line gets the same params and orientation.
            lineLayout.setLayoutParams(layoutParams);
            lineLayout.setOrientation(HORIZONTAL);
            TextView textView = new TextView(context);
            textView.setText(tag);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(paddingLeft, 0, paddingRight, 0);
            textView.setHeight(buttonHeight);
            lineLayout.addView(textView);
            // 标签间隔
            TextView gap = new TextView(context);
            // The gap is an empty TextView tagMargin pixels wide and as tall as the line.
            LayoutParams params = new LayoutParams(tagMargin, LayoutParams.MATCH_PARENT);
            gap.setLayoutParams(params);
            lineLayout.addView(gap);
            sumWidth += tagMargin;
        }
        // The line in progress is added at the end and keeps its trailing gap.
        container.addView(lineLayout);
    }

    @Override
    public void onDisplayModeChange(int mode) {
        // Only an entry with an annotation is reloaded; the pinyin and tag rows stay as they are.
        if (!TextUtils.isEmpty(wordInfo.zhujie)) {
            contentLayout.removeView(detailContent);
            String html = StyleCache.getCikuCss(context) + wordInfo.zhujie;
            // A new content view takes the old one's slot instead of reloading it in place, and
            // gets this view as listener so polling works for the new page.
            detailContent = new CizuDetailContentView(context);
            detailContent.setOnWebViewLoadFinishedListener(this);
            contentLayout.addView(detailContent, contentIndex);
            detailContent.setWebContent(html);
        }
    }

    @Override
    public int getViewId() {
        // Returns a fixed resource id instead of the view's own id.
        return R.id.cizu_line_id;
    }

    @Override
    public void onResult(int taskOpId, Object object) {
        switch (taskOpId) {
            case 5000:
                // object is cast to Boolean, so the 5000 task has to deliver one.
                if (((Boolean) object).booleanValue()) {
                    // 当成功访问lookup后显示拼音合法,设置拼音右侧发音按钮背景
                    Drawable voiceIcon = getResources().getDrawable(R.drawable.detail_pinyin_voice);
                    // setCompoundDrawables draws with the drawable's current bounds, so they are
                    // set to its minimum size first.
                    voiceIcon.setBounds(0, 0, voiceIcon.getMinimumWidth(), voiceIcon.getMinimumHeight());
                    pinyinText.setCompoundDrawables(null, null, voiceIcon, null);
                    // The listener is attached only here, so the pinyin text stays inert when the
                    // check fails.
                    pinyinText.setOnTouchListener(new PronounceTouchListener());
                }
                break;
            default:
                DebugUtils.failIfDebuggable(taskOpId);
                break;
        }
    }

    /**
     * 拼音右侧发音按钮的监听器类
     */
    private class PronounceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK strips the pointer index so the cases compare the bare action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundResource(R.color.gray_f6f6f6);
                    // Consuming ACTION_DOWN is what lets the following ACTION_UP reach this
                    // listener.
                    return true;
                case MotionEvent.ACTION_UP:
                    v.setBackgroundResource(android.R.color.transparent);
                    Analytics.onEvent(context, "detail_voice_click");
                    // With no voice database the user is offered a download, and when needsUpgrade
                    // is true an upgrade; only the remaining case plays audio.
                    if (!VoiceDatabase.getInstance().exists()) {
                        showDownloadVoiceDialog();
                    } else if (VoiceDatabase.getInstance().needsUpgrade()) {
                        showUpgradeVoiceDialog();
                    } else {
                        AudioPlayer.playAll(pinyinList);
                    }
                    break;
            }
            // false才会走OnClick事件
            return false;
        }
    }

    /**
     * 提示下载发音库的对话框
     */
    private void showDownloadVoiceDialog() {
        // 添加判定，如果发音库正在下载,给用户相应的提示
        if (PackageDownloads.isDownloading(2)) {
            // While PackageDownloads reports id 2 as downloading, this toast replaces the dialog.
            Toast.makeText(context, R.string.package_downloading_before_dialog , Toast.LENGTH_SHORT).show();
            return;
        }

        int text;
        // Mobile data is checked before Wi-Fi, so when both report connected the mobile-data
        // message is used; with neither, only a toast appears.
        if (NetworkUtils.isMobileConnected(context)) {
            text = R.string.mobiledata_download_voice_package;
        } else if (NetworkUtils.isWifiConnected(context)) {
            text = R.string.wifi_download_voice;
        } else {
            Toast.makeText(context, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
            return;
        }

        // 提示资源
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(text);
        dialog.setNegativeText(R.string.no);
        dialog.setPositiveText(R.string.yes);
        // Both button handlers get this view and the dialog they belong to.
        dialog.setNegativeListener(new VoiceDownloadCancel(this, dialog));
        dialog.setPositiveListener(new VoiceDownloadConfirm(this, dialog));
        dialog.show();
    }

    /**
     * 提示升级发音库的对话框
     */
    private void showUpgradeVoiceDialog() {
        // 添加判定，如果发音库正在下载,给用户相应的提示
        if (PackageDownloads.isDownloading(2)) {
            Toast.makeText(context, R.string.package_downloading_before_dialog , Toast.LENGTH_SHORT).show();
            return;
        }

        int text;
        // Same order as the download prompt: mobile first, then Wi-Fi, then a no-network toast;
        // only the message strings differ.
        if (NetworkUtils.isMobileConnected(context)) {
            text = R.string.mobiledata_upgrade_voice_package;
        } else if (NetworkUtils.isWifiConnected(context)) {
            text = R.string.wifi_upgrade_voice;
        } else {
            Toast.makeText(context, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
            return;
        }

        // 提示资源
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(text);
        dialog.setNegativeText(R.string.no);
        dialog.setPositiveText(R.string.yes);
        // The same cancel and confirm classes as the download prompt handle both buttons.
        dialog.setNegativeListener(new VoiceDownloadCancel(this, dialog));
        dialog.setPositiveListener(new VoiceDownloadConfirm(this, dialog));
        dialog.show();

    }

    public class WordInfoCallback implements ResultCallback {

        @Override
        public void onResult(int taskOpId, Object object) {
            switch (taskOpId) {
                case 3004 : {
                    // wordInfo is replaced before the check, so even an id 0 result becomes the
                    // current entry that onDisplayModeChange reads.
                    wordInfo = (CizuEntry) object;
                    // An id of 0 counts as no entry: it is logged with the word and the rows stay
                    // empty.
                    if (wordInfo.id == 0) {
                        Analytics.onEventWithParam(context, "detail_query_word_info_is_null",
                                "detail_query_word_info_is_null_wordid_key", wordId);
                        DebugUtils.failIfDebuggable(wordId);
                    }else{
                        fillData();
                    }
                    break;
                }
                default:
                    // Any other task id goes to the debug check.
                    DebugUtils.failIfDebuggable(taskOpId);
                    break;
            }
        }

    }

}
