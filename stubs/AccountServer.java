/*
 * Stand-in for the game platform's account server (a sign-in service, not rebuilt here): accounts in memory,
 * JSON replies that LoginMessage reads. Run alone: java stubs/AccountServer.java PORT
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class AccountServer {
    // account -> {password, uid, valid}
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Random random = new Random();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/login", exchange -> reply(exchange, login(form(exchange))));
        server.createContext("/register", exchange -> reply(exchange, register(form(exchange))));
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new AccountServer(Integer.parseInt(args[0]));
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized String login(Map<String, String> form) {
        String[] account = accounts.get(form.get("user"));
        if (account == null || !account[0].equals(form.get("password"))) {
            return "{\"result\":false,\"msg\":\"账号或密码错误\"}";
        }
        return success(form.get("user"), account);
    }

    private synchronized String register(Map<String, String> form) {
        boolean quick = "1".equals(form.get("type"));
        String user = quick ? "dzw" + (100000 + accounts.size()) : form.getOrDefault("user", "");
        String password = quick ? String.valueOf(100000 + random.nextInt(900000)) : form.getOrDefault("password", "");
        if (user.isEmpty() || password.isEmpty() || accounts.containsKey(user)) {
            return "{\"result\":false,\"msg\":\"账号已存在或为空\"}";
        }
        String[] account = {password, String.valueOf(accounts.size() + 1), quick ? "0" : "1"};
        accounts.put(user, account);
        return success(user, account);
    }

    private String success(String user, String[] account) {
        String base = "http://127.0.0.1:" + port() + "/";
        return String.format("{\"result\":true,\"msg\":\"登录成功\",\"uid\":\"%s\",\"uname\":\"%s\",\"pwd\":\"%s\","
                        + "\"gametoken\":\"%s\",\"time\":\"%d\",\"userurl\":\"%suser?uid=%1$s\",\"orderurl\":\"%6$sorder\","
                        + "\"libaourl\":\"%6$slibao\",\"valid\":\"%s\"}", account[1], escape(user), escape(account[0]),
                UUID.randomUUID(), System.currentTimeMillis() / 1000, base, account[2]);
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            form.put(URLDecoder.decode(field[0], "UTF-8"), field.length > 1 ? URLDecoder.decode(field[1], "UTF-8") : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
