/*
 * Shows one word-group entry passed entirely through intent extras: its pinyin, its tongyici and
 * fanyici word lists, and its zhujie HTML. onCreate copies the extras into a CizuQuery.CizuEntry,
 * binds the views, starts a banner ad and calls fillContent. fillContent lays out each section or
 * hides it when its text is empty. The pinyin syllables are gathered into pinyinList and checked
 * through WordManager under request code 5000. A true answer adds a speaker icon whose touch plays
 * the syllables or first offers a voice package download or upgrade. onResume reapplies a changed
 * text size and refreshes the header's favorite entry.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.listener.TaskDispatcher.ResultCallback;
import com.kk.dict.listener.WordManager;
import com.kk.dict.listener.StyleCache;
import com.kk.dict.studys.R;
import com.kk.dict.store.db.CizuQuery;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.PinyinFormatter;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.CizuDetailContentView;
import com.kk.dict.view.CizuHeaderView;
import com.kk.dict.view.ConfirmDialog;
import com.kk.dict.view.HeaderView;
import com.kk.dict.voice.VoiceDatabase;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import java.util.ArrayList;
import java.util.List;

public class CizuDetailActivity extends Activity implements ResultCallback, CizuDetailContentView.LoadFinishedListener, HeaderView.OnHeaderButtonClickListener{

    /**
     * Extra keys; EXTRA_TEXT is required, and without it the screen finishes.
     */
    public static final String EXTRA_CIZU_TYPE = "cizu_type";
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TONGYICI = "tongyici";
    public static final String EXTRA_FANYICI = "fanyici";
    public static final String EXTRA_PINYIN = "pinyin";
    public static final String EXTRA_ZHUJIE = "zhujie";
    public static final String EXTRA_IS_ADD_NEWWORD = "is_add_newword";

    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_LIST = "list";
    
    private String text;
    private int cizuType;
    private CizuQuery.CizuEntry cizuInfo;
    private HeaderView header;
    private TextView pinyinText;
    private CizuDetailContentView contentView;
    private LinearLayout tongyiciContainer;
    private LinearLayout fanyiciContainer;
    /**
     * Text size in effect when the content was last built; onResume compares it with the stored
     * setting.
     */
    private int fontSize;
    private CizuHeaderView headerView;
    private LinearLayout pinyinLayout;
    private LinearLayout tongyiciLayout;
    private LinearLayout fanyiciLayout;
    private Resources resources;
    
    /**
     * Replaced by an empty list when the extra is absent.
     */
    private ArrayList<Entity.BookListItemInfo> listItems;
    /**
     * When true, opening this screen saves the entry to history.
     */
    private boolean addNewWord;
    
    private ViewGroup bannerContainer;
    private BannerView adView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cizu_detail);
        resources = getResources();
        text = getIntent().getStringExtra(EXTRA_TEXT);
        cizuType = getIntent().getIntExtra(EXTRA_CIZU_TYPE, 0);
        // An out-of-range type only trips the debug hook and execution continues; onResume then
        // sets no header entry for it.
        if(cizuType <= 0 || cizuType > 3){
            DebugUtils.failIfDebuggable(" the params is no cizu type");
        }
        // Empty text finishes before any view is bound, leaving cizuInfo and the views null.
        if(TextUtils.isEmpty(text)){
            finish();
        } else {
            cizuInfo = new CizuQuery.CizuEntry();
            cizuInfo.ci = text;
            cizuInfo.tongyici = getIntent().getStringExtra(EXTRA_TONGYICI);
            cizuInfo.fanyici = getIntent().getStringExtra(EXTRA_FANYICI);
            cizuInfo.pinyin = getIntent().getStringExtra(EXTRA_PINYIN);
            cizuInfo.zhujie = getIntent().getStringExtra(EXTRA_ZHUJIE);
            listItems = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
            addNewWord = getIntent().getBooleanExtra(EXTRA_IS_ADD_NEWWORD, false);
            // Must exist before fillContent, which appends the syllables to it.
            pinyinList = new ArrayList<String>();
            
            header = (HeaderView) findViewById(R.id.cizu_detail_header_id);
            headerView = (CizuHeaderView) findViewById(R.id.header_view);
            pinyinLayout = (LinearLayout) findViewById(R.id.linear_pinyin);
            tongyiciLayout = (LinearLayout) findViewById(R.id.linear_tongyici);
            fanyiciLayout = (LinearLayout) findViewById(R.id.linear_fanyici);
            pinyinText = (TextView) findViewById(R.id.text_pinyin);
            tongyiciContainer = (LinearLayout) findViewById(R.id.linearLayout_tongyici_id);
            fanyiciContainer = (LinearLayout) findViewById(R.id.linearLayout_fanyici_id);
            contentView = (CizuDetailContentView) findViewById(R.id.detail_content);
            bannerContainer = (ViewGroup) findViewById(R.id.bannerContainer);
            // Runs before the content is filled; the banner view is placed into bannerContainer.
            loadBannerAd();
            
            contentView.setOnWebViewLoadFinishedListener(this);
            header.setOnHeaderButtonClickListener(this);
            header.setTitleText(R.string.detail);
            if(listItems == null){
                listItems = new ArrayList<Entity.BookListItemInfo>();
            }
            
            headerView.setShowContent(text);
            fillContent();
            fontSize = SettingStore.getTextSize(this);
            // Saves the word and its pinyin through saveHistoryQuietly.
            if(addNewWord){
                AsyncDictDatabase.getInstance(this).saveHistoryQuietly(this, new HistoryDao.Entry(cizuInfo.ci, cizuInfo.pinyin));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
        // The setting may have changed while another screen was on top; the content is rebuilt
        // only when it differs.
        int size = SettingStore.getTextSize(this);
        if(fontSize != size){
            onFontSizeChanged(size);
        }
        // Types 1, 2 and 3 all get the same favorite entry built from the word and its pinyin.
        if(cizuType == 1){
            FavoriteDao.Entry entry = new FavoriteDao.Entry(cizuInfo.ci, cizuInfo.pinyin);
            header.setWordInfo(entry);
        } else if(cizuType == 2 || cizuType == 3){
            FavoriteDao.Entry entry = new FavoriteDao.Entry(cizuInfo.ci, cizuInfo.pinyin);
            header.setWordInfo(entry);
        }
        Analytics.onEvent(this, "cizu_detail_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }
    
    @Override
    public void onResult(int what, Object object) {
        switch (what) {
            case 5000:
                // Answer to the checkWordList request. On true the pinyin line gains an icon and a
                // touch listener; on false it stays plain text.
                boolean hasVoice = (Boolean)object;
                if(hasVoice){
                    Drawable d = getResources().getDrawable(R.drawable.detail_pinyin_voice); // 获取res/drawable/ 下图片  
                    d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight()); // 指定大小  
                    // setCompoundDrawables draws using the bounds already set on the drawable,
                    // which is why they are set first.
                    pinyinText.setCompoundDrawables(null, null, d, null);
                    pinyinText.setOnTouchListener(new VoiceTouchListener());
                }
                break;
            default:
                DebugUtils.failIfDebuggable(what);
        }
    }

    @Override
    public boolean isLoadComplete(CizuDetailContentView view) {
        // A blank page never gains height, so it counts as loaded; any other page counts once the
        // view has a nonzero height.
        return view.isContentBlank() || view.getHeight() != 0;
    }
    
    private List<String> pinyinList;
    private void fillContent() {
        if (TextUtils.isEmpty(cizuInfo.pinyin)) {
            pinyinLayout.setVisibility(View.GONE);
        } else {
            // '#' separates syllables. Example: "a#b" displays as "[ a b ]" and adds the formatted
            // forms of "a" and "b" to pinyinList.
            String pinyins = cizuInfo.pinyin.replace("#", " ");
            pinyinText.setText("[ " + pinyins + " ]");
            for(String py : pinyins.split(" ")){
                pinyinList.add(PinyinFormatter.format(py));
            }
            // The answer arrives in onResult under 5000; pinyinList is also the list AudioPlayer
            // plays later.
            WordManager.getInstance(this).checkWordList(5000, pinyinList, this);
            pinyinLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cizuInfo.tongyici)) {
            tongyiciLayout.setVisibility(View.GONE);
        } else {
            // Each '#'-separated part becomes one word on the wrapped lines.
            addButtons(cizuInfo.tongyici.split("#"), tongyiciContainer);
            tongyiciLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cizuInfo.fanyici)) {
            fanyiciLayout.setVisibility(View.GONE);
        } else {
            addButtons(cizuInfo.fanyici.split("#"), fanyiciContainer);
            fanyiciLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(cizuInfo.zhujie)) {
            contentView.setVisibility(View.GONE);
        } else {
            // The stylesheet is prepended to the HTML; onFontSizeChanged rebuilds the page the
            // same way.
            String css = StyleCache.getCikuCss(this) ;
            String html = css + cizuInfo.zhujie; 
            contentView.setWebContent(html);
        }

    }

    /**
     * Wraps the words into horizontal lines by estimating each word's width from its character
     * count, since no view has been measured yet.
     */
    private void addButtons(String[] words, LinearLayout container) {
        container.removeAllViews();
        
        float textSize = resources.getDimension(R.dimen.text_size_16sp);
        int buttonHeight = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_header_button_height);
        int rightPadding = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int leftPadding = resources.getDimensionPixelSize(R.dimen.dimens_cizu_detail_cizu_button_padding);
        int padding = resources.getDimensionPixelSize(R.dimen.margin);
        int color = resources.getColor(R.color.text_gray_333333);
        
        
        // Example: usable width 1080, padding 32, text size 48 gives 1080 - (64 + 192) = 824. With
        // side paddings of 20, a two-character word costs 136 and its spacer 32. Four words reach
        // 672, and a fifth reaches 808 and fits. Its spacer brings the total to 840, so a sixth
        // word reaches 976 and wraps to a new line.
        float maxLineWidth = ScreenUtils.getUsableWidth(this) - (padding * 2 + 4 * textSize);
        
        LinearLayout line = null;
        // One params object is shared by every line, with half a padding above and below each.
        LinearLayout.LayoutParams wbLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        wbLp.setMargins(0, padding / 2, 0, padding / 2);
        
        line = new LinearLayout(this);
        float lineWidth = 0;
        for (String word : words) {
            lineWidth += word.length() * textSize + rightPadding + leftPadding;

            if (lineWidth > maxLineWidth) {
                // Drops the spacer left by the previous word, so a closed line does not end in a
                // gap.
                line.removeViewAt(line.getChildCount() - 1);
                container.addView(line);
                line = new LinearLayout(this);
                // The new line starts with only this word's width.
                lineWidth = word.length() * textSize + rightPadding + leftPadding;

            }
            // Set on every pass so that a freshly created line also gets them.
            line.setLayoutParams(wbLp);
            line.setOrientation(LinearLayout.HORIZONTAL);

            TextView textView = new TextView(this);

            textView.setText(word);
            textView.setTextColor(color);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(leftPadding, 0, rightPadding, 0);
            textView.setHeight(buttonHeight);
            line.addView(textView);

            // Spacer of width padding after each word; its width is added to lineWidth below.
            textView = new TextView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(padding, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            line.addView(textView);
            
            lineWidth += padding;
        }
        // The last line is added here because the loop adds a line only when it overflows.
        container.addView(line);
    }

    
    @Override
    public void onBackClick() {
        finish();
    }
    

   
    @Override
    public void onFontSizeChanged(int size) {
        // With empty zhujie the content view is hidden and there is nothing to redraw.
        if (!TextUtils.isEmpty(cizuInfo.zhujie)) {
            contentView.reloadWebContent();
            String css = StyleCache.getCikuCss(this) ;
            String html = css + cizuInfo.zhujie; 
            contentView.setWebContent(html);
        }
        
        // Recorded even when nothing is redrawn, so onResume does not trigger again for the same
        // size.
        fontSize = size;
    }
    
    private class VoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK strips the pointer index bits so multi-touch codes match too.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN :
                    v.setBackgroundResource(R.color.gray_f6f6f6);
                    // Returning true on DOWN is what makes the matching UP reach this listener.
                    return true;
                case MotionEvent.ACTION_UP :
                    v.setBackgroundResource(android.R.color.transparent);
                    Analytics.onEvent(CizuDetailActivity.this, "detail_voice_click");
                    // With no voice package the user is offered a download. When needsUpgrade is
                    // true an upgrade is offered; playback happens only when it is false.
                    if (!VoiceDatabase.getInstance().exists()) {
                        showVoiceDownloadDialog();
                    } else {
                        if (VoiceDatabase.getInstance().needsUpgrade()) {

                            showVoiceUpgradeDialog();
                        } else {
                            AudioPlayer.playAll(pinyinList);
                        }
                    }
                    break;
                    
            }
            return false;
        }
        
    }
    
    /**
     * Shows only a toast when package 2 is already downloading or there is no network. A mobile
     * connection is checked first and gets the mobile-data message; any other available network
     * gets the wifi message.
     */
    private void showVoiceDownloadDialog() {
        if (PackageDownloads.isDownloading(2)) {
            Toast.makeText(this, R.string.package_downloading_before_dialog, Toast.LENGTH_SHORT).show();
            return;
        }
        int content;
        if (NetworkUtils.isMobileConnected(this)) {
            content = R.string.mobiledata_download_voice_package;
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            content = R.string.wifi_download_voice;
        } else {
            Toast.makeText(this, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(content);
        dialog.setNegativeText(R.string.no);
        dialog.setPositiveText(R.string.yes);
        // Both listeners receive the activity and the dialog they act on.
        dialog.setNegativeListener(new CizuDetailCancelClickListener(this, dialog));
        dialog.setPositiveListener(new CizuDetailDownloadClickListener(this, dialog));
        dialog.show();
    }
    
    /**
     * Same flow as the download dialog, with upgrade messages and its own pair of listeners.
     */
    private void showVoiceUpgradeDialog() {
        if (PackageDownloads.isDownloading(2)) {
            Toast.makeText(this, R.string.package_downloading_before_dialog, Toast.LENGTH_SHORT).show();
            return;
        }
        int content;
        if (NetworkUtils.isMobileConnected(this)) {
            content = R.string.mobiledata_upgrade_voice_package;
        } else if (NetworkUtils.isNetworkAvailable(this)) {
            content = R.string.wifi_upgrade_voice;
        } else {
            Toast.makeText(this, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(content);
        dialog.setNegativeText(R.string.no);
        dialog.setPositiveText(R.string.yes);
        dialog.setNegativeListener(new CizuDetailDismissClickListener(this, dialog));
        dialog.setPositiveListener(new CizuDetailDownloadConfirmListener(this, dialog));
        dialog.show();
    }
    
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // adView stays null when onCreate finished early, because loadBannerAd was never called.
        if (adView != null) {
            adView.destroy();
        }
    }

    private void loadBannerAd(){
        
        // Creates the banner view and logs an analytics event naming it.
        adView = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        Analytics.onEventWithParam(this, "ads_main", "ads_main_result", "BannerView");
        // 设置广告轮播时间
        adView.setRefresh(30);
        // Shows a close button on the banner; ad callbacks go to CizuDetailBannerAdListener.
        adView.setShowClose(true);
        adView.setADListener(new CizuDetailBannerAdListener(this));
        bannerContainer.addView(adView);
        // Starts loading once the banner view is already in its container.
        adView.loadAD();
        
    }
    
    
}
