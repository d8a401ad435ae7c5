package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls the backend the way the app's RequestUtil / HttpOkUtil do: OkHttp, the same headers per URL
 * (client_id for the password login, Basic for the SMS / code / WeChat login, else bearer), query
 * parameters for GET, a form for POST, a JSON body for postJson, multipart with a "file" part.
 */
class Client {
    private static final OkHttpClient HTTP = new OkHttpClient();
    final Server server;
    String token = "";

    Client(Server server) {
        this.server = server;
    }

    /** A parsed answer: the envelope's fields and the raw body. */
    static class Res {
        final String body;
        final JsonObject json;

        Res(String body) {
            this.body = body;
            JsonElement e = body.startsWith("{") || body.startsWith("[") ? JsonParser.parseString(body) : null;
            this.json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        int code() {
            return json.get("resp_code").getAsInt();
        }

        String msg() {
            return json.get("resp_msg").getAsString();
        }

        JsonElement datas() {
            return json.get("datas");
        }

        JsonObject obj() {
            return datas().getAsJsonObject();
        }

        String str(String key) {
            return obj().get(key).getAsString();
        }
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private Request.Builder headers(String url) {
        Request.Builder b = new Request.Builder().url(url)
                .header("Content-Type", "application/x-www-form-urlencoded").header("Accept", "application/json")
                .header("app-type", "2").header("version-type", "1").header("version-code", "1");
        if (url.contains("api-auth/oauth/user/token")) {
            b.header("client_id", "app").header("client_secret", "app");
        } else if (url.contains("api-auth/code/sms") || url.contains("api-auth/authentication/mobile") || url.contains("api-auth/auth/weixin")) {
            b.header("Authorization", "Basic YOUR_BASIC_AUTH");
        } else if (!token.isEmpty()) {
            b.header("Authorization", "bearer " + token);
        }
        return b;
    }

    private static Res send(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            return new Res(response.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    Res get(String path, Object... kv) {
        HttpUrl.Builder url = HttpUrl.parse(server.baseUrl() + path).newBuilder();
        for (int i = 0; i < kv.length; i += 2) url.addQueryParameter((String) kv[i], String.valueOf(kv[i + 1]));
        return send(headers(url.build().toString()).build());
    }

    Res form(String path, Object... kv) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) form.add((String) kv[i], String.valueOf(kv[i + 1]));
        return send(headers(server.baseUrl() + path).post(form.build()).build());
    }

    Res json(String path, Object... kv) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(map(kv)));
        return send(headers(server.baseUrl() + path).post(body).build());
    }

    Res upload(String fileName, byte[] bytes) {
        MultipartBody body = new MultipartBody.Builder("xx--------------------------------------------------------------xx")
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/jpeg"), bytes)).build();
        return send(headers(server.baseUrl() + "api-file/files-anon").post(body).build());
    }

    /** A plain GET of a URL the server handed out (what Glide or the WebView does), as bytes. */
    static byte[] fetch(String url) {
        try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.code() == 200 ? response.body().bytes() : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Asks for an SMS code, reads the one the "phone" got, and logs in with it. */
    Client login(String mobile) {
        get("api-auth/code/sms", "mobile", mobile);
        Res r = form("api-auth/authentication/mobile", "mobile", mobile, "code", server.smsCode(mobile), "userType", "2", "fromType", "1");
        token = r.json.get("access_token").getAsString();
        return this;
    }

    /** What the app's DESHelper.encrypt sends for a card number. */
    static String des(String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("FzCs2024".getBytes(StandardCharsets.US_ASCII), "DES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** A new application for the logged-in user in the given city; returns the order id. */
    String apply(String cityCode, String money) {
        Res r = json("api-user/user_info/addUserInfoAll", "nickname", "张先生", "money", money, "unit", "万",
                "loanTypeCode", "credit_loan", "fromType", "3", "cityCode", cityCode, "adCode", "440305", "orderId", "",
                "salesId", "", "loansAreUsedFor", "装修",
                "listUserInfoAddByDictReq", new Object[]{map("type", "1", "sysDict", new Object[]{map("id", "1012", "name", "26-35岁", "children", new Object[0])}), null,
                        map("type", "2", "sysDict", new Object[]{map("id", "2011", "name", "信用良好", "children", new Object[0])})});
        return r.str("orderId");
    }
}
