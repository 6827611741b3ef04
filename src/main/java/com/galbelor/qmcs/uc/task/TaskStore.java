package com.galbelor.qmcs.uc.task;

import com.galbelor.qmcs.uc.http.HttpRequest;

/**
 * Runs requests, in the background when asked.
 */
public class TaskStore {

    /**
     * Returns the thread that runs the request, or the request itself once it has run.
     */
    public Object submit(HttpRequest request, boolean background) {
        if (!background) {
            request.run();
            return request;
        }
        Thread thread = new Thread(request, "http");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }
}
