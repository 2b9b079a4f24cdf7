/*
 * Shows the detail page for one Chinese character: its readings, radical, structure, stroke
 * counts, three collapsible web sections, word and idiom lists, and a stroke-order movie entry.
 * setInfo turns the character into a code and sends several lookups to the listener-package
 * managers, and each result comes back through the one WordQueryCallback, which picks a branch by
 * request code (1, 2, 2001, 3005, 3006, 3007) and fills the matching part of the screen. Every
 * section has a ToggleButton where checked means collapsed, and all toggle changes pass through
 * updateContentVisibility. clearContent empties the page and removes the three web sections so the
 * next setInfo can insert fresh ones. A local broadcast receiver lives between attach and detach
 * and re-checks the movie package when it is unpacked or deleted.
 */
package com.kk.dict.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kk.dict.activity.BiShunActivity;
import com.kk.dict.activity.CizuDetailActivity;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.listener.TaskDispatcher;
import com.kk.dict.listener.DataManager;
import com.kk.dict.listener.LookupManager;
import com.kk.dict.listener.XiangjieManager;
import com.kk.dict.listener.MovieManager;
import com.kk.dict.listener.StyleCache;
import com.kk.dict.store.db.CizuQuery;
import com.kk.dict.store.db.ZiQuery;
import com.kk.dict.database.zidian.TranslationItem;
import com.kk.dict.voice.VoiceDatabase;
import com.kk.dict.xiangjie.XiangjieDao;
import com.kk.dict.utils.AudioPlayer;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.PinyinFormatter;
import com.kk.dict.utils.MovieStore;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.studys.R;

import java.util.ArrayList;
import java.util.List;

public class DetailHanziView extends DetailBaseView implements
		View.OnClickListener, DetailContentView.LoadFinishedListener {

	/**
	 * Exactly eight reading buttons are bound in bindViews; each visible one keeps its raw reading
	 * in its tag, which the touch listener reads for playback.
	 */
	private Button[] pinyinButtons;
	private TextView bushouView, jiegouView, bihuaView, buwaiView;

	private TextView bigWordView;

	private LinearLayout contentLayout;

	private ToggleButton zhujieToggle, xiangjieToggle, wysToggle;

	private View zhujieLineDot, xiangjieLineDot, wysLineDot;

	private DetailContentView zhujieContent, xiangjieContent, wysContent;

	/**
	 * Child positions of the three web sections inside contentLayout, recorded in bindViews before
	 * the layout's own copies are removed; setInfo inserts new section views at these positions.
	 */
	private int wysIndex, zhujieIndex, xiangjieIndex;

	// 数据缓存和回调监听
	private TranslationItem wordInfo;

	/**
	 * Record returned under code 2001; an id of 0 means there is no detailed entry, and
	 * showXiangjieContent then hides that section.
	 */
	private XiangjieDao.XiangjieRecord detailExtra;

	/**
	 * Replaced on every attach, so the field always holds the instance that onDetachedFromWindow
	 * must unregister.
	 */
	private ContentBroadcastReceiver receiver;

	/**
	 * Whether package 5 is installed, read again on attach and after unzip or delete broadcasts;
	 * updateWordBackground and playMovie both branch on it.
	 */
	private boolean hasMovie;

	/**
	 * Set from the Boolean result of the movie check (code 2) and passed on as "from_db" when the
	 * stroke-order activity starts.
	 */
	private boolean movieFromDb = false;

	/**
	 * True when MovieStore reports a video file for hanziCode; together with movieFromDb it
	 * decides whether a movie can be played.
	 */
	private boolean movieDownloaded = false;

	/**
	 * Character code from ScreenUtils.toCharCode, used as the key for every lookup and for the
	 * movie activity.
	 */
	private int hanziCode;

	/**
	 * Original character text, used only as the analytics and debug parameter when the basic
	 * lookup returns an empty record.
	 */
	private String hanziText;

	private WordQueryCallback queryCallback;

	private ToggleButton ciyuToggle;

	private ToggleButton chengyuToggle;

	private View ciyuLineDot;

	private View chengyuLineDot;

	private CizuContentView ciyuContent;

	private CizuContentView chengyuContent;

	private VoiceTouchListener touchListener;

	private CheckedChangeListener checkedListener;

	private CiyuClickListener ciyuClickListener;

	private ChengyuClickListener chengyuClickListener;

	/**
	 * Set when a word or idiom lookup is sent and cleared only when its result (3005 or 3006)
	 * arrives, so taps made while one is pending are ignored.
	 */
	private boolean cizuBusy;

	/**
	 * Starts empty; replaced by the code 3007 result and turned into the two list sections by
	 * updateCizuViews.
	 */
	private List<ZiQuery.ZiEntry> cizuList;

	public DetailHanziView(Context context) {
		// Both constructors run the same init, so the view behaves the same whether it is built in
		// code or inflated from XML.
		super(context);
		init(context);
	}

	public DetailHanziView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Inflates the layout into this view, then sets empty data objects so methods that read
	 * wordInfo or detailExtra have something to read before any lookup returns. The order matters:
	 * bindViews fills the view fields that bindListeners and resetToggles use.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.detail, this, true);

		wordInfo = new TranslationItem();
		detailExtra = new XiangjieDao.XiangjieRecord();

		// Package 5 is the one this class treats as the stroke-order movie package; the same id is
		// used in updateWordBackground, playMovie and the receiver.
		hasMovie = PackageDownloads.isInstalled(5);

		queryCallback = new WordQueryCallback();

		cizuList = new ArrayList<ZiQuery.ZiEntry>(0);

		bindViews();
		bindListeners();
		resetToggles();

	}

	/**
	 * The receiver lives while the view is in a window: the pager attaches the view again for each
	 * page it shows, and the screen's end detaches it. A package change missed while detached is
	 * caught up by reading the installed flag again.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		hasMovie = PackageDownloads.isInstalled(5);
		registerReceiver();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregisters before calling super so no broadcast can reach a view that has left its
		// window.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
		super.onDetachedFromWindow();
	}

	private void queryCizu() {
		// The cast keeps only the low 16 bits of hanziCode, so the lookup text matches the
		// character only when the code fits in one char. The result comes back under code 3007.
		String text = String.valueOf((char) hanziCode);
		LookupManager.getInstance(context).queryByText(
				3007, text,
				56L, queryCallback);
	}

	private void registerReceiver() {
		// Only the unzip-finished and delete-finished actions are listened for;
		// ContentBroadcastReceiver tests for exactly these two strings.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kk.dict.studys.action.broadcast_unzip_finished");
		intentFilter.addAction("com.kk.dict.studys.action.broadcast_delete_finished");

		receiver = new ContentBroadcastReceiver();

		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				intentFilter);
	}

	@Override
	public void setInfo(String hanzi) {
		super.setInfo(hanzi);

		// The code is computed first because the three queries and the movie check that follow all
		// key on it.
		hanziCode = ScreenUtils.toCharCode(hanzi);

		bigWordView.setText(hanzi);

		// New section views are created on each call because clearContent removed the earlier
		// ones. If the recorded indexes run in the order wys, zhujie, xiangjie, adding them back
		// in that order returns each to its recorded position.
		wysContent = new DetailContentView(context);
		contentLayout.addView(wysContent, wysIndex);
		zhujieContent = new DetailContentView(context);
		contentLayout.addView(zhujieContent, zhujieIndex);
		xiangjieContent = new DetailContentView(context);
		contentLayout.addView(xiangjieContent, xiangjieIndex);

		// Four async requests go out here; their results arrive in WordQueryCallback under codes
		// 1, 2001, 3007 and, for the movie check below, 2.
		queryWordInfo();
		queryHanziExtra();
		queryCizu();

		// Every section starts collapsed, and the show methods open some of them later when data
		// arrives.
		resetToggles();

		hanziText = hanzi;

		MovieManager.getInstance(context.getApplicationContext()).checkMovie(
				2, hanziCode, queryCallback);
	}

	@Override
	public void clearContent() {
		bigWordView.setText("");

		// Clearing the tags as well as the text means a hidden button cannot play the previous
		// character's reading.
		for (int i = 0; i < 8; i++) {
			pinyinButtons[i].setTag(null);
			pinyinButtons[i].setText("");
			pinyinButtons[i].setVisibility(View.GONE);
		}

		bushouView.setText("");
		jiegouView.setText("");
		bihuaView.setText("");
		buwaiView.setText("");

		// Removing the sections lets the next setInfo insert new views at the recorded indexes
		// without leaving duplicates behind.
		contentLayout.removeView(wysContent);
		contentLayout.removeView(xiangjieContent);
		contentLayout.removeView(zhujieContent);

		// Fresh empty objects make onDisplayModeChange skip every section until new data arrives:
		// an empty file name and an id of 0 both fail its checks.
		wordInfo = new TranslationItem();
		detailExtra = new XiangjieDao.XiangjieRecord();
	}

	@Override
	public void onClick(View view) {
		// A tap on the large character is the entry point to the stroke-order movie; playMovie
		// decides between playing, a toast and a download dialog.
		if (view.equals(bigWordView)) {
			playMovie();

			// 统计详解界面点击图片/笔顺的事件
			Analytics.onEvent(context, "detail_movie_click");
			return;
		}

		if (view.equals(xiangjieToggle)) {
			if (xiangjieToggle.isChecked()) {
				xiangjieToggle.setChecked(true);
			} else {
				xiangjieToggle.setChecked(false);
			}
			// Applies whatever checked state the toggle has after the click.
			updateContentVisibility(xiangjieToggle);

			return;
		}
	}

	@Override
	public boolean isLoadComplete(DetailContentView detailContentView) {
		if (detailContentView.equals(zhujieContent)) {
			if (zhujieToggle.isChecked()) {
				return true;
			}

			return hasContent(detailContentView);
		}

		if (detailContentView.equals(xiangjieContent)) {
			if (xiangjieToggle.isChecked()) {
				return true;
			}

			return hasContent(detailContentView);
		}

		if (detailContentView.equals(wysContent)) {
			if (wysToggle.isChecked()) {
				return true;
			}

			return hasContent(detailContentView);
		}

		return true;
	}

	private void bindViews() {
		bigWordView = (TextView) findViewById(R.id.detail_text_big_word);

		// Index i of this array matches the i-th entry of the '#'-split reading list in
		// fillWordInfo.
		pinyinButtons = new Button[8];
		pinyinButtons[0] = (Button) findViewById(R.id.detail_button_pinyin_0);
		pinyinButtons[1] = (Button) findViewById(R.id.detail_button_pinyin_1);
		pinyinButtons[2] = (Button) findViewById(R.id.detail_button_pinyin_2);
		pinyinButtons[3] = (Button) findViewById(R.id.detail_button_pinyin_3);
		pinyinButtons[4] = (Button) findViewById(R.id.detail_button_pinyin_4);
		pinyinButtons[5] = (Button) findViewById(R.id.detail_button_pinyin_5);
		pinyinButtons[6] = (Button) findViewById(R.id.detail_button_pinyin_6);
		pinyinButtons[7] = (Button) findViewById(R.id.detail_button_pinyin_7);

		bushouView = (TextView) findViewById(R.id.detail_text_bushou);
		jiegouView = (TextView) findViewById(R.id.detail_text_jiegou);
		bihuaView = (TextView) findViewById(R.id.detail_text_bihua);
		buwaiView = (TextView) findViewById(R.id.detail_text_buwai);

		contentLayout = (LinearLayout) findViewById(R.id.detail_linear_content);

		zhujieToggle = (ToggleButton) findViewById(R.id.detail_togglebutton_header_zhujie_id);
		xiangjieToggle = (ToggleButton) findViewById(R.id.detail_togglebutton_header_xiangjie_id);
		wysToggle = (ToggleButton) findViewById(R.id.detail_togglebutton_header_wys_id);

		zhujieLineDot = findViewById(R.id.detail_line_dot_zhujie_id);
		xiangjieLineDot = findViewById(R.id.detail_line_dot_xiangjie_id);
		wysLineDot = findViewById(R.id.detail_line_dot_wys_id);

		zhujieContent = (DetailContentView) findViewById(R.id.detail_detail_zhujie_id);
		xiangjieContent = (DetailContentView) findViewById(R.id.detail_detail_xiangjie);
		wysContent = (DetailContentView) findViewById(R.id.detail_detail_wys_id);
		// Indexes are read while all three sections are still children; once the removals below
		// run, indexOfChild would return -1.
		wysIndex = contentLayout.indexOfChild(wysContent);
		zhujieIndex = contentLayout.indexOfChild(zhujieContent);
		xiangjieIndex = contentLayout.indexOfChild(xiangjieContent);

		ciyuToggle = (ToggleButton) findViewById(R.id.detail_ciyu_togglebutton_header_ciyu_id);
		chengyuToggle = (ToggleButton) findViewById(R.id.detail_ciyu_togglebutton_header_chengyu_id);

		ciyuContent = (CizuContentView) findViewById(R.id.cizu_ciyu);
		chengyuContent = (CizuContentView) findViewById(R.id.cizu_chengyu);

		ciyuLineDot = findViewById(R.id.detail_ciyu_line_dot_ciyu_id);
		chengyuLineDot = findViewById(R.id.detail_ciyu_line_dot_chengyu_id);

		// The inflated sections only mark positions; setInfo inserts fresh DetailContentView
		// instances in their place.
		contentLayout.removeView(wysContent);
		contentLayout.removeView(zhujieContent);
		contentLayout.removeView(xiangjieContent);
	}

	private void bindListeners() {
		bigWordView.setOnClickListener(this);

		touchListener = new VoiceTouchListener();
		// One touch listener serves all eight reading buttons and tells them apart by their tags.
		for (Button button : pinyinButtons) {
			button.setOnTouchListener(touchListener);
		}

		// All five toggles share one listener, so setChecked calls made anywhere in the class also
		// update visibility when the state changes.
		checkedListener = new CheckedChangeListener();
		zhujieToggle.setOnCheckedChangeListener(checkedListener);
		wysToggle.setOnCheckedChangeListener(checkedListener);
		xiangjieToggle.setOnCheckedChangeListener(checkedListener);
		ciyuToggle.setOnCheckedChangeListener(checkedListener);
		chengyuToggle.setOnCheckedChangeListener(checkedListener);

		ciyuClickListener = new CiyuClickListener();
		chengyuClickListener = new ChengyuClickListener();

		ciyuContent.setOnButtonClickListener(ciyuClickListener);
		chengyuContent.setOnButtonClickListener(chengyuClickListener);
	}

	/**
	 * Picks the large character's background. While package 5 downloads it is plain. When the
	 * package is installed, the play selector appears only if a movie exists, either from the
	 * database or as a downloaded file. When the package is not installed it shows the play
	 * selector too, because a tap then offers the download. playMovie follows the same branches.
	 */
	private void updateWordBackground() {
		boolean isDownloading = PackageDownloads
				.isDownloading(5);
		if (isDownloading) {
			bigWordView.setBackgroundResource(R.drawable.detail_word_bg);
		} else {
			if (hasMovie) {
				if (movieFromDb || movieDownloaded) {
					bigWordView
							.setBackgroundResource(R.drawable.detail_word_play_selector);
				} else {
					bigWordView.setBackgroundResource(R.drawable.detail_word_bg);
				}
			} else {
				bigWordView
						.setBackgroundResource(R.drawable.detail_word_play_selector);
			}
		}
	}

	/**
	 * A blank section counts as loaded. Otherwise a height of 0 means the web content has not been
	 * laid out yet, so the parent keeps waiting; any non-zero height counts as loaded.
	 */
	private boolean hasContent(DetailContentView detailContentView) {

		if (detailContentView.isContentBlank()) {
			return true;
		}

		int viewHeight = detailContentView.getHeight();
		if (viewHeight == 0) {
			// not load event
			return false;
		}

		return true;
	}

	private void queryWordInfo() {
		// Answered under code 1 with a TranslationItem whose id is 0 when the character is
		// missing.
		DataManager.getInstance(context).getDetail(1,
				hanziCode, 179318L, queryCallback);
	}

	private void queryHanziExtra() {
		// Answered under code 2001. The section is hidden until showXiangjieContent decides from
		// the returned record.
		XiangjieManager.getInstance(context).queryXiangjie(
				2001, hanziCode,
				5L, queryCallback);
		xiangjieContent.setShow(DetailContentView.HIDE);
	}

	private void fillWordInfo() {
		// one button per pronunciation
		if (!TextUtils.isEmpty(wordInfo.pinyins)) {
			// Readings are stored '#'-separated. For example "a#b" makes button 0 show "[a]" with
			// tag "a" and button 1 show "[b]" with tag "b"; the other buttons stay GONE from
			// clearContent.
			String[] pinyins = wordInfo.pinyins.split("#");

			for (int i = 0; i < pinyins.length; i++) {
				String polyphoneText = "[" + pinyins[i] + "]";
				pinyinButtons[i].setTag(pinyins[i]);
				pinyinButtons[i].setText(polyphoneText);
				pinyinButtons[i].setVisibility(View.VISIBLE);
			}
		}

		bushouView.setText(wordInfo.bushou);
		String jiegou = getJiegouText(wordInfo.jiegou);
		jiegouView.setText(jiegou);

		// Stroke count and remaining-stroke count share the one R.string.bihua format.
		String format = resources.getString(R.string.bihua);
		bihuaView.setText(String.format(format, wordInfo.bihuaCount));
		buwaiView.setText(String.format(format, wordInfo.buwaiCount));
	}

	private void showZhujieContent(TranslationItem wordInfo) {
		zhujieContent.setOnWebViewLoadFinishedListener(this);

		// No annotation file hides the toggle and keeps it checked, so the section stays
		// collapsed and isLoadComplete does not wait on it; setShow(HIDE) hides its web container.
		if (TextUtils.isEmpty(wordInfo.zhujieFile)) {
			zhujieToggle.setVisibility(View.GONE);
			zhujieToggle.setChecked(true);


			zhujieContent.setShow(DetailContentView.HIDE);

		} else {
			// The page is the translation CSS followed by the file content; onDisplayModeChange
			// builds the same string again when the display mode changes.
			String file = StyleCache
					.getTranslationCss(context)
					+ wordInfo.zhujieFile;

			zhujieContent.setWebContent(file);


			zhujieContent.setShow(DetailContentView.SHOW);
		}

		// Applies the toggle state so a hidden section's content and line dot end up GONE.
		updateContentVisibility(zhujieToggle);
	}

	/**
	 * Called before showZhujieContent in the code 1 branch. With no wys file it hides this section
	 * and unchecks zhujie and xiangjie so those sections open instead. showZhujieContent runs next
	 * and re-checks zhujie if that file is empty too; a later code 2001 result re-checks xiangjie
	 * when its id is 0.
	 */
	private void showWysContent(TranslationItem wordInfo) {
		wysContent.setOnWebViewLoadFinishedListener(this);

		if (TextUtils.isEmpty(wordInfo.wysFile)) {
			wysToggle.setVisibility(View.GONE);
			wysToggle.setChecked(true);


			wysContent.setShow(DetailContentView.HIDE);
			wysContent.setVisibility(View.GONE);

			zhujieToggle.setChecked(false);
			xiangjieToggle.setChecked(false);
		} else {
			String file = StyleCache
					.getTranslationCss(context)
					+ wordInfo.wysFile;
			wysContent.setWebContent(file);

			wysContent.setShow(DetailContentView.SHOW);
		}

		updateContentVisibility(wysToggle);
	}

	private void showXiangjieContent() {
		xiangjieContent.setOnWebViewLoadFinishedListener(this);

		// An id of 0 marks the empty record, either from the lookup or from the placeholder set in
		// init and clearContent.
		if (detailExtra.id == 0) {
			xiangjieToggle.setVisibility(View.GONE);
			xiangjieToggle.setChecked(true);

			xiangjieContent.setShow(DetailContentView.HIDE);
		} else {
			String pronoun = StyleCache.getXiangjieCss(context)
					+ detailExtra.zhujie;
			xiangjieContent.setWebContent(pronoun);

			xiangjieContent.setShow(DetailContentView.SHOW);
		}

		updateContentVisibility(xiangjieToggle);
	}

	private void showVoiceDownloadDialog() {
		// Package 2 is the voice package here. A manual download already under way gets a toast
		// instead of a second prompt.
		boolean isDownloadManual = PackageDownloads.isDownloadManual(2);
		if (isDownloadManual) {
			Toast.makeText(context, R.string.package_downloading_before_dialog,
					Toast.LENGTH_SHORT).show();
			return;
		}

		int messageId;
		// Mobile data and any other connection get different messages. With no network at all,
		// only a toast appears and no dialog opens.
		boolean isMobileData = NetworkUtils
				.isMobileData(context);
		if (isMobileData) {
			messageId = R.string.mobiledata_download_voice_package;
		} else {
			boolean hasNetwork = NetworkUtils
					.hasNetwork(context);
			if (hasNetwork) {
				messageId = R.string.wifi_download_voice;
			} else {
				Toast.makeText(context, R.string.without_network_to_download,
						Toast.LENGTH_SHORT).show();

				return;
			}
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage(messageId);
		confirmDialog.setNegativeText(R.string.no);
		confirmDialog.setPositiveText(R.string.yes);

		// Confirm and cancel each get a handler bound to this view and to the dialog they close.
		confirmDialog.setOnConfirmListener(new VoiceDownloadConfirm(this,
				confirmDialog));
		confirmDialog.setOnCancelListener(new VoiceDownloadCancel(this, confirmDialog));
		confirmDialog.show();
	}

	/**
	 * Follows the same steps as showVoiceDownloadDialog and uses the same confirm and cancel
	 * handlers; only the two message strings differ.
	 */
	private void showVoiceUpgradeDialog() {
		boolean isDownloadManual = PackageDownloads.isDownloadManual(2);
		if (isDownloadManual) {
			Toast.makeText(context, R.string.package_downloading_before_dialog,
					Toast.LENGTH_SHORT).show();
			return;
		}

		int messageId;
		boolean isMobileData = NetworkUtils
				.isMobileData(context);
		if (isMobileData) {
			messageId = R.string.mobiledata_upgrade_voice_package;
		} else {
			boolean hasNetwork = NetworkUtils
					.hasNetwork(context);
			if (hasNetwork) {
				messageId = R.string.wifi_upgrade_voice;
			} else {
				Toast.makeText(context, R.string.without_network_to_download,
						Toast.LENGTH_SHORT).show();

				return;
			}
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage(messageId);
		confirmDialog.setNegativeText(R.string.no);
		confirmDialog.setPositiveText(R.string.yes);

		confirmDialog.setOnConfirmListener(new VoiceDownloadConfirm(this,
				confirmDialog));
		confirmDialog.setOnCancelListener(new VoiceDownloadCancel(this, confirmDialog));
		confirmDialog.show();
	}

	/**
	 * Maps the structure code 1 to 9 to its label. Any other value is reported through
	 * DebugUtils.failIfDebuggable and returns "", so the structure field shows empty.
	 */
	private String getJiegouText(int jiegou) {
		String text = "";
		switch (jiegou) {
		case 1:
			text = getResources().getString(R.string.jiegou_single);
			break;
		case 2:
			text = getResources().getString(R.string.jiegou_up_down);
			break;
		case 3:
			text = getResources().getString(R.string.jiegou_up_middle_down);
			break;
		case 4:
			text = getResources().getString(R.string.jiegou_left_right);
			break;
		case 5:
			text = getResources().getString(R.string.jiegou_left_and_right);
			break;
		case 6:
			text = getResources().getString(R.string.jiegou_half_rounded);
			break;
		case 7:
			text = getResources().getString(R.string.jiegou_all_rounded);
			break;
		case 8:
			text = getResources().getString(R.string.jiegou_nest);
			break;
		case 9:
			text = getResources().getString(R.string.jiegou_grade);
			break;
		default:
			DebugUtils.failIfDebuggable(jiegou);
			break;
		}
		return text;
	}

	/**
	 * Checked means collapsed, so this folds every section. The shared listener applies visibility
	 * for each toggle whose state actually changes.
	 */
	private void resetToggles() {
		wysToggle.setChecked(true);
		zhujieToggle.setChecked(true);
		xiangjieToggle.setChecked(true);
		ciyuToggle.setChecked(true);
		chengyuToggle.setChecked(true);
	}

	/**
	 * The one place that turns toggle state into visibility: checked hides the section and its
	 * line dot, unchecked shows both. A toggle that is not one of the five is ignored.
	 */
	private void updateContentVisibility(ToggleButton toggleButton) {
		if (toggleButton.isChecked()) {
			if (toggleButton.equals(zhujieToggle)) {
				zhujieContent.setVisibility(View.GONE);
				zhujieLineDot.setVisibility(View.GONE);
			} else if (toggleButton.equals(xiangjieToggle)) {
				xiangjieContent.setVisibility(View.GONE);
				xiangjieLineDot.setVisibility(View.GONE);
			} else if (toggleButton.equals(wysToggle)) {
				wysContent.setVisibility(View.GONE);
				wysLineDot.setVisibility(View.GONE);
			} else if (toggleButton.equals(ciyuToggle)) {
				ciyuContent.setVisibility(View.GONE);
				ciyuLineDot.setVisibility(View.GONE);
			} else if (toggleButton.equals(chengyuToggle)) {
				chengyuContent.setVisibility(View.GONE);
				chengyuLineDot.setVisibility(View.GONE);
			}
		} else {
			if (toggleButton.equals(zhujieToggle)) {
				zhujieContent.setVisibility(View.VISIBLE);
				zhujieLineDot.setVisibility(View.VISIBLE);
			} else if (toggleButton.equals(xiangjieToggle)) {
				xiangjieContent.setVisibility(View.VISIBLE);
				xiangjieLineDot.setVisibility(View.VISIBLE);
			} else if (toggleButton.equals(wysToggle)) {
				wysContent.setVisibility(View.VISIBLE);
				wysLineDot.setVisibility(View.VISIBLE);
			} else if (toggleButton.equals(ciyuToggle)) {
				ciyuContent.setVisibility(View.VISIBLE);
				ciyuLineDot.setVisibility(View.VISIBLE);
			} else if (toggleButton.equals(chengyuToggle)) {
				chengyuContent.setVisibility(View.VISIBLE);
				chengyuLineDot.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDisplayModeChange(int displayMode) {
		if (!TextUtils.isEmpty(wordInfo.zhujieFile)) {
			String file = StyleCache
					.getTranslationCss(context)
					+ wordInfo.zhujieFile;
			zhujieContent.setWebContentOfFontSizeChange(file);
			zhujieContent.setVisibility(View.VISIBLE);
			updateContentVisibility(zhujieToggle);
		}

		if (!TextUtils.isEmpty(wordInfo.wysFile)) {
			String file = StyleCache
					.getTranslationCss(context)
					+ wordInfo.wysFile;
			wysContent.setWebContentOfFontSizeChange(file);

			wysContent.setVisibility(View.VISIBLE);
			updateContentVisibility(wysToggle);
		}

		// Tested as id > 0, while showXiangjieContent treats only 0 as empty.
		if (detailExtra.id > 0) {
			String file = StyleCache.getXiangjieCss(context)
					+ detailExtra.zhujie;
			xiangjieContent.setWebContentOfFontSizeChange(file);
			xiangjieContent.setVisibility(View.VISIBLE);
			updateContentVisibility(xiangjieToggle);
		}
	}

	@Override
	public int getViewId() {
		return R.id.detail_line_id;
	}

	/**
	 * Runs the same decision as updateWordBackground. During a package 5 download the tap does
	 * nothing. When the package is installed and a movie exists, BiShunActivity starts with the
	 * code and the source flag; when installed without a movie, a toast appears. When the package
	 * is not installed, the download prompt follows the same network checks as the voice dialogs.
	 */
	private void playMovie() {
		boolean isDownloading = PackageDownloads.isDownloading(5);
		if (isDownloading) {
			return;
		}

		if (hasMovie) {
			if (movieFromDb || movieDownloaded) {
				Intent intent = new Intent(context, BiShunActivity.class);
				intent.putExtra("id", hanziCode);
				intent.putExtra("from_db", movieFromDb);

				context.startActivity(intent);
			} else {
				Toast.makeText(context, R.string.without_movie,
						Toast.LENGTH_SHORT).show();
			}
			return;
		}

		boolean isDownloadManual = PackageDownloads.isDownloadManual(5);
		if (isDownloadManual) {
			Toast.makeText(context, R.string.package_downloading_before_dialog,
					Toast.LENGTH_SHORT).show();
			return;
		}

		int messageId;
		boolean isMobileData = NetworkUtils
				.isMobileData(context);
		if (isMobileData) {
			messageId = R.string.mobiledata_download_movie;
		} else {
			boolean hasNetwork = NetworkUtils
					.hasNetwork(context);
			if (hasNetwork) {
				messageId = R.string.wifi_download_movie;
			} else {
				Toast.makeText(context, R.string.without_network_to_download,
						Toast.LENGTH_SHORT).show();

				return;
			}
		}

		ConfirmDialog confirmDialog = new ConfirmDialog(context);
		confirmDialog.setMessage(messageId);
		confirmDialog.setNegativeText(R.string.no);
		confirmDialog.setPositiveText(R.string.yes);

		confirmDialog.setOnConfirmListener(new MovieDownloadConfirm(this,
				confirmDialog));
		confirmDialog
				.setOnCancelListener(new MovieDownloadCancel(this, confirmDialog));
		confirmDialog.show();
	}

	private void updateCizuViews() {
		// An empty result hides both list sections along with their toggles and line dots.
		if (cizuList.size() == 0) {
			ciyuToggle.setVisibility(View.GONE);
			ciyuLineDot.setVisibility(View.GONE);
			ciyuContent.setVisibility(View.GONE);

			chengyuToggle.setVisibility(View.GONE);
			chengyuContent.setVisibility(View.GONE);
			chengyuLineDot.setVisibility(View.GONE);
		} else {
			boolean containsChengyu = false;
			boolean containsCiyu = false;
			List<CizuContentView.CizuInfo> cizuInfoList = new ArrayList<CizuContentView.CizuInfo>();
			List<CizuContentView.CizuInfo> chengyuInfoList = new ArrayList<CizuContentView.CizuInfo>();
			for (ZiQuery.ZiEntry entry : cizuList) {
				// Entries with an empty cizu string are skipped and add nothing to either list.
				if (!TextUtils.isEmpty(entry.cizu)) {
					CizuContentView.CizuInfo cizuInfo = new CizuContentView.CizuInfo();
					CizuContentView.CizuInfo chengyuInfo = new CizuContentView.CizuInfo();

					chengyuInfo.items = new ArrayList<String>();
					cizuInfo.items = new ArrayList<String>();

					// entries starting with "@" are chengyu
					String[] cis = entry.cizu.split("#");
					for (String ci : cis) {
						if (ci.startsWith("@")) {
							chengyuInfo.items.add(ci.substring(1));
							containsChengyu = true;
						} else {
							cizuInfo.items.add(ci);
							containsCiyu = true;
						}
					}

					// Both lists receive one CizuInfo per entry, even one that is empty, so
					// positions in the two lists stay aligned with cizuList.
					cizuInfoList.add(cizuInfo);
					chengyuInfoList.add(chengyuInfo);
				}
			}

			// Only the toggle is shown here; whether the content and line dot appear is left to
			// the toggle's checked state.
			if (containsCiyu) {
				ciyuToggle.setVisibility(View.VISIBLE);
				ciyuContent.setCiInfo(cizuInfoList);
			} else {
				ciyuToggle.setVisibility(View.GONE);
				ciyuLineDot.setVisibility(View.GONE);
				ciyuContent.setVisibility(View.GONE);
			}

			if (containsChengyu) {
				chengyuToggle.setVisibility(View.VISIBLE);
				chengyuContent.setCiInfo(chengyuInfoList);
			} else {
				chengyuToggle.setVisibility(View.GONE);
				chengyuContent.setVisibility(View.GONE);
				chengyuLineDot.setVisibility(View.GONE);
			}
		}
	}

	private class VoiceTouchListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Masking removes the pointer index bits so that only the action itself is compared.
			int action = event.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundResource(R.color.gray_f6f6f6);
				// Returning true on DOWN is what makes the button receive the matching UP.
				return true;
			case MotionEvent.ACTION_UP:
				v.setBackgroundResource(android.R.color.transparent);

				// 统计详解界面点击发音的事件
				Analytics.onEvent(context, "detail_voice_click");

				// A missing voice database prompts a download, an outdated one prompts an upgrade,
				// and playback happens only when needsUpgrade() is false.
				if (!VoiceDatabase.getInstance().exists()) {
					showVoiceDownloadDialog();
				} else if (VoiceDatabase.getInstance().needsUpgrade()) {
					showVoiceUpgradeDialog();
				} else {
					// The tag is the raw reading that fillWordInfo stored on this button.
					AudioPlayer.play(PinyinFormatter.format((String) v.getTag()));
				}

				break;
			}
			// Both UP and any action other than DOWN reach this return false.
			return false;
		}

	}

	private class CheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Only the ToggleButtons bound in bindListeners use this listener, so the cast holds.
			ToggleButton toggleButton = (ToggleButton) buttonView;
			updateContentVisibility(toggleButton);
		}

	}

	private class ContentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("com.kk.dict.studys.action.broadcast_delete_finished")) {
				// Failed deletes are ignored, and so are deletes of any package type other than 5.
				boolean deleteResult = intent.getBooleanExtra(
						"param_delete_result", false);
				if (!deleteResult) {
					return;
				}

				int deleteType = intent.getIntExtra(
						"param_delete_type", 0);
				switch (deleteType) {
				case 5:
					// Reads the installed flag again and repeats the movie check; its code 2
					// result refreshes the large character's background.
					hasMovie = PackageDownloads.isInstalled(5);
					MovieManager.getInstance(DetailHanziView.this.context.getApplicationContext())
							.checkMovie(2,
									hanziCode, queryCallback);
					break;
				}
			}

			if (action.equals("com.kk.dict.studys.action.broadcast_unzip_finished")) {
				int unzipedType = intent.getIntExtra(
						"param_unzip_type", 0);
				boolean unzipResult = intent.getBooleanExtra(
						"param_unzip_result", false);
				switch (unzipedType) {
				case 5:
					// Only a successful unzip of package 5 triggers the re-check; other types and
					// failures change nothing.
					if (unzipResult) {
						hasMovie = PackageDownloads
								.isInstalled(5);
						MovieManager.getInstance(
								DetailHanziView.this.context.getApplicationContext()).checkMovie(
								2, hanziCode,
								queryCallback);
					}
					break;
				}
			}
		}

	}

	private class WordQueryCallback implements TaskDispatcher.ResultCallback {

		@Override
		public void onResult(int code, Object result) {
			// Each case matches the request code of one call in this class, so a new lookup needs
			// both a code there and a case here.
			switch (code) {
			case 1:
				TranslationItem info = (TranslationItem) result;
				// An id of 0 leaves the earlier empty wordInfo in place, so the readings and the
				// web sections keep their empty or hidden state.
				if (info.id == 0) {// 缺字
					// 统计详解查询字形基本信息返回为空的事件
					Analytics.onEventWithParam(
							context,
							"detail_query_word_info_is_null",
							"detail_query_word_info_is_null_wordid_key",
							hanziText);

					DebugUtils.failIfDebuggable(hanziText);
					return;
				}
				wordInfo = info;
				fillWordInfo();
				// The wys section is shown before zhujie because showWysContent may uncheck
				// zhujieToggle, and showZhujieContent must be able to re-check it.
				showWysContent(wordInfo);
				showZhujieContent(wordInfo);

				break;
			case 2:
				// Any result that is not a Boolean is ignored, and the background keeps its
				// previous state.
				if (result instanceof Boolean) {
					movieFromDb = (Boolean) result;
					movieDownloaded = MovieStore.getInstance().hasVideoFile(
							hanziCode);

					updateWordBackground();
				}
				break;
			case 2001:
				detailExtra = (XiangjieDao.XiangjieRecord) result;
				showXiangjieContent();
				break;
			case 3005:
				CizuQuery.CizuEntry ciyuEntry = (CizuQuery.CizuEntry) result;
				Intent intent = new Intent(DetailHanziView.this.context,
						CizuDetailActivity.class);

				intent.putExtra("text", ciyuEntry.ci);
				intent.putExtra("tongyici", ciyuEntry.tongyici);
				intent.putExtra("fanyici", ciyuEntry.fanyici);
				intent.putExtra("pinyin", ciyuEntry.pinyin);
				intent.putExtra("zhujie", ciyuEntry.zhujie);
				// The word and the idiom branches send the same extras and differ only in
				// cizu_type: 1 for a word, 2 for an idiom.
				intent.putExtra("is_add_newword", true);
				intent.putExtra("cizu_type", 1);

				DetailHanziView.this.context.startActivity(intent);

				// Clearing the flag after the activity starts allows the next word or idiom tap.
				cizuBusy = false;
				break;
			case 3006:
				CizuQuery.CizuEntry chengyuEntry = (CizuQuery.CizuEntry) result;
				Intent intent2 = new Intent(DetailHanziView.this.context,
						CizuDetailActivity.class);

				intent2.putExtra("text", chengyuEntry.ci);
				intent2.putExtra("tongyici", chengyuEntry.tongyici);
				intent2.putExtra("fanyici", chengyuEntry.fanyici);
				intent2.putExtra("pinyin", chengyuEntry.pinyin);
				intent2.putExtra("zhujie", chengyuEntry.zhujie);
				intent2.putExtra("is_add_newword", true);
				intent2.putExtra("cizu_type", 2);

				DetailHanziView.this.context.startActivity(intent2);

				cizuBusy = false;
				break;
			case 3007:
				// The cast is unchecked; it relies on the code 3007 lookup answering with a list
				// of ZiQuery.ZiEntry.
				cizuList = (List<ZiQuery.ZiEntry>) result;
				updateCizuViews();
				break;
			default:
				DebugUtils.failIfDebuggable(code);
			}
		}

	}

	private class CiyuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The tag holds the word text, and an empty tag means there is nothing to look up.
			String ci = (String) view.getTag();
			if (TextUtils.isEmpty(ci)) {
				return;
			}

			// While another lookup is pending, the tap is dropped instead of queued.
			if (cizuBusy) {
				return;
			}

			LookupManager.getInstance(context).queryBySpelling(
					3005, ci,
					486L, queryCallback);
			// The flag is set after the request is sent and is cleared in the code 3005 branch of
			// WordQueryCallback.
			cizuBusy = true;
		}

	}

	private class ChengyuClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Works like CiyuClickListener but sends request code 3006, so the result opens the
			// detail screen with cizu_type 2.
			String chengyu = (String) view.getTag();
			if (TextUtils.isEmpty(chengyu)) {
				return;
			}

			if (cizuBusy) {
				return;
			}

			LookupManager.getInstance(context).queryBySpelling(
					3006, chengyu,
					486L, queryCallback);
			// Shares cizuBusy with the word listener, so only one word or idiom lookup can be
			// pending at a time.
			cizuBusy = true;
		}

	}
}
