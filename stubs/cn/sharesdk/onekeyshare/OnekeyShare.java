/*
 * Stand-in for ShareSDK, which cannot be had here: only the members the game calls.
 * It has no platform list to pick from: show shares at once to the first of the five the game
 * knows, hands it to the share content callback as the real one does before sharing, and logs
 * what went out.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.weibo.TencentWeibo;

public class OnekeyShare {
    private int notificationIcon;
    private String notificationTitle;
    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private ShareContentCustomizeCallback customizeCallback;

    /** Nothing to do: the stand-in never signs in to a platform. */
    public void disableSSOWhenAuthorize() {
    }

    public void setNotification(int icon, String title) {
        this.notificationIcon = icon;
        this.notificationTitle = title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        Platform chosen = new TencentWeibo();
        Platform.ShareParams params = new Platform.ShareParams();
        params.setImagePath(imagePath);
        if (customizeCallback != null) {
            customizeCallback.onShare(chosen, params);
        }
        Log.i("OnekeyShare", notificationTitle + " (icon " + notificationIcon + ") shared to " + chosen.getName()
                + ": " + title + " " + titleUrl + " " + text + " image " + params.getImagePath() + " " + url
                + " " + comment + " " + site + " " + siteUrl);
    }
}
