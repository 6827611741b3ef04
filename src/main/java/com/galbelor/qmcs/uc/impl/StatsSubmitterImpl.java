/*
 * Forwards role data to SdkManager.submitRoleData, ignoring the context; the manager sends it to
 * the SDK as JSON and swallows any error.
 */
package com.galbelor.qmcs.uc.impl;

import android.content.Context;

import com.galbelor.qmcs.uc.api.ShareAction;

/**
 * Submit stats
 * 
 */
final class StatsSubmitterImpl implements ShareAction {
	@Override
	public final void submitRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
		SdkManager.getInstance().submitRoleData(roleId, roleName, roleLevel, zoneId, zoneName);
	}
}
