package com.galbelor.qmcs.ui;

import android.os.Message;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;

/**
 * Posts device fields and an image file as a multipart form, then reports a result code to the
 * activity's handler.
 */
class UploadTask implements Runnable {
    final GameActivity activity;
    private int statusCode;
    private String url;
    private String udid;
    private String imagePath;//图片地址
    private String usex;
    private String dataId;//标识

    public UploadTask(GameActivity activity, String udid, String usex, String dataId, String imagePath, String url) {
        this.activity = activity;
        this.statusCode = 1;
        this.url = url;

        this.udid = udid;
        this.imagePath = imagePath;
        this.usex = usex;
        this.dataId = dataId;
    }


    /**
     * 根据要上传的键值对来上传数据
     *
     * @param udid       唯一标识
     * @param usex
     * @param dataId     标识
     * @param image      图片地址
     * @param urlString     服务器url
     * @return 响应码
     */
    public int uploadData(String udid, String usex, String dataId,
                          String image, String urlString) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("udid", udid));
        params.add(new BasicNameValuePair("usex", usex));
        params.add(new BasicNameValuePair("gver", activity.gameVersion));//游戏版本号
        params.add(new BasicNameValuePair("dataid", dataId));

        params.add(new BasicNameValuePair("image", image));//图片地址，以文件上传
        GameActivity.logDebug("------开始调用HTTP，上传数据啦-------");

        HttpClient httpClient = new DefaultHttpClient();
        BasicHttpContext localContext = new BasicHttpContext();
        GameActivity.logDebug(urlString);
        HttpPost httpPost = new HttpPost(urlString);

        try {

            MultipartEntity multipartEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE);

            for (int i = 0; i < params.size(); i++) {
                // The "image" value is a file path and goes up as a file body; every other entry
                // is sent as UTF-8 text.
                if (params.get(i).getName().equalsIgnoreCase("image")) {
                    GameActivity.logDebug("post - if");
                    FileBody binFileBody = new FileBody(new File(params.get(i).getValue()));
                    multipartEntity.addPart(params.get(i).getName(), binFileBody);
                } else {
                    GameActivity.logDebug("post - else");
                    GameActivity.logDebug("输出数据的值" + params.get(i).getName());

                    multipartEntity.addPart(params.get(i).getName(), new StringBody(
                            params.get(i).getValue(), Charset.forName("UTF-8")));
                }
            }

            GameActivity.logDebug("post - done" + multipartEntity);

            httpPost.setEntity(multipartEntity);

            HttpResponse response = httpClient.execute(httpPost, localContext);
            // A non-200 status is returned unchanged; only a 200 is replaced by 0 or 1 below.
            statusCode = response.getStatusLine().getStatusCode();
            GameActivity.logDebug("responsecode::::::" + statusCode);
            if (statusCode == 200) {
                String serverResponse = EntityUtils.toString(response.getEntity());
                GameActivity.logDebug(serverResponse);
                // The text between the start tag and end marker is comma-separated; "8,1,1" gives
                // 0 and any other first three fields give 1. A reply too short for the fields
                // checked throws, so it returns 200, or 0 if it already matched "8,1,1".
                String reply = activity.between(serverResponse, activity.responseTagStart, activity.endMarker);
                String[] responseStrings = reply.split(",");
                if (responseStrings[0].equals("8")) {
                    if (responseStrings[1].equals("1")) {
                        if (responseStrings[2].equals("1")) {
                            statusCode = 0;
                            GameActivity.logDebug(responseStrings[3]);
                        } else {
                            statusCode = 1;
                        }
                    } else {
                        statusCode = 1;
                    }
                } else {
                    statusCode = 1;
                }
            }
        } catch (Exception e) {
            GameActivity.logDebug("上传出错啦！");
            e.printStackTrace();
        } finally {
            // Each upload has its own client; its connections are closed with it.
            httpClient.getConnectionManager().shutdown();
        }
        return statusCode;

    }

    @Override
    public void run() {
        // Runs on a worker thread; the result reaches the UI only as msg.what.
        int resultCode = uploadData(udid, usex, dataId, imagePath, url);

        GameActivity.logDebug("在run()方法中打印服务器端返回的数据" + this.activity.socketHandler);
        Message msg = activity.socketHandler.obtainMessage();
        msg.what = resultCode;
        activity.socketHandler.sendMessage(msg);
    }
}
