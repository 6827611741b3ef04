/*
 * Type 2 message whose body is written once, in the constructor: user id, token, version as an
 * int, device id and device, with each string at prefix width 2.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.api.RequestParams;
import com.galbelor.qmcs.uc.util.ByteWriter;

public final class AuthMessage extends ContentMessage {

    private static final int MT_AUTH = 2;

    public AuthMessage(RequestParams params, String deviceId, String device) {
        super(MT_AUTH);
        ByteWriter w = getBuffer();
        w.writeString(params.userId, 2);
        w.writeString(params.token, 2);
        w.writeInt(params.version);

        w.writeString(deviceId, 2);
        w.writeString(device, 2);
    }

    /**
     * Left empty because the body is already in the buffer, so serialize adds nothing more.
     */
    @Override
    public final void fillBody() {
    }
}
