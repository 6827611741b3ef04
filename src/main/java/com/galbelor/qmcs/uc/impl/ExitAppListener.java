/*
 * Ends the process with status 0; the offline alert in SdkManager.initSdk uses it.
 */
package com.galbelor.qmcs.uc.impl;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
	public final void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}
}
