/*
 * ShareSDK customize callback invoked when content is shared. It maps the chosen platform to an
 * index in GameData.sharePlatform: Tencent Weibo 0, QQ 1, QZone 2, WeChat 3, WeChat Moments 4. It
 * counts the share in GameData.shareCounts, and once the count reaches 3 it persists it under
 * i_fenxiangQDCS plus the index. Only Tencent Weibo shares get GameActivity.imagePath attached.
 * activity.onShareDone runs afterwards, even when none of the five platforms matched.
 */
package com.galbelor.qmcs.ui;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

class ShareCallback implements ShareContentCustomizeCallback {
    final GameActivity activity;

    ShareCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        if (TencentWeibo.NAME.equals(platform.getName())) {
            GameData.sharePlatform = 0;
            // The counter rises only while it is below 1000, so it stops at 1000; for example, 999
            // becomes 1000 and stays there.
            if (GameData.shareCounts[GameData.sharePlatform] < 1000 && GameData.shareCounts[GameData.sharePlatform] < 1000) {
                GameData.shareCounts[GameData.sharePlatform]++;
            }
            // Counts below 3 are kept only in memory. From 3 on, every share writes the count to
            // preferences.
            if (GameData.shareCounts[GameData.sharePlatform] >= 3) {
                // A count that reaches exactly 3 jumps to 11, so the next share of this platform
                // gives 12 rather than 4.
                if (GameData.shareCounts[GameData.sharePlatform] == 3) {
                    GameData.shareCounts[GameData.sharePlatform] = 11;
                }
                GameActivity.putIntPref("i_fenxiangQDCS" + GameData.sharePlatform, GameData.shareCounts[GameData.sharePlatform]);
            }
            shareParams.setImagePath(GameActivity.imagePath);
        }
        // Same counting and saving as the Tencent Weibo block, with index 1 and no image path set.
        if (QQ.NAME.equals(platform.getName())) {
            GameData.sharePlatform = 1;
            if (GameData.shareCounts[GameData.sharePlatform] < 1000 && GameData.shareCounts[GameData.sharePlatform] < 1000) {
                GameData.shareCounts[GameData.sharePlatform]++;
            }
            if (GameData.shareCounts[GameData.sharePlatform] >= 3) {
                if (GameData.shareCounts[GameData.sharePlatform] == 3) {
                    GameData.shareCounts[GameData.sharePlatform] = 11;
                }
                GameActivity.putIntPref("i_fenxiangQDCS" + GameData.sharePlatform, GameData.shareCounts[GameData.sharePlatform]);
            }
        }
        // Same counting for QZone under index 2.
        if (QZone.NAME.equals(platform.getName())) {
            GameData.sharePlatform = 2;
            if (GameData.shareCounts[GameData.sharePlatform] < 1000 && GameData.shareCounts[GameData.sharePlatform] < 1000) {
                GameData.shareCounts[GameData.sharePlatform]++;
            }
            if (GameData.shareCounts[GameData.sharePlatform] >= 3) {
                if (GameData.shareCounts[GameData.sharePlatform] == 3) {
                    GameData.shareCounts[GameData.sharePlatform] = 11;
                }
                GameActivity.putIntPref("i_fenxiangQDCS" + GameData.sharePlatform, GameData.shareCounts[GameData.sharePlatform]);
            }
        }
        // Same counting for WeChat under index 3.
        if (Wechat.NAME.equals(platform.getName())) {
            GameData.sharePlatform = 3;
            if (GameData.shareCounts[GameData.sharePlatform] < 1000 && GameData.shareCounts[GameData.sharePlatform] < 1000) {
                GameData.shareCounts[GameData.sharePlatform]++;
            }
            if (GameData.shareCounts[GameData.sharePlatform] >= 3) {
                if (GameData.shareCounts[GameData.sharePlatform] == 3) {
                    GameData.shareCounts[GameData.sharePlatform] = 11;
                }
                GameActivity.putIntPref("i_fenxiangQDCS" + GameData.sharePlatform, GameData.shareCounts[GameData.sharePlatform]);
            }
        }
        // Same counting for WeChat Moments under index 4.
        if (WechatMoments.NAME.equals(platform.getName())) {
            GameData.sharePlatform = 4;
            if (GameData.shareCounts[GameData.sharePlatform] < 1000 && GameData.shareCounts[GameData.sharePlatform] < 1000) {
                GameData.shareCounts[GameData.sharePlatform]++;
            }
            if (GameData.shareCounts[GameData.sharePlatform] >= 3) {
                if (GameData.shareCounts[GameData.sharePlatform] == 3) {
                    GameData.shareCounts[GameData.sharePlatform] = 11;
                }
                GameActivity.putIntPref("i_fenxiangQDCS" + GameData.sharePlatform, GameData.shareCounts[GameData.sharePlatform]);
            }
        }
        // Runs after all the checks, whichever platform matched or if none did.
        activity.onShareDone();
    }
}
