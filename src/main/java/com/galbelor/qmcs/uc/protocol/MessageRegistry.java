/*
 * Parse result that keeps decoded messages in order plus a lookup keyed by type; findMessage
 * returns null when no message of that type was decoded.
 */
package com.galbelor.qmcs.uc.protocol;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

public final class MessageRegistry {
    /* package */ List messages;
    /* package */ SparseArray messagesByType;

    public MessageRegistry() {
        messages = new LinkedList();
        messagesByType = new SparseArray();
    }

    public final TypedMessage findMessage(int typeId) {
        return (TypedMessage) messagesByType.get(typeId);
    }
}
