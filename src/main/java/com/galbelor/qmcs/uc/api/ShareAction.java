/*
 * Contract for submitting a role's id, name, level and zone details.
 */
package com.galbelor.qmcs.uc.api;

import android.content.Context;

public interface ShareAction {

    void submitRoleData(Context context, String roleId, String roleName, String roleLevel, String zoneId, String zoneName);
}
