// Stand-in for the tour web service (service/api.ashx?action=...) that every screen of the app
// talks to; the real service can't be had here. It answers the app's POSTs from catalog.json
// beside it and keeps users, SMS codes, tokens, favourites and comment counts in memory. Every other
// path, the catalog's image URLs among them, gets placeholder.png.
package tourservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TourService {
    private final HttpServer server;
    private final int pageSize;
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final Map<String, JSONObject> destinations = new LinkedHashMap<>();
    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final JSONArray hotKeywords;
    private final Map<String, JSONObject> usersByMobile = new HashMap<>();
    /** The last SMS code sent, by purpose and mobile ("register:138..."). */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JSONObject> usersByToken = new HashMap<>();
    /** "userId:videoId" of every favourite. */
    private final Set<String> favorites = new HashSet<>();
    private final byte[] placeholder;
    private final SecureRandom random = new SecureRandom();
    /** The last SMS code made, which a real service would have texted to the phone. */
    public volatile String lastCode;

    /** Starts a fresh service on a free loopback port and sends the app's HTTP there. */
    public static TourService start() throws IOException, JSONException {
        TourService service = new TourService();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.server.getAddress().getPort()));
        return service;
    }

    private TourService() throws IOException, JSONException {
        JSONObject catalog = new JSONObject(new String(read(getClass().getResourceAsStream("/catalog.json")), StandardCharsets.UTF_8));
        placeholder = read(getClass().getResourceAsStream("/placeholder.png"));
        pageSize = catalog.getInt("page_size");
        index(catalog.getJSONArray("categories"), categories, "id");
        index(catalog.getJSONArray("destinations"), destinations, "id");
        index(catalog.getJSONArray("videos"), videos, "id");
        index(catalog.getJSONArray("users"), usersByMobile, "mobile");
        hotKeywords = catalog.getJSONArray("hot_keywords");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/service/api.ashx", this::api);
        server.createContext("/", exchange -> send(exchange, "image/png", placeholder));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static void index(JSONArray array, Map<String, JSONObject> into, String key) throws JSONException {
        for (int i = 0; i < array.length(); i++) into.put(array.getJSONObject(i).getString(key), array.getJSONObject(i));
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            stream.transferTo(out);
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null) return fields;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private void api(HttpExchange exchange) throws IOException {
        String action = form(exchange.getRequestURI().getRawQuery()).getOrDefault("action", "");
        Map<String, String> params = form(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(action, params);
            }
        } catch (JSONException e) {
            answer = new JSONObject();
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject result(String code, String message) throws JSONException {
        return new JSONObject().put("code", code).put("message", message);
    }

    private static JSONObject done() throws JSONException {
        return result("1", "成功");
    }

    private static JSONObject refused(String message) throws JSONException {
        return result("0", message);
    }

    private static String field(Map<String, String> params, String name) {
        return params.getOrDefault(name, "");
    }

    private JSONObject answer(String action, Map<String, String> p) throws JSONException {
        switch (action) {
            case "get_index_video_list": return indexPage(field(p, "page"));
            case "get_video_category_list": return categoryList();
            case "get_category_video_list": return categoryVideos(field(p, "id"));
            case "get_distination_video_list": return destinationVideos(field(p, "id"));
            case "get_video_info": return videoInfo(field(p, "id"));
            case "get_hot_keyword_list": return hotKeywords();
            case "send_sms_code": return sendCode(field(p, "mobile"), field(p, "code"));
            case "user_register": return register(p);
            case "user_login": return login(field(p, "mobile"), field(p, "password"));
            case "user_forget_password": return forgetPassword(field(p, "mobile"), field(p, "password"), field(p, "code"));
            case "add_favorite": return addFavorite(field(p, "access_token"), field(p, "id"));
            case "submit_comment": return submitComment(field(p, "access_token"), field(p, "id"), field(p, "content"));
            default: return refused("未知的操作");
        }
    }

    /** A video with the fields that its category and destination give it. */
    private JSONObject full(JSONObject video) throws JSONException {
        JSONObject destination = destinations.get(video.getString("destination"));
        return new JSONObject(video.toString())
                .put("distination", destination.getString("title"))
                .put("country", destination.getString("country"))
                .put("category_name", categories.get(destination.getString("category")).getString("title"));
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject to = new JSONObject();
        for (String key : keys) to.put(key, from.get(key));
        return to;
    }

    private JSONObject indexPage(String page) throws JSONException {
        int start;
        try {
            start = (Integer.parseInt(page) - 1) * pageSize;
        } catch (NumberFormatException e) {
            return refused("页码不对");
        }
        JSONArray groups = new JSONArray();
        JSONObject group = null;
        int i = 0;
        for (JSONObject video : videos.values()) {
            if (i++ < start || i > start + pageSize) continue;
            JSONObject item = pick(full(video), "id", "title", "category_name", "country", "distination", "img_url");
            if (group == null || !group.getString("title").equals(item.getString("category_name"))) {
                group = new JSONObject().put("title", item.getString("category_name")).put("data", new JSONArray());
                groups.put(group);
            }
            group.getJSONArray("data").put(item);
        }
        return done().put("data", groups);
    }

    private JSONObject categoryList() throws JSONException {
        JSONArray categoryList = new JSONArray();
        for (JSONObject category : categories.values()) categoryList.put(pick(category, "id", "title", "title_en", "img_url"));
        JSONArray destinationList = new JSONArray();
        for (JSONObject destination : destinations.values()) {
            destinationList.put(pick(destination, "id", "title", "title_en", "img_url", "country")
                    .put("category", categories.get(destination.getString("category")).getString("title")));
        }
        return done().put("category_list", categoryList).put("distination_list", destinationList);
    }

    private JSONObject categoryVideos(String id) throws JSONException {
        JSONArray destinationList = new JSONArray();
        JSONArray data = new JSONArray();
        for (JSONObject destination : destinations.values()) {
            if (!destination.getString("category").equals(id)) continue;
            JSONArray ofDestination = videosOf(destination.getString("id"), "id", "title", "title_en", "country", "description",
                    "favorite_count", "share_count", "comment_count", "img_url");
            for (int i = 0; i < ofDestination.length(); i++) data.put(ofDestination.get(i));
            destinationList.put(pick(destination, "id", "title", "title_en", "country", "img_url", "img_count")
                    .put("video_count", String.valueOf(ofDestination.length())));
        }
        return done().put("distination_list", destinationList).put("data", data);
    }

    private JSONArray videosOf(String destinationId, String... keys) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject video : videos.values()) {
            if (video.getString("destination").equals(destinationId)) list.put(pick(full(video), keys));
        }
        return list;
    }

    private JSONObject destinationVideos(String id) throws JSONException {
        return done().put("data", videosOf(id, "id", "title", "title_en", "country", "description", "line_url",
                "favorite_count", "share_count", "comment_count", "img_url"));
    }

    private JSONObject videoInfo(String id) throws JSONException {
        JSONObject video = videos.get(id);
        if (video == null) return refused("视频不存在");
        return done().put("data", pick(full(video), "user_name", "user_avatar", "id", "title", "category_name", "country",
                "distination", "img_url", "video_time", "pano_url", "video_url", "line_url", "description",
                "favorite_count", "share_count", "comment_count").put("is_fav", "0"));
    }

    private JSONObject hotKeywords() throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < hotKeywords.length(); i++) data.put(new JSONObject().put("keyword", hotKeywords.getString(i)));
        return done().put("data", data);
    }

    private JSONObject sendCode(String mobile, String purpose) throws JSONException {
        if (mobile.isEmpty()) return refused("请输入手机号码");
        if (!purpose.equals("register") && !purpose.equals("forget_password")) return refused("验证码类型不对");
        lastCode = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, lastCode);
        System.out.println("tourservice: SMS code " + lastCode + " for " + mobile + " (" + purpose + ")");
        return result("1", "验证码已发送");
    }

    /** Whether code is the last one sent to mobile for purpose; a matching code is used up. */
    private boolean takeCode(String purpose, String mobile, String code) {
        String key = purpose + ":" + mobile;
        if (code.isEmpty() || !code.equals(codes.get(key))) return false;
        codes.remove(key);
        return true;
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        String mobile = field(p, "mobile");
        if (mobile.isEmpty() || field(p, "user_name").isEmpty() || field(p, "password").isEmpty()) return refused("请填写完整");
        if (usersByMobile.containsKey(mobile)) return refused("该手机号码已注册");
        if (!takeCode("register", mobile, field(p, "code"))) return refused("验证码不对");
        usersByMobile.put(mobile, new JSONObject().put("id", String.valueOf(usersByMobile.size() + 1)).put("mobile", mobile)
                .put("user_name", field(p, "user_name")).put("password", field(p, "password")).put("sex", "0")
                .put("avatar", "http://api.tourservice.example/img/user.png"));
        return result("1", "注册成功");
    }

    private JSONObject login(String mobile, String password) throws JSONException {
        JSONObject user = usersByMobile.get(mobile);
        if (user == null || !user.getString("password").equals(password)) return refused("手机号码或密码不对");
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        return result("1", "登录成功").put("data", pick(user, "id", "mobile", "user_name", "sex", "avatar").put("token", token));
    }

    private JSONObject forgetPassword(String mobile, String password, String code) throws JSONException {
        JSONObject user = usersByMobile.get(mobile);
        if (user == null) return refused("该手机号码未注册");
        if (password.isEmpty()) return refused("请输入新密码");
        if (!takeCode("forget_password", mobile, code)) return refused("验证码不对");
        user.put("password", password);
        return result("1", "密码已修改");
    }

    private JSONObject addFavorite(String token, String id) throws JSONException {
        JSONObject user = usersByToken.get(token);
        JSONObject video = videos.get(id);
        if (user == null) return refused("请先登录");
        if (video == null) return refused("视频不存在");
        if (!favorites.add(user.getString("id") + ":" + id)) return refused("已经收藏过了");
        video.put("favorite_count", video.getInt("favorite_count") + 1);
        return result("1", "已经加入收藏");
    }

    private JSONObject submitComment(String token, String id, String content) throws JSONException {
        JSONObject user = usersByToken.get(token);
        JSONObject video = videos.get(id);
        if (user == null) return refused("请先登录");
        if (video == null) return refused("视频不存在");
        if (content.trim().isEmpty()) return refused("评论内容不能为空");
        JSONObject comment = new JSONObject().put("avatar", user.getString("avatar")).put("content", content)
                .put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        video.put("comment_count", video.getInt("comment_count") + 1);
        return result("1", "评论成功").put("data", comment);
    }
}
