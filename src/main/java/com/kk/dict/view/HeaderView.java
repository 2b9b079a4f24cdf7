/*
 * Builds a header bar with back, more, add-favorite and remove-favorite buttons, plus a drop-down
 * menu with setting, trade and font-size items, all routed through one onClick. Favorite state
 * lives in AsyncDictDatabase: the view sends add (1004), existence check (1005) and delete (1006)
 * requests with itself as callback, and onResult swaps which favorite button is visible.
 * setWordInfo must run before either favorite button is clicked, because add and delete read
 * wordInfo. Back clicks and font-size changes are passed to the OnHeaderButtonClickListener, which
 * is called without a null check and so must be set first.
 */
package com.kk.dict.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.kk.dict.activity.SettingActivity;
import com.kk.dict.activity.TradeActivity;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.AsyncDictDatabase;
import com.kk.dict.studys.provider.AsyncWorker;
import com.kk.dict.studys.provider.FavoriteDao;
import com.kk.dict.utils.DebugUtils;

public class HeaderView extends LinearLayout implements View.OnClickListener,
		AsyncWorker.ResultCallback, FontSizeDialog.OnFontSizeChangeListener {

	private Button backButton;
	private Button moreButton;
	private TextView titleTextView;

	/**
	 * At most one of these two buttons is meant to be visible; onResult shows one and hides the
	 * other from the database outcome.
	 */
	private Button collectionButton;
	private Button cancelCollectionButton;
	private TextView settingButton;
	private TextView tradeButton;

	private TextView fontSizeButton;

	/**
	 * Holds the settings, trade and font-size items, which are not children of this layout.
	 */
	private PopupWindow popupWindow;
	private OnHeaderButtonClickListener headerListener;
	/**
	 * The word being shown: add sends the whole entry, while delete and the existence check send
	 * only its word.
	 */
	private FavoriteDao.Entry wordInfo;

	/**
	 * True from sending an add request until its 1004 result arrives, so repeated taps in between
	 * send nothing.
	 */
	private boolean collecting;
	/**
	 * The same guard for delete requests, cleared by the 1006 result.
	 */
	private boolean cancelCollecting;
	private Context context;

	public HeaderView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public void setOnHeaderButtonClickListener(
			OnHeaderButtonClickListener listener) {
		headerListener = listener;
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the header views to this layout, which is why findViewById
		// below finds them.
		inflater.inflate(R.layout.header, this);

		backButton = (Button) findViewById(R.id.header_back_button_id);
		moreButton = (Button) findViewById(R.id.header_more_button_id);
		collectionButton = (Button) findViewById(R.id.header_collection_button_id);
		cancelCollectionButton = (Button) findViewById(R.id.header_cancel_collection_button_id);
		titleTextView = (TextView) findViewById(R.id.header_title_textview_id);
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		collectionButton.setOnClickListener(this);
		cancelCollectionButton.setOnClickListener(this);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// Inflated with no parent, so the menu exists only inside the popup window.
		View menuView = layoutInflater.inflate(R.layout.header_popup, null);
		settingButton = (TextView) menuView
				.findViewById(R.id.header_setting_button_id);
		fontSizeButton = (TextView) menuView
				.findViewById(R.id.header_fontsize_button_id);
		tradeButton = (TextView) menuView.findViewById(R.id.header_trade_button_id);
		settingButton.setOnClickListener(this);
		fontSizeButton.setOnClickListener(this);
		tradeButton.setOnClickListener(this);

		menuView.setFocusableInTouchMode(true);
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, false);
		// With a background drawable and focus, the popup can be closed by touching outside it or
		// pressing back.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
	}

    public void setTitleText(int title) {
        titleTextView.setText(title);
    }

	@Override
	public void onClick(View v) {
		// Views do not override equals, so each branch matches the exact view instance that was
		// clicked.
		if (v.equals(backButton)) {
			headerListener.onBackClick();
		} else if (v.equals(moreButton)) {
		    popupWindow.showAsDropDown(moreButton);
		    Analytics.onEvent(context, "detail_menu_click");
		} else if (v.equals(settingButton)) {
			// The menu is dismissed first so it is not left open over the screen the new activity
			// returns to.
			popupWindow.dismiss();
			Intent intent = new Intent(context, SettingActivity.class);
			context.startActivity(intent);
			Analytics.onEvent(context, "detail_history_click");
		} else if (v.equals(tradeButton)) {
			popupWindow.dismiss();
			Intent intent = new Intent(context, TradeActivity.class);
			context.startActivity(intent);
			Analytics.onEvent(context, "detail_history_click");
		} else if (v.equals(collectionButton)) {
			if (!collecting) {
				// 1004: add to favorites
				AsyncDictDatabase.getInstance(context).add(
						1004, context, wordInfo, this);
				collecting = true;
				Analytics.onEvent(context, "detail_favorites_click");

			}
		} else if (v.equals(cancelCollectionButton)) {
			if (!cancelCollecting) {
				// 1006: remove from favorites
				AsyncDictDatabase.getInstance(context).delete(
						1006, context, wordInfo.word, this);
				cancelCollecting = true;
				Analytics.onEvent(context, "detail_favorites_click");
			}
		} else if (v.equals(fontSizeButton)) {
			// The listener is attached after the dialog is shown; its size changes reach
			// onFontSizeChanged below.
			FontSizeDialog dialog = new FontSizeDialog(context);
			dialog.showDialog();
			dialog.setOnFontSizeChangeListener(this);
			popupWindow.dismiss();
			Analytics.onEvent(context, "detail_word_size_click");
		}
	}

	@Override
	public void onResult(int result, Object value) {
		// result is the request code passed with the database call, and value is that request's
		// outcome.
		switch (result) {
		case 1004:
			collecting = false;
			// For add and delete the value is a Boolean success flag; on failure the buttons go
			// back to how they were before the tap.
			if ((Boolean) value == true) {
				collectionButton.setVisibility(GONE);
				cancelCollectionButton.setVisibility(VISIBLE);
				Toast.makeText(context,
						R.string.add_collection_word_toast_text,
						Toast.LENGTH_SHORT).show();
			} else {
				collectionButton.setVisibility(VISIBLE);
				cancelCollectionButton.setVisibility(GONE);
			}
			break;
		case 1005:
			// A null value means the word is not stored, so the add button is offered; any other
			// value means it is already a favorite.
			if (value == null) {
				collectionButton.setVisibility(VISIBLE);
				cancelCollectionButton.setVisibility(GONE);
			} else {
				collectionButton.setVisibility(GONE);
				cancelCollectionButton.setVisibility(VISIBLE);
			}
			break;
		case 1006:
			cancelCollecting = false;
			if ((Boolean) value == true) {
				collectionButton.setVisibility(VISIBLE);
				cancelCollectionButton.setVisibility(GONE);
				Toast.makeText(context,
						R.string.cancel_collection_word_toast_text,
						Toast.LENGTH_SHORT).show();
			} else {
				collectionButton.setVisibility(GONE);
				cancelCollectionButton.setVisibility(VISIBLE);
			}
			break;
		default:
			DebugUtils.failIfDebuggable(result);
		}
	}

	public void setWordInfo(FavoriteDao.Entry wordInfo) {
		// Storing the entry and starting the check right away lets the favorite buttons reflect
		// stored state once the 1005 result comes back.
		this.wordInfo = wordInfo;
		// 1005: check whether the word is already a favorite
		AsyncDictDatabase.getInstance(context).checkExist(
				1005, context, this.wordInfo.word, this);
	}

	public interface OnHeaderButtonClickListener {
		void onBackClick();

		void onFontSizeChanged(int size);
	}

	@Override
	public void onFontSizeChanged(int size) {
		// Passes the size chosen in FontSizeDialog straight on to the host.
		headerListener.onFontSizeChanged(size);
	}

	public void showMoreMenu() {
		// Opens the same menu as the more button, but records no analytics event.
		popupWindow.showAsDropDown(moreButton);
	}

}
