/*
 * Home screen for one selected book, whose book and press ids and names come from the intent and
 * are forwarded to BookListActivity. Each onResume refreshes the last-lesson label and asks
 * AsyncDictDatabase for three counts with ids 4009, 4010 and 4011; onResult writes them into
 * labels and into reviewCount and favoriteCount, which decide whether the review and favorites
 * screens open. A banner ad is set up in onCreate and destroyed in onDestroy. Leaving by back
 * needs two presses within two seconds.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.AsyncWorker;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.DebugUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class HomeActivity extends Activity implements View.OnClickListener, AsyncWorker.ResultCallback{
    private static final String TAG = "HomeActivity";
    /**
     * Extra keys read in onCreate and written again when starting BookListActivity.
     */
    public static final String EXTRA_PRESS_NAME = "press_name";
    public static final String EXTRA_BOOK_NAME = "book_name";
    public static final String EXTRA_PRESS_ID = "press_id";
    public static final String EXTRA_BOOK_ID = "book_id";
    private View studyLine;
    private View reviewLine;
    private View favoriteLine;
    private View tradeView;
    private TextView studyCountText;
    private TextView reviewCountText;
    private TextView favoriteCountText;
    private TextView bookNameText;
    private Resources resources;
    
    /**
     * Filled from reply 4010 (countHistory), not from the 4009 count shown in reviewCountText.
     */
    private int reviewCount;
    /**
     * Starts at 0, so the first back press always shows the hint.
     */
    private long lastBackPressTime;
    private int favoriteCount;
    private BookTable.BookInfo bookInfo;

    // banner ad
    private ViewGroup bannerContainer;
    private BannerView banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        resources = getResources();
        bookInfo = new BookTable.BookInfo();
        bookInfo.bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
        bookInfo.bookName = getIntent().getStringExtra(EXTRA_BOOK_NAME);
        bookInfo.pressId = getIntent().getIntExtra(EXTRA_PRESS_ID, 0);
        bookInfo.pressName = getIntent().getStringExtra(EXTRA_PRESS_NAME);
        // Ids default to 0 when absent, so 0 counts as missing alongside empty names.
        if(bookInfo.bookId == 0 || TextUtils.isEmpty(bookInfo.bookName) 
                || TextUtils.isEmpty(bookInfo.pressName) || bookInfo.pressId == 0) {
            finish();
        }
        
        initData();
        studyLine = findViewById(R.id.home_study_line_id);
        reviewLine = findViewById(R.id.home_review_line_id);
        favoriteLine = findViewById(R.id.home_favorite_line_id);
        tradeView = findViewById(R.id.home_trade_id);
        studyCountText = (TextView) this.findViewById(R.id.home_study_count_text_id);
        reviewCountText = (TextView) this.findViewById(R.id.home_review_count_text_id);
        favoriteCountText = (TextView) this.findViewById(R.id.home_favorite_count_text_id);
        bookNameText = (TextView) this.findViewById(R.id.home_book_name_text_id);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        setupBanner();

        studyLine.setOnClickListener(this);
        reviewLine.setOnClickListener(this);
        favoriteLine.setOnClickListener(this);
        tradeView.setOnClickListener(this);

        bookNameText.setText(bookInfo.pressName + bookInfo.bookName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        String lastLesson = SettingStore.getLastTimeLessonName(this);
        // The value "@" from SettingStore is displayed as the home_weikaishi_text string instead.
        if("@".equals(lastLesson)) {
            lastLesson = resources.getString(R.string.home_weikaishi_text) ;
        }
        // The counts arrive later; until 4010 and 4011 reply, reviewCount and favoriteCount keep
        // earlier values (0 on first start), so a click in between shows the empty toast.
        AsyncDictDatabase.getInstance(this).countRecentHistory(4009, this, this);
        AsyncDictDatabase.getInstance(this).countHistory(4010, this, this);
        AsyncDictDatabase.getInstance(this).countFavorites(4011, this, this);
        studyCountText.setText(resources.getString(R.string.home_xuexijindu_text) + lastLesson);
        
        //加载动画
        TranslateAnimation animation =new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF , 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, 
                Animation.RELATIVE_TO_SELF, 0.0f); 
        // Slides tradeView down from one own height above into place over 800 ms on every resume.
        animation.setDuration(800); 
        tradeView.startAnimation(animation); 

        Analytics.onResume(this);
        Analytics.onEvent(this, "home_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        banner.destroy();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(studyLine)) {
            Intent intent = new Intent(HomeActivity.this, BookListActivity.class);
            intent.putExtra(EXTRA_BOOK_ID, bookInfo.bookId);
            intent.putExtra(EXTRA_PRESS_ID, bookInfo.pressId);
            intent.putExtra(EXTRA_PRESS_NAME, bookInfo.pressName);
            intent.putExtra(EXTRA_BOOK_NAME, bookInfo.bookName);
            startActivity(intent);            
            Analytics.onEvent(this, "home_study_click");
        } else if (v.equals(reviewLine)) {
            // Gated on the 4010 history count.
            if (reviewCount == 0){
                Toast.makeText(HomeActivity.this, R.string.into_new_word_null_toast_text, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(HomeActivity.this, ReviewActivity.class));
                Analytics.onEvent(this, "home_review_click");
            }
        } else if (v.equals(favoriteLine)) {
            if(favoriteCount == 0) {
                Toast.makeText(HomeActivity.this, R.string.into_my_new_word_null_toast_text, Toast.LENGTH_SHORT).show();
            } else {
                startActivity(new Intent(HomeActivity.this, FavoritesActivity.class));
                Analytics.onEvent(this, "home_favorite_click");
            }
        } else if (v.equals(tradeView)) {
            startActivity(new Intent(HomeActivity.this, TradeActivity.class));
            Analytics.onEvent(this, "home_trade_click");
        }
    }
    
    private void initData() {
    }

    @Override
    public void onBackPressed() {       
        // Example: a press at 10000 ms shows the hint and records 10000; a press at 11500 (gap
        // 1500) leaves; a press at 13000 instead (gap 3000) shows the hint again.
        long current=System.currentTimeMillis();
        if(current-lastBackPressTime>2000){  
            lastBackPressTime=current;
            Toast.makeText(this, R.string.main_back_key_up_hint_text, Toast.LENGTH_SHORT).show();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(int id, Object data) {
        switch(id) {
        case 4009:
            int count = (Integer) data;
            // home_count_word is formatted with the integer count.
            reviewCountText.setText(String.format(resources.getString(R.string.home_count_word), count));
            break;
            
        case 4010:
            reviewCount = (Integer) data;
            break;
            
        case 4011:
            favoriteCount = (Integer) data;
            String favoriteText = String.format(resources.getString(R.string.home_count_word), favoriteCount);
            favoriteCountText.setText(favoriteText);
            break;

        default:
            // Unknown ids are reported with a label.
            DebugUtils.failIfDebuggable(" id:" + id);
            break;
        }
    }
    
    private void setupBanner() {
        // The banner is added to bannerContainer and told to load; the analytics event is sent
        // before the ad request starts.
        banner = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_PLACEMENT_ID");
        Analytics.onEventWithParam(this, "ads_main", 
                "ads_main_result", "BannerView");
        // The refresh interval and close button are passed to the ad SDK as given.
        banner.setRefresh(30);
        banner.setShowClose(true);
        banner.setADListener(new HomeBannerAdListener(this));
        bannerContainer.addView(banner);

        /** 发起广告请求，收到广告数据后会展示数据   **/
        banner.loadAD();
    }
}
