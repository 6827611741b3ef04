/*
 * Passes exit to the SdkManager singleton, whose ExitCallback reports the user's choice; the
 * manager exists only between LifecycleImpl.onCreate and onDestroy.
 */
package com.galbelor.qmcs.uc.impl;

import android.app.Activity;

import com.galbelor.qmcs.uc.api.ActivityAction;
import com.galbelor.qmcs.uc.helper.ExitListener;

/**
 * Exit from game command handler
 * 
 */
public final class ExitImpl implements ActivityAction {
	@Override
	public final void exit(Activity activity, ExitListener exitListener) {
		SdkManager.getInstance().exitSdk(activity, exitListener);
	}
}
