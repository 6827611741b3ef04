/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 */
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {

    /** Called with the chosen platform and what goes to it, just before it is shared. */
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
