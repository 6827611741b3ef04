/*
 * Carries one TaskStatus from a running request to its StateListener.
 */
package com.galbelor.qmcs.uc.task;

public class TaskEvent {

    private final TaskStatus status;

    public TaskEvent(TaskStatus status) {
        this.status = status;
    }

    public TaskStatus getStatus() {
        return status;
    }
}
