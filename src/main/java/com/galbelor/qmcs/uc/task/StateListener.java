/*
 * Receives each TaskEvent a request reports as its state changes.
 */
package com.galbelor.qmcs.uc.task;

public interface StateListener {

    void onStateChanged(TaskEvent event);
}
