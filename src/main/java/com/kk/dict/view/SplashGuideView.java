/*
 * Splash screen that shows a timed intro, then either an update progress or failure screen, or a
 * list of up to four press items from which a graded picker opens. A StateHandler switches which
 * container is visible. The next screen depends on whether the 1800 ms delay ends before or after
 * the two setUpdateComplete calls, whose results are kept in the delayElapsed, checked and
 * complete flags. A successful vocabulary update requests the press list from BookManager, which
 * returns through onResult. Tapping a row opens ChooseGradedView, and its onBookChosen is
 * forwarded to the SplashCallback.
 */
package com.kk.dict.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kk.dict.activity.TradeActivity;
import com.kk.dict.diagnostics.Analytics;
import com.kk.dict.listener.BookManager;
import com.kk.dict.listener.TaskDispatcher;
import com.kk.dict.model.PressQuery;
import com.kk.dict.studys.R;
import com.kk.dict.utils.DebugUtils;
import com.kk.dict.utils.ScreenUtils;

import java.util.LinkedList;
import java.util.List;

public class SplashGuideView extends LinearLayout implements View.OnClickListener,
                                                        TaskDispatcher.ResultCallback,
                                                        ChooseGradedView.GradedListener {

	/**
	 * Codes handled by StateHandler; only the first four are sent in this class, and the two
	 * graded ones are handled as no-ops.
	 */
	private static final int MSG_START_DELAY = 1;
	
	private static final int MSG_DELAY_DONE = 2;
	
	private static final int MSG_UPDATE_FAILED = 3;
	
	private static final int MSG_SHOW_CHOOSE_PRESS = 4;
	
	private static final int MSG_SHOW_GRADED = 5;
	
    private static final int MSG_GRADED_DONE = 6;
    
	/**
	 * How long the intro container stays up before MSG_DELAY_DONE decides which screen follows.
	 */
	private static final int DELAY_MILLIS = 1800;
	
	private ImageView headerView;
	
	private LinearLayout delayContainer;
	
	private ImageView delayBottomSpec;
	
	private LinearLayout updateContainer;
	
	private LinearLayout updatingLayout;
	
	private TextView updateFailedPrompt;
	
	private TextView updateFailedReason;
	
	private ImageView updateBottomSpec;
	
    private RelativeLayout choosePressContainer;
    
	private ImageView closeButton;
	
	private ChooseGradedView gradedView;
	
	Context context;
	
	private StateHandler handler ;
	
	/**
	 * Set only by MSG_DELAY_DONE; before that, update results are just stored in the flags below
	 * and acted on when the delay ends.
	 */
	private boolean delayElapsed;
	
	/**
	 * checked means a result arrived and complete holds its outcome, so a failure is checked &&
	 * !complete; complete alone means nothing while checked is false.
	 */
	private boolean vocabularyChecked;
	
	private boolean allOtherChecked;
	
	private boolean vocabularyComplete;
	
	private boolean allOtherComplete;
	
	/**
	 * String resource ids for the failure screen; 0, the default, leaves the layout's own text.
	 */
	private int failedPrompt;
	
	private int failedReason;
	
    private View pressLine1;
    
    private View pressLine2;
    
    private View pressLine3;
    
    private View pressLine4;
    
    private TextView pressText1;
    
    private TextView pressText2;
    
    private TextView pressText3;
    
    private TextView pressText4;
    
    private TextView pressAreaText1;
    
    private TextView pressAreaText2;
    
    private TextView pressAreaText3;
    
    private TextView pressAreaText4;
    
	private TextView tradeIdView;
	
	private SplashCallback listener;
	
	/**
	 * Items from the last 4007 result; the row views carry these same objects as tags.
	 */
	private List<PressQuery.PressItem> pressItems;
	
	private String unusedText;
	
	private View promptLine;
	
	public SplashGuideView(Context context) {
	    super(context);
	    this.context = context;
	    initViews();
	}
	
    public SplashGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }
    
    private void initViews() {
    	
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
        																			Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view means every findViewById below searches the inflated layout.
        layoutInflater.inflate(R.layout.splash_first, this, true);
        
        delayContainer = (LinearLayout) findViewById(R.id.linear_delay_container);
		delayBottomSpec = (ImageView) findViewById(R.id.image_delay_bottom_spec);
		
        updateContainer = (LinearLayout) findViewById(R.id.linear_update_container);
        updatingLayout = (LinearLayout) findViewById(R.id.linear_updating);
        updateFailedPrompt = (TextView) findViewById(R.id.text_update_failed_prompt);
        updateFailedReason = (TextView) findViewById(R.id.text_update_failed_reason);
		updateBottomSpec = (ImageView) findViewById(R.id.image_update_bottom_spec);
		
		choosePressContainer = (RelativeLayout) findViewById(R.id.linear_choose_press_container);
        headerView = (ImageView) findViewById(R.id.header_id);
        tradeIdView = (TextView) findViewById(R.id.splash_first_choose_press_trade_id);
        
        pressLine1 = findViewById(R.id.splash_first_choose_press_line_1);
        pressLine2 = findViewById(R.id.splash_first_choose_press_line_2);
        pressLine3 = findViewById(R.id.splash_first_choose_press_line_3);
        pressLine4 = findViewById(R.id.splash_first_choose_press_line_4);
        
        pressText1 = (TextView) findViewById(R.id.splash_first_choose_press_tv_1);
        pressText2 = (TextView) findViewById(R.id.splash_first_choose_press_tv_2);
        pressText3 = (TextView) findViewById(R.id.splash_first_choose_press_tv_3);
        pressText4 = (TextView) findViewById(R.id.splash_first_choose_press_tv_4);
        
        pressAreaText1 = (TextView) findViewById(R.id.splash_first_choose_press_use_area_tv_1);
        pressAreaText2 = (TextView) findViewById(R.id.splash_first_choose_press_use_area_tv_2);
        pressAreaText3 = (TextView) findViewById(R.id.splash_first_choose_press_use_area_tv_3);
        pressAreaText4 = (TextView) findViewById(R.id.splash_first_choose_press_use_area_tv_4);
        
        headerView = (ImageView) findViewById(R.id.header_id);
        promptLine = findViewById(R.id.choose_press_prompt_line_id);
        closeButton = (ImageView) findViewById(R.id.choose_press_prompt_close_button_id);
        
        gradedView = (ChooseGradedView) findViewById(R.id.linear_choose_graded_container);
        // Registers this view so ChooseGradedView can call onBookChosen.
        gradedView.setListener(this);
        // Must come after both bottom-spec images are looked up, since it sets them.
        updateBottomImage();
        
        // The no-arg Handler binds to this thread's Looper, and it exists before any
        // setUpdateComplete call can post to it. MSG_START_DELAY is processed on a later loop
        // pass, not inline.
        handler = new StateHandler();
        handler.sendEmptyMessage(MSG_START_DELAY);
        
        pressItems = new LinkedList<PressQuery.PressItem>();
        
        // One listener serves all four rows, reading the clicked row's tag.
        ItemClickListener listener = new ItemClickListener();
        
        pressLine1.setOnClickListener(listener);
        pressLine2.setOnClickListener(listener);
        pressLine3.setOnClickListener(listener);
        pressLine4.setOnClickListener(listener);
        tradeIdView.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        
        // Slides the trade id view down from one own height above into place over 800 ms.
        TranslateAnimation animation = new TranslateAnimation(
												                Animation.RELATIVE_TO_SELF, 0,
												                Animation.RELATIVE_TO_SELF, 0,
												                Animation.RELATIVE_TO_SELF, -1,
												                Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(800);
		tradeIdView.startAnimation(animation);
		
		LayoutParams params ;
		params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		// Header height scales with screen height: a 1280 px screen gives 306 px, a 1920 px one
		// gives 459. The cast requires the context to be an Activity.
		params.height = ScreenUtils.getScreenHeight((Activity)context) * 306 / 1280;
		headerView.setLayoutParams(params);
    }
    
    public void setListener(SplashCallback l) {
    	this.listener = l;
    }
    
    /**
     * Only stored; the text is applied when MSG_UPDATE_FAILED is handled, so it must be set before
     * the failure is reported.
     */
    public void setFailedPrompt(int resId) {
    	failedPrompt = resId;
    }
    
    public void setFailedReason(int resId) {
    	failedReason = resId;
    }
    
    /**
     * Success before the delay ends only records flags, and MSG_DELAY_DONE later shows the press
     * list. The book list request runs on every success, whatever screen is up, and its result
     * comes back through onResult under 4007.
     */
    public void setUpdateCompleteVocabulary(boolean success) {
    	if (success) {
    		vocabularyComplete = true;
    		vocabularyChecked = true;
    		// A failed graded-data update keeps its failure screen, as in MSG_DELAY_DONE.
    		if (delayElapsed && !(allOtherChecked && !allOtherComplete)) {
    			handler.sendEmptyMessage(MSG_SHOW_CHOOSE_PRESS);
    		}
    		BookManager.getInstance(context).getBookList(4007, 3L, this);
    	} else {
    		// If the delay has not ended yet, MSG_DELAY_DONE shows the failure screen instead.
    		vocabularyComplete = false;
    		vocabularyChecked = true;
    		if (delayElapsed) {
    			handler.sendEmptyMessage(MSG_UPDATE_FAILED);
    		}
    	}
    }
    
	/**
	 * Passes ready or failed to gradedView. A failure after the delay also opens a non-cancelable
	 * dialog whose confirm listener receives this view. A failure before the delay only sets
	 * flags, and MSG_DELAY_DONE then shows the failure screen without a dialog.
	 */
	public void setUpdateCompleteAllOther(boolean complete) {
    	allOtherChecked = true;
    	if (complete) {
    		allOtherComplete = true;
    		gradedView.setCurrentStatus(ChooseGradedView.STATE_READY);
    	} else {
    		allOtherComplete = false;
    		if (delayElapsed) {
    			gradedView.setCurrentStatus(ChooseGradedView.STATE_FAILED);
            	allOtherComplete = false;
            	
            	ConfirmDialog confirmDialog = new ConfirmDialog(context);
            	confirmDialog.setMessage(R.string.update_database_error_dialog_conetnt);
            	confirmDialog.setCancelable(false);
            	confirmDialog.setCanceledOnTouchOutside(false);
            	confirmDialog.setPositiveButtonText(R.string.ok);
            	confirmDialog.setPositiveListener(new ConfirmListener(this));
            	confirmDialog.show();
    		}
    	}
    }
	
    public void show() {
    	setVisibility(VISIBLE);
    }
    
   // picks the store-specific bottom banner for the install channel
   private void updateBottomImage() {
   	// Both screens get the same drawable; a channel not listed leaves both images as the layout
   	// sets them.
   	String channel = ScreenUtils.getChannel(context);
   	if (channel.equals("360SF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_sf);
   	} else if (channel.equals("360HD")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_hd);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_360_hd);
   	} else if (channel.equals("qqSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_qq_sf);
   	} else if (channel.equals("wandoujiaHD")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_wandoujia_hd);
   	} else if (channel.equals("91SF")
   			|| channel.equals("hiapkSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_91_hiapk_sf);
   	} else if (channel.equals("baiduSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_baidu_sf);
   	} else if (channel.equals("lenovoSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_sf);
   	} else if (channel.equals("lenovoHD")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_lenovo_hd);
   	} else if (channel.equals("nearmeSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_nearme_sf);
   	} else if (channel.equals("meizuSF")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_meizu_sf);
   	} else if(channel.equals("taobaoHD")) {
   		delayBottomSpec.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
   		updateBottomSpec.setImageResource(R.drawable.splash_bottom_spec_taobao_hd);
   	}
    }
    
	/**
	 * Runs on the thread that built the view and decides which of the intro, update, press and
	 * graded containers is visible.
	 */
	private class StateHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_START_DELAY:
				// Posting the delay end here means the 1800 ms count starts when this message is
				// processed, not at construction.
				handler.sendEmptyMessageDelayed(MSG_DELAY_DONE, DELAY_MILLIS);
				delayContainer.setVisibility(VISIBLE);
		        choosePressContainer.setVisibility(GONE);
		        gradedView.setVisibility(GONE);
		        updateContainer.setVisibility(GONE);
		        updatingLayout.setVisibility(INVISIBLE);
				break;

			case MSG_DELAY_DONE:
				delayElapsed = true;
				
				// A graded-data failure wins over any vocabulary result.
				if (allOtherChecked && !allOtherComplete) {
					handler.sendEmptyMessage(MSG_UPDATE_FAILED);
					break;
				} 
				
				if (vocabularyChecked) {
					if (vocabularyComplete) {
						handler.sendEmptyMessage(MSG_SHOW_CHOOSE_PRESS);
					} else {
						handler.sendEmptyMessage(MSG_UPDATE_FAILED);
					}
				} else {
					// Neither result has arrived, so the progress screen shows and the later
					// setUpdateComplete call moves on from here.
					delayContainer.setVisibility(GONE);
					choosePressContainer.setVisibility(GONE);
			        gradedView.setVisibility(GONE);
			        updateContainer.setVisibility(VISIBLE);
			        updatingLayout.setVisibility(VISIBLE);
				}
				break;
				
			case MSG_UPDATE_FAILED:
				delayContainer.setVisibility(GONE);
				choosePressContainer.setVisibility(GONE);
		        gradedView.setVisibility(GONE);
		        updateContainer.setVisibility(VISIBLE);
		        updatingLayout.setVisibility(INVISIBLE);
		        // Only ids above 0 are applied; with 0 the layout's text stays.
		        if(failedPrompt>0)
		        	updateFailedPrompt.setText(failedPrompt);
		        if(failedReason>0)
		        	updateFailedReason.setText(failedReason);
				break;
				
			case MSG_SHOW_CHOOSE_PRESS:
				delayContainer.setVisibility(GONE);
				choosePressContainer.setVisibility(VISIBLE);
		        gradedView.setVisibility(GONE);
		        updateContainer.setVisibility(GONE);
		        updatingLayout.setVisibility(INVISIBLE);
				break;
				
			// Accepted without action so these codes do not reach DebugUtils.failIfDebuggable.
			case MSG_SHOW_GRADED:
	        case MSG_GRADED_DONE:
	    	    break;
	    	    
			default:
				DebugUtils.failIfDebuggable(msg.what);
				break;
			}
		}
	}
	
    @Override
    public void onResult(int what, Object data) {
        // 4007 matches the code passed to getBookList in setUpdateCompleteVocabulary.
        switch (what) {
            case 4007:
                pressItems = (List<PressQuery.PressItem>) data;
                int size = pressItems.size();
                // Rows fill in list order up to four; two items show rows 1 and 2 and leave rows 3
                // and 4 as they were. Items past the fourth stay in pressItems but are not shown.
                if (size > 0) {
                    pressLine1.setVisibility(VISIBLE);
                    pressText1.setText(pressItems.get(0).name);
                    pressAreaText1.setText(getAreaText(pressItems.get(0).name));
                    pressLine1.setTag(pressItems.get(0));
                }
                if (size > 1) {
                    pressLine2.setVisibility(VISIBLE);
                    pressText2.setText(pressItems.get(1).name);
                    pressAreaText2.setText(getAreaText(pressItems.get(1).name));
                    pressLine2.setTag(pressItems.get(1));
                }
                if (size > 2) {
                    pressLine3.setVisibility(VISIBLE);
                    pressText3.setText(pressItems.get(2).name);
                    pressAreaText3.setText(getAreaText(pressItems.get(2).name));
                    pressLine3.setTag(pressItems.get(2));
                }
                if (size > 3) {
                    pressLine4.setVisibility(VISIBLE);
                    pressText4.setText(pressItems.get(3).name);
                    pressAreaText4.setText(getAreaText(pressItems.get(3).name));
                    pressLine4.setTag(pressItems.get(3));
                }
                break;
                
            default:
                DebugUtils.failIfDebuggable(what);
                break;
        }
    }
    
    private class ItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is set in onResult, so only rows filled there carry an item.
            PressQuery.PressItem item = (PressQuery.PressItem) v.getTag();
            gradedView.show(item.id, item.name);
        }
    }
    
    /**
     * Compares the name with four string resources and returns the paired area text; any other
     * name gives an empty string after DebugUtils.failIfDebuggable.
     */
    private String getAreaText(String pressName) {
        String areaText = "";
        Resources rs = getResources();
        if (pressName.equals(rs.getString(R.string.renjiaoban_text)))
            areaText = rs.getString(R.string.renjiaoban_area_text);
        else if (pressName.equals(rs.getString(R.string.sujiaoban_text)))
            areaText = rs.getString(R.string.sujiaoban_area_text);
        else if (pressName.equals(rs.getString(R.string.ejiaoban_text)))
            areaText = rs.getString(R.string.ejiaoban_area_text);
        else if (pressName.equals(rs.getString(R.string.beishiban_text)))
            areaText = rs.getString(R.string.beishiban_area_text);
        else{
        	DebugUtils.failIfDebuggable();
        }
        return areaText;
    }
    
    /**
     * Finishes the Activity once a failure screen has been reached, meaning either update failed
     * and the delay has ended. The graded picker is then hidden if showing, whether or not the
     * Activity was finished.
     */
    public void finishIfNeeded() {
    	if((allOtherChecked && !allOtherComplete && delayElapsed )||
		(vocabularyChecked && !vocabularyComplete && delayElapsed)){
			((Activity)context).finish();
		}
    	if (gradedView.getVisibility() == VISIBLE) {
            gradedView.setVisibility(GONE);
    	}
	}

	@Override
	public void onBookChosen() {
	    // listener is used without a null check, so setListener must be called before a book can
	    // be chosen.
	    listener.onSplashFinished();
	}

	public interface SplashCallback {
		
		void onSplashFinished();
	}

	@Override
	public void onClick(View v) {
		// The trade id opens TradeActivity and logs an analytics event; the close button only
		// hides the prompt line.
		if (v.equals(tradeIdView)) {
			Intent intent = new Intent(context, TradeActivity.class);
			context.startActivity(intent);
			Analytics.onEvent(context, "splash_choose_press_click");
		} else if (v.equals(closeButton)) {
			promptLine.setVisibility(GONE);
		}
	}
}
