/*
 * Lays an ad banner over an activity's content at the given gravity and margins and can flip its
 * visibility on a timer. The constructor initializes the ad manager once per process, attaches the
 * view and creates a Handler that toggles the banner on each message. startTimer schedules a task
 * that posts that message periodically from the timer thread. stopTimer discards both timer and
 * task so a later start builds fresh ones.
 */
package net.youmi.adview;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;
import java.util.TimerTask;

import net.youmi.android.AdManager;
import net.youmi.android.AdView;

public class YoumiAdView {

	private AdView m_adView									= null;
	private Timer  m_Timer								    = null;
	private TimerTask   m_TimerTask							= null;
	private Handler     m_Handler		   					 	= null;
	private static boolean m_AdManagerIniter                = false;
	private boolean     m_isAdStop                          = true;
	/**
	 * First-tick delay and repeat interval, both 10 seconds in milliseconds.
	 */
	private int         m_delay                             = 10*1000;
	private int         m_period                            = 10*1000;
	
	private final int UPDATE_ADVIEW_YM                      = 1;

	public YoumiAdView(Activity activity, int gravity, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
		
		InitAdManager(activity);
		
		InitAdView( activity,  gravity,  topMargin,  bottomMargin,  leftMargin,  rightMargin);
		
		// The no-argument Handler binds to the constructing thread's Looper, so the constructor
		// must run on a thread with one (normally the UI thread). Messages from the timer thread
		// are then handled there.
		m_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATE_ADVIEW_YM:
					// m_isAdStop starts true, so the first tick hides the banner, the next shows
					// it, alternating each period.
					if( m_isAdStop ){
						m_isAdStop = false;
						m_adView.setVisibility(View.GONE);
					}else{
						m_isAdStop = true;
						m_adView.setVisibility(View.VISIBLE);
					}
					break;
				}
			};
		};
	}
	public void startTimer(){
		if( m_Timer == null ){
			m_Timer = new Timer();
		}
		if( m_TimerTask == null ){
			m_TimerTask = new TimerTask() {
				@Override
				public void run() {
					if( m_Handler != null ){
						m_Handler.sendEmptyMessage(UPDATE_ADVIEW_YM);
					}					
				}
			};
		}
		// Timer.schedule rejects a task that is already scheduled, so startTimer must not be
		// called again without stopTimer in between.
		if( m_Timer != null && m_TimerTask != null ){
			m_Timer.schedule(m_TimerTask, m_delay, m_period);
		}		
	}
	/**
	 * A cancelled Timer cannot take new tasks; nulling both lets startTimer create new ones.
	 */
	public void stopTimer(){
		if( m_Timer != null ){
			m_Timer.cancel();
			m_Timer = null;
		}
		if( m_TimerTask != null ){
			m_TimerTask.cancel();
			m_TimerTask = null;
		}
	}
	
	public static void InitAdManager(Activity activity) {
		// The static flag makes initialization happen once per process, whatever the number of
		// instances.
		if(!m_AdManagerIniter){
			m_AdManagerIniter = true;
			// 初始化广告接口，只初始化一次
			AdManager.init(activity, "YOUR_APP_ID", "YOUR_APP_SECRET", 60, false);			
		}
	}
	private void InitAdView(Activity activity, int gravity, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
		m_adView = new AdView(activity);
		
		// 实例化LayoutParams
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// 设置广告条的悬浮位置
		layoutParams.gravity = gravity;
		layoutParams.topMargin      = topMargin;
		layoutParams.bottomMargin   = bottomMargin;
		layoutParams.leftMargin     = leftMargin;
		layoutParams.rightMargin    = rightMargin;

		// 将广告条加入到布局中
		activity.addContentView(m_adView, layoutParams);
	}
	
	public void setVisibility(int visible){
		m_adView.setVisibility(visible);
	}
}
