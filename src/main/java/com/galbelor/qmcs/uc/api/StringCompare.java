package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.util.StringUtil;

public class StringCompare {

    /**
     * Delegates to StringUtil.debug, with the tag first and the message second.
     */
    public static int log(String tag, String msg) {
        return StringUtil.debug(tag, msg);
    }

}
