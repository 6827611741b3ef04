package com.galbelor.qmcs.uc.api;

import com.galbelor.qmcs.uc.util.StringUtil;

public class StringCompare {

    /**
     * Delegates to StringUtil.compare, with the client etag first and the server etag second.
     */
    public static int compare(String clientEtag, String etag) {
        return StringUtil.compare(clientEtag, etag);
    }

}
