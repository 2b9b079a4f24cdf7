/*
 * Screen that shows two downloadable packages, with type 2 drawn in the voice widgets and type 5
 * in the movie widgets, and lets the user start, pause, continue, upgrade and delete them or move
 * their storage folder. onCreate binds the views and listeners, registers a broadcast receiver,
 * and then draws each row from a state computed by querying PackageDownloads. After that, progress
 * broadcasts update the per-row percent fields and redraw the row through refreshPackageState and
 * applyPackageViewState, which reads those fields. A successful MovePackageTask saves the new root
 * path, updates AppGlobals.dataRoot and broadcasts a self-restart action.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.kk.dict.studys.R;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.download.PackageDownloads;
import com.kk.dict.studys.provider.SettingStore;
import com.kk.dict.utils.AppGlobals;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.NetworkUtils;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.utils.StorageUtils;
import com.kk.dict.utils.StorageUtils.StorageVolume;
import com.kk.dict.view.ConfirmDialog;
import com.kk.dict.view.PackageProgressDialog;
import com.kk.dict.view.SdcardPickerDialog;
import com.kk.dict.view.SdcardPickerDialog.SdcardSelectListener;

import java.io.File;
import java.util.List;

/**
 * One activity instance serves as the click, checked-change and storage-selection listener, so
 * each callback tells its sources apart by comparing the view it receives with the stored fields.
 */
public class DownloadActivity extends Activity implements
	View.OnClickListener, CompoundButton.OnCheckedChangeListener, SdcardSelectListener {

	/**
	 * Package states consumed by applyPackageViewState, where each value picks which widgets of a
	 * package row are shown and clickable; the numbers are not contiguous.
	 */
	private final static int STATE_UNKNOWN = 0;
	private final static int STATE_NOT_DOWNLOADED = 1;
	/**
	 * Unlike the other states this one has package visibility, matching the package-private
	 * refreshPackageState.
	 */
	final static int STATE_DOWNLOADING = 2;
	private final static int STATE_PAUSED = 3;
	private final static int STATE_DELETE_FAILED = 4;
	private final static int STATE_UNZIPPING = 6;
	private final static int STATE_DOWNLOADED = 7;
	private final static int STATE_DELETING = 9;
	private final static int STATE_UPGRADABLE = 10;
	
	/**
	 * Cached by bindViews; the voice fields form the row for package type 2 and the movie fields
	 * the row for type 5.
	 */
	private Button titleButton;
	private ToggleButton autoDownloadToggle;
	private RelativeLayout pathLayout;
	private TextView sdcardUsageText;
	private View voicePackageView;
	private TextView voiceStatusText;
	private ImageView voiceDownloadButton;
	private ProgressBar voiceDownloadProgress;
	private TextView voiceStepText;
	private ProgressBar voiceDeleteProgress;
	private ImageView voiceContinueButton;
	private ImageView voiceUpgradeButton;
	private View moviePackageView;
	private TextView movieStatusText;
	private ImageView movieDownloadButton;
	private ProgressBar movieDownloadProgress;
	private TextView movieStepText;
	private ProgressBar movieDeleteProgress;
	private ImageView movieContinueButton;
	private ImageView movieUpgradeButton;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so broadcasts update the
	 * rows only while the activity exists.
	 */
	private DownloadStateReceiver downloadReceiver;
	
	/**
	 * Last shown percent for each row, with -1 meaning none; applyPackageViewState turns a
	 * negative value into empty step text and 42 into "42%". Download and unzip progress share the
	 * same field.
	 */
	private int voicePercent = -1;
	private int moviePercent = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// bindViews must run before the other steps because they all dereference the view fields.
		// bindListeners runs before initPackageStates because setting a click listener makes a
		// view clickable, and the state pass then turns clickability back off for states that do
		// not allow it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		
		bindViews();
		bindListeners();
		registerDownloadReceiver();
		
		//初始化包下载状态
		initPackageStates();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
		Analytics.onEvent(this, "download_page_resume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed before the activity is torn down so no broadcast reaches a
		// destroyed activity's views.
		unregisterDownloadReceiver();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		if (v.equals(titleButton)) {
			finish();
		} 
		else if (v.equals(pathLayout)) {
			//系统版本14及以上才支持选择存储设备
			// Storage selection needs API level 14 or higher. Older systems only get a message.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Toast.makeText(this, R.string.sdcard_system_too_old, Toast.LENGTH_SHORT).show();
			} else {
				//只有一个存储设备,不提示对话框
				List<StorageVolume> volumes = StorageUtils.getStorageVolumes(this);
				// A size of zero also lands here, so the picker dialog opens only when at least
				// two volumes are reported.
				if(volumes.size() <= 1) {
					Toast.makeText(this, R.string.sdcard_only_one_prompt, Toast.LENGTH_SHORT).show();
				} else {
					//多个存储设备,显示对话框
					SdcardPickerDialog pickerDialog = new SdcardPickerDialog(this, volumes);
					// The dialog reports the choice back through onPathChanged on this activity.
					pickerDialog.setOnSdcardSelectListener(this);
					pickerDialog.show();
				}
			}
		}
		else if (v.equals(voiceDownloadButton)) {
			// The row is not redrawn here; it changes when the receiver gets the download start
			// broadcast.
			downloadPackage(2);
			Analytics.onEvent(this, "download_page_voice");
		}
		else if (v.equals(movieDownloadButton)) {
			downloadPackage(5);
			Analytics.onEvent(this, "download_page_movie");
		}
		else if (v.equals(voiceContinueButton)) {
			continuePackage(2);
			Analytics.onEvent(this, "download_page_voice_continue");
		}
		else if (v.equals(movieContinueButton)) {
			continuePackage(5);
			Analytics.onEvent(this, "download_page_movie_continue");
		}
		//点击进度条或进度文本,暂停下载
		else if(v.equals(voiceDownloadProgress) || v.equals(voiceStepText)) {
			// Only the downloading state makes the progress bar and step text clickable, so a tap
			// on them while unzipping does not reach this branch. The row switches to paused when
			// the pause broadcast arrives.
			PackageDownloads.pauseDownload(this, 2);
			Analytics.onEvent(this, "download_page_voice_pause");
		}
		else if(v.equals(movieDownloadProgress) || v.equals(movieStepText)) {
			PackageDownloads.pauseDownload(this, 5);
			Analytics.onEvent(this, "download_page_movie_pause");
		}
		//点击升级按钮,升级下载包
		else if(v.equals(voiceUpgradeButton)) {
			// Upgrades follow the same path as downloads; only the mobile-data prompt text
			// differs.
			upgradePackage(2);
			Analytics.onEvent(this, "download_page_voice_upgrade");
		}
		else if(v.equals(movieUpgradeButton)) {
			upgradePackage(5);
			Analytics.onEvent(this, "download_page_movie_upgrade");
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView.equals(autoDownloadToggle)) {
			autoDownloadToggle.setChecked(isChecked);
			SettingStore.setAutoDownload(this, isChecked);
		}
		Analytics.onEvent(this, "download_page_wifi_auto");
	}
	
	/**
	 * Each cast must match the widget type declared for that id in the download layout, or the
	 * cast throws at startup.
	 */
	private void bindViews() {
		titleButton = (Button) findViewById(R.id.button_title);
		
		autoDownloadToggle = (ToggleButton) findViewById(R.id.toggle_download_auto);
		
		pathLayout = (RelativeLayout) findViewById(R.id.relative_download_path);
		sdcardUsageText = (TextView) findViewById(R.id.text_sdcard_usage);
		
		voicePackageView = findViewById(R.id.package_voice);
		voiceStatusText = (TextView) findViewById(R.id.text_download_status_voice);
		voiceDownloadButton = (ImageView) findViewById(R.id.image_download_voice);
		voiceDownloadProgress = (ProgressBar) findViewById(R.id.progress_download_voice);
		voiceStepText = (TextView) findViewById(R.id.text_download_step_voice);
		voiceDeleteProgress = (ProgressBar) findViewById(R.id.progress_delete_voice);
		voiceContinueButton = (ImageView) findViewById(R.id.image_continue_voice);
		voiceUpgradeButton = (ImageView) findViewById(R.id.image_upgrade_voice);
		
		moviePackageView = findViewById(R.id.package_movie);
		movieStatusText = (TextView) findViewById(R.id.text_download_status_movie);
		movieDownloadButton = (ImageView) findViewById(R.id.image_download_movie);
		movieDownloadProgress = (ProgressBar) findViewById(R.id.progress_download_movie);
		movieStepText = (TextView) findViewById(R.id.text_download_step_movie);
		movieDeleteProgress = (ProgressBar) findViewById(R.id.progress_delete_movie);
		movieContinueButton = (ImageView) findViewById(R.id.image_continue_movie);
		movieUpgradeButton = (ImageView) findViewById(R.id.image_upgrade_movie);
	}
	
	/**
	 * Long-click listeners are attached to both package rows, but applyPackageViewState enables
	 * long clicks only in the downloaded and upgradable states.
	 */
	private void bindListeners() {
		titleButton.setOnClickListener(this);
		
		autoDownloadToggle.setOnCheckedChangeListener(this);
		
		pathLayout.setOnClickListener(this);
		
		voicePackageView.setOnLongClickListener(new PackageLongClickListener());
		voiceDownloadButton.setOnClickListener(this);
		voiceContinueButton.setOnClickListener(this);
		voiceUpgradeButton.setOnClickListener(this);
		// Progress bars and step texts receive clicks so a tap can pause a download; whether they
		// respond depends on the clickable flag set per state.
		voiceDownloadProgress.setOnClickListener(this);
		voiceStepText.setOnClickListener(this);
		
		moviePackageView.setOnLongClickListener(new PackageLongClickListener());
		movieDownloadButton.setOnClickListener(this);
		movieContinueButton.setOnClickListener(this);
		movieUpgradeButton.setOnClickListener(this);
		movieDownloadProgress.setOnClickListener(this);
		movieStepText.setOnClickListener(this);
	}

	private void registerDownloadReceiver() {
		// Registers nine actions, and each one is handled by a branch in
		// DownloadStateReceiver.onReceive. A new action needs both an entry here and a branch
		// there.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kk.dict.studys.action.broadcast_download_start");
		filter.addAction("com.kk.dict.studys.action.broadcast_download_step");
		filter.addAction("com.kk.dict.studys.action.broadcast_download_finished");
		filter.addAction("com.kk.dict.studys.action.broadcast_unzip_start");
		filter.addAction("com.kk.dict.studys.action.broadcast_unzip_step");
		filter.addAction("com.kk.dict.studys.action.broadcast_unzip_finished");
		filter.addAction("com.kk.dict.studys.action.broadcast_delete_start");
		filter.addAction("com.kk.dict.studys.action.broadcast_delete_finished");
		filter.addAction("com.kk.dict.studys.action.broadcast_download_pause");
		downloadReceiver = new DownloadStateReceiver();
		registerReceiver(downloadReceiver, filter);
	}
	
	private void unregisterDownloadReceiver() {
		// Guards against a receiver that was never created.
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
		}
	}
	
	/**
	 * Runs once from onCreate while both percent fields are still -1, so a row that starts in the
	 * downloading state shows no percent text until the first step broadcast arrives.
	 */
	private void initPackageStates() {
		
		boolean autoDownload = SettingStore.getAutoDownload(this);
		// Puts the toggle in its stored state before any user interaction.
		autoDownloadToggle.setChecked(autoDownload);
		
		showSdcardPath();
		
		//更新包下载状态
		int status = getPackageState(2);
		refreshVoicePackage(status);
		status = getPackageState(5);
		refreshMoviePackage(status);
	}
	
	@Override
	public void onPathChanged(String oldPath, String newPath) {
		
		if(!oldPath.equals(newPath)) {//只有选择的存储路径变化时,再移动包
			
			if(isAnyDownloading() || isAnyDeleting()) {
				//是否有包在下载或删除过程,弹提示框
				Toast.makeText(this, R.string.move_in_downloading_deleting_prompt, Toast.LENGTH_SHORT).show();
			} else {
				//没有包在下载或删除过程,询问用户是否确认移动包
				ConfirmDialog dialog = new ConfirmDialog(this);
				dialog.setMessage(R.string.move_package_prompt);
				dialog.setNegativeButtonText(R.string.no);
				dialog.setPositiveButtonText(R.string.yes);
				dialog.setNegativeListener(new DownloadCancelClickListener(this, dialog));
				// The confirm listener receives both paths so the move can run from the old root
				// to the new one.
				dialog.setPositiveListener(new MovePackageConfirmClickListener(this, dialog, oldPath, newPath));
				dialog.show();
			}
		}
	}
	
	/** 是否有包在下载 */
	public boolean isAnyDownloading() {
		boolean flag = false;
		int[] types = new int[]{2, 5};
		for(int type : types) {
			if(PackageDownloads.isDownloading(type)) {
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/** 是否有包在删除 */
	public boolean isAnyDeleting() {
		boolean flag = false;
		int[] types = new int[]{2, 5};
		for(int type : types) {
			if(PackageDownloads.isDeleting(type)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/** 下载包操作 */
	public void downloadPackage(int downloadType) {
		if (NetworkUtils.isMobileNetwork(this)) {
			//移动网络提示
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(getDownloadPromptRes(downloadType));
			confirmDialog.setNegativeButtonText(R.string.no);
			confirmDialog.setPositiveButtonText(R.string.yes);
			confirmDialog.setNegativeListener(new DownloadCancelClickListener(this, confirmDialog));
			confirmDialog.setPositiveListener(new MobileDataDownloadConfirmClickListener(this, downloadType, confirmDialog));
			confirmDialog.show();
		}
		else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (!PackageDownloads.isDownloading(downloadType)) {//不是下载状态
					
					if(ScreenUtils.hasEnoughSpace(this, downloadType)) {//sdcard空间满足下载需求
						PackageDownloads.startDownload(this, downloadType, false);
					}
				}
			}
			else {
				Toast.makeText(this, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 升级下载包操作.
	 */
	public void upgradePackage(int downloadType) {
		
		if (NetworkUtils.isMobileNetwork(this)) {
			//移动网络提示
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(getUpgradePromptRes(downloadType));
			confirmDialog.setNegativeButtonText(R.string.no);
			confirmDialog.setPositiveButtonText(R.string.yes);
			confirmDialog.setNegativeListener(new DownloadCancelClickListener(this, confirmDialog));
			confirmDialog.setPositiveListener(new MobileDataDownloadConfirmClickListener(this, downloadType, confirmDialog));
			confirmDialog.show();
		}
		else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (!PackageDownloads.isDownloading(downloadType)) {//不是下载状态
					
					if(ScreenUtils.hasEnoughSpace(this, downloadType)) {//sdcard空间满足下载需求
						PackageDownloads.startDownload(this, downloadType, false);
					}
				}
			}
			else {
				Toast.makeText(this, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 继续下载某个下载包的操作.
	 */
	public void continuePackage(final int downloadType) {
		
		if (NetworkUtils.isMobileNetwork(this)) {
			//移动网络提示
			ConfirmDialog confirmDialog = new ConfirmDialog(this);
			confirmDialog.setMessage(getContinuePromptRes(downloadType));
			confirmDialog.setNegativeButtonText(R.string.no);
			confirmDialog.setPositiveButtonText(R.string.yes);
			confirmDialog.setNegativeListener(new DownloadCancelClickListener(this, confirmDialog));
			// The positive button uses the continue variant of the mobile-data listener, which
			// also receives the type.
			confirmDialog.setPositiveListener(new MobileDataContinueConfirmClickListener(this, downloadType, confirmDialog));
			confirmDialog.show();
		}
		else {
			if (NetworkUtils.isNetworkAvailable(this)) {
				if (!PackageDownloads.isDownloading(downloadType)) {//不是下载状态
					
					if(ScreenUtils.hasEnoughSpace(this, downloadType)) {//sdcard空间满足下载需求
						PackageDownloads.startDownload(this, downloadType, false);
						refreshPackageState(downloadType, STATE_DOWNLOADING);
					}
				}
			}
			else {
				Toast.makeText(this, R.string.without_network_to_download, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 根据下载包类型获取相应的移动网络提示文字.
	 */
	private int getDownloadPromptRes(int downloadType) {
		// Maps 2 and 5 to their prompt strings; any other type goes to failIfDebuggable and
		// returns 0.
		int promptRes = 0;
		switch(downloadType) {
		case 2:
			promptRes = R.string.mobiledata_download_voice_package;
			break;
		case 5:
			promptRes = R.string.mobiledata_download_movie_package;
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
		return promptRes;
	}
	
	/**
	 * 根据下载包类型获取相应的移动网络升级提示文字.
	 */
	private int getUpgradePromptRes(int downloadType) {
		// Same mapping as getDownloadPromptRes, but with the upgrade wording.
		int promptRes = 0;
		switch(downloadType) {
		case 2:
			promptRes = R.string.mobiledata_upgrade_voice_package;
			break;
		case 5:
			promptRes = R.string.mobiledata_upgrade_movie_package;
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
		return promptRes;
	}
	
	/**
	 * 根据下载包类型获取相应的移动网络下载(继续)提示文字.
	 * @param downloadType 下载类型
	 */
	private int getContinuePromptRes(int downloadType) {
		// Same mapping, with the continue wording.
		int promptRes = 0;
		switch(downloadType) {
		case 2:
			promptRes = R.string.mobiledata_download_voice_package_continue;
			break;
		case 5:
			promptRes = R.string.mobiledata_download_movie_package_continue;
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
		return promptRes;
	}

	//-----------------下载状态接收机开始------------------//
	private class DownloadStateReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.kk.dict.studys.action.broadcast_download_start")) {
				// A missing type extra defaults to 0, which neither row matches, so it ends in
				// failIfDebuggable inside the switch methods.
				int downloadType = intent.getIntExtra("param_download_type", 0);
				setDownloadStep(downloadType, 0);
				refreshPackageState(downloadType, STATE_DOWNLOADING);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_download_step")) {
				int downloadType = intent.getIntExtra("param_download_type", 0);
				int downloadStep = intent.getIntExtra("param_download_step", 0);
				setDownloadStep(downloadType, downloadStep);
				refreshPackageState(downloadType, STATE_DOWNLOADING);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_download_finished")) {
				// A successful download keeps the row in the downloading state at the full step,
				// since only unzip_finished moves it to downloaded. A failed download clears the
				// percent and shows the row as paused.
				int status = STATE_DOWNLOADING;
				int downloadType = intent.getIntExtra("param_download_type", 0);
				boolean downloadResult = intent.getBooleanExtra("param_download_result", false);
				if (downloadResult) {
					// The step of 100 still goes through ScreenUtils.getDownloadPercent, so the
					// figure shown is whatever that method returns for 100.
					setDownloadStep(downloadType, 100);
				}
				else {
					clearDownloadStep(downloadType);
					status = STATE_PAUSED;
				}
				refreshPackageState(downloadType, status);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_unzip_start")) {
				int unzipType = intent.getIntExtra("param_unzip_type", 0);
				setUnzipStep(unzipType, 0);
				refreshPackageState(unzipType, STATE_UNZIPPING);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_unzip_step")) {
				int unzipType = intent.getIntExtra("param_unzip_type", 0);
				int unzipStep = intent.getIntExtra("param_unzip_step", 0);
				setUnzipStep(unzipType, unzipStep);
				refreshPackageState(unzipType, STATE_UNZIPPING);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_unzip_finished")) {
				// Defaults to paused, so a failed unzip leaves the row paused with its percent
				// cleared; a successful one shows it as downloaded.
				int status = STATE_PAUSED;
				int unzipType = intent.getIntExtra("param_unzip_type", 0);
				boolean unzipResult = intent.getBooleanExtra("param_unzip_result", false);
				if (unzipResult) {
					status = STATE_DOWNLOADED;
					setUnzipStep(unzipType, 100);
				}
				else {
					clearUnzipStep(unzipType);
				}
				refreshPackageState(unzipType, status);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_delete_start")) {
				int deleteType = intent.getIntExtra("param_delete_type", 0);
				refreshPackageState(deleteType, STATE_DELETING);
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_delete_finished")) {
				// A successful delete shows the row as not downloaded. After a failure the state
				// is recomputed from PackageDownloads, so the row reflects whatever is left on
				// storage. The percent field is not reset in either case.
				int deleteType = intent.getIntExtra("param_delete_type", 0);
				boolean deleteResult = intent.getBooleanExtra("param_delete_result", false);
				if (deleteResult) {
					refreshPackageState(deleteType, STATE_NOT_DOWNLOADED);
				}
				else {
					refreshPackageState(deleteType, getPackageState(deleteType));
				}
			}
			else if (action.equals("com.kk.dict.studys.action.broadcast_download_pause")) {
				// The percent is kept; the paused state hides the step text, but continuePackage
				// later shows the same value again.
				int downloadType = intent.getIntExtra("param_download_type", 0);
				refreshPackageState(downloadType, STATE_PAUSED);
			}
		}
	}
	//-----------------下载状态接收机结束------------------//
	
	private void setDownloadStep(int downloadType, int downloadStep) {
		// Converts a raw download step to a display percent for the matching row and stores it for
		// the next refresh.
		switch (downloadType) {
		case 2:
			voicePercent = ScreenUtils.getDownloadPercent(downloadType, downloadStep);
			break;
		case 5:
			moviePercent = ScreenUtils.getDownloadPercent(downloadType, downloadStep);
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
	}
	
	/**
	 * -1 makes the next downloading or unzipping redraw show empty step text.
	 */
	private void clearDownloadStep(int downloadType) {
		switch (downloadType) {
		case 2:
			voicePercent = -1;
			break;
		case 5:
			moviePercent = -1;
			break;
		default:
			DebugUtils.failIfDebuggable(downloadType);
			break;
		}
	}
	
	/**
	 * Uses ScreenUtils.getUnzipPercent instead of the download mapping, but writes to the same
	 * per-row field.
	 */
	private void setUnzipStep(int unzipType, int unzipStep) {
		switch(unzipType) {
		case 2:
			voicePercent = ScreenUtils.getUnzipPercent(unzipType, unzipStep);
			break;
		case 5:
			moviePercent = ScreenUtils.getUnzipPercent(unzipType, unzipStep);
			break;
		default:
			DebugUtils.failIfDebuggable(unzipType);
			break;
		}
	}
	
	private void clearUnzipStep(int unzipType) {
		switch(unzipType) {
		case 2:
			voicePercent = -1;
			break;
		case 5:
			moviePercent = -1;
			break;
		default:
			DebugUtils.failIfDebuggable(unzipType);
			break;
		}
	}

	/**
	 * Routes a state to the row for the type, passing along that row's current percent.
	 */
	final void refreshPackageState(int packageType, int packageState) {
		switch (packageType) {
		case 2:
			refreshVoicePackage(packageState);
			break;
		case 5:
			refreshMoviePackage(packageState);
			break;
		default:
			DebugUtils.failIfDebuggable(packageType);
			break;
		}
	}
	
	/**
	 * 更新下载包视图元件状态.
	 * @param downloadState 下载包状态
	 * @param packageView 下载包视图
	 * @param downloadStatusText 下载状态文本
	 * @param downloadButton 下载按钮
	 * @param downloadProgress 下载进度条
	 * @param deleteProgress 删除进度条
	 */
	private void applyPackageViewState(int downloadState, View packageView, TextView downloadStatusText,
			ImageView downloadButton, ImageView upgradeButton, ImageView continueButton, 
			ProgressBar downloadProgress, ProgressBar deleteProgress, TextView downloadStepText,
			int downloadStep) {
		// Every case except DELETE_FAILED sets the visibility of all widgets in the row, so the
		// result depends only on the state and step, not on what was shown before. The paused case
		// leaves the step text content as it is, but hidden.
		switch (downloadState) {
		case STATE_NOT_DOWNLOADED:
			packageView.setLongClickable(false);//未下载状态,不需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_no_text);//未下载
			downloadButton.setVisibility(View.VISIBLE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.GONE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.GONE);
			downloadStepText.setClickable(false);
			downloadStepText.setText("");
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		// The only state in which the progress bar and step text are clickable, so a tap pauses
		// only while downloading.
		case STATE_DOWNLOADING:
			packageView.setLongClickable(false);//下载中状态,不需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_downloading_text);//下载中
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.VISIBLE);
			downloadProgress.setClickable(true);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.VISIBLE);
			downloadStepText.setClickable(true);
			downloadStepText.setText((downloadStep >= 0 ? downloadStep + "%" : ""));
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		case STATE_PAUSED:
			packageView.setLongClickable(false);//暂停状态,不需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_pause_text);//已暂停
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.VISIBLE);
			downloadProgress.setVisibility(View.GONE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.GONE);
			downloadStepText.setClickable(false);
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		// Uses the same label and percent display as downloading, but the widgets cannot be
		// clicked, so unzipping cannot be paused from the row.
		case STATE_UNZIPPING:
			packageView.setLongClickable(false);//解压中状态,不需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_downloading_text);//下载中
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.VISIBLE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.VISIBLE);
			downloadStepText.setClickable(false);
			downloadStepText.setText((downloadStep >= 0 ? downloadStep + "%" : ""));
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		// Long click is enabled, so PackageLongClickListener can offer deletion.
		case STATE_DOWNLOADED:
			packageView.setLongClickable(true);//下载已完成状态,才需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_ok_text);//已下载
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.GONE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.GONE);
			downloadStepText.setClickable(false);
			downloadStepText.setText("");
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		case STATE_DELETING:
			packageView.setLongClickable(false);//删除中状态,不需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_deleteing_text);//删除中
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.GONE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.VISIBLE);
			downloadStepText.setVisibility(View.GONE);
			downloadStepText.setClickable(false);
			downloadStepText.setText("");
			upgradeButton.setVisibility(View.GONE);
			upgradeButton.setClickable(false);
			break;
		// The only state that shows and enables the upgrade button.
		case STATE_UPGRADABLE:
			packageView.setLongClickable(true);//可升级状态,也需要长按包操作
			
			downloadStatusText.setText(R.string.setting_download_upgrade_text);//可升级
			downloadButton.setVisibility(View.GONE);
			continueButton.setVisibility(View.GONE);
			downloadProgress.setVisibility(View.GONE);
			downloadProgress.setClickable(false);
			deleteProgress.setVisibility(View.GONE);
			downloadStepText.setVisibility(View.GONE);
			downloadStepText.setClickable(false);
			downloadStepText.setText("");
			upgradeButton.setVisibility(View.VISIBLE);//显示升级按钮
			upgradeButton.setClickable(true);
			break;
		// A failed delete is shown as the state the package is left in (see the delete receiver).
		case STATE_DELETE_FAILED:
			break;
		default:
			DebugUtils.failIfDebuggable(downloadState);
			break;
		}
	}
	
	/**
	 * Puts the stored root with the data folder appended into the string resource; for example,
	 * "/mnt/sdcard" becomes "/mnt/sdcard/kkdict_studys/". It is called again after a successful
	 * move.
	 */
	private void showSdcardPath() {
		String sdcardPath = SettingStore.getSdcardPath(this);
		String usagePath = String.format(getResources().getString(R.string.sdcard_current_path), sdcardPath + "/kkdict_studys" + "/");
		sdcardUsageText.setText(usagePath);
	}
	
	private void refreshVoicePackage(int downloadState) {
		// Passes voicePercent as it is at call time, so callers set the percent before refreshing.
		applyPackageViewState(downloadState, voicePackageView, voiceStatusText,
				voiceDownloadButton, voiceUpgradeButton, voiceContinueButton, voiceDownloadProgress, voiceDeleteProgress,
				voiceStepText, voicePercent);
		
	}

	private void refreshMoviePackage(int downloadState) {
		applyPackageViewState(downloadState, moviePackageView, movieStatusText,
				movieDownloadButton, movieUpgradeButton, movieContinueButton, movieDownloadProgress, movieDeleteProgress,
				movieStepText, moviePercent);
	}
	
	/**
	 * Precedence is downloading, then deleting, then installed, then partial download, then none.
	 * The initial upgradable value survives only for an installed package where hasUpgrade or
	 * isPackageOutdated is true; for example, installed with no upgrade but outdated gives the
	 * upgradable state.
	 */
	private int getPackageState(int downloadType) {
		int state = STATE_UPGRADABLE;
		if (PackageDownloads.isDownloading(downloadType)) {
			state = STATE_DOWNLOADING;
		} else if (PackageDownloads.isDeleting(downloadType)) {
			state = STATE_DELETING;
		} else {
			if (PackageDownloads.isPackageInstalled(downloadType)) {
				//包已存在且无需更新时为已下载状态,否则保持可升级状态
				if(!PackageDownloads.hasUpgrade(this, downloadType) && !PackageDownloads.isPackageOutdated(this, downloadType)) {
					state = STATE_DOWNLOADED;
				}
			} else if (PackageDownloads.hasPartialDownload(this, downloadType)) {//下载被暂停
				state = STATE_PAUSED;
			} else {
				state = STATE_NOT_DOWNLOADED;
			}
		}
		
		return state;
	}

	/** 
     * 长按下载包时提示删除
     */
    private class PackageLongClickListener implements View.OnLongClickListener  {
    	@Override
    	public boolean onLongClick(View v) {
    		if(v.equals(voicePackageView)) {
    			showDeletePrompt(R.string.delete_voice_prompt, 2);
    		} 
    		else if(v.equals(moviePackageView)) {
    			showDeletePrompt(R.string.delete_movie_prompt, 5);
    		}
    		return true;
    	}
    }
    
    /**
     * 显示删除确认对话框.
     * @param promptsResId 提示信息资源ID
     * @param packageType 下载包类型
     */
    private void showDeletePrompt(int promptsResId, int packageType) {
    	ConfirmDialog confirmDialog = new ConfirmDialog(this);
		confirmDialog.setMessage(promptsResId);
		confirmDialog.setNegativeButtonText(R.string.no);
		confirmDialog.setPositiveButtonText(R.string.yes);
		confirmDialog.setNegativeListener(new DownloadCancelClickListener(this, confirmDialog));
		confirmDialog.setPositiveListener(new DownloadItemClickListener(this, packageType, confirmDialog));
		confirmDialog.show();
    }
    
    /**
     * 将数据包移动到新存储路径的任务
     */
    class MovePackageTask extends AsyncTask {
    	/**
    	 * Codes returned by doInBackground and matched in onPostExecute.
    	 */
    	private final static int RESULT_NO_SPACE = 1;//存储空间不足
		private final static int RESULT_FAILED = 2;//移动失败
		private final static int RESULT_SUCCESS = 3;//移动成功
		
		private Context context;
		private PackageProgressDialog progressDialog;
		
		private String sourcePath;//移动源路径
		private String targetPath;//移动目标路径
		
		public MovePackageTask(Context context, String sourcePath, String targetPath) {
			this.context = context;
			this.sourcePath = sourcePath;
			this.targetPath = targetPath;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//弹出进度条
			progressDialog = new PackageProgressDialog(context);
			progressDialog.setTitle(R.string.package_move_prompt);
			progressDialog.setMessage(R.string.package_moving);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(Object... params) {
			//数据根目录复制
			String sourceDirName = sourcePath + "/kkdict_studys/";
			File sourceDir = new File(sourceDirName);
			long sourceDirSize = ScreenUtils.getDirSize(sourceDir);
			
			String targetDirName = targetPath + "/kkdict_studys/";
			
			long targetDirFreeSize = ScreenUtils.getFreeSpace(targetPath);
			
			//目标存储路径没有足够空间,直接退出
			if(targetDirFreeSize <= sourceDirSize + Constants.SIZE_64MB) {//保留64M空间
				return RESULT_NO_SPACE;
			}
			
			//先清除目标存储路径数据,以免残留旧数据
			File targetDir = new File(targetDirName);
			// The target folder is removed before copying. If the copy then fails, the source
			// stays in place and the target holds whatever was copied.
			ScreenUtils.deleteDir(targetDir);
			
			//复制遍历文件,并删除
			boolean flag = ScreenUtils.copyDir(sourceDirName, targetDirName);
			// The source is deleted only after copyDir reports success, and the result of that
			// delete is not checked.
			if(flag) {//移动包成功,删除原始路径数据包
				ScreenUtils.deleteDir(sourceDir);
				return RESULT_SUCCESS;//移动包成功
			} else {
				return RESULT_FAILED;
			}
		}
		
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			//移除进度条
			progressDialog.dismiss();
			
			//判断移动包的结果
			int moveResult = (Integer)result;
			switch(moveResult) {
			case RESULT_NO_SPACE:
				Toast.makeText(context, R.string.move_target_storage_not_enough, Toast.LENGTH_SHORT).show();
				break;
				
			case RESULT_FAILED:
				Toast.makeText(context, R.string.move_package_failed, Toast.LENGTH_SHORT).show();
				break;
				
			// On success the new root is stored in settings and in AppGlobals.dataRoot, the path
			// label is redrawn, and a self-restart broadcast is sent so the app drops paths it
			// still holds in memory.
			case RESULT_SUCCESS:
				Toast.makeText(context, R.string.move_package_successful, Toast.LENGTH_SHORT).show();
				
				//记录新设置路径,并更新显示
				SettingStore.setSdcardPath(context, targetPath);
				AppGlobals.dataRoot = targetPath;
				showSdcardPath();
				
				//内存中的路径信息已经变化,发送广播重启应用
				Intent intent = new Intent("com.kk.dict.studys.action.broadcast_self_restart");
				context.sendBroadcast(intent);
				break;
				
			// Any other code reaches failIfDebuggable with no arguments.
			default:
				DebugUtils.failIfDebuggable();
				break;
			}
		}
    }
}
