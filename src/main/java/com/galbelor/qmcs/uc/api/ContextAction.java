/*
 * Single-method contract for an action run with a context and request parameters.
 */
package com.galbelor.qmcs.uc.api;

import android.content.Context;

/**
 * 行为相关类接口
 */
public interface ContextAction {

    void perform(Context context, RequestParams params);
}
