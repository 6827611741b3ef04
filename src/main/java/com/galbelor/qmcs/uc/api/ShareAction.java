package com.galbelor.qmcs.uc.api;

import android.content.Context;

public interface ShareAction {

    /**
     * The first parameter accepts any Context despite being named activity.
     */
    void share(Context activity, String title, String content, String url, String imageUrl, String extra);
}
