/*
 * Type 6 message whose body starts with a short 0 written by the constructor; on each serialize,
 * fillBody passes counter and 0 to writeNumber.
 */
package com.galbelor.qmcs.uc.protocol;

import com.galbelor.qmcs.uc.util.ByteWriter;

public final class CounterMessage extends ContentMessage {

    private static final int MT_COUNTERS = 6;

    public int counter = 0;

    public CounterMessage() {
        super(MT_COUNTERS);

        ByteWriter writer = getBuffer();
        writer.writeShort(0);
    }

    @Override
    public final void fillBody() {
        ByteWriter writer = getBuffer();
        writer.writeNumber(counter, 0);
    }
}
