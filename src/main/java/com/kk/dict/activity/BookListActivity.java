/*
 * Shows the entries of one book in a list with sticky headers, grouped by pressId. onCreate reads
 * the book extras and asks BookManager for the items under token 4006. onResult then stores them
 * in bookItems and builds popupItems, one map per run of equal pressId, holding the group's name
 * and first index. Only then is the adapter attached and the saved position restored. The
 * navigation grid, the header taps and the section indexer all jump through popupItems. Each
 * resume re-counts review and favorite words, which gate two title buttons. The first visible row
 * is saved as a study record on stop, on back and on the title back button.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.BookManager;
import com.kk.dict.listener.TaskDispatcher;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.AsyncWorker;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BookListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, StickyListHeadersListView.OnHeaderClickListener, TaskDispatcher.ResultCallback {
    
    private static final String TAG_VIEW_ABOVE = "CustomViewAbove";
    private static final boolean DEBUG = false;
    
	/**
	 * The field is static, so its value is shared by all instances; onCreate reloads it from
	 * SettingStore, and onResult applies it once data exists.
	 */
	private static int savedListPosition;// 记录上次阅读的位置
	/**
	 * The value is in pixels per second, because ListTouchListener computes velocity over 1000 ms.
	 */
	public static int FLING_VELOCITY = 600; // 滑动速度设置
	public static final int REQUEST_DETAIL = 1;
	public static final String EXTRA_TEXT = "text";
	public static final String EXTRA_BOOK_ID = "book_id";
	public static final String EXTRA_BOOK_NAME = "book_name";
	public static final String EXTRA_PRESS_NAME = "press_name";
	public static final String EXTRA_PRESS_ID = "press_id";
	public static final String EXTRA_LIST_INDEX = "listViewindex";

	private TextView titleText;
	private TextView navigationButton;
	private TextView settingButton;
	private TextView lastPagerButton;
	private TextView tradeButton;
	private Button titleBackButton;
	private Button favoriteButton;
	private Button reviewButton;
	private Button moreButton;
	private View popupLine;
	private View navigationTextLine;
	private StickyListHeadersListView listView;
	private GridView popupGrid;
	private PopupWindow popupWindow;
	private TextView firstPromptText;
	private Button firstPromptButton;
	private View firstPromptView;
	private SimpleAdapter popupAdapter;
	private BookListAdapter headerAdapter;
	private String navigationText;
	/**
	 * Each map holds EXTRA_TEXT, the group name shown in the grid, and EXTRA_LIST_INDEX, the
	 * group's first position in bookItems. The grid adapter and BookListAdapter's section methods
	 * share this list.
	 */
	private List<HashMap<String, Object>> popupItems;
	private PopupItemClickListener popupItemClickListener;
	/**
	 * The list is empty until the 4006 result replaces it, so the size checks on save see 0 before
	 * loading.
	 */
	private ArrayList<Entity.BookListItemInfo> bookItems;
	private CountCallback countCallback;
	/**
	 * Set when a detail screen is launched, so a second tap cannot open another; onResume clears
	 * it.
	 */
	private boolean itemClickLocked;
	private VelocityTracker velocityTracker = null;
	private BookTable.BookInfo bookInfo;
	/**
	 * Both counts stay 0 until CountCallback receives them, and until then the review and favorite
	 * buttons only show a toast.
	 */
	private int newWordCount;
	private int favoriteCount;
	private int bookId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_list);
		bookId = getIntent().getIntExtra(EXTRA_BOOK_ID, 0);
		bookInfo = new BookTable.BookInfo();
		bookInfo.bookName = getIntent().getStringExtra(EXTRA_BOOK_NAME);
		bookInfo.pressId = getIntent().getIntExtra(EXTRA_PRESS_ID, 0);
		bookInfo.pressName = getIntent().getStringExtra(EXTRA_PRESS_NAME);
		// A missing or non-positive book id closes the screen before any view is bound.
		if(bookId <= 0) {
			finish();
			return;
		}
		titleBackButton = (Button) findViewById(R.id.button_title);
		titleText = (TextView) findViewById(R.id.book_list_title_text_id);
		listView = (StickyListHeadersListView) findViewById(R.id.book_list_listview_id);
		navigationButton = (TextView) findViewById(R.id.book_list_navigation_window_textview_id);
		favoriteButton = (Button) findViewById(R.id.book_list_title_favorite_button_id);
		reviewButton = (Button) findViewById(R.id.book_list_title_review_button_id);
		moreButton = (Button) findViewById(R.id.book_list_title_more_button_id);
		popupGrid = (GridView) findViewById(R.id.book_list_popupwindow_gridview_id);
		popupLine = findViewById(R.id.book_list_popupwindow_line_id);
		navigationTextLine = findViewById(R.id.book_list_navigation_window_text_line_id);
		firstPromptText = (TextView) findViewById(R.id.book_list_header_more_first_prompt_tv_id);
		firstPromptButton = (Button) findViewById(R.id.book_list_header_more_first_prompt_button);
		firstPromptView = findViewById(R.id.book_list_header_more_first_prompt_id);
		// 初始化弹出菜单
		initPopupWindow();

		// 初始化阅读位置与列表Item信息
		savedListPosition = SettingStore.getLastTimeIndex(this);
		// onResult uses popupItems, popupAdapter and headerAdapter, which are created below, so
		// this result must not be delivered inside this call.
		BookManager.getInstance(this).getBookListItems(4006, 123L, bookId, this);

		popupItems = new LinkedList<HashMap<String, Object>>();
		popupAdapter = new SimpleAdapter(this, popupItems,
				R.layout.book_list_popupwindow_item, new String[] { EXTRA_TEXT },
				new int[] { R.id.book_list_poppupwindow_gridview_item_button_id });
		popupGrid.setAdapter(popupAdapter);
		popupItemClickListener = new PopupItemClickListener();
		popupGrid.setOnItemClickListener(popupItemClickListener);
		popupGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		popupLine.setOnClickListener(this);
		titleBackButton.setOnClickListener(this);
		navigationButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		reviewButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		firstPromptText.setOnClickListener(this);
		firstPromptButton.setOnClickListener(this);
		listView.setOnTouchListener(new ListTouchListener());
		listView.setOnItemClickListener(this);
		listView.setOnHeaderClickListener(this);
		headerAdapter = new BookListAdapter(this);
		// The navigation label is the book_list_navigation_text format string filled with the book
		// name.
		navigationText = String.format(getResources()
				.getString(R.string.book_list_navigation_text),
				bookInfo.bookName);
		navigationButton.setText(navigationText);
		titleText.setText(bookInfo.bookName);
		countCallback = new CountCallback();
		bookItems = new ArrayList<Entity.BookListItemInfo>();
		// 初次使用出现提示信息
		if (SettingStore.getBookListMore(this)) {
			firstPromptView.setVisibility(View.VISIBLE);
		}
	}

	private void initPopupWindow() {
		// Builds the "more" menu; its three entries are routed to this activity's onClick.
		View popupWindowView  = LayoutInflater.from(this).inflate(
				R.layout.header_popup_book_list, null);
		settingButton = (TextView)popupWindowView.findViewById(R.id.header_popup_book_list_header_setting_button_id);
		lastPagerButton = (TextView)popupWindowView.findViewById(R.id.header_popup_book_list_header_last_pager_button_id);
		tradeButton = (TextView)popupWindowView.findViewById(R.id.header_popup_book_list_header_trade_button_id);
		settingButton.setOnClickListener(this);
		lastPagerButton.setOnClickListener(this);
		tradeButton.setOnClickListener(this);
		popupWindowView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		// A background drawable is set so that the focusable popup can be dismissed by touching
		// outside it or pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
	}

	@Override
	protected void onStop() {
		// With an empty list the first visible position is 0, which is not less than 0, so nothing
		// is saved.
		int firstVisiblePos = listView.getFirstVisiblePosition();
		if (firstVisiblePos < bookItems.size()) {
			AsyncDictDatabase.getInstance(BookListActivity.this).updateStudyRecord(
					0, this, firstVisiblePos,
					bookItems.get(firstVisiblePos).bookName, null);
		}
		super.onStop();
	}
	
	@Override
    public void onResult(int token, Object result) {
        switch (token) {
            case 4006: {
                // The result is cast unchecked to the item list type that token 4006 is expected
                // to carry.
                bookItems = (ArrayList<Entity.BookListItemInfo>) result;
                int bookListItemSize = bookItems.size();
                // 必须在有数据的情况下进行以下操作
                if (bookListItemSize > 0) {
                    // Starting at -1 makes item 0 open the first group. Only neighbours are
                    // compared, so pressIds [5,5,7,7,7] give entries at indexes 0 and 2.
                    int tempPressId = -1;
                    // 每个Press走一次
                    for (int i = 0; i < bookListItemSize; i++) {
                        if (tempPressId != bookItems.get(i).pressId) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put(EXTRA_TEXT, bookItems.get(i).bookName);
                            map.put(EXTRA_LIST_INDEX, i);
                            popupItems.add(map);
                            tempPressId = bookItems.get(i).pressId;
                        }
                    }
                    // 在这里进行ListView的适配，以确保数据与列表项都已准备完毕
                    listView.setAdapter(headerAdapter);
                    popupAdapter.notifyDataSetChanged();
                    // 防止上次阅读的位置越界
                    if (savedListPosition < popupItems.size() + bookItems.size()) {
                        listView.setSelection(savedListPosition);
                    }
                }
                break;
            }
            default: {
                // Any unexpected token is only reported through DebugUtils.
                DebugUtils.failIfDebuggable(token);
            }
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the detail screen unlocks item clicks again.
		itemClickLocked = false;
		// The counts are refreshed on each resume, so changes made on other screens are seen;
		// results go to CountCallback with tokens 4012 and 4013.
		AsyncDictDatabase.getInstance(this).countHistory(
				4012, this, countCallback);
		AsyncDictDatabase.getInstance(this).countFavorites(
				4013, this, countCallback);
		Analytics.onResume(this);
		Analytics.onEvent(this, "book_list_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}
	
	@Override
	public void onClick(View v) {
		// 标题栏中返回按钮
		if (v.equals(titleBackButton)) {
			// This saves the same study record as onStop and onBackPressed before finishing.
			int firstVisiblePos = listView.getFirstVisiblePosition();
			if (firstVisiblePos < bookItems.size()) {
				AsyncDictDatabase.getInstance(BookListActivity.this)
						.updateStudyRecord(0, this, firstVisiblePos,
								bookItems.get(firstVisiblePos).bookName, null);
			}
			finish();
			return;
		}
		// 导航按钮
		if (v.equals(navigationButton)) {
			// The navigation button toggles the grid overlay and swaps the arrow selector and the
			// strip background to match.
			if (popupLine.getVisibility() == View.VISIBLE) {
				popupLine.setVisibility(View.GONE);
				navigationTextLine.setBackgroundResource(android.R.color.transparent);
				navigationButton.setBackgroundResource(R.drawable.book_list_navigation_up_selector);
			} else if (popupLine.getVisibility() == View.GONE) {
				popupLine.setVisibility(View.VISIBLE);
				navigationTextLine.setBackgroundResource(R.color.book_list_popupwindow_bg_color);
				navigationButton.setBackgroundResource(R.drawable.book_list_navigation_down_selector);
			}
			Analytics.onEvent(this, "book_list_navigation_click");
			return;
		}
		// 标题栏中收藏按钮
		if (v.equals(favoriteButton)) {
			// favoriteCount decides between a toast and opening FavoritesActivity.
			if (favoriteCount == 0) {
				Toast.makeText(BookListActivity.this,
						R.string.into_my_new_word_null_toast_text,
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(BookListActivity.this,
						FavoritesActivity.class));
				Analytics.onEvent(this, "book_list_favorite_click");
			}
			return;
		}
		// 标题栏中复习按钮
		if (v.equals(reviewButton)) {
			// newWordCount decides between a toast and opening ReviewActivity.
			if (newWordCount == 0) {
				Toast.makeText(BookListActivity.this,
						R.string.into_new_word_null_toast_text,
						Toast.LENGTH_SHORT).show();
			} else {
				startActivity(new Intent(BookListActivity.this,
						ReviewActivity.class));
				Analytics.onEvent(this, "book_list_review_click");
			}
			return;
		}
		// 标题栏中更多按钮
		if (v.equals(moreButton)) {
            popupWindow.showAsDropDown(moreButton);
            Analytics.onEvent(this, "book_list_more_click");
            return;
		}
		// 标题栏中更多按钮->切换教材
		if (v.equals(lastPagerButton)) {
			// Each menu entry dismisses the popup before starting its screen.
			popupWindow.dismiss();
            startActivity(new Intent(BookListActivity.this,
                    ChoosePressActivity.class));
            Analytics.onEvent(this, "book_list_more_choose_book_click");
			return;
		}
		// 标题栏中更多按钮->设置
		if (v.equals(settingButton)) {
            popupWindow.dismiss();
            startActivity(new Intent(BookListActivity.this,
                    SettingActivity.class));
            Analytics.onEvent(this, "book_list_more_setting_click");
			return;
		}
		// 标题栏中更多按钮->我的交易
		if (v.equals(tradeButton)) {
            popupWindow.dismiss();
            startActivity(new Intent(BookListActivity.this,
                    TradeActivity.class));
            Analytics.onEvent(this, "book_list_more_trade_click");
			return;
		}
		// GridView背景
		if (v.equals(popupLine)) {
			popupLine.setVisibility(View.GONE);
			navigationTextLine.setBackgroundResource(android.R.color.transparent);
			navigationButton.setBackgroundResource(R.drawable.book_list_navigation_up_selector);
			Analytics.onEvent(this, "book_navigation_popup_click");
			return;
		}
		// The prompt text clears the flag and opens the "more" menu; the prompt button below only
		// clears the flag.
		if (v.equals(firstPromptText)) {
			SettingStore.setBookListMore(BookListActivity.this, false);
			popupWindow.showAsDropDown(moreButton);
			firstPromptView.setVisibility(View.GONE);
			return;
		}
		if (v.equals(firstPromptButton)) {
			SettingStore.setBookListMore(BookListActivity.this, false);
			firstPromptView.setVisibility(View.GONE);
			return;
		}
	}

	class ItemViewHolder {
		TextView nameText;
		TextView pinyinText;
	}
	
	class HeaderViewHolder {
		TextView headerText;
	}

	/**
	 * The adapter keeps no data of its own; it reads bookItems and popupItems from the activity
	 * each time it is called.
	 */
	public class BookListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

		private LayoutInflater inflater;

		public BookListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bookItems.size();
		}

		@Override
		public Object getItem(int position) {
			return bookItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemViewHolder holder;
			Entity.BookListItemInfo info = bookItems.get(position);
			// A recycled view is reused only when its id is linear_list_content; any other view is
			// replaced by a fresh item layout.
			if (convertView == null
					|| convertView.getId() != R.id.linear_list_content) {
				// 设置Item布局
				holder = new ItemViewHolder();
				convertView = inflater.inflate(
						R.layout.book_list_item_content, null);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.book_list_item_content_name_text_id);
				holder.pinyinText = (TextView) convertView
						.findViewById(R.id.book_list_item_content_pinyin_text_id);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}
			holder.nameText.setText(info.bookDescription);
			// Each '#' in the title becomes a space, so "a#b" is shown as "a b".
			holder.pinyinText.setText(info.bookTitle.replace("#", " "));
			return convertView;
		}

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            Entity.BookListItemInfo info = bookItems.get(position);
            // The same reuse check as getView, but against the header layout id frame_list_header.
            if (convertView == null
                    || convertView.getId() != R.id.frame_list_header) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.book_list_item_header, null);
                holder.headerText = (TextView) convertView.findViewById(R.id.text_header);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            holder.headerText.setText(info.bookName);
            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Neighbouring rows with the same pressId share one sticky header.
            return bookItems.get(position).pressId;
        }

		@Override
		public int getPositionForSection(int section) {
			// The section is clamped into range: with groups starting at 0 and 2, section 5
			// becomes 1 and returns position 2.
			if (section >= popupItems.size()) {
				section = popupItems.size() - 1;
			} else if (section < 0) {
				section = 0;
			}
			return (Integer) popupItems.get(section).get(EXTRA_LIST_INDEX);
		}

		@Override
		public int getSectionForPosition(int position) {
		    // Returns the last group whose start is at or before the position. With starts [0,2],
		    // position 1 gives 0 and position 3 gives 1.
		    for (int i = 0; i < popupItems.size(); i++) {
		        if (position < (Integer) popupItems.get(i).get(EXTRA_LIST_INDEX)) {
		            return i - 1;
		        }
		    }

		    return popupItems.size() - 1;
		}

		@Override
		public Object[] getSections() {
			// No section labels are provided, so only the position and section mappings are used.
			return new Object[0];
		}

		public int getListPositionForItem(int position) {
			// Maps a row to the first row of its group: with starts [0,2], row 3 gives 2.
			return getPositionForSection(getSectionForPosition(position));
		}

	}
	
	@Override
	public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition,
			long headerId, boolean currentlySticky) {
		// From Honeycomb on, the list scrolls smoothly to the group start. The list's header views
		// are added to the position, and the negative top padding places the row at the top edge.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.smoothScrollToPositionFromTop(
					headerAdapter.getListPositionForItem(itemPosition)
							+ listView.getHeaderViewsCount(), -listView.getPaddingTop());
		} else {
			// Selects the first row of the tapped header's group.
			listView.setSelection(headerAdapter.getListPositionForItem(itemPosition));
		}
		Analytics.onEvent(this, "book_list_item_type_click");
	}

	private class PopupItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The grid position selects a group, and the list jumps to that group's first row
			// after the overlay closes.
			int index = (Integer) popupItems.get(position).get(EXTRA_LIST_INDEX);
			popupLine.setVisibility(View.GONE);
			navigationTextLine.setBackgroundResource(android.R.color.transparent);
			navigationButton.setBackgroundResource(R.drawable.book_list_navigation_up_selector);
			listView.setSelection(index);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The detail screen gets the whole item list and the tapped index, with history adding set
		// on. The analytics event is logged even while clicks are locked.
		if (!itemClickLocked) {
			itemClickLocked = true;
			Intent i = new Intent(this, DetailSlidingActivity.class);
			i.putParcelableArrayListExtra("list",
					bookItems);
			i.putExtra("index", position);
            i.putExtra("isadd_history", true);
			startActivityForResult(i, REQUEST_DETAIL);
		}
		Analytics.onEvent(this, "book_list_item_click");
	}

	@Override
	public void onBackPressed() {
		// onStop runs after this as the activity finishes, so the record is written again there.
		int firstVisiblePos = listView.getFirstVisiblePosition();
		if (firstVisiblePos < bookItems.size()) {
			AsyncDictDatabase.getInstance(BookListActivity.this).updateStudyRecord(
					0, this, firstVisiblePos,
					bookItems.get(firstVisiblePos).bookName, null);
		}
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent is ignored whatever the result code.
		if (data == null) {
			return;
		}
		switch (resultCode) {
		case DetailSlidingActivity.RESULT_CODE_UPDATED:
			switch (requestCode) {
			case REQUEST_DETAIL:
				// The index sent back by the detail screen defaults to 0 and is applied only when
				// items exist and it passes the same bound as in onResult.
				int position = data.getIntExtra("index", 0);
				if ((bookItems.size() > 0)
						&& (position < popupItems.size() + bookItems.size())) {
					listView.setSelection(position);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	private class ListTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The tracker is obtained for a gesture and recycled when the finger lifts.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			velocityTracker.addMovement(event);
			// Only ACTION_UP is acted on; the other actions just feed the tracker.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				VelocityTracker tracker = velocityTracker;
				tracker.computeCurrentVelocity(1000);
				int initVelocity = (int) tracker.getYVelocity();
				tracker.recycle();
				velocityTracker = null;
				// A negative y velocity is an upward finger motion: -800 hides the navigation
				// button, while -300 or 900 shows it.
				if (initVelocity < -FLING_VELOCITY) {
					navigationButton.setVisibility(View.GONE);
				} else {
					navigationButton.setVisibility(View.VISIBLE);
				}
				break;
			}
			// Returning false leaves the touch to the list, so scrolling and item clicks still
			// work.
			return false;
		}
		
	}

	private class CountCallback implements AsyncWorker.ResultCallback {

		@Override
		public void onResult(int token, Object result) {
			// The tokens match the two count requests made in onResume.
			switch (token) {
			case 4012: {
				newWordCount = (Integer) result;
				break;
			}
			case 4013:
				favoriteCount = (Integer) result;
				break;
            default: {
                DebugUtils.failIfDebuggable(token);
            }
			}
		}

	}

}
