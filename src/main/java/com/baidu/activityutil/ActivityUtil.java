/*
 * A singleton that receives activity lifecycle, gesture, page-timing and dialog callbacks through
 * ChangeListener, and passes click, page and dialog information to an AutoClickListener. init uses
 * reflection to swap the ActivityThread's Instrumentation for a LocalInstrumentation that is bound
 * to this object. On resume it records the current activity, starts a background looper thread and
 * attaches a global layout listener to the root view. Each layout change posts a runnable to that
 * thread, which rescans fragments; on the first pass after a resume, the runnable also reports the
 * page and looks for a drawer layout. Pause removes the layout listener, and quit ends the looper.
 */
package com.baidu.activityutil;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.activityutil.entity.AutoClickInfo;
import com.baidu.activityutil.entity.LocalMotionEvent;
import com.baidu.activityutil.listener.AutoClickListener;
import com.baidu.activityutil.listener.ChangeListener;
import com.baidu.activityutil.listener.LocalInstrumentation;
import com.baidu.activityutil.listener.LocalOnGrobalLayoutListener;
import com.baidu.activityutil.listener.LocalWindowCallback;
import com.baidu.activityutil.util.DrawerLayoutUtil;
import com.baidu.activityutil.util.FragmentUtil;
import com.baidu.activityutil.util.PageChangeUtil;
import com.baidu.activityutil.util.ViewUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ActivityUtil implements ChangeListener{
	
	/**
	 * Assigned inside MyHandlerThread.run, so it stays null until that thread has prepared its
	 * looper. Volatile makes the assignment visible to the threads that call onLayoutChange and
	 * quit.
	 */
	private volatile Handler handler;
	private volatile boolean isFirst = false;
	/**
	 * Runs on the MyHandlerThread looper. isFirst is set by each onActivityResume, so only the
	 * first layout pass after a resume reports a page through addFragment and searches the root
	 * view for a drawer layout. Later passes only rescan fragments.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			if (mContext != null) {
				FragmentUtil.getInstance().scanAllFragment(mContext);
				if (isFirst) {
					PageChangeUtil.getInstance().addFragment(true, null, false, null);
					isFirst = false;
					DrawerLayoutUtil.lookForDrawerLayout(ViewUtil.getRootView(mContext));
				}
			}
		}
	};

	/**
	 * The most recently resumed activity, read by the runnable and by motionEvent, and cleared by
	 * quit.
	 */
	private Activity mContext;
	private ChangeListener changeListener;
	
	private LocalOnGrobalLayoutListener localOnGrobalLayoutListener;


	MyHandlerThread handlerThread;

	private static ActivityUtil INSTANCE;

	/**
	 * Registers this object as PageChangeUtil's change listener, so page timings and dialog events
	 * come back through the ChangeListener methods below.
	 */
	private ActivityUtil(){

		changeListener = this;
		PageChangeUtil.getInstance().setChangeListener(changeListener);	
	}

	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static ActivityUtil getInstance(){
		if (INSTANCE == null) {
			INSTANCE = new ActivityUtil();
		}
		return INSTANCE;
	}

	public ChangeListener getChangeListener(){
		return changeListener;
	}

	private AutoClickListener autoClickListener;

	public void setAutoClickListener(AutoClickListener listener){
		this.autoClickListener = listener;
	}

	public void init(Context context){

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			try {
				// Swap the ActivityThread's Instrumentation for one that reports activity events
				Class<?> threadclazz	= Class.forName("android.app.ActivityThread");
				Method method = threadclazz.getDeclaredMethod("currentActivityThread");
				Object activityThread = method.invoke(null);
				final Field  insField = activityThread.getClass().getDeclaredField("mInstrumentation");
				insField.setAccessible(true);
				Instrumentation instrumentation = (Instrumentation) insField.get(activityThread);
				// If an earlier init already installed a LocalInstrumentation, it is rebound to
				// this listener instead of being wrapped a second time. Otherwise the current
				// instance is handed to a new LocalInstrumentation.
				if (instrumentation == null || !(instrumentation instanceof LocalInstrumentation)) {
					instrumentation	= new LocalInstrumentation(this, instrumentation);
				}else{
					((LocalInstrumentation)instrumentation).setChangeListener(this);
				}
				// Writes the instance back so ActivityThread uses it for later activity events.
				insField.set(activityThread, instrumentation);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
				// When the field lookup fails, the looper thread is started here instead of
				// waiting for the first resume.
				if (handlerThread == null) {
					handlerThread = new MyHandlerThread();
				}
				if (!handlerThread.isAlive()) {
					handlerThread.start();
				}
			}
		}
	}

	/**
	 * Clears the current activity, drops the thread reference and quits the looper so that
	 * Looper.loop in run returns, then tells PageChangeUtil that the app is finishing.
	 */
	public void quit(){
		mContext = null;
		if (handlerThread != null && handlerThread.isAlive()) {
			handlerThread.interrupt();
			handlerThread = null;
		}
		
		if (null != handler) {
			handler.getLooper().quit();
			handler = null;
		}
		PageChangeUtil.getInstance().setFinishApp(true);
		System.gc();
	}

	@Override
	public void onActivityPause(Activity activity){

        View rootView = ViewUtil.getRootView(activity);
        if (rootView != null) {
        	ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
    				// Removes the listener that onActivityResume added.
    				viewTreeObserver.removeGlobalOnLayoutListener(localOnGrobalLayoutListener);
            	
            }
        }
		// Clears FragmentUtil state after the layout listener is removed.
		FragmentUtil.getInstance().clean();
		
	}

	@Override
	public void onActivityResume(Activity activity){
		this.mContext = activity;


		// Creates the looper thread on the first resume, or after quit has nulled it, and starts
		// it if it is not alive.
		if (handlerThread == null) {
			handlerThread = new MyHandlerThread();
		}

		if (!handlerThread.isAlive()) {
			handlerThread.start();
		}
		if (!isFirst) {
			isFirst = true;
		}
		
		View rootView = ViewUtil.getRootView(activity);
        if (rootView != null) {
        	ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            	// A new listener is made on every resume and replaces the field, so
            	// onActivityPause removes the one from the latest resume.
            	localOnGrobalLayoutListener = new LocalOnGrobalLayoutListener(this);
            	
    				viewTreeObserver.addOnGlobalLayoutListener(localOnGrobalLayoutListener);
            	
            }
        }
	
	}

	@Override
	public void checkInBackground() {	

	}

	@Override
	public void onActivityCreate(Activity activity) {
		// Each created activity gets a LocalWindowCallback bound to this listener.
		LocalWindowCallback callback = new LocalWindowCallback(activity);
		callback.setChangeListener(this);

	}

	@Override
	public void onActivityDestroy(Activity activity) {	
		// Removes the window callback from the activity being destroyed.
		activity.getWindow().setCallback(null);	
	}

	@Override
	public void onActivityStart(Activity activity) {

	}

	@Override
	public void onActivityStop(Activity activity) {

	}

	@Override
	public void motionEvent(LocalMotionEvent event) {

		// Only ORIGIN_SHORT_TIME events count as clicks. Swipes and long presses are ignored.
		if (event.type == LocalMotionEvent.ORIGIN_SHORT_TIME) {
			View view = ViewUtil.findTheClickView(mContext, event);
			// The click is passed on only when the view found under the event gives a non-null
			// AutoClickInfo.
			AutoClickInfo autoClickInfo = ViewUtil.getIdOfView(view);
			if (autoClickInfo != null) {
				if (autoClickListener != null) {
					autoClickListener.getClickInfo(autoClickInfo);
				}
			}
		}
	}

	/**
	 * A plain thread that runs its own Looper and publishes a Handler for it into the outer
	 * handler field. loop blocks until quit calls Looper.quit.
	 */
	class MyHandlerThread extends Thread{
		public MyHandlerThread() {
			super();
		}

		@Override
		public void run() {
			Looper.prepare();
			handler = new Handler(Looper.myLooper());
			Looper.loop();
		}
	}

	@Override
	public void getActivityOrFragmentStartTime(String code, long startTime, String type, String parentCode) {

		// The page name is the text after the last '-' in code, or the whole code when there is no
		// '-'. For example, "a-b-Main" gives "Main", and "Main" stays "Main".
		int startIndex = code.lastIndexOf('-');
		int endIndex = code.length();
		String pageName = code.substring(startIndex < 0 ? 0 : startIndex + 1, endIndex);
		if (autoClickListener != null) {
			autoClickListener.getPageStartInfo(pageName,code,startTime,parentCode);
		}
	}

	@Override
	public void getActivityOrFragmentEndTime(String code, long endTime) {

		// Derives the page name from code the same way as getActivityOrFragmentStartTime.
		int startIndex = code.lastIndexOf('-');
		int endIndex = code.length();
		String pageName = code.substring(startIndex < 0 ? 0 : startIndex + 1, endIndex);
		if (autoClickListener != null) {
			autoClickListener.getPageEndInfo(pageName,code,endTime);
		}
	}

	@Override
	public void pressBackBtn() {

	}

	@Override
	public void onLayoutChange() {
		// Calling removeCallbacks before post collapses a burst of layout passes into one pending
		// scan. Nothing is posted until the looper thread has created handler.
		if(handler != null){
			try {
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			} catch (Exception e) {
			}
			
		}
	}

	@Override
	public void getDialogClickInfo(AutoClickInfo clickInfo) {
		// A null click info is dropped before it reaches the listener.
		if (null == clickInfo) {
			return;
		}
		
		if (autoClickListener != null) {
			autoClickListener.getDialogClickInfo(clickInfo);
		}
	}

	@Override
	public void getDialogShowOrDismiss(String dialogName, int state, long time) {
		if (autoClickListener != null) {
			autoClickListener.getDialogShowOrDismiss(dialogName, state, time);
		}
	}
	
}
