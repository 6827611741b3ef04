/*
 * Checks the wire format of the SDK protocol. A request built by MessageEncoder from a device-info
 * message and a payload message is encrypted and decrypted with CipherUtil, then read field by
 * field with ByteReader. Replies come from reply(), which writes a magic int, a message count and
 * two serialized messages. These replies go to TaskListener and MessageParser to check channel
 * matching and the rejection of a wrong magic or cut-off bytes.
 */
package com.galbelor.qmcs.uc.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.galbelor.qmcs.sdk.TaskListener;
import com.galbelor.qmcs.uc.task.TaskEvent;
import com.galbelor.qmcs.uc.task.TaskStatus;
import com.galbelor.qmcs.uc.util.ByteReader;
import com.galbelor.qmcs.uc.util.ByteWriter;
import com.galbelor.qmcs.uc.util.CipherUtil;
import com.galbelor.qmcs.uc.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Writes the magic, a count of 2, an empty type-5 message, and then the given type and body.
     * Passing the request magic, or truncating the result, gives the malformed cases.
     */
    private static byte[] reply(int magic, int type, ByteWriter body) {
        ByteWriter w = new ByteWriter();
        w.writeInt(magic);
        w.writeShort(2);
        new RequestMessage(5, new ByteWriter()).serialize(w);
        new RequestMessage(type, body).serialize(w);
        return w.toBytes();
    }

    @Test
    public void requestCarriesDeviceInfoAndPayloadThroughTheCipher() {
        DeviceUtil.init(RuntimeEnvironment.getApplication());
        ByteWriter payload = new ByteWriter();
        payload.writeString("sid-1", 2);
        MessageEncoder encoder = new MessageEncoder();
        encoder.addMessage(new DeviceInfoMessage());
        encoder.addMessage(new RequestMessage(67, payload));
        byte[] plain = encoder.encode();
        byte[] sent = CipherUtil.encrypt(plain, 7, DeviceUtil.getDeviceKey());
        // Checks that encryption actually changed the bytes.
        assertFalse(java.util.Arrays.equals(plain, sent));

        // Decrypting with the same 7 and no device key must give bytes that parse as the encoded
        // request.
        byte[] got = CipherUtil.decrypt(sent, 7);
        ByteReader r = new ByteReader(got, 0, got.length);
        assertEquals(-1610708707, r.readInt());
        // These 9 header bytes are not checked by this test.
        r.skip(9);
        assertEquals(2, r.readShort());
        assertEquals(1, r.readShort());
        // end is the position just past the length-prefixed device-info block. Jumping to it below
        // skips the fields after the package name.
        int end = r.readInt() + r.position;
        assertEquals(5, r.readShort());
        assertEquals(1, r.readShort());
        r.readString(-1, 2);
        assertEquals(2, r.readShort());
        assertEquals("com.galbelor.qmcs.ui", r.readString(-1, 2));
        r.position = end;
        // Then comes the payload message: type 67, an int 7, and the session string. Nothing may
        // be left over, and no read may have failed.
        assertEquals(67, r.readShort());
        assertEquals(7, r.readInt());
        assertEquals("sid-1", r.readString(-1, 2));
        assertEquals(0, r.remaining());
        assertFalse(r.hasError);
    }

    @Test
    public void replyReachesTheCallbackOnlyForItsChannel() {
        ByteWriter body = new ByteWriter();
        body.writeString("u1", 2);
        body.writeString("nick", 2);
        body.writeByte(1);
        final Object[] seen = new Object[3];
        TaskListener listener = new TaskListener();
        // This listener accepts only a reply of type 68.
        listener.replyType = 68;
        listener.callback = (ok, reader, method) -> {
            seen[0] = ok;
            if (reader != null) {
                seen[1] = reader.readString(2) + "/" + reader.readString(2);
                seen[2] = reader.readByte();
            }
        };
        // Fills the listener's cache with an encrypted reply. The Finished event then makes the
        // listener decode the reply and call back.
        listener.cache.writeBytes(CipherUtil.encrypt(reply(-1610708706, 68, body), 7));
        listener.onStateChanged(new TaskEvent(TaskStatus.Finished));
        assertEquals(true, seen[0]);
        assertEquals("u1/nick", seen[1]);
        assertEquals(1, seen[2]);

        TaskListener other = new TaskListener();
        other.replyType = 70;
        other.callback = listener.callback;
        // The same type-68 reply reaches a listener waiting for 70. The callback is still called,
        // but with false.
        other.cache.writeBytes(CipherUtil.encrypt(reply(-1610708706, 68, body), 7));
        other.onStateChanged(new TaskEvent(TaskStatus.Finished));
        assertEquals(false, seen[0]);
    }

    @Test
    public void badMagicAndTruncatedBlocksAreRejected() {
        ByteWriter body = new ByteWriter();
        body.writeInt(42);
        // A reply carrying the request magic is rejected with BM.
        assertParseError("BM", reply(-1610708707, 68, body));
        byte[] whole = reply(-1610708706, 68, body);
        // Dropping the last 2 bytes, or keeping only the first 5, is rejected with BP.
        assertParseError("BP", java.util.Arrays.copyOf(whole, whole.length - 2));
        assertParseError("BP", java.util.Arrays.copyOf(whole, 5));
    }

    private static void assertParseError(String code, byte[] bytes) {
        MessageParser parser = new MessageParser();
        // Type 68 is registered, so only framing errors can make the parse fail.
        parser.registerFactory(68, new ResponseFactory(68));
        try {
            parser.parse(bytes);
            fail("parsed");
        } catch (MessageParseException e) {
            // The exception's toString is just its bare code.
            assertEquals(code, e.toString());
        }
    }
}
