/*
 * Stand-in for the platform server (a game's server, not rebuilt here): a JDK HTTP server on
 * 127.0.0.1 and a free port that answers each path the SDK calls with JSON of the shape its caller
 * parses, computed from the request where natural. A run can set the reply of a path and read the
 * requests it received. Used by the start (the launcher) and the tests.
 */
package com.norteria.standin;

import com.norteria.sdkpubliclib.utils.Cryptography;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class PlatformServer {
    private final HttpServer server;
    private final Map<String, Object[]> replies = new ConcurrentHashMap<String, Object[]>();
    private final Map<String, List<Map<String, String>>> requests = new ConcurrentHashMap<String, List<Map<String, String>>>();

    public PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public PlatformServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The address the SDK is pointed at (the sdk.host setting), ending in "/".
     */
    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * From now on path (no leading "/") answers status and body; null body restores the default.
     */
    public void reply(String path, int status, String body) {
        if (body == null) {
            replies.remove(path);
        } else {
            replies.put(path, new Object[]{status, body});
        }
    }

    /**
     * The params (query and form) of every request path received, oldest first; a body that is
     * not a form is under "body".
     */
    public List<Map<String, String>> requests(String path) {
        List<Map<String, String>> received = requests.get(path);
        return received == null ? Collections.<Map<String, String>>emptyList() : new ArrayList<Map<String, String>>(received);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new LinkedHashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        } else if (!body.isEmpty()) {
            params.put("body", body);
        }
        List<Map<String, String>> received = requests.get(path);
        if (received == null) {
            received = Collections.synchronizedList(new ArrayList<Map<String, String>>());
            requests.put(path, received);
        }
        received.add(params);
        int status = 200;
        byte[] reply;
        String contentType = "application/json; charset=utf-8";
        Object[] set = replies.get(path);
        try {
            if (set != null) {
                status = (Integer) set[0];
                reply = ((String) set[1]).getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("img/")) {
                contentType = "image/png";
                reply = png();
            } else {
                String text = answer(path, params);
                if (text == null && path.startsWith("h5sdk/")) {
                    // The H5 pages (login, pay, gift, bulletin ...) the init reply points at.
                    contentType = "text/html; charset=utf-8";
                    text = "<html><body><h1>" + path + "</h1></body></html>";
                } else if (text == null) {
                    status = 404;
                    text = "{\"ret\":0,\"msg\":\"no such path\"}";
                }
                reply = text.getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    /**
     * The default answer of a path, or null when the platform has no such path.
     */
    private String answer(String path, Map<String, String> params) throws JSONException {
        String base = base();
        JSONObject content = new JSONObject();
        JSONObject reply = new JSONObject().put("ret", 1).put("msg", "ok");
        if (path.equals("h5sdk/init")) {
            String app = "?appkey=" + params.get("jh_app_id");
            content.put("gift_url", base + "h5sdk/gift" + app).put("login_url", base + "h5sdk/apiYellowLogin/" + app)
                    .put("new_game_url", base + "h5sdk/newgames" + app).put("payment_url", base + "h5sdk/charge" + app)
                    .put("personal_url", base + "h5sdk/personal" + app).put("customer_url", base + "h5sdk/customer" + app);
        } else if (path.startsWith("api/v1/third_sdk_status/")) {
            content.put("os", "android").put("ysdk_status", 0).put("screen_bangs", 0);
        } else if (path.equals("api/v1/exit_notice")) {
            content.put("exit_account", "service").put("exit_explain", "See you next time")
                    .put("exit_image", base + "img/exit.png");
        } else if (path.equals("api/v1/bulletin")) {
            content.put("url", base + "h5sdk/bulletin?appkey=" + params.get("appkey"));
        } else if (path.equals("api/v1/show_status")) {
            content.put("thirdLibs", new org.json.JSONArray());
        } else if (path.equals("api/v1/update_init")) {
            return new JSONObject().put("code", 0).put("msg", "ok").toString();
        } else if (path.equals("api/v1/sdk_report")) {
            JSONObject data = new JSONObject().put("canReport", 1).put("price", params.get("price"));
            return new JSONObject().put("code", 0).put("data", data.toString()).toString();
        } else if (path.equals("api/v1/query_order")) {
            // This server takes no payment, so every order is unpaid.
            reply.put("uid", params.get("uid"));
            content.put("order_sn", params.get("order_sn")).put("pay_status", 0);
        } else if (path.equals("api/v1/user_status")) {
            content.put("user_id", params.get("user_id")).put("status", 1);
        } else if (path.equals("order/create")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            content.put("notify_url", base + "order/notify").put("nonce_str", nonce)
                    .put("sign", Cryptography.md5(params.get("cp_trade_no") + nonce));
        } else if (path.equals("role/create")) {
            String nonce = UUID.randomUUID().toString().replace("-", "");
            content.put("role_id", params.get("role_id")).put("user_id", params.get("user_id"))
                    .put("role_name", params.get("role_name")).put("op_ip", "127.0.0.1")
                    .put("cur_channel", params.get("channel")).put("game_server", params.get("server_id"))
                    .put("attach", "").put("op_time", System.currentTimeMillis() / 1000L)
                    .put("game_id", params.get("xx_game_id")).put("nonce_str", nonce)
                    .put("sign", Cryptography.md5(params.get("role_id") + nonce));
        } else if (!(path.equals("api/v1/role_update") || path.equals("oauth/user") || path.equals("role/update")
                || path.equals("role/enter") || path.startsWith("countly/") || path.equals("upload"))) {
            return null;
        }
        return reply.put("content", content).toString();
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * A 16 by 16 image of one colour, for the exit image and photo downloads.
     */
    private static byte[] png() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, new Color(0x2e, 0x7d, 0x32).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
