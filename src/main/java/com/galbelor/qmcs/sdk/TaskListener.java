package com.galbelor.qmcs.sdk;

import com.galbelor.qmcs.uc.task.StateListener;
import com.galbelor.qmcs.uc.task.TaskEvent;
import com.galbelor.qmcs.uc.task.TaskStatus;
import com.galbelor.qmcs.uc.task.TaskStore;
import com.galbelor.qmcs.uc.api.ResponseCallback;
import com.galbelor.qmcs.uc.api.ResponseReader;
import com.galbelor.qmcs.uc.protocol.MessageParser;
import com.galbelor.qmcs.uc.protocol.MessageRegistry;
import com.galbelor.qmcs.uc.protocol.ResponseFactory;
import com.galbelor.qmcs.uc.protocol.ResponseMessage;
import com.galbelor.qmcs.uc.util.ByteWriter;
import com.galbelor.qmcs.uc.util.CipherUtil;
import com.galbelor.qmcs.uc.util.ProgressListener;
import com.galbelor.qmcs.uc.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Collects a task's bytes in cache; when the task ends it decrypts and parses them and calls the
 * callback once with the result.
 */
public final class TaskListener implements StateListener {
    public ResponseCallback callback;
    public int replyType;
    public TaskStore store = new TaskStore();
    public ByteWriter cache = new ByteWriter();

    /**
     * Returns the uppercase hex MD5 of the string's default-charset bytes: 16 digest bytes give 32
     * characters. Returns null on failure.
     */
    public static String md5Hex(String text) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());

            byte[] hash = md5.digest();
            char[] hexChars = new char[2 * hash.length];
            int index = 0;

            for (int j = 0; j < hash.length; j++) {
                // b is a signed byte; >>> 4 then & 0xF picks the high nibble, e.g. byte 0xAB (b =
                // -85) gives 'A' then 'B'.
                int b = hash[j];

                hexChars[index++] = hexDigits[(0xF & b >>> 4)];
                hexChars[index++] = hexDigits[(b & 0xF)];
            }

            return new String(hexChars);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Copies exactly length bytes, or up to end of stream if length is negative; zero copies
     * nothing. A non-positive pageSize means 4096, and the buffer shrinks to length when smaller,
     * e.g. length 100 uses 100 bytes.
     */
    public static void copyStream(InputStream is, long length, OutputStream os, int pageSize, ProgressListener listener)
            throws IOException {
        if (length == 0L)
            return;

        if (pageSize <= 0) {
            pageSize = 4096;
        }
        if ((length > 0L) && (length < pageSize))
            pageSize = (int) length;
        byte[] buffer = new byte[pageSize];

        if (length < 0L) {
            // unknown length: copy until end of stream
            for (int count = 0; count >= 0; ) {
                count = is.read(buffer, 0, pageSize);
                if (count < 0)
                    break;

                if (count > 0) {
                    os.write(buffer, 0, count);
                    if (listener != null) {
                        listener.onProgress(count);
                    }
                }
            }

        } else {
            while (length > 0L) {
                // Never reads past length, so any later bytes stay in the stream; an early end of
                // stream throws.
                int count = is.read(buffer, 0, Math.min((int) length, pageSize));

                if (count < 0) {
                    throw new IOException("unexpected end of stream");
                }

                if (count > 0) {
                    os.write(buffer, 0, count);
                    if (listener != null) {
                        listener.onProgress(count);
                    }
                    length -= count;
                }
            }
        }
    }

    public static void copyStreamToEnd(InputStream is, OutputStream os, int pageSize, ProgressListener listener)
            throws IOException {
        copyStream(is, -1L, os, pageSize, listener);
    }

    /**
     * For a positive length, fills exactly that many bytes or throws on an early end. A negative
     * length reads to end of stream, and zero returns an empty array without reading.
     */
    public static byte[] readBytes(InputStream is, int length, int pageSize, ProgressListener listener) throws IOException {
        if (length == 0) {
            return new byte[0];
        }
        int offset;
        if (length > 0) {
            byte[] buffer = new byte[length];

            for (offset = 0; offset < length; ) {
                int count = is.read(buffer, offset, length - offset);

                if (count < 0) {
                    throw new IOException("unpected end of stream");
                }

                offset += count;

                if (listener != null) {
                    listener.onProgress(count);
                }
            }
            return buffer;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            copyStream(is, -1L, out, pageSize, listener);
        } finally {
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still works
            // afterwards.
            out.close();
        }
        return out.toByteArray();
    }

    @Override
    public final void onStateChanged(TaskEvent event) {
        TaskStatus status = event.getStatus();
        // Started and any other state report nothing
        if (status == TaskStatus.Started) {
            return;
        }
        if (status == TaskStatus.Canceled || status == TaskStatus.Error || status == TaskStatus.Stopped) {
            callback.onComplete(false, null, "");
        } else if (status == TaskStatus.Finished) {
            try {
                // Decrypts the whole cache at once, so every byte must be collected before
                // Finished.
                byte[] bytes = CipherUtil.decrypt(cache.toBytes(), 7);
                MessageParser messageParser = new MessageParser();
                ResponseFactory responseFactory = new ResponseFactory(replyType);
                // The factory is registered under replyType so the parser can build the message
                // that is looked up by the same id below.
                messageParser.registerFactory(replyType, responseFactory);

                MessageRegistry registry = messageParser.parse(bytes);

                if (registry != null) {
                    ResponseMessage message = (ResponseMessage) registry.findMessage(replyType);
                    if ((message != null) && (message.writer != null)) {
                        ResponseReader responseReader = new ResponseReader(message.writer.toBytes());
                        callback.onComplete(true, responseReader, "");
                        return;
                    }
                }
            } catch (Throwable t) {
                StringUtil.log("ga", t.toString());
            }
            callback.onComplete(false, null, "");
        }
    }
}
