/*
 * Opens the system settings screen from the manager's activity with request code 0; the offline
 * alert in SdkManager.initSdk uses it as its positive button.
 */
package com.galbelor.qmcs.uc.impl;

import android.content.DialogInterface;
import android.content.Intent;

final class GoToSettingsListener implements DialogInterface.OnClickListener {
	private SdkManager manager;

	GoToSettingsListener(SdkManager manager) {
		this.manager = manager;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("android.settings.SETTINGS");
		this.manager.activity.startActivityForResult(intent, 0);
	}
}
