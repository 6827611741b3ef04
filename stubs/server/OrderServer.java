/*
 * Stand-in for the order/login server behind UrlConstants.endpointBytes, which cannot be had
 * here. It runs on this machine and speaks the request/reply protocol of uc.protocol: a login
 * (block 67) gets the account of the device, made on its first login; an order (block 2) for a
 * known account is kept and answered with the game's order info as its id, which the pay then
 * carries as its custom info to the notify url; a login report (block 4) is kept. Each reply
 * block has the request's type plus one. The client reaches it through the system property
 * "uc.endpoint".
 */
package server;

import com.galbelor.qmcs.uc.protocol.RequestMessage;
import com.galbelor.qmcs.uc.util.ByteReader;
import com.galbelor.qmcs.uc.util.ByteWriter;
import com.galbelor.qmcs.uc.util.CipherUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderServer {

    /** Account id of each device id. */
    public final Map<String, String> accounts = new HashMap<String, String>();
    /** Orders made: user id, item, amount in fen. */
    public final List<String> orders = new ArrayList<String>();
    /** Login reports: user id, token, nickname. */
    public final List<String> reports = new ArrayList<String>();
    private HttpServer http;

    /** Starts on a free port of this machine and returns the url to post to. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] request = CipherUtil.decrypt(exchange.getRequestBody().readAllBytes(), 7);
        ByteReader in = new ByteReader(request, 0, request.length);
        in.skip(4 + 1 + 8);
        int blocks = in.readShort();
        String deviceId = "";
        int type = 0;
        ByteWriter body = new ByteWriter();
        for (int i = 0; i < blocks; i++) {
            type = in.readShort();
            int end = in.readInt() + in.position;
            if (type == 1) {
                int fields = in.readShort();
                for (int f = 0; f < fields; f++) {
                    int id = in.readShort();
                    String value = in.readString(-1, 2);
                    if (id == 4) {
                        deviceId = value;
                    }
                }
            } else {
                body = answer(type, deviceId, in);
            }
            in.position = end;
        }
        ByteWriter reply = new ByteWriter();
        reply.writeInt(-1610708706);
        reply.writeShort(1);
        new RequestMessage(type + 1, body).serialize(reply);
        byte[] bytes = CipherUtil.encrypt(reply.toBytes(), 7);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private synchronized ByteWriter answer(int type, String deviceId, ByteReader in) {
        ByteWriter out = new ByteWriter();
        if (type == 67) {
            in.readString(-1, 2);
            String deviceName = in.readString(-1, 2);
            if (!accounts.containsKey(deviceId)) {
                accounts.put(deviceId, String.valueOf(100001 + accounts.size()));
            }
            out.writeString(accounts.get(deviceId), 2);
            out.writeString(deviceName, 2);
            out.writeByte(1);
        } else if (type == 2) {
            String userId = in.readString(-1, 2);
            in.readString(-1, 2);
            String item = in.readString(-1, 2);
            int amount = in.readInt();
            String info = in.readString(-1, 2);
            boolean known = accounts.containsValue(userId);
            out.writeInt(known ? 0 : 1);
            if (known) {
                orders.add(userId + "," + item + "," + amount);
                out.writeString(info, 2);
            }
        } else if (type == 4) {
            reports.add(in.readString(-1, 2) + "," + in.readString(-1, 2) + "," + in.readString(-1, 2));
        }
        return out;
    }
}
