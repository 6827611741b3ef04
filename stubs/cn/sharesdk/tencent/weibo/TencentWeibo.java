/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {
    public static final String NAME = "TencentWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
