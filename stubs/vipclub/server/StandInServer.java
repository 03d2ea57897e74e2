/*
 * Stand-in for the club's back-end server (it cannot be had): a small HTTP server on loopback,
 * written from the app's callers. It serves the AppServer/*.ashx handlers from the data file
 * beside it (data.json), keeps what the app changes (codes sent, logins, signatures, photos,
 * counts) for its run, and serves the images that the data names as plain
 * placeholders. Web pages (/M/*.aspx) are the real server's own content and are not served.
 *
 * Every call but GetUrl, GetAdvertise, the hot-module list and the photo upload sends one
 * parameter "date": the request text encrypted by CryptoTools with the secret key that GetUrl
 * hands out. The photo upload (SetUserPhotoHandler) sends plain multipart fields and the photo.
 *
 * Start: java -cp <classes and gson> vipclub.server.StandInServer [port], or the system property
 * vipclub.server.port (default 18080).
 */
package vipclub.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {

    private static final int PAGE_SIZE = 10;
    private static StandInServer running;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject data;
    private final String base;
    private final String secretKey = Long.toHexString(random.nextLong());
    private final String checkCode = Long.toHexString(random.nextLong());
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
    private final Map<String, Integer> shares = new HashMap<String, Integer>();

    private StandInServer(JsonObject data, int port) {
        this.data = data;
        this.base = "http://127.0.0.1:" + port;
        for (JsonElement user : data.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("UserPhone").getAsString(), user.getAsJsonObject());
        }
    }

    /** Starts the server on loopback once for this JVM; later calls return the running one. */
    public static synchronized StandInServer start(int port) throws IOException {
        if (running == null) {
            String path = System.getProperty("vipclub.server.data", "stubs/vipclub/server/data.json");
            JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
            StandInServer server = new StandInServer(data, port);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
            running = server;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("vipclub.server.port", 18080);
        start(port);
        System.out.println("VIP club server stand-in on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/img/") || path.startsWith("/M/AppImg/")) {
                send(exchange, 200, "image/png", placeholder(path));
            } else if (path.startsWith("/photo/") && photos.containsKey(path)) {
                send(exchange, 200, "image/jpeg", photos.get(path));
            } else if (path.startsWith("/AppServer/")) {
                String reply = answer(path.substring("/AppServer/".length()), exchange);
                send(exchange, reply == null ? 404 : 200, "text/plain; charset=utf-8",
                        (reply == null ? "unknown request" : reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not served by the stand-in".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String answer(String handler, HttpExchange exchange) throws Exception {
        if (handler.equals("SetUserPhotoHandler.ashx")) {
            return uploadPhoto(exchange);
        }
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery(), true);
        if (handler.equals("LoadBalancingHandler.ashx") && "GetUrl".equals(query.get("code"))) {
            JsonObject load = new JsonObject();
            load.addProperty("LoadUrl", base);
            load.addProperty("webip", base);
            load.addProperty("LoadsecretKey", secretKey);
            load.addProperty("LoadcheckCode", checkCode);
            load.addProperty("LoadWelcomeUrl", base + "/M/Welcome.aspx");
            return load.toString();
        }
        if (handler.equals("AdvertisementHandler.ashx") && "GetAdvertise".equals(query.get("code"))) {
            return absolute(data.getAsJsonObject("advertise").get(query.get("typeId"))).toString();
        }
        if (handler.equals("HotDrawinHandler.ashx")) {
            return absolute(data.get("hotModules")).toString();
        }
        String plain = decrypt(query.get("date"));
        if (plain.startsWith("{")) {
            JsonObject request = JsonParser.parseString(plain).getAsJsonObject();
            return answerJson(handler, request);
        }
        Map<String, String> p = form(plain, false);
        String code = p.get("code");
        switch (handler + "/" + code) {
        case "LoginHandler.ashx/GetCode": return getCode(p.get("phoneNumber"));
        case "LoginHandler.ashx/LoginSecondStage": return login(p.get("phoneNumber"), p.get("intCode2"));
        case "LoginHandler.ashx/GetSignature": return setSignature(p.get("phoneNumber"), p.get("UserSignature"));
        case "LoginHandler.ashx/GetApply": return apply(p.get("userPhone"));
        case "LoginHandler.ashx/GetToken": return users.containsKey(p.get("phoneNumber")) ? newToken(users.get(p.get("phoneNumber"))) : "";
        case "MessageHandler.ashx/GetMessage": return moduleMessages(p.get("userPhone"));
        case "MessageHandler.ashx/GetReadMessage": return readModule(p.get("userPhone"), p.get("moduleNumber"));
        case "UpdateVersion.ashx/GetVserion": return version(p.get("versionCode"));
        case "NewIcoHandler.ashx/ChangeIco": return result(true).add("listNewIco", absolute(data.get("icons"))).build();
        case "OtherHandler.ashx/GetHyj": return gift(p.get("phoneNumber"));
        case "OtherHandler.ashx/ShareStatistics": return share(p.get("shareType"));
        case "AddressInfoHanlder.ashx/GetAdress": return data.get("addresses").toString();
        case "IntegralmallHandler.ashx/ProductSearDate": return data.get("mall").toString();
        case "IntegralmallHandler.ashx/ConditionSeaProList": return searchGoods(p);
        case "IntegralmallHandler.ashx/GetGoodsListByTypeId": return goodsByType(p.get("smollTypeId"), p.get("pageIndex"));
        case "MaddenActiveHandler.ashx/GetMaddenActivit": return activities(false, "All", p.get("pageIndex"));
        case "MaddenActiveHandler.ashx/PastActivity": return activities(true, "All", p.get("pageIndex"));
        case "MaddenActiveHandler.ashx/GetActMessage": return activities(false, p.get("ActivityType"), p.get("pageIndex"));
        case "MaddenActiveHandler.ashx/GetShareDate": return shareData(p.get("actId"));
        case "TqServerHandler.ashx/GetListTqServer": return absolute(data.getAsJsonObject("tqServers").get(p.get("tqServerTypeId"))).toString();
        case "CustomServerHandler.ashx/GetQustionOftenUse": return questions(null).toString();
        case "CustomServerHandler.ashx/GetListQuestion": return searchQuestions(p.get("seartext"));
        case "CustomServerHandler.ashx/GetQuestion": return question(p.get("questionId"));
        case "WoReadHandler.ashx/GetListMagazine": return magazines(p.get("typeId"), p.get("pageIndex"));
        case "WoReadHandler.ashx/GetMagazineDetails": return magazinePages(p.get("MagazineImgId"));
        default: return null;
        }
    }

    /** The request that sends encrypted JSON with a head and a body. */
    private String answerJson(String handler, JsonObject request) {
        if (handler.equals("RefreshHander.ashx")) {
            JsonObject body = request.getAsJsonObject("body");
            JsonObject user = users.get(body.get("phone").getAsString());
            boolean ok = user != null && checkCode.equals(body.get("code").getAsString());
            JsonObject reply = new JsonObject();
            reply.add("head", reply().add("resultCode", ok).json());
            if (ok) {
                reply.add("body", user);
            }
            return reply.toString();
        }
        return null;
    }

    // ---- login and the user ----

    private String getCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return result(false).build();
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        // The code is only printed to this process's standard output, where the real server texts
        // it to the phone; whoever tests the login reads it from the console and types it into the
        // app.
        System.out.println("SMS to " + phone + ": 您的验证码是 " + code);
        return result(true).build();
    }

    private String login(String phone, String code) {
        JsonObject reply = new JsonObject();
        JsonObject user = users.get(phone);
        if (code == null || !code.equals(smsCodes.get(phone))) {
            reply.addProperty("IsSuccess", false);
            reply.addProperty("LoginRemark", "验证码错误");
        } else if (user == null) {
            reply.addProperty("IsSuccess", false);
            reply.addProperty("LoginRemark", "该号码不是俱乐部会员");
        } else {
            smsCodes.remove(phone);
            newToken(user);
            reply = user.deepCopy();
            reply.addProperty("IsSuccess", true);
            reply.addProperty("LoginRemark", "");
        }
        return reply.toString();
    }

    private String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString();
        user.addProperty("ToKen", token);
        return token;
    }

    private String setSignature(String phone, String signature) {
        JsonObject user = users.get(phone);
        if (user != null) {
            user.addProperty("UserSignature", signature);
        }
        return result(user != null).build();
    }

    private String apply(String phone) {
        JsonObject user = users.get(phone);
        return result(user != null).add("ApplyGrade", user != null && user.get("ApplyGrade").getAsInt() == 1).build();
    }

    private String uploadPhoto(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> fields = new HashMap<String, String>();
        byte[] photo = null;
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int header = part.indexOf("\r\n\r\n");
            if (header < 0 || !part.contains("name=\"")) {
                continue;
            }
            String head = part.substring(0, header);
            String name = head.substring(head.indexOf("name=\"") + 6);
            name = name.substring(0, name.indexOf('"'));
            String value = part.substring(header + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            if (head.contains("filename=")) {
                photo = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).trim());
            }
        }
        JsonObject user = users.get(fields.get("phoneNumber"));
        if (!"GetUpdatePhoto".equals(fields.get("code")) || user == null || photo == null) {
            return result(false).build();
        }
        String path = "/photo/" + fields.get("phoneNumber") + "-" + System.currentTimeMillis() + ".jpg";
        photos.put(path, photo);
        user.addProperty("UserPhoto", base + path);
        return result(true).add("userPhotUrl", base + path).build();
    }

    private String moduleMessages(String phone) {
        JsonObject counts = data.getAsJsonObject("moduleMessages").getAsJsonObject(phone);
        JsonObject reply = new JsonObject();
        reply.add("head", reply().add("resultCode", users.containsKey(phone)).json());
        JsonObject body = new JsonObject();
        for (int i = 1; i <= 15; i++) {
            body.addProperty("module" + i, counts != null && counts.has("module" + i) ? counts.get("module" + i).getAsInt() : 0);
        }
        reply.add("body", body);
        return reply.toString();
    }

    private String readModule(String phone, String module) {
        JsonObject counts = data.getAsJsonObject("moduleMessages").getAsJsonObject(phone);
        if (counts != null) {
            counts.remove("module" + module);
        }
        return result(counts != null).build();
    }

    // ---- home ----

    private String version(String versionCode) {
        JsonObject latest = data.getAsJsonObject("version").deepCopy();
        latest.addProperty("IsUpdate", latest.get("versionCode").getAsInt() > Integer.parseInt(versionCode));
        latest.addProperty("updateDownUrl", base + latest.get("updateDownUrl").getAsString());
        JsonObject reply = new JsonObject();
        reply.add("head", reply().add("resultCode", true).json());
        reply.add("body", latest);
        return reply.toString();
    }

    private String gift(String phone) {
        JsonObject gift = data.getAsJsonObject("gift");
        return result(users.containsKey(phone)).add("imageUrl", base + gift.get("imageUrl").getAsString())
                .add("ClickUrl", base + gift.get("ClickUrl").getAsString()).build();
    }

    private String share(String shareType) {
        shares.merge(shareType, 1, Integer::sum);
        System.out.println("shares: " + shares);
        return result(true).build();
    }

    // ---- points mall ----

    private List<JsonObject> goods() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement item : data.getAsJsonArray("goods")) {
            JsonObject goods = item.getAsJsonObject().deepCopy();
            goods.addProperty("productImagePath1", base + "/img/goods" + goods.get("Id").getAsInt() + ".png");
            list.add(goods);
        }
        return list;
    }

    private String searchGoods(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        List<String> tags = p.get("TagId") == null || p.get("TagId").isEmpty() ? null : Arrays.asList(p.get("TagId").split(","));
        for (JsonObject goods : goods()) {
            if (!"0".equals(p.get("ProductBigTypeId")) && !goods.get("ProductBigTypeId").getAsString().equals(p.get("ProductBigTypeId"))) {
                continue;
            }
            if (!"0".equals(p.get("ProductTypeId")) && !goods.get("ProductTypeId").getAsString().equals(p.get("ProductTypeId"))) {
                continue;
            }
            if (tags != null && !tags.contains(goods.get("TagId").getAsString())) {
                continue;
            }
            found.add(goods);
        }
        if ("2".equals(p.get("OrderId"))) {
            found.sort(Comparator.comparingInt((JsonObject g) -> g.get("Salesvolume").getAsInt()).reversed());
        }
        return page(found, p.get("pageIndex"), "IntegralList");
    }

    private String goodsByType(String smollTypeId, String pageIndex) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject goods : goods()) {
            if (goods.get("ProductTypeId").getAsString().equals(smollTypeId)) {
                found.add(goods);
            }
        }
        return page(found, pageIndex, "IntegralList");
    }

    // ---- activities ----

    private String activities(boolean past, String type, String pageIndex) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement item : data.getAsJsonArray("activities")) {
            JsonObject activity = item.getAsJsonObject();
            if (activity.get("Past").getAsBoolean() == past && ("All".equals(type) || activity.get("ActivityType").getAsString().equals(type))) {
                JsonObject row = new JsonObject();
                row.add("Id", activity.get("Id"));
                row.add("ActName", activity.get("ActName"));
                row.addProperty("ActViewimage", base + "/img/act" + activity.get("Id").getAsInt() + ".png");
                found.add(row);
            }
        }
        return page(found, pageIndex, "MaddenList");
    }

    private String shareData(String actId) {
        for (JsonElement item : data.getAsJsonArray("activities")) {
            JsonObject activity = item.getAsJsonObject();
            if (activity.get("Id").getAsString().equals(actId)) {
                return reply().add("IsShowShare", true).add("ActName", activity.get("ActName").getAsString())
                        .add("ActSummary", activity.get("ActSummary").getAsString())
                        .add("SharePicturePath", base + "/img/act" + actId + ".png").build();
            }
        }
        return reply().add("IsShowShare", false).build();
    }

    // ---- help robot ----

    private JsonArray questions(String text) {
        JsonArray list = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            boolean match = text == null ? question.get("OftenUse").getAsBoolean() : question.get("Question").getAsString().contains(text);
            if (match) {
                JsonObject row = new JsonObject();
                row.add("Id", question.get("Id"));
                row.add("Question", question.get("Question"));
                list.add(row);
            }
        }
        return list;
    }

    private String searchQuestions(String text) {
        JsonArray found = questions(text.trim());
        return reply().add("answerList", found).add("isToast", found.size() == 0)
                .add("toastRemark", found.size() == 0 ? "没有找到相关问题，请换个问法或请求人工帮助" : "").build();
    }

    private String question(String id) {
        for (JsonElement item : data.getAsJsonArray("questions")) {
            JsonObject question = item.getAsJsonObject();
            if (question.get("Id").getAsString().equals(id)) {
                return reply().add("Question", question.get("Question").getAsString())
                        .add("Answer", question.get("Answer").getAsString()).build();
            }
        }
        return "";
    }

    // ---- reading ----

    private String magazines(String typeId, String pageIndex) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement item : data.getAsJsonArray("magazines")) {
            JsonObject magazine = item.getAsJsonObject();
            if (magazine.get("typeId").getAsString().equals(typeId)) {
                found.add(absolute(magazine).getAsJsonObject());
            }
        }
        return page(found, pageIndex, "ListMagazine");
    }

    private String magazinePages(String magazineId) {
        JsonArray found = new JsonArray();
        for (JsonElement item : data.getAsJsonArray("magazinePages")) {
            if (item.getAsJsonObject().get("MagazineId").getAsString().equals(magazineId)) {
                found.add(absolute(item));
            }
        }
        return found.toString();
    }

    // ---- shared helpers ----

    private String page(List<JsonObject> all, String pageIndex, String listName) {
        int index = Math.max(1, Integer.parseInt(pageIndex));
        int from = Math.min(all.size(), (index - 1) * PAGE_SIZE);
        JsonObject reply = new JsonObject();
        reply.addProperty("pageCount", (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        reply.add(listName, gson.toJsonTree(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
        return reply.toString();
    }

    /** A copy of the element in which every string path that starts with "/" gets this server's address. */
    private JsonElement absolute(JsonElement element) {
        if (element == null) {
            return new JsonArray();
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/")) {
            return new JsonPrimitive(base + element.getAsString());
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) {
                copy.add(absolute(item));
            }
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                copy.add(entry.getKey(), absolute(entry.getValue()));
            }
            return copy;
        }
        return element;
    }

    private static Reply reply() {
        return new Reply();
    }

    private static Reply result(boolean ok) {
        return reply().add("result", ok);
    }

    /** A small builder of the flat JSON replies. */
    private static final class Reply {
        private final JsonObject json = new JsonObject();

        Reply add(String name, String value) {
            json.addProperty(name, value);
            return this;
        }

        Reply add(String name, boolean value) {
            json.addProperty(name, value);
            return this;
        }

        Reply add(String name, JsonElement value) {
            json.add(name, value);
            return this;
        }

        JsonObject json() {
            return json;
        }

        String build() {
            return json.toString();
        }
    }

    private String decrypt(String date) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(secretKey.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
        return new String(cipher.doFinal(Base64.getUrlDecoder().decode(date)), StandardCharsets.UTF_8);
    }

    /** "k=v&k=v" into a map; each value runs to the next '&'. The request's own query is URL-encoded, the decrypted text is not. */
    private static Map<String, String> form(String text, boolean encoded) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (text == null) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                map.put(pair.substring(0, eq), encoded ? URLDecoder.decode(value, "UTF-8") : value);
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A plain image of one colour, chosen from the path, so that different images look different. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 100, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
