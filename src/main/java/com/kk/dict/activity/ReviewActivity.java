/*
 * Shows the user's saved words in two swipeable pages: a plain list of last-time items and an
 * expandable list of all items grouped under titles. onCreate builds both pages, wires the tabs
 * and asks AsyncDictDatabase for the data. onResult receives results by command number, fills both
 * adapters, and keeps reviewData, the adapters and the tab counts in step after bulk or single
 * deletes. Tapping an item opens DetailSlidingActivity with its list and index, guarded by
 * clickLocked until onResume, and the index returned in onActivityResult scrolls the matching list
 * back. Long presses and the delete-all button open ConfirmDialog boxes.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.AsyncWorker;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;
import com.kk.dict.utils.Entity.BookListItemInfo;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 作用：显示单词复习界面的activity
 * <ul>
 * <li>主要分为两部分，一个分页的部分，可以显示上次和全部生词
 * <li>一个按钮，清除全部生词
 */
public class ReviewActivity extends Activity implements View.OnClickListener,
        AsyncWorker.ResultCallback {
    private static final String LOG_TAG = "CustomViewAbove";
    private static final boolean DEBUG = true;

    private Button backButton;
    private ViewPager viewPager;
    private TextView lastTimeTab, historyTab;
    private View thumbView;
    private TabClickListener tabClickListener;

    /**
     * Holds the two page roots in display order: index 0 is the last-time list and index 1 the
     * history list. The pager adapter, the tab clicks and the tab array in PageChangeListener all
     * rely on this order.
     */
    private List<View> pageViews;

    private Resources resources;

    private ListView lastTimeList;
    private ExpandableListView historyList;
    private LastTimeAdapter lastTimeAdapter;
    private HistoryExpandableAdapter historyAdapter;
    private TextView deleteAllButton;

    /**
     * Replaced wholesale by the 1007 result. The adapters keep references to its items, names and
     * groups lists rather than copies, so changes made through reviewData show once the adapters
     * are notified.
     */
    private Entity.BookListData reviewData;
    /**
     * Position of the one open history group, or -1 when all are collapsed; GroupClickListener and
     * onActivityResult both read it.
     */
    private int expandedGroup;
    /**
     * Set when an item click starts the detail screen and cleared in onResume, so repeated taps
     * before returning start only one detail screen.
     */
    private boolean clickLocked;

    /**
     * Request codes tell onActivityResult which list to scroll back to the returned index.
     */
    public static final int REQUEST_LAST_TIME_DETAIL = 1;
    public static final int REQUEST_HISTORY_DETAIL = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.review);
        resources = this.getResources();

        backButton = (Button) findViewById(R.id.button_title);

        viewPager = (ViewPager) findViewById(R.id.review_viewpager_id);
        lastTimeTab = (TextView) findViewById(R.id.review_lasttime_tv_id);
        historyTab = (TextView) findViewById(R.id.review_all_tv_id);
        thumbView = findViewById(R.id.review_thumb_id);

        // view 1
        View watermark1 = getLayoutInflater().inflate(R.layout.watermark, null);
        pageViews = new LinkedList<View>();
        View view1 = getLayoutInflater().inflate(
                R.layout.review_viewpager_item_view_last_time, null);

        lastTimeList = (ListView) view1
                .findViewById(R.id.review_viewpager_item_view_listview_id);
        // The footer is added here, before onResult sets the adapter, because older ListView
        // versions reject footers added after setAdapter.
        lastTimeList.addFooterView(watermark1);
        pageViews.add(view1);

        // view 2 with delete all button
        View watermark2 = getLayoutInflater().inflate(R.layout.watermark, null);
        View view2 = getLayoutInflater().inflate(
                R.layout.review_viewpager_item_view_history, null);

        deleteAllButton = (TextView) view2
                .findViewById(R.id.review_viewpager_item_view_delete_all_btn_id);
        historyList = (ExpandableListView) view2
                .findViewById(R.id.review_viewpager_item_view_expandable_listview_id);
        historyList.addFooterView(watermark2);
        historyList.setOnGroupClickListener(new GroupClickListener());
        pageViews.add(view2);

        // result arrives in onResult with command 1007
        AsyncDictDatabase.getInstance(this).queryHistoryGroups(1007,
                ReviewActivity.this, ReviewActivity.this);

        backButton.setOnClickListener(this);
        deleteAllButton.setOnClickListener(this);

        tabClickListener = new TabClickListener();
        lastTimeTab.setOnClickListener(tabClickListener);
        historyTab.setOnClickListener(tabClickListener);

        // The thumb is sized before the first tab is selected, so the indicator spans exactly one
        // of the two tabs.
        adjustThumbWidth();
        selectFirstTab();
        // Gives reviewData a non-null empty value until the 1007 result replaces it.
        reviewData = new Entity.BookListData();

        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setAdapter(new ReviewPagerAdapter());

        // -1 means no last-time item is marked for removal and no history group is open yet.
        lastTimeSelectedIndex = -1;
        expandedGroup = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        clickLocked = false;

        Analytics.onResume(this);
        Analytics.onEvent(this, "review_resume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view identity; the back button just finishes the screen.
        if (v.equals(backButton)) {
            Analytics.onEvent(this, "review_back_click");
            finish();
        } else if (v.equals(deleteAllButton)) {

            // Delete-all only asks for confirmation here; the clearing itself happens when
            // onResult gets command 1008.
            ConfirmDialog dlg = new ConfirmDialog(this);
            dlg.setMessage(R.string.delete_all_new_word);
            dlg.setLeftButtonText(R.string.no);
            dlg.setRightButtonText(R.string.yes);

            dlg.setLeftButtonListener(new ReviewCancelClickListener(this, dlg));
            dlg.setRightButtonListener(new ReviewConfirmClickListener(this, dlg));

            dlg.show();

            Analytics.onEvent(this, "review_delete_all_click");
        }

    }

    @Override
    public void onResult(int command, Object result) {
        // Commands are the numbers passed to AsyncDictDatabase; any other number goes to
        // failIfDebuggable.
        switch (command) {
        // history groups loaded
        case 1007: {
            reviewData = (Entity.BookListData) result;
            // A null result leaves the empty placeholder data in place and sets no adapters.
            if (reviewData != null) {
                historyAdapter = new HistoryExpandableAdapter(reviewData.names,
                        reviewData.groups);
                historyList.setAdapter(historyAdapter);
                // Opens the first group and records it, so GroupClickListener starts in the
                // one-open state. With no groups, expandedGroup stays -1.
                if (reviewData.names.size() > 0) {
                    historyList.expandGroup(0);
                    expandedGroup = 0;
                }

                lastTimeAdapter = new LastTimeAdapter(reviewData.items);
                lastTimeList.setAdapter(lastTimeAdapter);
                updateTabLabels();
            }
            break;
        }

        // all history deleted
        case 1008: {
            // The result is unboxed as a Boolean; on false nothing changes and the screen stays
            // open.
            if ((Boolean) result) {
                reviewData.clear();
                Toast.makeText(
                        ReviewActivity.this,
                        R.string.favorite_book_deleteall_toast_text,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
            break;
        }
        // single item deleted
        case 1009: {
            BookListItemInfo item = (BookListItemInfo) result;
            // Acts only when a position is recorded in lastTimeSelectedIndex. Resetting it to -1
            // right after the removal stops a repeated result from removing again.
            if (item != null && lastTimeSelectedIndex > -1) {

                Log.v(LOG_TAG, " 删除数据，返回 刷新界面 ");

                reviewData.removeItem(item, lastTimeSelectedIndex);
                lastTimeSelectedIndex = -1;

                // When the last word is gone a toast is shown and the screen finishes; the
                // adapters and labels are still refreshed below.
                if (reviewData.count == 0) {
                    Toast.makeText(
                            ReviewActivity.this,
                            R.string.favorite_book_deleteall_toast_text,
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
                lastTimeAdapter.notifyDataSetChanged();
                historyAdapter.notifyDataSetChanged();
                updateTabLabels();
            }
            break;
        }
        default:
            DebugUtils.failIfDebuggable(command);
            break;
        }
    }

    /**
     * Fills each tab's format string with a count. The last-time tab gets the size of
     * reviewData.items and the all tab gets reviewData.count, so 3 items out of 10 put 3 and 10
     * into the two templates.
     */
    private void updateTabLabels() {
        String lastTimeTemplate = getResources().getString(
                R.string.review_lasttime_text);
        String allTemplate = getResources().getString(
                R.string.review_history_text);

        String lastTime = String.format(lastTimeTemplate,
                reviewData.items.size());
        String all = String.format(allTemplate, reviewData.count);

        lastTimeTab.setText(lastTime);
        historyTab.setText(all);
    }

    private void adjustThumbWidth() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbView
                .getLayoutParams();
        // Two tabs share the width, so a 1080-pixel screen gives a 540-pixel thumb;
        // PageChangeListener moves it in units of this width.
        params.width = ScreenUtils.getScreenWidth(this) / 2;
        thumbView.setLayoutParams(params);
    }

    private void selectFirstTab() {
        viewPager.setCurrentItem(0);
        // Only the first tab is coloured here; PageChangeListener.currentPage starts at 0 to
        // match.
        lastTimeTab.setTextColor(resources.getColor(R.color.app_main_color));
    }

    /**
     * Tab clicks only change the page; tab colours and the thumb follow through onPageSelected.
     */
    private class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.equals(lastTimeTab)) {
                viewPager.setCurrentItem(0);
                Analytics.onEvent(ReviewActivity.this, "review_list_last_time_click");
            } else if (v.equals(historyTab)) {
                viewPager.setCurrentItem(1);
                Analytics.onEvent(ReviewActivity.this, "review_list_all_click");
            }
        }
    }

    /**
     * Serves the two views built in onCreate, which stay in pageViews for the life of the
     * activity. instantiateItem attaches the view at a position and returns it as its own key, so
     * isViewFromObject compares identity. destroyItem only detaches the view, so it can be added
     * again.
     */
    private class ReviewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved; onCreate rebuilds the pages and reloads the data.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

    }

    /**
     * Position handed to reviewData.removeItem when command 1009 arrives; -1 means none.
     */
    int lastTimeSelectedIndex;

    /**
     * Stores the pressed item and a position for the delete dialog, whose listeners receive this
     * listener. History rows pass their group position and last-time rows pass 0. Returning true
     * consumes the long press, so the row's click listener does not also fire.
     */
    class ItemLongClickListener implements View.OnLongClickListener {

        final ReviewActivity activity = ReviewActivity.this;
        BookListItemInfo info;
        int position;

        public ItemLongClickListener(BookListItemInfo item, int pos) {
            position = pos;
            info = item;
        }

        @Override
        public boolean onLongClick(View v) {
            Log.v(LOG_TAG, " 长按了   全部item= ");

            ConfirmDialog dlg = new ConfirmDialog(ReviewActivity.this);
            dlg.setMessage(R.string.delete_new_word_item_longclick);
            dlg.setLeftButtonText(R.string.no);
            dlg.setRightButtonText(R.string.yes);

            dlg.setLeftButtonListener(new ReviewItemCancelClickListener(this, dlg));
            dlg.setRightButtonListener(new ReviewItemConfirmClickListener(this, dlg));

            dlg.show();

            Analytics.onEvent(ReviewActivity.this, "review_list_item_long_click");
            return true;
        }

    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int currentPage = 0;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageNo) {
            // The thumb moves in multiples of its own width (RELATIVE_TO_SELF). Going from page 0
            // to page 1 slides it from 0 to 1 thumb width, which is half the screen, over 100 ms.
            // setFillAfter keeps it at the new spot.
            AnimationSet thumbAnim = new AnimationSet(true);
            TranslateAnimation thumbSlide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, currentPage,
                    Animation.RELATIVE_TO_SELF, pageNo,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0);
            thumbSlide.setDuration(100);
            thumbAnim.addAnimation(thumbSlide);
            thumbAnim.setFillAfter(true);
            thumbView.startAnimation(thumbAnim);

            // Array index equals page number, so the old tab is greyed and the new one coloured
            // before currentPage is updated.
            TextView[] tabs = new TextView[] { lastTimeTab, historyTab };
            tabs[currentPage].setTextColor(resources
                    .getColor(R.color.text_gray_333333));
            tabs[pageNo].setTextColor(resources
                    .getColor(R.color.app_main_color));
            currentPage = pageNo;
        }

    }

    /**
     * Keeps at most one group open. With group 0 open, tapping group 2 collapses 0, expands and
     * scrolls to 2, and sets expandedGroup to 2. Tapping 2 again collapses it and sets -1.
     * Returning true stops the list's own toggle from undoing this.
     */
    private class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                int groupPosition, long id) {
            if (expandedGroup == -1) {
                historyList.expandGroup(groupPosition);
                historyList.setSelectedGroup(groupPosition);
                expandedGroup = groupPosition;
            } else if (expandedGroup == groupPosition) {
                historyList.collapseGroup(groupPosition);
                expandedGroup = -1;
            } else {
                historyList.collapseGroup(expandedGroup);
                historyList.expandGroup(groupPosition);
                historyList.setSelectedGroup(groupPosition);
                expandedGroup = groupPosition;
            }
            return true;
        }

    }

    /**
     * Reads the two lists it was given index for index: group i's title is groupTitles[i] and its
     * words are childItems[i].
     */
    private class HistoryExpandableAdapter extends BaseExpandableListAdapter {
        private List<String> groupTitles;
        private List<ArrayList<BookListItemInfo>> childItems;

        public HistoryExpandableAdapter(List<String> groupTitles,
                List<ArrayList<BookListItemInfo>> childItems) {
            this.groupTitles = groupTitles;
            this.childItems = childItems;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childItems.get(groupPosition).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return childItems.get(groupPosition).size();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = LinearLayout.inflate(ReviewActivity.this,
                        R.layout.review_listview_children_view, null);
            }

            TextView titleTextView = (TextView) view
                    .findViewById(R.id.review_listview_children_view_tv_id);
            TextView pinyinTextView = (TextView) view
                    .findViewById(R.id.review_listview_children_view_pinyin_tv_id);

            BookListItemInfo item = childItems.get(groupPosition).get(
                    childPosition);
            // Each '#' in the title becomes a space, so 'a#b' gives 'a b'. An empty title shows
            // the without_content string instead.
            String title = item.bookTitle.replace("#", " ");
            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.without_content);
            }

            // The description goes to the first text view and the cleaned title to the pinyin
            // view, the same as in LastTimeAdapter.
            titleTextView.setText(item.bookDescription);
            pinyinTextView.setText(title);

            // The tag and listeners are set again on every bind because recycled views keep the
            // ones from their previous row. HistoryItemClickListener reads the tag as the index
            // into this group's list.
            view.setTag(childPosition);
            view.setOnLongClickListener(new ItemLongClickListener(item,
                    groupPosition));
            view.setOnClickListener(new HistoryItemClickListener(childItems
                    .get(groupPosition)));

            return view;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {
            View view = convertView;

            if (view == null) {
                view = LinearLayout.inflate(ReviewActivity.this,
                        R.layout.review_listview_group_view, null);
            }

            TextView textView = (TextView) view
                    .findViewById(R.id.review_listview_group_view_tv_id);
            textView.setText(groupTitles.get(groupPosition));

            // The background shows the up or down arrow to match the group's state.
            if (isExpanded) {
                textView.setBackgroundResource(R.drawable.recommend_expandablelist_group_up);
            } else {
                textView.setBackgroundResource(R.drawable.recommend_expandablelist_group_down);
            }

            return view;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, which shift when items are removed, so they are not stable.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

    private class HistoryItemClickListener implements View.OnClickListener {
        private ArrayList<BookListItemInfo> items;

        public HistoryItemClickListener(ArrayList<BookListItemInfo> items) {
            this.items = items;
        }

        @Override
        public void onClick(View v) {
            // The tag holds the child position set in getChildView.
            int position = (Integer) v.getTag();

            // The analytics event below is logged even when the lock blocks the launch.
            if (!clickLocked) {
                clickLocked = true;
                Intent i = new Intent(ReviewActivity.this,
                        DetailSlidingActivity.class);
                // The whole group list is sent with the tapped index, so the detail screen can
                // page through the group's other words.
                i.putParcelableArrayListExtra("list", items);
                i.putExtra("index", position);

                startActivityForResult(i, REQUEST_HISTORY_DETAIL);
            }

            Analytics.onEvent(ReviewActivity.this, "review_list_item_click");
        }
    }

    /**
     * Works like HistoryItemClickListener, but the position is fixed when the row is bound instead
     * of read from a tag.
     */
    private class LastTimeItemClickListener implements View.OnClickListener {
        private ArrayList<BookListItemInfo> items;
        private int position;

        public LastTimeItemClickListener(ArrayList<BookListItemInfo> items,
                int position) {
            this.items = items;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!clickLocked) {
                clickLocked = true;
                Intent i = new Intent(ReviewActivity.this,
                        DetailSlidingActivity.class);
                i.putParcelableArrayListExtra("list", items);
                i.putExtra("index", position);

                startActivityForResult(i, REQUEST_LAST_TIME_DETAIL);
            }

            Analytics.onEvent(ReviewActivity.this, "review_list_item_click");
        }
    }

    private class LastTimeAdapter extends BaseAdapter {
        private ArrayList<BookListItemInfo> items;

        public LastTimeAdapter(ArrayList<BookListItemInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int index) {
            return items.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LinearLayout.inflate(ReviewActivity.this,
                        R.layout.review_listview_children_view, null);
            }

            TextView titleTextView = (TextView) view
                    .findViewById(R.id.review_listview_children_view_tv_id);
            TextView pinyinTextView = (TextView) view
                    .findViewById(R.id.review_listview_children_view_pinyin_tv_id);

            BookListItemInfo item = items.get(position);
            // Listeners are rebuilt on each bind so a recycled row does not keep another row's
            // position.
            view.setOnClickListener(new LastTimeItemClickListener(items,
                    position));
            view.setBackgroundResource(R.drawable.button_transparent_default_selector);
            // Position 0 is passed as the delete position for every last-time row.
            view.setOnLongClickListener(new ItemLongClickListener(item, 0));
            String title = item.bookTitle.replace("#", " ");

            if (TextUtils.isEmpty(title)) {
                title = getResources().getString(R.string.without_content);
            }

            pinyinTextView.setText(title);
            titleTextView.setText(item.bookDescription);

            return view;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an updated result that carries data scrolls a list; all other results are ignored.
        if (data != null && resultCode == DetailSlidingActivity.RESULT_CODE_UPDATED) {
            if (requestCode == REQUEST_HISTORY_DETAIL) {
                // The returned index defaults to 0 when the extra is absent.
                int index = data.getIntExtra("index", 0);
                if (reviewData.groups.size() > 0
                        && index < reviewData.groups.get(expandedGroup).size()) {
                    // In the flat list the expanded group's header comes before its children. With
                    // group 0 open, index 2 maps to position 2 + 0 + 1 = 3. The bound checked is
                    // the size of the expanded group.
                    historyList.setSelection(index + expandedGroup + 1); // 1 for
                                                                         // group
                }
            } else if (requestCode == REQUEST_LAST_TIME_DETAIL) {
                int index = data.getIntExtra("index", 0);
                // Scrolls only when the index is inside the list; index 4, for example, needs at
                // least 5 items.
                if (reviewData.items.size() > 0
                        && index < reviewData.items.size()) {
                    lastTimeList.setSelection(index);
                }
            }
        }
    }
}
