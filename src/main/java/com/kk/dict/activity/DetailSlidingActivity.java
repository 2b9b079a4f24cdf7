/*
 * Shows a swipeable detail screen over a list of book items passed in the launching intent, one
 * page per item. A ViewPager adapter draws from a fixed pool of five detail views, picking the
 * slot by page position modulo the pool size and swapping in a single-character or multi-character
 * view as each item requires. The page listener keeps mCurrentIndex and the header in step with
 * the visible page and, when the intent asks for it, saves each viewed item to history. On stop
 * the current position is written as a study record, and on back the current index and word are
 * returned to the caller. A one-time hint button and a bottom banner ad sit around the pager.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.studys.provider.HistoryDao;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;
import com.kk.dict.view.DetailBaseView;
import com.kk.dict.view.DetailCizuView;
import com.kk.dict.view.DetailHanziView;
import com.kk.dict.view.HeaderView;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

import java.util.LinkedList;
import java.util.List;

public class DetailSlidingActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        HeaderView.OnHeaderButtonClickListener {

    /**
     * Pool slots are reused by position modulo this size, so pages close to the current one map to
     * distinct slots: current page 7 uses slot 2, its neighbours 6 and 8 use slots 1 and 3.
     */
    private static final int VIEW_POOL_SIZE = 5;

    /**
     * Launch extras read in onCreate; the list must be non-empty and the index must lie inside it.
     */
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_LIST = "list";
    public static final String EXTRA_IS_ADD_HISTORY = "isadd_history";

    public static final int RESULT_CODE_UPDATED = 1;

    /**
     * Result extras sent back on both back paths.
     */
    public static final String EXTRA_INDEX_KEY = "index";
    public static final String EXTRA_WORDS = "words";

    private HeaderView mHeaderView;
    private ViewPager mViewPager;
    private List<DetailBaseView> mDetailViews;
    private List<Entity.BookListItemInfo> mBookItems;
    private int mInitIndex;

    private Button mPromptTv;

    private int mFontSize;
    /**
     * Position of the page now shown; it drives the header, the returned result, the study record
     * and the font-size refresh.
     */
    private int mCurrentIndex;

    private boolean mIsAddtoHistory;
    
	//-----------------------------for banner----------------------------
	private BannerView bv;
    private ViewGroup mBottomContainer;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_sliding);

        // With no list or an empty list there is nothing to page through, so the activity closes
        // before any view or banner is set up.
        mBookItems = getIntent().getParcelableArrayListExtra(EXTRA_LIST);
        mInitIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
        mIsAddtoHistory = getIntent().getBooleanExtra(EXTRA_IS_ADD_HISTORY, false);
        if (mBookItems == null || mBookItems.size() == 0) {
            finish();
            return;
        }
        mViewPager = (ViewPager) findViewById(R.id.detail_sliding_viewpager_id);
        mHeaderView = (HeaderView) findViewById(R.id.detail_sliding_header_id);
        mPromptTv = (Button) findViewById(R.id.detail_sliding_first_prompt_tv_id);
        mBottomContainer = (ViewGroup) findViewById(R.id.bannerContainer);
        
        initBanner();
        
        // Placeholder views only; instantiateItem replaces each slot with a character or phrase
        // view the first time it is used.
        mDetailViews = new LinkedList<DetailBaseView>();
        for (int i = 0; i < VIEW_POOL_SIZE; i++) {
            DetailBaseView view;
            view = new DetailBaseView(this);
            mDetailViews.add(view);
        }
        mViewPager.setAdapter(new DetailPagerAdapter());
        mViewPager.setOnPageChangeListener(new PageChangeListener());

        mFontSize = SettingStore.getTextSize(this);

        mHeaderView.setTitleText(R.string.detail);
        mHeaderView.setOnHeaderButtonClickListener(this);
        mPromptTv.setOnClickListener(this);
        mPromptTv.setOnTouchListener(this);
        mCurrentIndex = mInitIndex;
        // mInitIndex is used unchecked, so the caller must pass a valid index into the list.
        Entity.BookListItemInfo info = mBookItems.get(mInitIndex);
        mHeaderView.setWordInfo(new FavoriteDao.Entry(info.bookDescription, info.bookTitle));
        mViewPager.setCurrentItem(mInitIndex);
        // Only index 0 is saved here, because setCurrentItem with any other start index fires
        // onPageSelected, which saves the history entry itself.
        if (mIsAddtoHistory && mInitIndex == 0) {
            AsyncDictDatabase.getInstance(this).saveHistoryQuietly(this,
                    new HistoryDao.Entry(info.bookDescription, info.bookTitle));
        }
        if (SettingStore.getDetailSliding(this)) {
            mPromptTv.setVisibility(View.VISIBLE);
        } else {
            mPromptTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Text size is re-read on every resume so that a change made on another screen is applied
        // on return.
        int mode = SettingStore.getTextSize(this);
        if (mFontSize != mode) {
            onFontSizeChanged(mode);
        }
        Analytics.onResume(this);
        Analytics.onEvent(this, "detail_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    // Only the current page and its neighbours are attached, so only they need the new size
    @Override
    public void onFontSizeChanged(int size) {
        mFontSize = size;
        // Slots are found with the same modulo rule as the adapter; neighbours are skipped at
        // either end of the list so no slot outside the list is touched.
        int position = mCurrentIndex % VIEW_POOL_SIZE;
        mDetailViews.get(position).setFontSize(size);
        if (mCurrentIndex > 0) {
            position = (mCurrentIndex - 1) % VIEW_POOL_SIZE;
            mDetailViews.get(position).setFontSize(size);
        }
        if (mCurrentIndex < mBookItems.size() - 1) {
            position = (mCurrentIndex + 1) % VIEW_POOL_SIZE;
            mDetailViews.get(position).setFontSize(size);
        }
    }

    @Override
    public void onBackClick() {
        // Reports the page the user ended on, with its word, so the caller can move to the same
        // item.
        Intent i = new Intent();
        i.putExtra(EXTRA_INDEX_KEY, mCurrentIndex);
        i.putExtra(EXTRA_WORDS, mBookItems.get(mCurrentIndex).bookDescription);
        setResult(RESULT_CODE_UPDATED, i);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra(EXTRA_INDEX_KEY, mCurrentIndex);
        i.putExtra(EXTRA_WORDS, mBookItems.get(mCurrentIndex).bookDescription);
        setResult(RESULT_CODE_UPDATED, i);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        if (mIsAddtoHistory) {
            // Records the study position using the item's bookName, not the description shown in
            // the header.
            String query = mBookItems.get(mCurrentIndex).bookName;
            AsyncDictDatabase.getInstance(this).updateStudyRecord(0, this, mCurrentIndex, query,
                    null);
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(mPromptTv)) {
            SettingStore.setDetailSliding(this, false);
            mPromptTv.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the touch still reaches the button and a plain tap falls through to
        // onClick.
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            float x = event.getX();
            break;
        }
        case MotionEvent.ACTION_MOVE: {
            // The hint is dismissed once the touch's x position lies more than the touch slop from
            // the button's left edge; with a slop of 16 px, x = 20 gives moveX = -20 and hides it.
            float x = event.getX();
            int moveX = (int) (0 - x);
            int MIN_MOVE = ViewConfiguration.get(this).getScaledTouchSlop();
            if (Math.abs(moveX) > MIN_MOVE) {
                SettingStore.setDetailSliding(this, false);
                mPromptTv.setVisibility(View.GONE);
            }
            break;
        }
        default:
            break;
        }
        return false;
    }

    private class DetailPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The pooled view is recycled before it leaves the pager, so the next page given this
            // slot starts from a reset view.
            position = position % VIEW_POOL_SIZE;
            mDetailViews.get(position).recycle();
            container.removeView(mDetailViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return mBookItems.size();
        }

        // Reuses the pooled view for this slot, replacing it when the word type changes
        @Override
        public Object instantiateItem(View container, int position) {
            Entity.BookListItemInfo info = mBookItems.get(position);
            position = position % VIEW_POOL_SIZE;
            DetailBaseView view = mDetailViews.get(position);
            // A one-character description gets the single-character view and a longer one gets the
            // phrase view; the existing view is kept when its id already matches, so swiping
            // between items of the same kind creates no new views.
            if (info.bookDescription.length() == 1) {
                if(view.getViewId() != R.id.detail_line_id){
                    view = new DetailHanziView(DetailSlidingActivity.this);
                    mDetailViews.set(position, view);
                }
            } else if (info.bookDescription.length() > 1) {
                if(view.getViewId() != R.id.cizu_line_id){
                    view = new DetailCizuView(DetailSlidingActivity.this);
                    mDetailViews.set(position, view);

                }
            } else {
                // An empty description matches neither kind; the old slot view is filled with it
                // as is.
                DebugUtils.failIfDebuggable(info.bookDescription);
            }
            view.setInfo(info.bookDescription);
            ((ViewPager) container).addView(view);
          // Returns the slot's view itself, which is what isViewFromObject compares against.
          return mDetailViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View container, Object object) {
            // Works because instantiateItem returns the page view as its key object.
            return container == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is kept; the pages are rebuilt from the intent list.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Runs for every newly selected page, including the start page when it is not index 0.
            Entity.BookListItemInfo info = mBookItems.get(index);
            FavoriteDao.Entry entry = new FavoriteDao.Entry();
            entry.word = info.bookDescription;
            entry.pinyin = info.bookTitle;
            mHeaderView.setWordInfo(entry);
            mCurrentIndex = index;
            if (mIsAddtoHistory) {
                AsyncDictDatabase.getInstance(DetailSlidingActivity.this).saveHistoryQuietly(
                        DetailSlidingActivity.this,
                        new HistoryDao.Entry(info.bookDescription, info.bookTitle));
            }
        }

    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// bv is still null when onCreate finished early on an empty list, since initBanner was
		// never reached.
		if (bv != null) {
			bv.destroy();
		}
	}

	private void initBanner() {
        // Needs mBottomContainer, so it is called only after the views are looked up in onCreate.
        this.bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        Analytics.onEventWithParam(this, "ads_main", "ads_main_result", "BannerView");
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
        // 并且应该自行处理：当banner广告区域出现在屏幕后，再手动调用bv.loadAD()
        bv.setRefresh(30);
        // The banner gets a close button, its listener is set, and it is added to the container
        // before loadAD starts the request.
        bv.setShowClose(true);
        bv.setADListener(new DetailSlidingBannerAdListener(this));
        mBottomContainer.addView(bv);
        bv.loadAD();
	}
}
