/*
 * Splash screen that opens HomeActivity once three events have happened: the 1800 ms delay posted
 * at construction, a setUpdateComplete call and an onAllDone call. Each of the three records its
 * flag and checks the others, so the last to arrive normally calls openHome. The one exception is
 * setUpdateComplete(false): it only hides the progress layout and leaves the failure texts on
 * screen. openHome sends the stored book info to HomeActivity and finishes the hosting Activity.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kk.dict.activity.HomeActivity;
import com.kk.dict.studys.R;
import com.kk.dict.studys.provider.BookTable;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;

public class SplashView extends LinearLayout {

	private static final int MSG_DELAY_DONE = 1;
	
	private static final int DELAY_MILLIS = 1800;
	
	private Context context;
	
	private SplashHandler handler;
	
	private LinearLayout updatingLayout;
	
	private TextView updateFailedPrompt;
	
	private TextView updateFailedReason;
	
	private ImageView bottomSpec;
	
	private BookTable.BookInfo bookInfo;
	
	private boolean delayDone;
	
	private boolean updateDone;
	
	private boolean updateSuccess;
	
	private boolean allDone;
	
	public SplashView(Context context) {
	    super(context);
	    this.context = context;
	    initViews();
	}
	
    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
    	
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
        																			Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.splash, this, true);
        
        updatingLayout = (LinearLayout) findViewById(R.id.linear_updating);
        updateFailedPrompt = (TextView) findViewById(R.id.text_update_failed_prompt);
        updateFailedReason = (TextView) findViewById(R.id.text_update_failed_reason);
		bottomSpec = (ImageView) findViewById(R.id.image_update_bottom_spec);
		updateBottomImage();
		
        handler = new SplashHandler();
        // The delay starts at construction; finishIfUpdated can cancel it.
        handler.sendEmptyMessageDelayed(MSG_DELAY_DONE, DELAY_MILLIS);
    }
    
    public void setFailedPrompt(int resId) {
    	// Sets the text at once, so it can be called before or after the failure is reported.
    	updateFailedPrompt.setText(resId);
    }
    
    public void setFailedReason(int resId) {
    	updateFailedReason.setText(resId);
    }
    
    public void setBookInfo(BookTable.BookInfo info) {
    	// Accepts null or an entry with time above 0; an entry with time 0 or less is ignored and
    	// the previous value kept. openHome reads bookInfo's fields, so a non-null one must be set
    	// before openHome runs.
    	if (info == null || info.time > 0) {
    		bookInfo = info;
    	}
    }
    
	/**
	 * On success opens home as soon as the delay and onAllDone are also done; on failure only the
	 * progress indicator is hidden.
	 */
	public void setUpdateComplete(boolean success) {
    	// Success opens home at once only if the delay and onAllDone are already done; otherwise
    	// the later of those two opens it.
    	updateDone = true;
    	if (success) {
    		updateSuccess = true;
    		if (delayDone && allDone) {
    			openHome();
    		} 
    	} else {
    		updateSuccess = false;
    		updatingLayout.setVisibility(INVISIBLE);
    	}
    }
    
    public void onAllDone() {
    	allDone = true;
    	// Needs the delay and a reported update result; until both are in, the view is made
    	// visible instead.
    	if (delayDone && updateDone && allDone) {
    		setVisibility(GONE);
    		openHome();
    	} else {
    		setVisibility(VISIBLE);
    	}
    }
    
    // picks the store-specific bottom banner for the install channel
    private void updateBottomImage() {
    	// A channel not listed keeps the layout's image.
    	String channel = ScreenUtils.getChannel(context);
    	if (channel.equals("360SF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_sf);
    	} else if (channel.equals("360HD")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_hd);
    	} else if (channel.equals("qqSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
    	} else if (channel.equals("wandoujiaHD")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
    	} else if (channel.equals("91SF")
    			|| channel.equals("hiapkSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
    	} else if (channel.equals("baiduSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
    	} else if (channel.equals("lenovoSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
    	} else if (channel.equals("lenovoHD")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
    	} else if (channel.equals("nearmeSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
    	} else if (channel.equals("meizuSF")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
    	} else if(channel.equals("taobaoHD")) {
    		bottomSpec.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
    	}
    }
    
    private void openHome() {
    	Intent intent = new Intent(context, HomeActivity.class);
    	// CLEAR_TOP removes activities above an existing HomeActivity; the splash Activity is then
    	// finished, so the context must be an Activity.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("book_id", bookInfo.bookId);
		intent.putExtra("book_name", bookInfo.bookName);
		intent.putExtra("press_id", bookInfo.pressId);
		intent.putExtra("press_name", bookInfo.pressName);
    	context.startActivity(intent);
    	((Activity)context).finish();
	}
    
	public void finishIfUpdated() {
    	if (updateDone) {
    		// Removing the pending delay message keeps it from calling openHome after the Activity
    		// finishes; without a reported update nothing happens.
    		handler.removeMessages(MSG_DELAY_DONE);
    		((Activity)context).finish();
    	}
    }
	
	private class SplashHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DELAY_DONE:
				delayDone = true;
				// With no update result yet, the progress layout is shown and the later
				// setUpdateComplete or onAllDone call continues the flow.
				if (updateDone) {
					if (delayDone && updateDone && allDone) {
						openHome();
					}
				} else {
					updatingLayout.setVisibility(VISIBLE);
				}
				break;
				
			default:
				DebugUtils.failIfDebuggable(msg.what);
				break;
			}
		}
	}
}
