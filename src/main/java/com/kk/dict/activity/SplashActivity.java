/*
 * Shows the startup screen while a background thread installs or upgrades four bundled database
 * files from the app's assets, and a splash ad is fetched into its own container. onCreate picks
 * one of two views: the guide view when no book record or a zero book time is stored, otherwise
 * the plain splash view. UpdateThread starts only when external storage is present and has at
 * least Constants.SIZE_64MB free. Every outcome, from the storage checks or the thread, reaches
 * the UI as a message to SplashHandler, which updates whichever view exists. Ad callbacks and the
 * resumed flag decide when that view is told to show or finish.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kk.dict.store.db.CikuDatabase;
import com.kk.dict.model.DictDatabase;
import com.kk.dict.xiangjie.XiangjieDatabase;
import com.kk.dict.database.zidian.TranslationRepository;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.utils.Constants;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;
import com.kk.dict.view.SplashGuideView;
import com.kk.dict.view.SplashView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.umeng.onlineconfig.OnlineConfigAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SplashActivity extends Activity implements SplashGuideView.SplashCallback, SplashADListener {
	/**
	 * Message codes for SplashHandler: 1 to 4 report failures and 5 and 6 report progress. Each
	 * value must stay distinct, because handleMessage switches on them and passes any other value
	 * to DebugUtils.failIfDebuggable.
	 */
	private static final int MSG_NO_SDCARD = 1;
	private static final int MSG_SDCARD_FULL = 2;
	private static final int MSG_REBOOT_NEEDED = 3;
	private static final int MSG_OTHER_UPDATE_FAILED = 4;
	private static final int MSG_VOCABULARY_READY = 5;
	private static final int MSG_ALL_READY = 6;

	/**
	 * Asset names come in pairs: each .db asset is copied only when the integer in its matching
	 * .info asset is greater than the installed database's version.
	 */
	private static final String ZIDIAN_DB_FILE = "zidian_studys.db";
	private static final String ZIDIAN_INFO_FILE = "zidian_studys.info";
    private static final String VOCABULARY_DB_FILE = "vocabulary.db";
    private static final String VOCABULARY_INFO_FILE = "vocabulary.info";
	private static final String XIANGJIE_DB_FILE = "xiangjie_studys.db";
	private static final String XIANGJIE_INFO_FILE = "xiangjie_studys.info";
	private static final String CIKU_DB_FILE = "ciku_studys.db";
	private static final String CIKU_INFO_FILE = "ciku_studys.info";
	/**
	 * 拉取开屏广告的超时时间（毫秒）
	 */
	private static final int AD_FETCH_TIMEOUT = 3100;

	/**
	 * Created on the main thread in onCreate, so messages sent from UpdateThread are handled on
	 * the UI thread, where the views can be touched.
	 */
	private SplashHandler splashHandler;
	private ViewGroup contentView; // 整个页面的容器
	private SplashGuideView guideView; // 否则就是新手指导页面
	private SplashAD splashAd;
	private SplashView splashView; // 不是新手的话这里显示界面
	private ViewGroup adContainer; // 广告的容器
	private TextView skipView; // “点击跳过”按钮视图
	/**
	 * Filled in by needsBookInit as a side effect, and written again when UpdateThread calls
	 * needsBookInit.
	 */
	private BookTable.BookInfo bookInfo;
	/**
	 * Set true by the failure messages that stop startup, which lets back leave the activity.
	 * While it is false, back is routed to the shown view instead.
	 */
	private boolean allowBackPress;
	private long adStartTime;
	/**
	 * Besides onResume and onPause, onADDismissed and dismissSplash also set this flag, so a
	 * dismissal that arrives while paused is completed on the next onResume.
	 */
	private boolean resumed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		splashHandler = new SplashHandler();
		setContentView(R.layout.activity_splash);
		contentView = (ViewGroup) findViewById(R.id.content_view);
		adContainer = (ViewGroup) this.findViewById(R.id.splash_container);
		skipView = (TextView) findViewById(R.id.skip_view);
		// The ad is requested before either view exists, so the ad callbacks null-check both
		// views.
		loadSplashAd(this, adContainer, skipView, "YOUR_APP_ID", "YOUR_SPLASH_POS_ID", this, AD_FETCH_TIMEOUT); // 加载广告

        // needsBookInit also stores bookInfo, which the splash view then receives. Only one of
        // guideView and splashView is ever assigned.
        if (needsBookInit()) {
            guideView = new SplashGuideView(this);
            contentView.addView(guideView);
            guideView.setListener(this);
        } else {
            splashView = new SplashView(this);
            contentView.addView(splashView);
            splashView.setBookInfo(bookInfo);
        }
		// Storage problems are reported through the handler, so they follow the same UI path as
		// failures from UpdateThread. No database work starts in these cases.
		if (!ScreenUtils.isSdcardAvailable()) {
			splashHandler.sendEmptyMessage(MSG_NO_SDCARD);
			Analytics.onEventWithParam(this, "splash_update_database", "splash_key_result",
					"splash_value_without_sdcard");
		} else if (ScreenUtils.getAvailableStorage(this) < Constants.SIZE_64MB) {
			splashHandler.sendEmptyMessage(MSG_SDCARD_FULL);
			Analytics.onEventWithParam(this, "splash_update_database", "splash_key_result",
					"splash_value_sdcard_full");
		} else {
			new UpdateThread().start();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Analytics.onResume(this);
		Analytics.onEvent(this, "splash_resume");
		// The first resume only sets the flag. A later resume, such as returning after an ad
		// click, ends the splash through dismissSplash.
		if (resumed) {
			dismissSplash();
		}
		resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
		resumed = false;
	}

	@Override
	public void onBackPressed() {
		// Back leaves only after a failure message has enabled it. Otherwise each view decides
		// through finishIfNeeded or finishIfUpdated.
		if (allowBackPress) {
			super.onBackPressed();
		} else {
			if (guideView != null) {
				guideView.finishIfNeeded();
			}
			if (splashView != null) {
				splashView.finishIfUpdated();
			}
		}
	}

    /**
     * True when no book record is stored or its time is 0, which selects the guide view.
     */
    private boolean needsBookInit() {
        bookInfo = BookTable.getBookInfo(SplashActivity.this);
        return bookInfo == null || bookInfo.time == 0;
    }

	@Override
	public void onSplashFinished() {
		BookTable.updateBookTime(this, false);
		finish();
	}

	@Override
	public void onADPresent() {
		// 显示广告的时候，隐藏自定义闪屏页
		if (guideView != null) {
			guideView.setVisibility(View.INVISIBLE);
		}
		if (splashView != null) {
			splashView.setVisibility(View.INVISIBLE);
		}
		adContainer.setVisibility(View.VISIBLE);
		skipView.setVisibility(View.VISIBLE);
		Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "show");
	}

	@Override
	public void onADClicked() {
		Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "Clicked");
	}

	@Override
	public void onADTick(long millisUntilFinished) {
		// Taking the ad length as 5000 ms, this works out when the ad began. With 3200 ms left at
		// time T, adStartTime = T - 5000 + 3200 = T - 1800. The label rounds to whole seconds, so
		// 3200 ms shows as 3.
		adStartTime = System.currentTimeMillis() - 5000 + millisUntilFinished;
		skipView.setText(String.format(getResources().getString(R.string.splash_click_to_skip_format),
				Math.round(millisUntilFinished / 1000f)));
	}

	@Override
	public void onADDismissed() {
		// If the activity is paused, for example because the ad was clicked, only the flag is set,
		// and the next onResume runs dismissSplash.
		if (resumed) {
			skipView.setVisibility(View.GONE);
			if (guideView != null) {
				guideView.show();
			}
			if (splashView != null) {
				splashView.onAllDone();
			}
			// More than 3000 ms since the estimated start counts as a full view. With adStartTime
			// = T - 1800 and dismissal at T + 1500, 3300 ms have passed, which logs DismissedOk.
			if (System.currentTimeMillis() - adStartTime > 3000) {
				Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "DismissedOk");
			} else {
				Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "DismissedNo");
			}
		} else {
			resumed = true;
		}
	}

	@Override
	public void onNoAD(int errorCode) {
		// 无开屏广告展示则直接进入应用
		if (guideView != null) {
			guideView.show();
		}
		if (splashView != null) {
			splashView.onAllDone();
		}
		Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "error");
		Analytics.onEventWithParam(this, "ads_splash", "ads_splash_error",
				"errorCode:" + errorCode);
	}

	/**
	 * Repeats the resumed branch of onADDismissed without the analytics events. It is reached from
	 * onResume on a later resume.
	 */
	private void dismissSplash() {
		if (resumed) {
			skipView.setVisibility(View.GONE);
			if (guideView != null) {
				guideView.show();
			}
			if (splashView != null) {
				splashView.onAllDone();
			}
		} else {
			resumed = true;
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the back and home keys so the splash cannot be left through them. Back is
        // tracked, so that its release is handled in onBackPressed instead.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	/** 拉取开屏广告 **/
	private void loadSplashAd(Activity activity, ViewGroup adContainer, View skipView, String appId, String splashPosID,
								 SplashADListener adListener, int fetchDelay) {
		// The ad gets the container, the skip view and this activity as its listener, and waits at
		// most AD_FETCH_TIMEOUT, 3100 ms, for a fetch.
		splashAd = new SplashAD(activity, adContainer, skipView,
				appId, splashPosID, adListener, fetchDelay);
		Analytics.onEventWithParam(this, "ads_splash", "ads_splash_result", "SplashAD");
	}

	/**
	 * Runs the database steps in a fixed order: vocabulary, then xiangjie, ciku and zidian. The
	 * first failure sends one failure message and skips the remaining steps. MSG_ALL_READY is sent
	 * only when all four steps succeed.
	 */
	private class UpdateThread extends Thread {
		@Override
		public void run() {
			super.run();
            // On a first run the thread waits 1000 ms before doing any file work.
            if (needsBookInit()) {
                ScreenUtils.sleepQuietly(1000);
            }
            deleteOldDbFiles();
            // A vocabulary failure sends MSG_REBOOT_NEEDED, which enables back. Later failures
            // send MSG_OTHER_UPDATE_FAILED, which does not.
            if (!updateVocabularyDb()) {
                splashHandler.sendEmptyMessage(MSG_REBOOT_NEEDED);
                Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
                        "splash_value_update_failed");
            } else {
                // Sent as soon as vocabulary is ready, so the guide can mark that part done while
                // the other databases are copied.
                splashHandler.sendEmptyMessage(MSG_VOCABULARY_READY);
                Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
                        "splash_value_succ");
                if (!updateXiangjieDb()) {
                    splashHandler.sendEmptyMessage(MSG_OTHER_UPDATE_FAILED);
                    Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
                            "splash_value_update_failed");
                } else if (!updateCikuDb()) {
                    splashHandler.sendEmptyMessage(MSG_OTHER_UPDATE_FAILED);
                    Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
                            "splash_value_update_failed");
                } else if (updateZidianDb()) {
					splashHandler.sendEmptyMessage(MSG_ALL_READY);
					Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
							"splash_value_succ");
				} else {
					splashHandler.sendEmptyMessage(MSG_OTHER_UPDATE_FAILED);
					Analytics.onEventWithParam(SplashActivity.this, "splash_update_database", "splash_key_result",
							"splash_value_update_failed");
				}
			}
		}

		/**
		 * A missing file is copied, and an installed file is replaced only when its version is
		 * below the asset's .info number. An up-to-date file returns true without copying. Here
		 * prepareUpdate runs before the copy, where the other update methods close their database.
		 */
		private boolean updateZidianDb() {
			TranslationRepository repo = TranslationRepository.getInstance();
			if (repo.exists()) {
				if (repo.getVersion() < readAssetVersion(ZIDIAN_INFO_FILE)) {
					repo.prepareUpdate();
					return copyAsset(ZIDIAN_DB_FILE, repo.getDirectory() + repo.getFileName());
				} else {
					return true;
				}
			} else {
				return copyAsset(ZIDIAN_DB_FILE, repo.getDirectory() + repo.getFileName());
			}
		}

        private boolean updateVocabularyDb() {
            DictDatabase db = DictDatabase.getInstance();
            if (db.hasDatabaseFile()) {
                if (db.getVersion() < readAssetVersion(VOCABULARY_INFO_FILE)) {
                    // Closed before the copy, because copyAsset deletes and rewrites the file at
                    // this path.
                    db.close();
                    return copyAsset(VOCABULARY_DB_FILE, db.getDictDir() + db.getDbFileName());
                } else {
                    return true;
                }
            } else {
                return copyAsset(VOCABULARY_DB_FILE, db.getDictDir() + db.getDbFileName());
            }
        }

		private boolean updateXiangjieDb() {
			XiangjieDatabase db = XiangjieDatabase.getInstance();
			if (db.exists()) {
				if (db.getVersion() < readAssetVersion(XIANGJIE_INFO_FILE)) {
					db.close();
					return copyAsset(XIANGJIE_DB_FILE, db.getDirectory() + db.getFileName());
				} else {
					return true;
				}
			} else {
				return copyAsset(XIANGJIE_DB_FILE, db.getDirectory() + db.getFileName());
			}
		}

		private boolean updateCikuDb() {
			CikuDatabase db = CikuDatabase.getInstance();
			if (db.exists()) {
				if (db.getVersion() < readAssetVersion(CIKU_INFO_FILE)) {
					db.close();
					return copyAsset(CIKU_DB_FILE, db.getDbDir() + db.getDbName());
				} else {
					return true;
				}
			} else {
				return copyAsset(CIKU_DB_FILE, db.getDbDir() + db.getDbName());
			}
		}

		/**
		 * Debug builds only. It removes the installed zidian, xiangjie and vocabulary files, so
		 * the update methods take their copy branch. The results of f.delete are ignored, since
		 * copyAsset deletes again before writing.
		 */
		private void deleteOldDbFiles() {
			if (DebugUtils.isDebuggable()) {
				TranslationRepository repo = TranslationRepository.getInstance();
				String zidian = repo.getDirectory() + repo.getFileName();
				File f = new File(zidian);
				if (f.exists()) {
					f.delete();
				}

				XiangjieDatabase db = XiangjieDatabase.getInstance();
				String xiangjie = db.getDirectory() + db.getFileName();
				f = new File(xiangjie);
				if (f.exists()) {
					f.delete();
				}

				DictDatabase dict = DictDatabase.getInstance();
				String vocabulary = dict.getDictDir() + dict.getDbFileName();
				f = new File(vocabulary);
				if (f.exists()) {
					f.delete();
				}
			}
		}

		/**
		 * 读取Asset文件中的升级文件版本号
		 */
		private int readAssetVersion(String fileName) {
            // Stays 0 when the asset cannot be read or does not parse, so any installed database
            // with version 0 or more is then kept.
            int n = 0;
			try {
                InputStream is = getAssets().open(fileName);
                // The whole asset is read in one call, sized by available(). The .info asset must
                // hold just the integer, because Integer.valueOf does not trim a trailing newline
                // or spaces and would throw, leaving 0.
                int size = is.available();
                byte[] bytes = new byte[size];
                is.read(bytes);
                is.close();
                n = Integer.valueOf(new String(bytes));
            } catch (IOException e) {
                // The top frame of a fresh Throwable is this method, so the report names this file
                // and line.
                StackTraceElement[] trace = new Throwable().getStackTrace();
                Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.toString());
            } catch (NumberFormatException e) {
                StackTraceElement[] trace = new Throwable().getStackTrace();
                Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.toString());
            }
			return n;
		}

		/**
		 * Replaces destFile with a copy of the asset. If an existing file cannot be deleted, it
		 * returns false without copying. An IOException is reported, and the partly written file
		 * is deleted before returning false.
		 */
		private boolean copyAsset(String assetFile, String destFile) {
			File f = new File(destFile);
			if (f.exists()) {
				if (!f.delete()) {
					return false;
				}
			}
			try (InputStream is = getAssets().open(assetFile);
				 OutputStream os = new FileOutputStream(f)) {
				byte[] buffer = new byte[4096];
				int n;
				// read returns -1 at end of stream, and the loop also stops on a read of 0 bytes.
				while ((n = is.read(buffer)) > 0) {
					os.write(buffer, 0, n);
				}
				is.close();
				os.close();
				return true;
			} catch (IOException e) {
                StackTraceElement[] trace = new Throwable().getStackTrace();
                Analytics.reportError(trace[0].getFileName() + ":" + trace[0].getLineNumber(), e.toString());
			}
			f.delete();
			return false;
		}
	}

	/**
	 * Runs on the main thread and is the only place the views learn the update result. Each
	 * failure sets a prompt and a reason. The guide view flags vocabulary and the other databases
	 * separately, while the splash view has a single complete flag.
	 */
	private class SplashHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_NO_SDCARD:
				// Without storage nothing can be copied, so both guide flags are cleared and back
				// may exit.
				allowBackPress = true;
				if (splashView == null) {
					guideView.setUpdateCompleteVocabulary(false);
					guideView.setUpdateCompleteAllOther(false);
					guideView.setFailedPrompt(R.string.splash_open_failed);
					guideView.setFailedReason(R.string.splash_sdcard_notfound);
				} else {
					splashView.setUpdateComplete(false);
					splashView.setFailedPrompt(R.string.splash_open_failed);
					splashView.setFailedReason(R.string.splash_sdcard_notfound);
				}
				break;
			case MSG_SDCARD_FULL:
				allowBackPress = true;
				if (splashView == null) {
					guideView.setUpdateCompleteVocabulary(false);
					guideView.setUpdateCompleteAllOther(false);
					guideView.setFailedPrompt(R.string.splash_update_failed);
					guideView.setFailedReason(R.string.splash_sdcard_full);
				} else {
					splashView.setUpdateComplete(false);
					splashView.setFailedPrompt(R.string.splash_update_failed);
					splashView.setFailedReason(R.string.splash_sdcard_full);
				}
				break;
			case MSG_REBOOT_NEEDED:
				// Only vocabulary failed at this point, so only that guide flag is cleared.
				allowBackPress = true;
				if (splashView == null) {
					guideView.setUpdateCompleteVocabulary(false);
					guideView.setFailedPrompt(R.string.splash_update_failed);
					guideView.setFailedReason(R.string.splash_sdcard_reboot);
				} else {
					splashView.setUpdateComplete(false);
					splashView.setFailedPrompt(R.string.splash_update_failed);
					splashView.setFailedReason(R.string.splash_sdcard_reboot);
				}
				break;
			case MSG_OTHER_UPDATE_FAILED:
				// allowBackPress is left unchanged, so back still goes to the view's own finish
				// check.
				if (splashView == null) {
					guideView.setUpdateCompleteAllOther(false);
					guideView.setFailedPrompt(R.string.splash_update_failed);
					guideView.setFailedReason(R.string.splash_sdcard_reboot);
				} else {
					splashView.setUpdateComplete(false);
					splashView.setFailedPrompt(R.string.splash_update_failed);
					splashView.setFailedReason(R.string.splash_sdcard_reboot);
				}
				break;
			case MSG_VOCABULARY_READY:
				if (splashView == null) {
					// In the guide case, back handling returns to the view.
					allowBackPress = false;
					guideView.setUpdateCompleteVocabulary(true);
				}
				break;
			case MSG_ALL_READY:
				// 所有数据库文件都已处理完
				if (splashView == null) {
					// If an earlier failure message enabled back, success is not shown, and the
					// failure prompt and reason are set instead.
					if (!allowBackPress) {
						guideView.setUpdateCompleteAllOther(true);
					} else {
						guideView.setUpdateCompleteAllOther(false);
						guideView.setFailedPrompt(R.string.splash_update_failed);
						guideView.setFailedReason(R.string.splash_sdcard_reboot);
					}
				} else {
					if (!allowBackPress) {
						splashView.setUpdateComplete(true);
					} else {
						splashView.setUpdateComplete(false);
						splashView.setFailedPrompt(R.string.splash_update_failed);
						splashView.setFailedReason(R.string.splash_sdcard_reboot);
					}
				}
				break;
			default:
				DebugUtils.failIfDebuggable(msg.what);
			}
		}
	}
}
