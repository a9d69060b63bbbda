// Stand-in for the app's enhance backend (not in this tree): serves its endpoints on 127.0.0.1.
package com.velnoza.enhancefox.server.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps uploaded files, runs each committed task on its own worker (the result is the uploaded
 * file itself) and hands results out by key. Replies use the client's form:
 * {"resultCode": 100, "data": "<json text>"}; a refused request gets another resultCode.
 * Endpoints: POST mldl/file/upload (multipart "file"), GET files/ID, POST mldl/task/commit
 * ({"srcImg": url}), POST mldl/task/results ({"keys": "k1,k2"}), GET results/KEY,
 * POST mldl/file/delete ({"urls": "u1,u2"}). The support chat: POST guest/message/send ({"token",
 * "msg"}) keeps the message and answers {"msgId": n}; POST guest/message2 ({"token", "msgId"})
 * lists that guest's messages after msgId as {"msgs": [{"msgId", "content"}], "eof": true}.
 */
public class StandInServer {
    public static final int PENDING = -204;

    private final HttpServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();
    private final Map<String, String> taskSources = new ConcurrentHashMap<>();
    private final java.util.List<JSONObject> messages = new java.util.ArrayList<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts the server and returns its base address, e.g. http://127.0.0.1:PORT/.
     */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        worker.shutdownNow();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("mldl/file/upload")) {
                upload(ex, body);
            } else if (path.startsWith("files/")) {
                sendBytes(ex, files.get(path.substring(6)));
            } else if (path.equals("mldl/task/commit")) {
                commit(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("mldl/task/results")) {
                results(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if (path.startsWith("results/")) {
                sendBytes(ex, results.get(path.substring(8)));
            } else if (path.equals("guest/message/send")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONObject msg;
                synchronized (messages) {
                    msg = new JSONObject().put("msgId", messages.size() + 1).put("content", req.optString("msg"))
                            .put("token", req.optString("token"));
                    messages.add(msg);
                }
                sendJson(ex, new JSONObject().put("msgId", msg.getInt("msgId")));
            } else if (path.equals("guest/message2")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                org.json.JSONArray list = new org.json.JSONArray();
                synchronized (messages) {
                    for (JSONObject m : messages) {
                        if (m.getInt("msgId") > req.optLong("msgId") && m.optString("token").equals(req.optString("token"))) {
                            list.put(new JSONObject().put("msgId", m.getInt("msgId")).put("content", m.getString("content")));
                        }
                    }
                }
                sendJson(ex, new JSONObject().put("msgs", list).put("eof", true));
            } else if (path.equals("mldl/file/delete")) {
                for (String url : new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("urls").split(",")) {
                    files.remove(url.substring(url.lastIndexOf('/') + 1));
                    results.remove(url.substring(url.lastIndexOf('/') + 1));
                }
                reply(ex, 100, "{}");
            } else {
                send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void upload(HttpExchange ex, byte[] body) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] file = type == null ? null : multipartPart(body, type, "file");
        if (file == null || file.length == 0) {
            reply(ex, -101, null);
            return;
        }
        String id = UUID.randomUUID().toString();
        files.put(id, file);
        reply(ex, 100, new JSONObject().put("fileUrl", base() + "files/" + id).toString());
    }

    private void commit(HttpExchange ex, JSONObject req) throws Exception {
        String src = req.optString("srcImg");
        String id = src.substring(src.lastIndexOf('/') + 1);
        if (!src.startsWith(base() + "files/") || !files.containsKey(id)) {
            reply(ex, -102, null);
            return;
        }
        String key = UUID.randomUUID().toString();
        taskSources.put(key, id);
        int waiting = taskSources.size() - results.size() - 1;
        worker.execute(() -> results.put(key, files.get(id)));
        reply(ex, 100, new JSONObject().put("key", key)
                .put("extra", new JSONObject().put("waitCount", waiting)).toString());
    }

    private void results(HttpExchange ex, JSONObject req) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : req.optString("keys").split(",")) {
            if (!taskSources.containsKey(key)) {
                continue;
            }
            JSONObject r = new JSONObject();
            if (results.containsKey(key)) {
                r.put("resultCode", 100).put("data", base() + "results/" + key);
            } else {
                r.put("resultCode", PENDING);
            }
            data.put(key, r);
        }
        reply(ex, 100, data.toString());
    }

    /**
     * The bytes of the named part of a multipart/form-data body, or null.
     */
    static byte[] multipartPart(byte[] body, String contentType, String name) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        byte[] delimiter = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delim = new String(delimiter, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(delim);
        while (pos >= 0) {
            int headerStart = pos + delim.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + delim, headerEnd);
            if (headerEnd < 0 || next < 0) {
                return null;
            }
            if (text.substring(headerStart, headerEnd).contains("name=\"" + name + "\"")) {
                return text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            pos = next + 2;
        }
        return null;
    }

    private static void reply(HttpExchange ex, int resultCode, String data) throws IOException {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", resultCode);
            if (data != null) {
                json.put("data", data);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendJson(HttpExchange ex, JSONObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json");
        send(ex, 200, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, byte[] bytes) throws IOException {
        if (bytes == null) {
            send(ex, 404, new byte[0]);
        } else {
            send(ex, 200, bytes);
        }
    }

    private static void send(HttpExchange ex, int code, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        return out.toByteArray();
    }
}
