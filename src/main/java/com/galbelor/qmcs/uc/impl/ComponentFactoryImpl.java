/*
 * Supplies this package's action objects through ActionProvider. The exit, user, payment and
 * lifecycle objects are built on first request, and the same object is returned afterwards. State
 * they hold, such as the game listener in UserManagerImpl, therefore lasts across calls.
 */
package com.galbelor.qmcs.uc.impl;

import com.galbelor.qmcs.uc.api.ActionProvider;
import com.galbelor.qmcs.uc.api.ActivityAction;
import com.galbelor.qmcs.uc.api.ActivityHandler;
import com.galbelor.qmcs.uc.api.ContextAction;
import com.galbelor.qmcs.uc.api.LifecycleListener;
import com.galbelor.qmcs.uc.api.ShareAction;

/**
 * Component provider
 */
public class ComponentFactoryImpl implements ActionProvider {
	private LifecycleImpl lifecycle;
	private PaymentImpl payment;
	private ExitImpl exit;
	private UserManagerImpl userManager;

	@Override
	public ActivityAction getActivityAction() {
		if (exit == null) {
			exit = new ExitImpl();
		}
		return exit;
	}

	@Override
	public ActivityHandler getActivityHandler() {
		if (userManager == null) {
			userManager = new UserManagerImpl();
		}
		return userManager;
	}

	@Override
	public ContextAction getContextAction() {
		if (payment == null)
			payment = new PaymentImpl();
		return payment;
	}

	@Override
	public ShareAction getShareAction() {
		// Built anew on each call; it holds no state and forwards to the SdkManager singleton.
		return new StatsSubmitterImpl();
	}

	@Override
	public LifecycleListener getLifecycleListener() {
		if (lifecycle == null) {
			lifecycle = new LifecycleImpl();
		}
		return lifecycle;
	}
}
