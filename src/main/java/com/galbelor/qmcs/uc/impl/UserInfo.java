/*
 * Carries the UC id, nickname and SDK session id from LoginResponseHandler to
 * LoginRequest.onUserInfo.
 */
package com.galbelor.qmcs.uc.impl;

/**
 * UserInfo Model
 */
public final class UserInfo {
	public String ucId;
	public String nickName;
	public String sid;
}
