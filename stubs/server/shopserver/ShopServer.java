/*
 * Replacement for the shop server that the app calls, which can't be had here. It is run by the
 * tests and the start command, on 127.0.0.1:80 (http) and :443 (https); the hosts file
 * stubs/hosts points the app's server names at it. Users and orders live in memory while it runs;
 * packages, offers and cities come from the data files in stubs/data.
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
    private static final String API = "/api_user_info/api/v1/";
    private static final long HOUR = 3600_000L;

    private final Path dataDir;
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextOrderNo = 1001;

    private ShopServer(Path dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server once in this JVM; later calls do nothing. The data folder, keystore and
     * its password come from the system properties shop.data, shop.keystore and shop.keystore.password.
     */
    public static synchronized void startOnce() throws Exception {
        if (System.getProperty("shop.server.running") != null) return;
        ShopServer shop = new ShopServer(Paths.get(System.getProperty("shop.data", "stubs/data")));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", shop::handle);
        http.start();
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", shop::handle);
        https.start();
        System.setProperty("shop.server.running", "true");
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("shop.keystore.password", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("shop.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // The scheme each path was last asked over, kept where every test class loader sees it.
        System.setProperty("shop.scheme:" + path, exchange instanceof HttpsExchange ? "https" : "http");
        int status = 200;
        String answer;
        try {
            if (path.equals("/maps/api/place/autocomplete/json")) {
                answer = places(exchange.getRequestURI().getRawQuery()).toString();
            } else if (path.startsWith(API) && exchange.getRequestMethod().equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JSONObject request = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
                answer = api(path.substring(API.length()), request).toString();
            } else {
                status = 404;
                answer = "{\"message\":\"Not found\"}";
            }
        } catch (JSONException | IllegalArgumentException e) {
            status = 400;
            answer = JSONObject.quote(String.valueOf(e.getMessage()));
            answer = "{\"message\":" + answer + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject api(String name, JSONObject request) throws IOException, JSONException {
        switch (name) {
            case "packages":
                return packages();
            case "offer_packages":
                return readJson("offers.json");
            case "login":
                return login(request.getJSONObject("customer"));
            case "signup":
                return signUp(request.getJSONObject("customer"));
            case "order_later":
            case "upload":
                return placeOrder(request);
            case "order_status":
                return orderStatus(request);
            case "users_order":
                return usersOrders(request.optString("uid"));
            default:
                throw new IllegalArgumentException("Unknown endpoint " + name);
        }
    }

    private JSONObject readJson(String file) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    /**
     * The packages file gives each offer's start and end in hours from now; the answer carries
     * them as times.
     */
    private JSONObject packages() throws IOException, JSONException {
        JSONObject packages = readJson("packages.json");
        JSONArray offers = packages.getJSONArray("offer_packages");
        long now = System.currentTimeMillis();
        for (int i = 0; i < offers.length(); i++) {
            JSONObject offer = offers.getJSONObject(i);
            offer.put("start_offer_time", format(new Date(now - offer.getLong("started_hours_ago") * HOUR)));
            offer.put("stop_offer_time", format(new Date(now + offer.getLong("ends_in_hours") * HOUR)));
            offer.remove("started_hours_ago");
            offer.remove("ends_in_hours");
        }
        return packages;
    }

    private JSONObject findUser(String key, String value) {
        for (JSONObject user : users) {
            if (!value.isEmpty() && value.equalsIgnoreCase(user.optString(key))) return user;
        }
        return null;
    }

    private JSONObject addUser(String name, String email, String password, String phone, String address)
            throws JSONException {
        JSONObject user = new JSONObject().put("uid", String.valueOf(users.size() + 1)).put("name", name)
                .put("email", email).put("password", password).put("phone", phone).put("address", address);
        users.add(user);
        return user;
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("status", "failed").put("message", message);
    }

    private static JSONObject loggedIn(JSONObject user, String message) throws JSONException {
        JSONObject answer = new JSONObject().put("status", "success").put("message", message);
        for (String key : new String[]{"uid", "name", "email", "phone", "address"}) {
            answer.put(key, user.getString(key));
        }
        return answer;
    }

    private JSONObject login(JSONObject customer) throws JSONException {
        if ("App".equals(customer.optString("type"))) {
            JSONObject user = findUser("fbId", customer.getString("fbId"));
            if (user == null) {
                user = addUser(customer.getString("fbName"), customer.optString("fbEmail"), "",
                        customer.getString("fbMobile"), customer.getString("fbLocation"));
                user.put("fbId", customer.getString("fbId"));
            }
            return new JSONObject().put("message", "Login Successfully").put("uid", user.getString("uid"))
                    .put("name", user.getString("name")).put("email", user.getString("email"))
                    .put("address", user.getString("address")).put("mobile", user.getString("phone"));
        }
        JSONObject user = findUser("email", customer.getString("email"));
        if (user == null || !user.getString("password").equals(customer.getString("password"))) {
            return failure("Invalid email or password");
        }
        return loggedIn(user, "Login Successfully");
    }

    private JSONObject signUp(JSONObject customer) throws JSONException {
        String email = customer.getString("email");
        if (email.isEmpty() || findUser("email", email) != null) {
            return failure("This email is already registered");
        }
        JSONObject user = addUser(customer.getString("name"), email, customer.getString("password"),
                customer.getString("phone"), customer.getString("address"));
        return loggedIn(user, "Registered Successfully");
    }

    private static boolean hasImage(JSONObject request) {
        return !request.optString("image_encode").trim().isEmpty();
    }

    private static JSONObject orderAnswer(JSONObject order) throws JSONException {
        return new JSONObject().put("status", order.getString("status"))
                .put("image_status", String.valueOf(order.getBoolean("screen_shot")));
    }

    /**
     * order_later stores a pending order under its code; upload stores a paid one with its
     * transaction id.
     */
    private JSONObject placeOrder(JSONObject request) throws JSONException {
        String uid = request.getString("userid");
        JSONObject user = findUser("uid", uid);
        String status = request.getString("status");
        JSONObject order = new JSONObject()
                .put("order_no", String.valueOf(nextOrderNo++))
                .put("uid", uid)
                .put("code", request.optString("code"))
                .put("chips", request.getString("product_name"))
                .put("price", request.getString("product_price"))
                .put("status", status.equals("pending") ? "Pending" : status)
                .put("email", request.optString("email", user == null ? "" : user.getString("email")))
                .put("txn_date", format(new Date()))
                .put("txn_id", request.optString("txn_id", "Not Available"))
                .put("payment_method", request.getString("payment_method"))
                .put("image_name", request.optString("image_name"))
                .put("screen_shot", hasImage(request));
        orders.add(order);
        return orderAnswer(order);
    }

    private JSONObject orderStatus(JSONObject request) throws JSONException {
        for (JSONObject order : orders) {
            if (order.getString("code").equals(request.getString("code"))
                    && order.getString("uid").equals(request.getString("uid"))) {
                if (hasImage(request)) {
                    order.put("screen_shot", true).put("image_name", request.optString("image_name"));
                }
                return orderAnswer(order);
            }
        }
        return failure("No such order");
    }

    private JSONObject usersOrders(String uid) throws JSONException {
        JSONArray result = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JSONObject order = orders.get(i);
            if (!order.getString("uid").equals(uid)) continue;
            JSONObject row = new JSONObject();
            for (String key : new String[]{"order_no", "chips", "price", "status", "email", "txn_date", "txn_id", "payment_method"}) {
                row.put(key, order.getString(key));
            }
            result.put(row.put("screen_shot", String.valueOf(order.getBoolean("screen_shot"))));
        }
        return new JSONObject().put("result", result);
    }

    /**
     * Predictions carry only a description and the answer has no status field, unlike Google's
     * Places autocomplete, which also returns place ids and a status such as OK.
     */
    private JSONObject places(String query) throws IOException, JSONException {
        String input = "";
        // Only input is read: key and every other parameter are ignored, whereas Google's endpoint
        // refuses a request without a valid key.
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("input=")) input = URLDecoder.decode(pair.substring(6), "UTF-8");
        }
        JSONArray predictions = new JSONArray();
        for (String city : Files.readAllLines(dataDir.resolve("cities.txt"), StandardCharsets.UTF_8)) {
            if (!input.isEmpty() && city.toLowerCase(Locale.ROOT).startsWith(input.toLowerCase(Locale.ROOT))) {
                predictions.put(new JSONObject().put("description", city));
            }
        }
        return new JSONObject().put("predictions", predictions);
    }
}
