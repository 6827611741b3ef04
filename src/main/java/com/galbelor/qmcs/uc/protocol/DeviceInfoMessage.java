/*
 * Type 1 message whose body is built at serialize time from live device data. It writes a leading
 * short, then five numbered fields, each a short field id followed by a string. Finally it passes
 * the number of fields written to writeNumber.
 */
package com.galbelor.qmcs.uc.protocol;

import android.content.Context;
import android.os.Build;

import com.galbelor.qmcs.uc.util.ByteWriter;
import com.galbelor.qmcs.uc.util.DeviceUtil;

/**
 * 设备信息消息
 */
public final class DeviceInfoMessage extends ContentMessage {

    private static final int MT_DEVICE_INFO = 1;

    private int counter;

    public DeviceInfoMessage() {
        super(MT_DEVICE_INFO);
    }

    @Override
    public final void fillBody() {
        // Reset here so that the count reflects only the fields added in this pass.
        counter = 0;

        ByteWriter writer = getBuffer();

        writer.writeShort(0);
        Context context = DeviceUtil.getContext();
        // The field ids run from 1 to 5 in this order, so counter ends at 5 before writeNumber is
        // called.
        addField(1, Build.MODEL);
        addField(2, context.getPackageName());
        addField(3, DeviceUtil.getSdkVersion());
        addField(4, DeviceUtil.getDeviceId());
        addField(5, DeviceUtil.getDeviceName());
        writer.writeNumber(counter, 0);
    }

    private void addField(int fieldId, String value) {
        counter++;
        ByteWriter writer = getBuffer();
        writer.writeShort(fieldId);
        // A null value becomes an empty string, so each of the five fields is always written.
        writer.writeString(value == null ? "" : value, 2);
    }
}
