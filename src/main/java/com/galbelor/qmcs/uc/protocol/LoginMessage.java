/*
 * Type 4 message whose body is the header's name, value and extra strings, each written at prefix
 * width 2 in the constructor.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.api.ClientHeader;
import com.galbelor.qmcs.uc.util.ByteWriter;

public final class LoginMessage extends ContentMessage {

    private static final int MT_LOGIN = 4;

    public LoginMessage(ClientHeader header) {
        super(MT_LOGIN);

        ByteWriter writer = getBuffer();

        writer.writeString(header.name, 2);
        writer.writeString(header.value, 2);
        writer.writeString(header.extra, 2);
    }

    /**
     * Nothing is added at serialize time because the body is already complete.
     */
    @Override
    public final void fillBody() {

    }
}
