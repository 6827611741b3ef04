/*
 * States a request task can report; HttpRequest uses Started, Finished and Error.
 */
package com.galbelor.qmcs.uc.task;

public enum TaskStatus {
    Started, Canceled, Error, Stopped, Finished
}
