package com.galbelor.qmcs.uc.util;

public interface ProgressListener {

    /** count is the number of bytes just copied. */
    void onProgress(int count);
}
