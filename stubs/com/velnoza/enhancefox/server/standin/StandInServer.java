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
 * Endpoints: POST mldl/file/upload and the support chat's guest/file/upload (multipart "file"), GET files/ID, POST mldl/task/commit
 * ({"srcImg": url}), POST mldl/task/results ({"keys": "k1,k2"}), GET results/KEY,
 * POST mldl/file/delete ({"urls": "u1,u2"}), POST mldl/task/cancel ({"key"}) drops a task, GET mldl/time
 * answers the server's clock in ms as plain text. The support chat: POST guest/message/send ({"token",
 * "msg"}) keeps the message and answers {"msgId": n}; POST guest/message2 ({"token", "msgId"})
 * lists that guest's messages after msgId as {"msgs": [{"msgId", "content"}], "eof": true}.
 * POST guest/keywords lists the keywords that have a reply (see keywordReply) as ["k1", "k2"].
 * POST guest/send/kwreply/v2 ({"token", "matchedKey": "k1-k2"}) keeps and lists the reply set for each
 * matched keyword as [{"msg", "msgId"}].
 * POST guest/auto/msg/send/v2 ({"token", "replyMsgs": [{"msgContent"}]}) keeps the auto replies and
 * answers {"msgIds": [...]}; POST guest/msg/bout/end ({"msgId"}) answers {} for a kept message.
 * POST guest/auto/reply answers the script {"autoReplys": [{"replyContent", "extendObj": {"supportRefund"}}],
 * "questions": []} (see autoReply); POST guest/wechat/refund/reasons answers {"reasons": [{"shortText"}]};
 * POST guest/wechat/refund/commit ({"token", "refund", "imgUrls"}) keeps the refund request (see refunds) and answers {}.
 * Album sharing: POST app/album/shared/upload (multipart "data" payload JSON, "file" zip) answers
 * {"shareCode", "createTime"}; POST app/album/shared/get ({"code"}) answers {"zipDownloadUrl",
 * "albums"} or resultCode -301 (unknown code) / -302 (made invalid); GET shared/zip/CODE; POST
 * app/album/shared/invalid ({"codes": [...]}). Reports: POST mldl/aigc/report/commit (multipart "data")
 * answers {"reportSuccess": true, "reportId"}; POST mldl/aigc/report/list (multipart "data":
 * {"uid", "lastId"}, sealed) answers a page of that user's reports after lastId (see reportList).
 * Any other GET serves a file put on the resource server (putResource), e.g.
 * enhancefox/config/trial.json; GET enhancefox/notice/switch and
 * enhancefox/board/config/N answer the notice board's settings (see notices). GET enhancefox/lefttrial
 * answers, as plain text, the server trials left to the asking device (its User-Agent): the allowance
 * (allowTrials) less the tasks it committed with "try": 1.
 */
public class StandInServer {
    public static final int PENDING = -204;

    private final HttpServer server;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, byte[]> results = new ConcurrentHashMap<>();
    private final Map<String, String> taskSources = new ConcurrentHashMap<>();
    private final java.util.List<JSONObject> messages = new java.util.ArrayList<>();
    /** Album shares by code: the upload's payload, zip, creation time and whether it was made invalid. */
    private final Map<String, Object[]> shares = new ConcurrentHashMap<>();
    /** Reports by id in the order received (as sent, sealed), and when each came (ms). */
    private final Map<String, String> reports = java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>());
    private final Map<String, Long> reportTimes = new ConcurrentHashMap<>();

    /** The support chat's reply to each keyword, as its operator set it (see keywordReply). */
    private final Map<String, String> keywordReplies = new ConcurrentHashMap<>();

    /**
     * The notice board's settings by path, as its operator set them: enhancefox/notice/switch (the
     * enhance APIs that the server calls for) and enhancefox/board/config/N (board N's notice). GET
     * answers {"resultCode": 100, "data": {...}}, or resultCode -1 for one never set.
     */
    private final Map<String, JSONObject> notices = new ConcurrentHashMap<>();

    /** Server trials each device may use (see allowTrials), and the trial tasks each has committed, by User-Agent. */
    private volatile int trialAllowance;
    private final Map<String, Integer> trialsUsed = new ConcurrentHashMap<>();

    /** Sets how many server trials each device may use, as the operator does. */
    public void allowTrials(int count) {
        trialAllowance = count;
    }

    /** Sets the notice board's setting at path (see notices). */
    public void notice(String path, JSONObject setting) {
        notices.put(path, setting);
    }

    /** Files put on the resource server (the app's configs and templates) by path. */
    private final Map<String, byte[]> resources = new ConcurrentHashMap<>();

    /**
     * Puts a file on the resource server at path (e.g. "enhancefox/config/trial.json"), as its
     * operator does; GET path then serves it.
     */
    public void putResource(String path, String text) {
        resources.put(path, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Puts a binary file (an image) on the resource server at path. */
    public void putResource(String path, byte[] bytes) {
        resources.put(path, bytes);
    }

    /** Sets the reply that the support chat gives when a message holds the keyword. */
    public void keywordReply(String keyword, String reply) {
        keywordReplies.put(keyword, reply);
    }

    /** The support chat's script (auto replies in order, see autoReply) and the refund form's reasons. */
    private final java.util.List<Object[]> autoReplies = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.List<String> refundReasons = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a scripted auto reply; supportRefund 1 lets it open the refund form. */
    public void autoReply(String content, int supportRefund) {
        autoReplies.add(new Object[]{content, supportRefund});
    }

    /** Adds a reason that the refund form offers. */
    public void refundReason(String shortText) {
        refundReasons.add(shortText);
    }

    /** The refund requests received, as sent. */
    private final java.util.List<JSONObject> refunds = new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.List<JSONObject> refunds() {
        return refunds;
    }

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
            // read from the request's own text: a doubled slash ("//mldl/...", as the report calls
            // send it) would otherwise be taken for a host
            String path = ex.getRequestURI().toString().replaceFirst("[?#].*$", "").replaceFirst("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("mldl/file/upload") || path.equals("guest/file/upload")) {
                upload(ex, body);
            } else if (path.startsWith("files/")) {
                sendBytes(ex, files.get(path.substring(6)));
            } else if (path.equals("mldl/task/commit")) {
                commit(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)));
            } else if (path.equals("mldl/time")) {
                send(ex, 200, String.valueOf(System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("enhancefox/lefttrial")) {
                int used = trialsUsed.getOrDefault(String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")), 0);
                send(ex, 200, String.valueOf(Math.max(0, trialAllowance - used)).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("mldl/task/cancel")) {
                String key = new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("key");
                results.remove(key);
                reply(ex, taskSources.remove(key) == null ? -103 : 100, "{}");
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
            } else if (path.equals("guest/auto/msg/send/v2")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                org.json.JSONArray replies = req.optJSONArray("replyMsgs");
                org.json.JSONArray ids = new org.json.JSONArray();
                synchronized (messages) {
                    for (int i = 0; replies != null && i < replies.length(); i++) {
                        JSONObject msg = new JSONObject().put("msgId", messages.size() + 1)
                                .put("content", replies.getJSONObject(i).optString("msgContent"))
                                .put("token", req.optString("token"));
                        messages.add(msg);
                        ids.put(msg.getInt("msgId"));
                    }
                }
                sendJson(ex, new JSONObject().put("msgIds", ids));
            } else if (path.equals("guest/msg/bout/end")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                boolean known;
                synchronized (messages) {
                    known = req.optLong("msgId") >= 1 && req.optLong("msgId") <= messages.size();
                }
                if (known) {
                    sendJson(ex, new JSONObject());
                } else {
                    send(ex, 404, "unknown message".getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("guest/auto/reply")) {
                org.json.JSONArray script = new org.json.JSONArray();
                for (Object[] reply : autoReplies) {
                    script.put(new JSONObject().put("replyContent", reply[0])
                            .put("extendObj", new JSONObject().put("supportRefund", reply[1])));
                }
                sendJson(ex, new JSONObject().put("autoReplys", script).put("questions", new org.json.JSONArray()));
            } else if (path.equals("guest/wechat/refund/reasons")) {
                org.json.JSONArray reasons = new org.json.JSONArray();
                for (String reason : refundReasons) {
                    reasons.put(new JSONObject().put("shortText", reason));
                }
                sendJson(ex, new JSONObject().put("reasons", reasons));
            } else if (path.equals("guest/wechat/refund/commit")) {
                refunds.add(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                sendJson(ex, new JSONObject());
            } else if (path.equals("guest/keywords")) {
                ex.getResponseHeaders().set("Content-Type", "application/json");
                send(ex, 200, new org.json.JSONArray(keywordReplies.keySet()).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("guest/send/kwreply/v2")) {
                JSONObject req = new JSONObject(new String(body, StandardCharsets.UTF_8));
                org.json.JSONArray list = new org.json.JSONArray();
                synchronized (messages) {
                    for (String key : req.optString("matchedKey").split("-")) {
                        String reply = keywordReplies.get(key);
                        if (reply == null) {
                            continue;
                        }
                        JSONObject msg = new JSONObject().put("msgId", messages.size() + 1).put("content", reply)
                                .put("token", req.optString("token"));
                        messages.add(msg);
                        list.put(new JSONObject().put("msg", reply).put("msgId", msg.getInt("msgId")));
                    }
                }
                ex.getResponseHeaders().set("Content-Type", "application/json");
                send(ex, 200, list.toString().getBytes(StandardCharsets.UTF_8));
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
            } else if (path.equals("app/album/shared/upload")) {
                shareUpload(ex, body);
            } else if (path.equals("app/album/shared/get")) {
                shareGet(ex, new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("code"));
            } else if (path.startsWith("shared/zip/")) {
                Object[] share = shares.get(path.substring(11));
                sendBytes(ex, share == null ? null : (byte[]) share[1]);
            } else if (path.equals("app/album/shared/invalid")) {
                org.json.JSONArray codes = new JSONObject(new String(body, StandardCharsets.UTF_8)).optJSONArray("codes");
                for (int i = 0; codes != null && i < codes.length(); i++) {
                    Object[] share = shares.get(codes.getString(i));
                    if (share != null) {
                        share[3] = Boolean.TRUE;
                    }
                }
                reply(ex, 100, "{}");
            } else if (path.equals("mldl/aigc/report/commit")) {
                reportCommit(ex, body);
            } else if (path.equals("mldl/aigc/report/list")) {
                reportList(ex, body);
            } else if (path.equals("mldl/file/delete")) {
                for (String url : new JSONObject(new String(body, StandardCharsets.UTF_8)).optString("urls").split(",")) {
                    files.remove(url.substring(url.lastIndexOf('/') + 1));
                    results.remove(url.substring(url.lastIndexOf('/') + 1));
                }
                reply(ex, 100, "{}");
            } else if (path.equals("enhancefox/notice/switch") || path.startsWith("enhancefox/board/config/")) {
                JSONObject notice = notices.get(path);
                if (notice == null) {
                    reply(ex, -1, null);
                } else {
                    sendJson(ex, new JSONObject().put("resultCode", 100).put("data", notice));
                }
            } else if (resources.containsKey(path)) {
                sendBytes(ex, resources.get(path));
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

    /**
     * Keeps a report (multipart "data": the sealed report, kept as sent) under a new id and
     * answers {"reportSuccess": true, "reportId"}; a report without data is refused.
     */
    private void reportCommit(HttpExchange ex, byte[] body) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = type == null ? null : multipartPart(body, type, "data");
        if (data == null || data.length == 0) {
            reply(ex, -101, null);
            return;
        }
        String id = UUID.randomUUID().toString();
        reportTimes.put(id, System.currentTimeMillis());
        reports.put(id, new String(data, StandardCharsets.UTF_8));
        reply(ex, 100, new JSONObject().put("reportSuccess", true).put("reportId", id).toString());
    }

    /**
     * Answers {"reportInfos": [...]}: the asking user's reports after lastId, at most 10, each as
     * sent with its place in the order received as id, its reportId, reportTime and auditStatus 0
     * (not yet audited). The request and the reports are sealed with the keys their clients use.
     */
    private void reportList(HttpExchange ex, byte[] body) throws Exception {
        byte[] data = multipartPart(body, ex.getRequestHeaders().getFirst("Content-Type"), "data");
        JSONObject req = new JSONObject(crypto.StringCrypto.decrypt(new String(data, StandardCharsets.UTF_8), "REPORT_ENCRYPT_KEY"));
        org.json.JSONArray infos = new org.json.JSONArray();
        int id = 0;
        synchronized (reports) {
            for (Map.Entry<String, String> report : reports.entrySet()) {
                JSONObject info = new JSONObject(crypto.StringCrypto.decrypt(report.getValue(), "REPORT_KEY_PLACEHOLDER"));
                if (++id > req.optInt("lastId") && infos.length() < 10 && info.optString("uid").equals(req.optString("uid"))) {
                    infos.put(info.put("id", id).put("reportId", report.getKey())
                            .put("reportTime", reportTimes.get(report.getKey())).put("auditStatus", 0));
                }
            }
        }
        reply(ex, 100, new JSONObject().put("reportInfos", infos).toString());
    }

    /** The reports kept so far, by id, as sent (sealed). */
    public Map<String, String> reports() {
        return reports;
    }

    /**
     * Keeps an album share (multipart "data": the payload JSON, "file": the zip, if any) under a
     * new 10-character code.
     */
    private void shareUpload(HttpExchange ex, byte[] body) throws Exception {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] data = type == null ? null : multipartPart(body, type, "data");
        JSONObject payload;
        try {
            payload = new JSONObject(new String(data, StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, -101, null);
            return;
        }
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        java.security.SecureRandom random = new java.security.SecureRandom();
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            code = sb.toString();
        } while (shares.containsKey(code));
        long now = System.currentTimeMillis();
        byte[] zip = multipartPart(body, type, "file");
        shares.put(code, new Object[]{payload, zip == null ? new byte[0] : zip, now, Boolean.FALSE});
        reply(ex, 100, new JSONObject().put("shareCode", code).put("createTime", now).toString());
    }

    /**
     * Resolves a share code to its albums and zip address. Each picture's address is its entry in
     * the zip (project folder and file name); a picture with no entry is marked illegal.
     */
    private void shareGet(HttpExchange ex, String code) throws Exception {
        Object[] share = shares.get(code);
        if (share == null) {
            reply(ex, -301, null);
            return;
        }
        if ((Boolean) share[3]) {
            reply(ex, -302, null);
            return;
        }
        java.util.List<String> entries = new java.util.ArrayList<>();
        try (java.util.zip.ZipInputStream zis = new java.util.zip.ZipInputStream(
                new java.io.ByteArrayInputStream((byte[]) share[1]))) {
            for (java.util.zip.ZipEntry e = zis.getNextEntry(); e != null; e = zis.getNextEntry()) {
                entries.add(e.getName());
            }
        }
        org.json.JSONArray albums = new org.json.JSONArray();
        org.json.JSONArray params = ((JSONObject) share[0]).optJSONArray("albumParams");
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject album = params.getJSONObject(i);
            org.json.JSONArray pics = new org.json.JSONArray();
            org.json.JSONArray picParams = album.optJSONArray("picParams");
            for (int j = 0; picParams != null && j < picParams.length(); j++) {
                String name = picParams.getJSONObject(j).optString("picName");
                String entry = null;
                for (String e : entries) {
                    if (e.equals(name) || e.endsWith("/" + name)) {
                        entry = e;
                        break;
                    }
                }
                pics.put(new JSONObject().put("picUrl", entry == null ? name : entry).put("illegal", entry == null));
            }
            // opt keeps a name or remark the app left out (or sent as null) as it was, not "null" or ""
            albums.put(new JSONObject().put("albumName", album.opt("albumName"))
                    .put("albumDesc", album.opt("albumDesc")).put("pics", pics));
        }
        reply(ex, 100, new JSONObject().put("zipDownloadUrl", base() + "shared/zip/" + code)
                .put("albums", albums).toString());
    }

    private void commit(HttpExchange ex, JSONObject req) throws Exception {
        String src = req.optString("srcImg");
        String id = src.substring(src.lastIndexOf('/') + 1);
        if (!src.startsWith(base() + "files/") || !files.containsKey(id)) {
            reply(ex, -102, null);
            return;
        }
        String key = UUID.randomUUID().toString();
        if (req.optInt("try") == 1) {
            trialsUsed.merge(String.valueOf(ex.getRequestHeaders().getFirst("User-Agent")), 1, Integer::sum);
        }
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
