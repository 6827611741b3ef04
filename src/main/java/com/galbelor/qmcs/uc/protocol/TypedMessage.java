/*
 * Base for decoded messages; typeId is the key used for MessageRegistry lookups.
 */
package com.galbelor.qmcs.uc.protocol;

public class TypedMessage {

    int typeId;

    public TypedMessage(int typeId) {
        this.typeId = typeId;
    }
}
