/*
 * Shows a paged list of recommended apps fetched as JSON from a remote endpoint, with
 * pull-to-refresh, load-more and a retry screen. loadPage builds the request URL and starts
 * LoadAppsTask, which fetches on a background thread. The task then parses the reply in
 * onProgressUpdate on the UI thread into the shared items list and posts one of three outcomes to
 * StateHandler, which switches between the content, waiting and error views and closes the list's
 * header or footer. The loading flag keeps one request in flight at a time, while refreshing and
 * loadingMore record which gesture started it. startIndex moves forward a page before a load-more;
 * it moves back after an HTTP, status or parse failure, but not when the page comes back empty.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.ResultHolder;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.ImageLoader;
import com.kk.dict.view.PullRefreshListView;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own listener for the title and retry buttons, for row taps and for the list's pull
 * gestures, so all state lives in the activity fields below.
 */
public class TradeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshListView.OnRefreshListener {
	/**
	 * Outcome codes sent from LoadAppsTask to StateHandler; any other value falls to the default
	 * branch there.
	 */
	private static final int MSG_LOAD_FAILED = 0;
	private static final int MSG_LOAD_SUCCESS = 1;
	private static final int MSG_LOAD_MORE_FAILED = 3;

	/**
	 * Used both for the HTTP code returned by requestUrl and for the status field in the JSON
	 * body; both must equal 200 for a page to be accepted.
	 */
	private static final int HTTP_OK = 200;

	/**
	 * Ends in '?', so loadPage appends the parameters directly, for example
	 * startIndex=10&limit=10&r=<random>.
	 */
	private static final String APP_LIST_URL = "http://apps.example/appRecommend/listkk.do?";
	private static final String PARAM_START_INDEX = "startIndex";
	private static final String PARAM_LIMIT = "limit";

	/**
	 * Top-level reply keys: status must be 200, and data holds the array of app objects.
	 */
	private static final String KEY_STATUS = "status";
	private static final String KEY_DATA = "data";

	/**
	 * Every data element must carry all four keys; getString throws on a missing one, and that
	 * fails the whole page.
	 */
	private static final String KEY_APP_NAME = "appName";
	private static final String KEY_ICON_URL = "iconUrl";
	private static final String KEY_SLOGAN = "slogan";
	private static final String KEY_URL = "url";

	/**
	 * One parsed row of the reply, filled from the JSON and read by the adapter and by
	 * onItemClick.
	 */
	public static class AppItem {
		public String appName;
		public String iconUrl;
		public String slogan;
		public String url;
	}

	private StateHandler stateHandler;

	private Button titleButton;

	private LinearLayout contentContainer;
	private PullRefreshListView appList;

	private LinearLayout waitingView;
	private LinearLayout errorView;
	private Button retryButton;

	private AppListAdapter adapter;

	/**
	 * Set in loadPage and cleared at the end of every onProgressUpdate path. While it is true,
	 * loadPage, onRefresh and onLoadMore start nothing new. It is volatile because doInBackground
	 * also writes it from a worker thread.
	 */
	private volatile boolean loading;
	/**
	 * Marks a load started by a pull-down. A load from onCreate or from retry sets neither this
	 * nor loadingMore, and it is handled as a first page.
	 */
	private boolean refreshing;
	private boolean loadingMore;

	/**
	 * Rows asked for per request, and the step by which startIndex moves.
	 */
	private static final int PAGE_SIZE = 10;
	/**
	 * Offset of the last page requested; it starts at 0, so onCreate asks for the first page.
	 */
	private int startIndex;

	private final String LOG_TAG = "kkdict_trade";

	/**
	 * Shared by the adapter and the task. It is read and written only from UI-thread callbacks:
	 * onProgressUpdate, getView, getCount and onItemClick.
	 */
	private List<AppItem> items;

	public TradeActivity() {
		// Built before onCreate, so the adapter can count rows as soon as it is attached.
		items = new LinkedList<AppItem>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trade);

		// Created on the main thread, so its messages are handled there, after the current
		// callback returns.
		this.stateHandler = new StateHandler(this);

		this.titleButton = (Button) this.findViewById(R.id.button_title);

		this.contentContainer = (LinearLayout) this.findViewById(R.id.linear_container);
		this.appList = (PullRefreshListView) this.findViewById(R.id.list_app);

		this.waitingView = (LinearLayout) this.findViewById(R.id.linear_waiting);
		this.errorView = (LinearLayout) this.findViewById(R.id.linear_error);
		this.retryButton = (Button) this.findViewById(R.id.button_retry);

		this.titleButton.setOnClickListener(this);
		this.retryButton.setOnClickListener(this);

		this.adapter = new AppListAdapter(this);
		this.appList.setAdapter(adapter);
		this.appList.setActivity(this);
		// Routes pull-down and pull-up gestures to onRefresh and onLoadMore.
		this.appList.setOnActionListener(this);
		this.appList.setOnItemClickListener(this);

		// Neither refreshing nor loadingMore is set, so a failure here shows the full error view.
		this.loadPage(this.startIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);

		Analytics.onEvent(this, "trade_page_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Detaches the adapter before teardown, so the list no longer refers to it or its
		// ImageLoader.
		this.appList.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(this.titleButton)) {
			this.finish();
		} else if (view.equals(this.retryButton)) {
			// Shows the waiting view and reloads from offset 0. The content container stays hidden
			// until StateHandler reports success.
			this.waitingView.setVisibility(View.VISIBLE);
			this.errorView.setVisibility(View.GONE);

			this.startIndex = 0;
			this.loadPage(this.startIndex);
		}
	}

	@Override
	public void onRefresh(PullRefreshListView list) {
		if (list.equals(this.appList)) {
			if (this.loading) {
				// A pull while a page is loading is let go; the running load reports alone.
				this.appList.hideHeader();
			} else if (NetworkUtils.isNetworkAvailable(this)) {
				// Set only after the loading and network checks pass, so StateHandler closes the
				// header and shows a toast for this load alone.
				this.refreshing = true;
				// Re-enables load-more, which StateHandler may have turned off after a short or
				// capped list.
				this.appList.setFooterCanRefresh(true);

				// Back to the first page; because loadingMore is false, a non-empty reply replaces
				// items instead of being appended.
				this.startIndex = 0;
				this.loadPage(this.startIndex);
			} else {
				// Without a network, the header closes at once and no load starts.
				Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
				this.appList.hideHeader();
			}
		}
	}

	@Override
	public void onLoadMore(PullRefreshListView list) {
		if (list.equals(this.appList)) {
			if (this.loading) {
				this.appList.hideFooter();
			} else if (NetworkUtils.isNetworkAvailable(this)) {
				// The task reads this flag to append rows and to roll startIndex back on failure.
				this.loadingMore = true;

				// Moves forward before the request. For example, after the first page 0 becomes
				// 10, and the URL asks for startIndex=10&limit=10.
				this.startIndex += PAGE_SIZE;
				this.loadPage(this.startIndex);
			} else {
				Toast.makeText(this, R.string.network_disabled, Toast.LENGTH_SHORT).show();
				this.appList.hideFooter();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the list header, so the data index is position - 1; a tap on the header
		// gives -1 and is ignored.
		position -= 1; // minus lv header
		if (position >= 0) {
			if (NetworkUtils.isNetworkAvailable(this)) {
				ScreenUtils.openUrl(this, this.items.get(position).url);
			} else {
				Toast.makeText(this, R.string.trade_download_without_network, Toast.LENGTH_SHORT).show();
			}

			// ++position restores the 1-based list position. For example, the first app is tapped
			// at list position 1, read from index 0, and logged as 1.
			Analytics.onEventWithParam(this, "trade_page_item_click", "trade_page_item_position", String.valueOf(++position));
		}
	}

	private void loadPage(int startIndex) {
		// The flag is set here on the UI thread before the task starts, so a second call made
		// meanwhile does nothing.
		if (!this.loading) {
			this.loading = true;
			StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(APP_LIST_URL);
			urlBuffer.append(PARAM_START_INDEX).append('=').append(startIndex);
			urlBuffer.append('&').append(PARAM_LIMIT).append('=').append(PAGE_SIZE);
			// The clock-seeded random r parameter gives each request a different URL, which keeps
			// caches from serving an earlier reply.
			urlBuffer.append("&r=" + new Random(System.currentTimeMillis()).nextInt());

			String url = urlBuffer.toString();

			LoadAppsTask task = new LoadAppsTask(this);
			// From API 11, plain execute runs tasks one at a time on a serial executor, so the
			// shared pool is named explicitly; older versions use execute.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			} else {
				task.execute(url);
			}
		}
	}

	/**
	 * Fetches one page off the UI thread and hands the result to onProgressUpdate, which runs on
	 * the UI thread. Items, startIndex, refreshing and loadingMore change only there.
	 */
	private class LoadAppsTask extends AsyncTask<Object, Object, Object> {

		private Context context;

		LoadAppsTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Already set by loadPage before the task was started, so a second call cannot pass the
			// guard.
			loading = true;

			// The only parameter is the URL built by loadPage.
			String url = (String) params[0];

			long tid = Thread.currentThread().getId();
			Log.i(LOG_TAG, "Thread: " + tid + "  GET Url: " + url);

			ResultHolder<String> resultHolder = new ResultHolder<String>(null);
			// The body arrives in resultHolder; the return value is compared with 200 below as the
			// HTTP code.
			int ret = ScreenUtils.requestUrl(url, resultHolder);
			Log.i(LOG_TAG, "Thread: " + tid + "  RetCode: " + ret + "  Response: " + resultHolder.value);

			// Both values go through publishProgress and not onPostExecute. All handling happens
			// in that single progress call, and doInBackground returns null.
			this.publishProgress(ret, resultHolder.value);

			return null;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// Boxed by publishProgress, so it is unboxed back to int here.
			int ret = (Integer) values[0];
			String response = (String) values[1];

			// A non-200 code or an empty body skips parsing and takes the failure branch at the
			// end.
			if (ret == HTTP_OK && !TextUtils.isEmpty(response)) {
				try {
					JSONObject jsonObject = new JSONObject(response);

					int status = jsonObject.getInt(KEY_STATUS);
					// The body's own status must also be 200. Otherwise a load-more undoes its
					// step, for example 10 back to 0, so the next load-more asks for the same page
					// again.
					if (status != HTTP_OK) {
						if (loadingMore) {
							startIndex -= PAGE_SIZE;
							stateHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
						} else {
							stateHandler.sendEmptyMessage(MSG_LOAD_FAILED);
						}

						loading = false;
						return;
					}

					JSONArray data = jsonObject.getJSONArray(KEY_DATA);

					int added = data.length();
					// An empty array fails a load-more too, but here startIndex stays advanced,
					// unlike on the other failure paths.
					if (loadingMore) {
						if (added == 0) {
							stateHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);

							loading = false;
							return;
						}
					} else {
						// An empty first page or refresh shows the error view and leaves the old
						// items in place.
						if (added == 0) {
							stateHandler.sendEmptyMessage(MSG_LOAD_FAILED);

							loading = false;
							return;
						}

						// Cleared only once a non-empty array is in hand. If an element then fails
						// to parse, the rows added before it stay in items while the error path
						// runs.
						items.clear();
					}

					for (int i = 0; i < added; i++) {
						AppItem item = new AppItem();
						// The cast throws if an element is not an object, and getString throws on
						// a missing key; both end in the catch below.
						JSONObject itemData = (JSONObject) data.get(i);
						item.appName = itemData.getString(KEY_APP_NAME);
						item.iconUrl = itemData.getString(KEY_ICON_URL);
						item.slogan = itemData.getString(KEY_SLOGAN);
						item.url = itemData.getString(KEY_URL);

						items.add(item);
					}
				} catch (Exception e) {
					// Reports the file and line of this new Throwable, which is inside
					// onProgressUpdate and not where e was thrown, together with e's message.
					StackTraceElement location = new Throwable().getStackTrace()[0];
					Analytics.reportError(location.getFileName() + ":" + location.getLineNumber(), e.getMessage());
					if (loadingMore) {
						startIndex -= PAGE_SIZE;
						stateHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
					} else {
						stateHandler.sendEmptyMessage(MSG_LOAD_FAILED);
					}

					loading = false;
					return;
				}

				// The message is handled after this method returns, so loading is already false
				// when StateHandler runs.
				stateHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
				loading = false;
			} else {
				// The same rollback as above: a failed load-more returns startIndex to the
				// previous page before reporting.
				if (loadingMore) {
					startIndex -= PAGE_SIZE;
					stateHandler.sendEmptyMessage(MSG_LOAD_MORE_FAILED);
				} else {
					stateHandler.sendEmptyMessage(MSG_LOAD_FAILED);
				}

				loading = false;
			}
		}
	}

	/**
	 * Binds items to rows. getItem and getItemId both return the position, and onItemClick reads
	 * items directly.
	 */
	private class AppListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private ImageLoader imageLoader;

		public AppListAdapter(Context context) {
			this.context = context;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Given the application context, so the loader holds no reference to the activity
			// through it.
			this.imageLoader = new ImageLoader(this.context.getApplicationContext());
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = null;

			// Any other convertView, including null, is replaced by a freshly inflated row.
			if (convertView != null && convertView.getId() == R.id.linear_row_item) {
				// Re-use the existing view
				rowView = convertView;
			} else {
				// Inflate new view
				rowView = this.inflater.inflate(R.layout.row_listview_item, null);
			}

			TextView appName = (TextView) rowView.findViewById(R.id.text_app_name);
			ImageView appIcon = (ImageView) rowView.findViewById(R.id.image_app_icon);
			TextView appExplanation = (TextView) rowView.findViewById(R.id.text_app_explanation);

			ImageView splitLine = (ImageView) rowView.findViewById(R.id.image_split_line);

			AppItem item = items.get(position);
			appName.setText(item.appName);
			appExplanation.setText(item.slogan);

			// Only the last row hides its divider; with 10 items, position 9 has none.
			if (position == items.size() - 1) {
				splitLine.setVisibility(View.GONE);
			} else {
				splitLine.setVisibility(View.VISIBLE);
			}

			this.imageLoader.display(item.iconUrl, appIcon, R.drawable.app_default);

			return rowView;

		}

	}

	/**
	 * Each message sets which of the content, waiting and error panels shows, and closes the
	 * header or footer of the gesture that started the load.
	 */
	private class StateHandler extends Handler {

		private Context context;

		StateHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			// A failed first page, retry or refresh hides the list entirely and shows the error
			// view with its retry button.
			case MSG_LOAD_FAILED:
				refreshing = false;
				loadingMore = false;

				contentContainer.setVisibility(View.GONE);
				waitingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);

				appList.hideHeader();
				appList.hideFooter();
				break;

			case MSG_LOAD_SUCCESS:
				contentContainer.setVisibility(View.VISIBLE);
				waitingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);

				int loaded = items.size();
				// Load-more is switched off when fewer rows exist than startIndex + PAGE_SIZE, or
				// at 200 rows. For example, startIndex 20 with 27 rows means the last page was
				// short.
				if (loaded < (startIndex + PAGE_SIZE) || loaded >= 200) {
					appList.setFooterCanRefresh(false);
				}

				adapter.notifyDataSetChanged();

				// The success toast is shown only for a pull-down refresh, not for the first page
				// or a retry.
				if (refreshing) {
					refreshing = false;
					appList.hideHeader();
					Toast.makeText(context, R.string.refresh_succ, Toast.LENGTH_SHORT).show();
				}

				if (loadingMore) {
					loadingMore = false;
					appList.hideFooter();
				}

				break;

			case MSG_LOAD_MORE_FAILED:
				// A failed or empty load-more keeps the current list on screen; only the footer
				// closes.
				contentContainer.setVisibility(View.VISIBLE);
				waitingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);

				if (refreshing) {
					refreshing = false;
					appList.hideHeader();
					Toast.makeText(context, R.string.refresh_succ, Toast.LENGTH_SHORT).show();
				}

				if (loadingMore) {
					loadingMore = false;
					appList.hideFooter();
				}

				// After an empty load-more, for example 20 rows with startIndex still at 20, 20 <
				// 30 turns load-more off. After a rolled-back failure with startIndex at 10 and 20
				// rows, 20 < 20 is false, so load-more stays on.
				loaded = items.size();
				if (loaded < (startIndex + PAGE_SIZE) || loaded >= 200) {
					appList.setFooterCanRefresh(false);
				}

				break;

			default:
				DebugUtils.failIfDebuggable();
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		// Back finishes the activity, as the title button does.
		finish();
	}

}
