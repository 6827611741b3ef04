/*
 * Carries a decoded string, empty by default, and puts it into a new ResultData on each toResult
 * call.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.api.ResultData;

public final class ResultMessage extends TypedMessage {

    String value = "";

    public ResultMessage(int type) {
        super(type);
    }

    public final ResultData toResult() {
        ResultData result = new ResultData();
        result.message = value;
        return result;
    }
}
