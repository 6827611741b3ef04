package com.galbelor.qmcs.uc.http;

import com.galbelor.qmcs.sdk.TaskListener;
import com.galbelor.qmcs.uc.task.StateListener;
import com.galbelor.qmcs.uc.task.TaskEvent;
import com.galbelor.qmcs.uc.task.TaskStatus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs the body parameter to the url and streams the reply into the sink, reporting Started,
 * then Finished or Error, to the listener. The system property "uc.endpoint" takes the place of
 * the url when set.
 */
public class HttpRequest implements Runnable {

    public static final String BODY_KEY = "body";

    private final String url;
    private final OutputStream sink;
    private final StateListener listener;
    private final String appKey;
    private byte[] body;

    public HttpRequest(String url, OutputStream sink, StateListener listener, String appKey) {
        this.url = System.getProperty("uc.endpoint", url);
        this.sink = sink;
        this.listener = listener;
        this.appKey = appKey;
    }

    /**
     * The one parameter, BODY_KEY, is the body.
     */
    public void setParam(String key, byte[] value) {
        body = value;
    }

    @Override
    public void run() {
        listener.onStateChanged(new TaskEvent(TaskStatus.Started));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("appkey", appKey);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            TaskListener.copyStreamToEnd(connection.getInputStream(), sink, 0, null);
            connection.disconnect();
            listener.onStateChanged(new TaskEvent(TaskStatus.Finished));
        } catch (IOException e) {
            listener.onStateChanged(new TaskEvent(TaskStatus.Error));
        }
    }
}
