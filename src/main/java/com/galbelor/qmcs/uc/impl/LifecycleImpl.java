/*
 * Forwards Activity lifecycle events to the SdkManager singleton. onCreate creates the manager
 * bound to that activity and starts SDK initialization. onDestroy removes the float button and
 * clears the singleton through release, so the next onCreate builds a fresh manager. onDestroy
 * also records whether this app's process is foreground, and onStop sets foreground back to true.
 */
package com.galbelor.qmcs.uc.impl;

import android.app.Activity;
import android.app.ActivityManager;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

import com.galbelor.qmcs.uc.api.LifecycleListener;

/**
 * Activity Lifecycle interface implementation proxy
 * 
 */
public final class LifecycleImpl implements LifecycleListener {
	private boolean foreground = true;

	@Override
	public final void onCreate(Activity activity) {
		Log.e("sdk", "ActivityStubImpl onCreate!!!");

		// An existing manager is kept along with its first activity, though initSdk still runs
		// again.
		SdkManager.getOrCreate(activity);
		SdkManager.getInstance().initSdk();
	}

	@Override
	public final void onStart(Activity activity) {
	}

	@Override
	public final void onResume(Activity activity) {

	}

	@Override
	public final void onPause(Activity activity) {

	}

	@Override
	public final void onStop(Activity activity) {
		if (!foreground)
			foreground = true;
	}

	@Override
	public final void onDestroy(Activity activity) {
		ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService("activity");
		String packageName = activity.getApplicationContext().getPackageName();
		boolean inForeground = false;
		// A null list skips the loop, so the app counts as not foreground.
		List processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			Iterator iterator = processes.iterator();

			while (iterator.hasNext()) {
				ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
				if (info.processName.equals(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					inForeground = true;
					break;
				}
			}
		}

		if (!inForeground) {
			this.foreground = false;
		}
		SdkManager.getInstance().release();

	}

}
