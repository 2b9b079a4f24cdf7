/*
 * Plays a short video for one id passed in the intent, from one of two sources. When EXTRA_FROM_DB
 * is set, DownloadMovieTask reads the bytes from MovieCache off the main thread and writes them to
 * a cache file. It then hands that file path back on the main thread for playback. Otherwise the
 * id is turned into a hex key and its path is looked up in VideoPathStore. The videoReady flag is
 * set only after a path is given to the VideoView, and it gates every start call. Tapping the
 * container closes the screen.
 */
package com.kk.dict.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.cache.MovieCache;
import com.kk.dict.listener.cache.MovieData;
import com.kk.dict.studys.R;
import com.kk.dict.utils.VideoPathStore;

import java.io.File;
import java.io.FileOutputStream;

public class BiShunActivity extends Activity implements View.OnClickListener {
	public static final String EXTRA_ID = "id";
	public static final String EXTRA_FROM_DB="from_db";
	private LinearLayout container;
	private VideoView videoView;
	/**
	 * False until setVideoPath has been called; onClick and startPlayback do nothing with the
	 * video while it is false.
	 */
	private boolean videoReady;
	private TextView replayView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bishun);
		// -1 is the default when the extra is absent, and the screen then closes at once.
		int movieId = getIntent().getIntExtra(EXTRA_ID, -1);
		boolean isFromDb = getIntent().getBooleanExtra(EXTRA_FROM_DB, false);
		if (movieId == -1) {
			finish();
			return;
		}
		container = (LinearLayout) findViewById(R.id.relative_container);
		videoView = (VideoView) findViewById(R.id.video_bishun);
		replayView = (TextView) findViewById(R.id.video_replay);
		container.setOnClickListener(this);
		replayView.setOnClickListener(this);
		if (isFromDb) {
			new DownloadMovieTask().execute(movieId);
		} else {
			// The id becomes at least four uppercase hex digits: 255 gives "00FF", and 70000 gives
			// "11170".
			String unicodeStr = String.format("%04X", movieId);
			VideoPathStore vps = VideoPathStore.getInstance();
			// A missing key or an empty stored path both end the activity without playing.
			if (vps.hasVideo(unicodeStr)) {
				String path = vps.getVideoPath(unicodeStr);
				if (TextUtils.isEmpty(path)) {
					finish();
				} else {
					videoView.setVideoPath(path);
					videoReady = true;
					startPlayback();
				}
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(container)) {
			finish();
		} else if (v.equals(replayView)) {
			// When the video is still playing, resume is called; otherwise start is called.
			if (videoReady) {
				if (videoView.isPlaying()) {
					videoView.resume();
				} else {
					videoView.start();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate; the isPlaying check keeps a running video from being
		// started again.
		startPlayback();
		Analytics.onResume(this);
		Analytics.onEvent(this, "bishun_resume");
	}
	
	private void startPlayback() {
		if(videoReady && !videoView.isPlaying()) {
			videoView.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Analytics.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// videoView is still null when onCreate finished early on a missing id, and onDestroy runs
		// anyway.
		if (videoView != null) {
			videoView.stopPlayback();
		}
	}

	/**
	 * Runs downloadMovie on a background thread, and onPostExecute delivers the path back on the
	 * main thread.
	 */
	private class DownloadMovieTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {
			return downloadMovie(params);
		}

		protected String downloadMovie(Integer... params) {
			MovieCache movieCache = MovieCache.getInstance();
			// movieData is used without a null check, so a missing entry throws while writing and
			// is reported below; no path is returned then.
			MovieData movieData = movieCache.getMovie(params[0], 2L);
			File cacheDir = BiShunActivity.this.getExternalCacheDir();
			String path = null;
			if (cacheDir != null) {
				// Every download goes to the same movie/movie.cache file, and an old file is
				// deleted first, so only the latest movie is kept on disk.
				path = cacheDir.getAbsolutePath() + "/movie/";
				File cacheMovieDir = new File(path);
				if (!cacheMovieDir.exists()) {
					cacheMovieDir.mkdirs();
				}
				path = path + "movie.cache";

				File movieFile = new File(path);
				if (movieFile.exists()) {
					movieFile.delete();
				}
				try (FileOutputStream out = new FileOutputStream(movieFile)) {
					out.write(movieData.data);
					out.flush();

				} catch (Exception e) {
					path = null;
					// The error location comes from the top frame of a new Throwable, which is
					// this method's own file and line.
					StackTraceElement[] stes = new Throwable().getStackTrace();
					Analytics.reportError(stes[0].getFileName() + ":" + stes[0].getLineNumber(), e.getMessage());
				}
			}
			// Null is returned when there is no external cache dir or the write failed, and
			// playDownloadedVideo then leaves videoReady false.
			return path;
		}

		protected void playDownloadedVideo(String path) {
			if (!TextUtils.isEmpty(path)) {
				videoView.setVideoPath(path);
				videoReady = true;
				startPlayback();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The main thread is the place where the VideoView can be given the path and started.
			playDownloadedVideo(result);
		}

	}

}
