/*
 * Shows a draggable floating button on top of an activity's window through its WindowManager. A
 * short tap opens the user-center dialog; a drag moves the button, and releasing it snaps the
 * button to the nearest side edge. Three seconds after the last snap, a delayed handler message
 * (what = 0) tucks the button two-thirds off-screen. Touches cancel that message, and each snap
 * sends it again. The single shared instance must get initFloatBall before any touch, click or
 * message arrives, because those paths use the handler, window manager and layout params set up
 * there. removeFloatball takes the views down again. mWMParams.x is the shared state that decides
 * which side every step uses.
 */
package com.welvitor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvitor.sdk.dl.UserCenterDialog;
import com.welvitor.sdk.utils.AFResourceUtil;
import com.welvitor.sdk.utils.LogUtil;
import com.welvitor.sdk.utils.SizeUtil;

import java.util.List;

/**
 * 悬浮球管理类
 */
public class FloatBallMgr implements View.OnTouchListener, View.OnClickListener, Handler.Callback{
	
	private static final String TAG = "FloatBallMgr";
	private ImageView mFloatball;  // 悬浮球菜单
	private LinearLayout mFloatmenu;  // 菜单背景
	WindowManager mWM;
	WindowManager.LayoutParams mWMParams;
	WindowManager.LayoutParams MenuParams;
	/**
	 * True while the menu is counted as open; while it is true, drags are ignored and a tap
	 * removes the menu instead of snapping.
	 */
	public boolean isShow = false;  // 菜单是否显示
	Activity mActivity;
	/**
	 * Carries only message 0, the delayed tuck-in that handleMessage performs.
	 */
	private Handler mHander;
	/**
	 * Screen size captured at init time; the half-width is the boundary between the left and right
	 * sides, and the height limits vertical drags.
	 */
	float mWidthPixels;
	float mHeightPixels;
	float mScale;
	PopupWindow mPW;
	View mLLWelfare; 
	View mTVHelper;
	
	/**
	 * Touch offset inside the button at ACTION_DOWN, subtracted during drags so the button keeps
	 * the same point under the finger.
	 */
	private float xInView;
    private float yInView;
    /**
     * Raw screen position at ACTION_DOWN, compared on ACTION_UP to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;
    /**
     * Last raw position seen in a down or move event.
     */
    private float xInScreen;
    private float yInScreen;
    /**
     * Proposed top-left of the button during a drag, checked against the vertical bounds before it
     * is applied.
     */
    float curX;
    float curY;
	
	private int mFloatMenuBgLeft;
	private int mFloatMenuBgRight;
	
	/**
	 * Created on the first getInstance call and then reused.
	 */
	static FloatBallMgr sInstance;
	
	private FloatBallMgr() {
	}
	
	public static FloatBallMgr getInstance() {
		if(sInstance == null) {
			sInstance = new FloatBallMgr();
		}
		return sInstance;
	}
	
	/**
	 * 初始化悬浮球
	 */
	public void initFloatBall(Activity activity) {
		if(mFloatball != null) {
			removeFloatball(activity);
		}
		mActivity = activity;
		// 获取手机分辨率信息
		DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
		// Pixel dimensions are read once here; screen-size changes after init are not picked up.
		mWidthPixels = dm.widthPixels;
		mHeightPixels = dm.heightPixels;
		// The handler is built with this object as its callback, so delayed message 0 runs
		// handleMessage on the thread that called initFloatBall.
		mHander = new Handler(this);
		mFloatball = new ImageView(mActivity);
		mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_normal"));
		mFloatball.setOnClickListener(this);
		// Clicks are actually driven by onTouch, which returns true and so consumes the events
		// that would normally trigger the view's own click.
		mFloatball.setOnTouchListener(this);
        mWM = mActivity.getWindowManager();
        initParams();
        initMenuParams();
        initFloatMenu();
        // A failed addView is only logged, so the fields stay set even if the button never
        // appeared.
        try {
        	mWM.addView(mFloatball, mWMParams);
        }catch(Exception e) {
        	LogUtil.e(TAG, e);
        }
     
    }
	
	/**
	 * The button is 40dp square and starts mostly hidden at the left edge, centred vertically.
	 * With a 120px width, x = -(120/3*2) = -80, so 40px shows. On a 1920px-high screen, y =
	 * (1920-120)/2 = 900.
	 */
	private void initParams() {
		mWMParams = new WindowManager.LayoutParams();  // 实例化一个WindowManager.LayoutParams对象
        mWMParams.type=WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;  // 设置窗口类型
        mWMParams.format=PixelFormat.RGBA_8888;  // 设置图片格式
        mWMParams.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        mWMParams.flags |=  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  // 设置浮动窗口不可聚焦（实现在窗口以外区域可操作）
        mWMParams.gravity = Gravity.LEFT | Gravity.TOP;  // 调整悬浮窗口至左上角
        mWMParams.width=SizeUtil.dip2px(mActivity, 40);  // 以像素为单位设置悬浮窗口宽度
        mWMParams.height=(mWMParams.width);
        mWMParams.x = -(mWMParams.width / 3 * 2);
        mWMParams.y = (int) (mHeightPixels - mWMParams.height) / 2;
	}
	
	/**
	 * Must run after initParams: the menu's height, x and y are derived from mWMParams. Its x is
	 * offset 150px to the right of the button's start position.
	 */
	private void initMenuParams() {
		MenuParams = new WindowManager.LayoutParams();  // 实例化一个WindowManager.LayoutParams对象
		MenuParams.type=WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;  // 设置窗口类型
		MenuParams.windowAnimations=android.R.style.Animation_Translucent;
        MenuParams.format=PixelFormat.RGBA_8888;  // 设置图片格式
        MenuParams.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        MenuParams.flags |=  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  // 设置浮动窗口不可聚焦（实现在窗口以外区域可操作）
        MenuParams.gravity = Gravity.LEFT | Gravity.TOP;  // 调整悬浮窗口至左上角
        MenuParams.width = SizeUtil.dip2px(mActivity, 130);  // 以像素为单位设置悬浮窗口宽度
        MenuParams.height = (mWMParams.width);
        MenuParams.x = -(mWMParams.width / 3 * 2) + 150;
        MenuParams.y = (int) (mHeightPixels - mWMParams.height) / 2;
	}
	
	private void initFloatMenu() {
		mFloatmenu = (LinearLayout) View.inflate(mActivity, AFResourceUtil.getLayoutId(mActivity, "mw_float_menu"), null);
		mLLWelfare = mFloatmenu.findViewById(AFResourceUtil.getId(mActivity, "anfan_menu_center"));
		mTVHelper = mFloatmenu.findViewById(AFResourceUtil.getId(mActivity, "anfan_menu_gift"));
		mFloatMenuBgLeft = AFResourceUtil.getDrawableId(mActivity, "af_float_bg_left");
		mFloatMenuBgRight = AFResourceUtil.getDrawableId(mActivity, "af_float_bg_right");
        // The background image follows the side the button is on: the left one when x is in the
        // left half of the screen.
        if(mWMParams.x < mWidthPixels / 2) {
        	mFloatmenu.setBackgroundResource(mFloatMenuBgLeft);
        } else {
        	mFloatmenu.setBackgroundResource(mFloatMenuBgRight);
        }
		mLLWelfare.setOnClickListener(this);
		mTVHelper.setOnClickListener(this);
	}
	
	/**
	 * 移除悬浮球
	 */
	public void removeFloatball(Activity activity) {
		LogUtil.i(TAG, "悬浮被移除");
		// A null handler means initFloatBall has never run, so there is nothing to remove.
		if(mHander == null) {
			return;
		}
		// Cancelling the pending tuck-in keeps handleMessage from running against a removed view.
		if(mHander.hasMessages(0)) {
			mHander.removeMessages(0);
		}
		// The menu is removed only while it is on screen; a hidden menu keeps its reference.
		if(mFloatmenu != null && mFloatmenu.isShown()) {
			mWM.removeView(mFloatmenu);
			isShow = false;
			mFloatmenu = null;
		}
		if(mFloatball != null) {
			 try {
				mWM.removeView(mFloatball);
				// mFloatball is cleared only after removeView succeeds; if it throws, the old
				// reference stays, and a later initFloatBall will try to remove it again.
				mFloatball = null;
			} catch(Exception e) {
				LogUtil.e(TAG, e);
			}
		}
	}
	
	/**
	 * 活动窗口
	 */
	public static boolean isActivityOnForeground(Context context, String activityName) {
	    // Compares the top activity of the most recent task with activityName; activityName must
	    // be non-null because equals is called on it, and the result is false when no task is
	    // returned.
	    LogUtil.e(TAG, "in isAppOnForeground() activityName is " + activityName);
	    final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> runningProcesses = am.getRunningTasks(1);
	    if (runningProcesses.size() > 0) {
	    	String className = runningProcesses.get(0).topActivity.getClassName();
	    	LogUtil.e(TAG, "topActivity is " + className);
			if (activityName.equals(className)) {
				return true;
			}
	    }
	    return false;
	}
	
	@Override
	public void onClick(View v) {
		// Only the button is handled here; for any other view, including the two menu items,
		// nothing happens.
		if(v == mFloatball) {
			if(mHander.hasMessages(0)) {
				 mHander.removeMessages(0);
			}
			// When the menu is not open, the button and the menu position are snapped to the
			// nearest edge: left edge x = 0, right edge x = screen width minus button width.
			if(!isShow || mFloatmenu == null) {
				LogUtil.i(TAG, "弹菜单");
				// 判断悬浮球在屏幕左右哪个位置
				if(mWMParams.x < mWidthPixels / 2) {
					mWMParams.x = 0;
					MenuParams.x = 0;
				} else {
					mWMParams.x =(int) mWidthPixels - mFloatball.getWidth();
					MenuParams.x =(int) mWidthPixels - mFloatball.getWidth();
				}
				mWM.updateViewLayout(mFloatball, mWMParams);
			} else {
				// When the menu is open, it is removed, the tuck-in is scheduled, and the flag is
				// toggled back to false.
				mWM.removeView(mFloatmenu);
				mHander.sendEmptyMessageDelayed(0, 3000);
				isShow = !isShow;
			}
		
			// Both branches end here, so every tap snaps the button, starts a new 3-second tuck-in
			// timer, and opens the user-center dialog.
			adjustFloatballPos();
			new UserCenterDialog(mActivity).show();
		}

		
	}
	
	/**
	 * 移动悬浮球停贴在左或右
	 */
	private void adjustFloatballPos() {
		// Snaps to whichever side holds the button's left edge. For example, on a 1080px-wide
		// screen with a 120px button, x = 700 is at or past 540, so the button moves to x = 960.
		if(mWMParams.x < mWidthPixels / 2) {
			mWMParams.x = 0;
		} else {
			mWMParams.x =(int) mWidthPixels - mFloatball.getWidth();
		}
		mWM.updateViewLayout(mFloatball, mWMParams);
		// Removing first makes sure only one tuck-in is pending, and it fires 3 seconds after this
		// snap.
		if(mHander.hasMessages(0)) {
			 mHander.removeMessages(0);
		}
		mHander.sendEmptyMessageDelayed(0, 3000);
	}
	

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(View v, MotionEvent event) {
		// Every touch event shows the pressed image and cancels the tuck-in, so the button stays
		// fully visible while the finger is down.
		mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_press"));
		if(mHander.hasMessages(0)) {
			 mHander.removeMessages(0);
		}
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	LogUtil.i(TAG, "----down---");
        	mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_press"));
        	// getX/getY are relative to the button, and getRawX/getRawY to the screen; both are
        	// needed to convert finger positions into window positions.
        	xInView = event.getX();
        	yInView = event.getY();
            xDownInScreen = event.getRawX();
            yDownInScreen = event.getRawY();
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
        	mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_press"));
        	LogUtil.i(TAG, "---move--");
        	// While the menu is open the button cannot be dragged, but the event is still
        	// consumed.
        	if(isShow) {
        		return true;
        	}
            // xInScreen is updated before the bounds check, so a rejected move still counts toward
            // the tap test on ACTION_UP.
            xInScreen = event.getRawX();
            yInScreen = event.getRawY();
            // Subtracting the offset inside the view turns the finger position into the button's
            // top-left corner.
            curX = xInScreen - xInView;
            curY = yInScreen - yInView;
            // 判断边界，不允许移动出屏幕区域
            if(curY < 0) {
            	return true;
            }
            if(curY >= mHeightPixels - mWMParams.height) {
            	return true;
            }
            
            LogUtil.i(TAG, "curX--->" + curX);
            LogUtil.i(TAG, "curY--->" + curY);
           
        	mWMParams.x = (int) curX;
            mWMParams.y =(int) curY;  
           
            //更新悬浮球位置
            mWM.updateViewLayout(mFloatball, mWMParams);  
            break;
            
        case MotionEvent.ACTION_UP:
        	mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_normal"));
        	LogUtil.i(TAG, "触发事件---up");
        	 // The tap tolerance is a 5dp box around the last recorded position. At 3 pixels per
        	 // dp that is 15px, so a press at (100,500) released with a last position of (110,505)
        	 // counts as a tap.
        	 float mylimit = SizeUtil.dip2px(mActivity, 5);
             float xstart = xInScreen - mylimit;
             float xend = xInScreen + mylimit;
             float ystart = yInScreen - mylimit;
             float yend = yInScreen + mylimit;
            // Inside the box the release is treated as a click; otherwise it is a drag, and the
            // button snaps to the nearest edge.
            if(xDownInScreen >= xstart && xDownInScreen <= xend && yDownInScreen >= ystart && yDownInScreen <= yend){
            	onClick(mFloatball);
            } else {
            	adjustFloatballPos();
            }
            break;
        default:
            break;
        }
       
        // Returning true consumes every event, so taps reach onClick only through the ACTION_UP
        // check above.
        return true;
	}


	@Override
	public boolean handleMessage(Message msg) {
		// Tuck-in after 3 idle seconds, using the current side. With a 120px button the left side
		// gives x = -80, and a 1080px-wide screen on the right side gives x = 1040; either way one
		// third of the button stays visible.
		if(mWMParams.x < mWidthPixels / 2) {
			// Java evaluates this as ((-width) / 3) * 2, so the offset is rounded toward zero
			// before it is doubled.
			mWMParams.x = -mFloatball.getWidth() / 3 * 2;
		} else {
			mWMParams.x =(int) mWidthPixels - mFloatball.getWidth() / 3;
		}
		mWM.updateViewLayout(mFloatball, mWMParams);
		mFloatball.setImageResource(AFResourceUtil.getDrawableId(mActivity, "mw_ico_float_normal"));
		return true;
	}

}
