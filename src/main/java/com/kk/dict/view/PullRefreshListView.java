/*
 * Extends ListView with a header row that grows as the user drags down at the top and a footer row
 * that grows when dragging up at the bottom, for refresh and load-more. onScroll records whether
 * the first or last row is visible; dispatchTouchEvent passes down, move and up events to handlers
 * that save the start Y, grow the row by a third of the drag up to a maximum, and on release call
 * OnRefreshListener if the maximum was reached. While a refresh or load runs, drag handling is
 * skipped until hideHeader or hideFooter clears it. setActivity sets the pixel limits, which stay
 * zero until it is called.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.kk.dict.studys.R;
import com.kk.dict.utils.ScreenUtils;

/**
 * 下拉刷新，上拉翻页的ListView
 * 
 * 重载onScroll和dispatchTouchEvent方法实现上拉加载，下拉刷新 如果下拉时容量太小则取消动作 如果上提时容量太小则取消动作
 * 
 */

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Limits in dp; setActivity turns them into pixels for headerMaxHeight and footerMaxHeight.
     */
    private final static int HEADER_MAX_DP = 36;
    private final static int FOOTER_MAX_DP = 32;
    /**
     * The row grows one pixel per three pixels of finger travel: a 120 px drag gives a 40 px row
     * before the cap.
     */
    private final static float DRAG_RATIO = 3;

    private Context context;
    private int headerMaxHeight;// 下拉刷新栏的最大高度
    private int footerMaxHeight;// 上拉刷新栏的最大高度
    private float startY;// 记录按下时的Y值，手指滑动时判断滑动距离
    private boolean atTop; // 列表是否滚动到最顶部
    private boolean atBottom; // 列表是否滚动到最底部

    private boolean headerPulling;// 是否下拉刷新
    private boolean footerPulling;// 是否上拉加载

    /**
     * Set once the drag reaches full height during the current gesture; consumed on release to
     * start a refresh.
     */
    private boolean headerReady;
    private boolean footerReady;

    /**
     * True from the onRefresh call until hideHeader; while set, touches do nothing beyond normal
     * list scrolling.
     */
    private boolean headerRefreshing;
    private boolean footerRefreshing;

    private boolean headerEnabled;// 是否可以下拉刷新
    private boolean footerEnabled;// 是否可以上拉加载

    /**
     * Last computed row height in pixels, shared by header and footer; read on release to decide
     * whether to collapse the row.
     */
    private int offset;

    private View headerView;// 下拉刷新栏的虚拟View
    private View footerView;// 上拉刷新栏的虚拟View

    private Activity activity;

    private OnRefreshListener listener;

    public PullRefreshListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void setActivity(Activity act) {
        this.activity = act;
        // With a density of 2.0 this gives a 72 px header and a 64 px footer; the int cast
        // truncates.
        float scale = ScreenUtils.getDensity(activity);
        headerMaxHeight = (int) (HEADER_MAX_DP * scale);
        footerMaxHeight = (int) (FOOTER_MAX_DP * scale);
    }

    /**
     * 隐藏下拉刷新
     */
    public void hideHeader() {
        headerRefreshing = false;

        // Collapses to one pixel, the same size init gives the row, and also clears the refreshing
        // flag so drags work again.
        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        headerView.setLayoutParams(lp);
        headerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 隐藏上拉
     */
    public void hideFooter() {
        footerRefreshing = false;

        LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, 1);
        footerView.setLayoutParams(lp);
        footerView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置是否能上拉加载
     * 
     * @param canRefresh
     */
    public void setFooterCanRefresh(boolean canRefresh) {
        footerEnabled = canRefresh;
    }

    /**
     * 设置是否能下拉刷新
     * 
     * @param canRefresh
     */
    public void setHeaderCanRefresh(boolean canRefresh) {
        headerEnabled = canRefresh;
    }

    public void setOnActionListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /*
     * 重载onScroll，在列表滚动时判断是否已经滚动到顶部或底部了
     * 
     * @see android.widget.AbsListView.OnScrollListener#onScroll(android.widget
     * .AbsListView, int, int, int)
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Position 0 is the added header row, so atTop means that row is on screen.
        if (firstVisibleItem == 0) {
            atTop = true;
        } else {
            atTop = false;
        }

        // The footer row counts in totalItemCount, so atBottom means the footer row is visible.
        if (getLastVisiblePosition() == (totalItemCount - 1)) {
            atBottom = true;
        } else {
            atBottom = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * 重载dispatchTouchEvent，处理手势事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only down, up and move are handled; other actions, such as cancel, leave the pulling
        // flags unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp();
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

        }
        // Every event still goes to ListView, so ordinary scrolling and item clicks keep working
        // during a pull.
        return super.dispatchTouchEvent(event);
    }

    /**
     * 初始化上拉下拉刷新栏的属性
     */
    private void init() {
        footerEnabled = true;
        headerEnabled = true;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.refresh_header, null);
        footerView = inflater.inflate(R.layout.refresh_footer, null);

        // 初始情况下刷新栏的宽度占满全屏，高度为1像素
        AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, 1);
        AbsListView.LayoutParams lp2 = new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, 1);

        headerView.setLayoutParams(lp1);
        footerView.setLayoutParams(lp2);

        // The header takes position 0 and the footer the last position, which the setSelection
        // calls in onTouchUp rely on.
        this.addHeaderView(headerView);
        this.addFooterView(footerView);
        // 添加滑动监听
        this.setOnScrollListener(this);
    }

    /**
     * 手指按下时
     * 
     * @param event
     */
    private void onTouchDown(MotionEvent event) {
        if (headerRefreshing || footerRefreshing) {
            return;
        }

        if (headerEnabled) {
            if (atTop) {
                headerPulling = true;
                // If the whole list fits on screen, both pull flags can be set and they share this
                // start Y.
                startY = event.getRawY();
            } else {
                headerPulling = false;
            }
        }

        if (footerEnabled) {
            if (atBottom) {
                footerPulling = true;
                startY = event.getRawY();
            } else {
                footerPulling = false;
            }
        }
    }

    /**
     * 手指抬起时
     */
    private void onTouchUp() {

        if (headerRefreshing || footerRefreshing) {
            return;
        }

        if (headerEnabled && headerPulling) {
            headerPulling = false;
            startY = 0;

            // A refresh starts only if the drag reached full height; an earlier release just
            // collapses the row.
            if (headerEnabled && listener != null && headerReady) {
                headerReady = false;
                headerRefreshing = true;
                listener.onRefresh(this);
            }

            // 如果下拉距离小于最大值则回弹刷新栏并切换到原始状态
            if (offset < headerMaxHeight && offset > 0) {
                AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
                        LayoutParams.FILL_PARENT, 1);
                headerView.setLayoutParams(lp1);
                headerView.setVisibility(View.INVISIBLE);
                // Position 1 is the first real item, so this scrolls the collapsed header out of
                // view.
                setSelection(1);
            }
        }

        // Skipped when the header refresh has just started, so one release cannot start both
        // actions.
        if (footerEnabled && !headerRefreshing && footerPulling) {
            footerPulling = false;
            startY = 0;

            if (footerEnabled && listener != null && footerReady) {
                footerReady = false;
                footerRefreshing = true;
                listener.onLoadMore(this);
            }

            // 如果上拉距离小于最大值则回弹刷新栏并切换到原始状态
            if (offset < footerMaxHeight && offset > 0) {
                AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
                        LayoutParams.FILL_PARENT, 1);
                footerView.setLayoutParams(lp1);
                footerView.setVisibility(View.INVISIBLE);
                // getCount() - 1 is the footer row.
                setSelection(getCount() - 1);
            }
        }
    }

    /**
     * 手指滑动时
     * 
     * @param event
     */
    private void onTouchMove(MotionEvent event) {

        if (headerRefreshing || footerRefreshing) {
            return;
        }

        float curY = event.getRawY();

        // 用户手指向下滑动时更新下拉刷新栏的高度
        if (headerEnabled && headerPulling) {
            // Positive when the finger moves down; an upward drag gives a negative offset, which
            // the checks below ignore.
            offset = (int) (curY - startY);
            offset = (int) (offset / DRAG_RATIO);

            // With a 72 px max, a 300 px drag gives 100, capped to 72; only then does the row
            // become visible and ready, so before that it grows as blank space.
            if (offset >= headerMaxHeight) {
                offset = headerMaxHeight;
                headerView.setVisibility(View.VISIBLE);
                headerReady = true;
            }

            // Offsets of 1 or less leave the current height unchanged.
            if (offset > 1) {
                AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
                        LayoutParams.FILL_PARENT, offset);
                headerView.setLayoutParams(lp1);
            }
        }

        // 用户手指向上滑动时更新上拉刷新栏的高度
        // A downward move while the header pulls too is the header's, so its offset is kept.
        if (footerEnabled && footerPulling && !(headerEnabled && headerPulling && curY > startY)) {
            // The sign is reversed here, so moving the finger up gives a positive offset.
            offset = (int) (startY - curY);
            offset = (int) (offset / DRAG_RATIO);

            if (offset >= footerMaxHeight) {
                offset = footerMaxHeight;
                footerView.setVisibility(View.VISIBLE);
                footerReady = true;
            }

            if (offset > 1) {
                AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
                        LayoutParams.FILL_PARENT, offset);
                footerView.setLayoutParams(lp1);
            }
        }
    }

    /**
     * Callbacks run on release at full height; each is expected to end with hideHeader or
     * hideFooter, otherwise drag handling stays off.
     */
    public interface OnRefreshListener {

        public void onRefresh(PullRefreshListView pullRefreshListView);

        public void onLoadMore(PullRefreshListView pullRefreshListView);
    }
}
