/*
 * Stand-in for the device back-end (http://<server>/projectName/device/...), which can't be had here:
 * a JDK HttpServer on 127.0.0.1 serving the devices in devices.json beside it. Run it alone with
 * `mvn -q compile exec:java [-Dexec.args=PORT]`.
 */
package deviceserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceServer {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final List<JSONObject> devices;
    /** The operations and feedback posted to device/oper, in order. */
    public final List<Map<String, String>> records = new CopyOnWriteArrayList<>();

    public DeviceServer(int port) throws IOException {
        try (InputStream in = DeviceServer.class.getResourceAsStream("devices.json")) {
            devices = JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), JSONObject.class);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Scheme, host and port, the value of the app's "server" setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("device server at " + new DeviceServer(args.length > 0 ? Integer.parseInt(args[0]) : 9012).url());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/device.png")) {
            try (InputStream in = DeviceServer.class.getResourceAsStream("device.png")) {
                send(exchange, 200, in.readAllBytes());
            }
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        StringBuilder signed = new StringBuilder();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            String name = decode(nameValue[0]);
            String value = nameValue.length > 1 ? decode(nameValue[1]) : "";
            params.put(name, value);
            if (!name.equals("md5")) {
                signed.append(signed.length() > 0 ? "&" : "").append(name).append('=').append(value);
            }
        }
        Object answer;
        if (!md5(signed.toString()).equalsIgnoreCase(params.get("md5"))) {
            answer = error("md5 mismatch");
        } else if (path.startsWith("/projectName/device/")) {
            answer = answer(path.substring("/projectName/device/".length()), params);
        } else {
            answer = null;
        }
        if (answer == null) {
            send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answer(String name, Map<String, String> params) {
        switch (name) {
        case "list": {
            double[] here = coordinates(params.get("location"));
            String area = params.get("showArea");
            Map<JSONObject, Double> distances = new LinkedHashMap<>();
            for (JSONObject device : devices) {
                double[] at = coordinates(device.getString("location"));
                double distance = at == null ? 0 : kilometres(here, at);
                if (at != null && (area == null || area.isEmpty() || distance <= Double.parseDouble(area))) {
                    distances.put(device, distance);
                }
            }
            List<JSONObject> found = new ArrayList<>(distances.keySet());
            found.sort(Comparator.comparing(distances::get));
            return page(found, params);
        }
        case "find": {
            String keyword = decode(params.get("findValue"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject device : devices) {
                if (device.getString("deviceName").contains(keyword) || device.getString("address").contains(keyword)) {
                    found.add(device);
                }
            }
            return page(found, params);
        }
        case "getDetail": {
            JSONObject device = device(params.get("deviceId"));
            return device == null ? error("no such device") : ok(withImage(device));
        }
        case "oper": {
            if (params.containsKey("advice")) {
                if (params.get("advice").isEmpty() || params.get("phoneNumber").isEmpty()) {
                    return error("advice and phoneNumber are needed");
                }
                records.add(params);
                return ok("feedback recorded");
            }
            JSONObject device = device(params.get("deviceId"));
            String oper = decode(params.get("oper"));
            if (device == null || oper == null
                    || !Arrays.asList(((String) device.getOrDefault("strcontrol", "")).split(";")).contains(oper)) {
                return error("no such operation");
            }
            params.put("oper", oper);
            params.put("desp", decode(params.get("desp")));
            records.add(params);
            return ok("operation recorded");
        }
        case "param": {
            Set<String> types = new LinkedHashSet<>();
            for (JSONObject device : devices) {
                types.add(device.getString("deviceType"));
            }
            return ok(Map.of("param", String.join(",", types)));
        }
        case "listAlarm": {
            String type = decode(params.get("deviceType"));
            String level = decode(params.get("alarmLevel_filter"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject device : devices) {
                String warn = device.getString("warn");
                if (device.getString("deviceType").equals(type) && !warn.isEmpty() && (level == null || level.equals(warn))) {
                    found.add(device);
                }
            }
            String orderBy = params.get("orderBy");
            Comparator<JSONObject> order = (a, b) -> 0;
            if (orderBy != null && !orderBy.isEmpty()) {
                Map<String, Object> keys = JSON.parseObject(orderBy, Feature.OrderedField);
                for (Map.Entry<String, Object> key : keys.entrySet()) {
                    String field = key.getKey().equals("DeviceName_order") ? "deviceName"
                            : key.getKey().equals("addr_order") ? "address" : "alarmTime";
                    Comparator<JSONObject> byField = Comparator.comparing(d -> d.getString(field));
                    order = order.thenComparing("desc".equals(key.getValue()) ? byField.reversed() : byField);
                }
            }
            found.sort(order);
            return page(found, params);
        }
        default:
            return null;
        }
    }

    private JSONObject device(String deviceId) {
        for (JSONObject device : devices) {
            if (device.getString("deviceId").equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    private JSONObject withImage(JSONObject device) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(device));
        copy.put("imageurl", url() + "/device.png");
        return copy;
    }

    private Map<String, Object> page(List<JSONObject> found, Map<String, String> params) {
        int total = Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = Integer.parseInt(params.get("page"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(found.size(), page * PAGE_SIZE); i++) {
            list.add(withImage(found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put("page", page);
        data.put("list", list);
        return ok(data);
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("data", data);
        return answer;
    }

    private static Map<String, Object> error(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 1);
        answer.put("msg", msg);
        return answer;
    }

    private static double[] coordinates(String location) {
        String[] parts = location == null ? new String[0] : location.split(",");
        return parts.length < 2 ? null : new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    private static double kilometres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static String decode(String value) {
        return value == null ? null : URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
