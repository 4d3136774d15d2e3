// Part of the backend stand-in: every path the app calls outside /wangXieControl and /clubControl.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.AppServer.Request;
import server.AppServer.User;

final class HttpRoutes {
    private static final String NOT_LOGGED_IN = "未登录";

    private HttpRoutes() {
    }

    /** The data file shipped with the server: stubs/server-data/data.json (or System property tennis.data). */
    static JSONObject loadData() {
        try {
            File f = new File(System.getProperty("tennis.data", "stubs/server-data/data.json"));
            java.security.CodeSource cs = HttpRoutes.class.getProtectionDomain().getCodeSource();
            java.net.URL where = cs == null ? null : cs.getLocation();
            File dir = f.isFile() || where == null ? null : new File(where.toURI()); // else look up from the classes folder
            while (!f.isFile() && dir != null) {
                f = new File(dir, "stubs/server-data/data.json");
                dir = dir.getParentFile();
            }
            return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new RuntimeException("server data file not found", e);
        }
    }

    private static String notLoggedIn() {
        return AppServer.json(AppServer.reply("L10005", NOT_LOGGED_IN));
    }

    private static String fail(String code, String msg) {
        return AppServer.json(AppServer.reply(code, msg));
    }

    private static String ok(Object... kv) {
        return AppServer.json(AppServer.ok(kv));
    }

    private static String nz(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    @SuppressWarnings("unchecked")
    private static <T> T extra(User u, String key, T def) {
        Object v = u.extra.get(key);
        if (v == null) {
            u.extra.put(key, def);
            return def;
        }
        return (T) v;
    }

    /** Adds (or with a negative n spends) points and keeps the line for the points history. */
    static void addScore(User u, int n, String remark) {
        u.score += n;
        if (n > 0) u.extra.put("have_score", extra(u, "have_score", 0) + n);
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("remark", remark);
        line.put("lsum", (n > 0 ? "+" : "") + n);
        List<Map<String, Object>> log = extra(u, "consLog", new ArrayList<Map<String, Object>>());
        log.add(0, line);
        AppServer.log("points " + u.phone + " " + (n > 0 ? "+" : "") + n + " (" + remark + ") -> " + u.score);
    }

    /** The flat login reply the app stores (its text up to the first '}' becomes pref "myuser"). */
    private static String loginReply(User u, String type) {
        return ok("consumer_id", u.consumerId, "score", String.valueOf(u.score), "nick_name", u.nickName,
                "avatar", nz(u.avatar), "signature", u.signature, "authentication_id", "", "authentication", "0",
                "upload_photos", "", "is_guide", extra(u, "is_guide", 0), "member_id", nz(u.memberId),
                "openId", u.openId, "type", type);
    }

    private static int configValue(JSONObject data, String key) {
        for (Object o : data.getJSONArray("baseConfig")) {
            JSONObject c = (JSONObject) o;
            if (key.equals(c.getString("key"))) return c.getIntValue("value");
        }
        return 0;
    }

    private static JSONObject merchant(JSONObject data, String field, String value) {
        for (Object o : data.getJSONArray("merchants")) {
            JSONObject m = (JSONObject) o;
            if (value != null && value.equals(m.getString(field))) return m;
        }
        return null;
    }

    static void register(final AppServer s) {
        final JSONObject data = loadData();

        // ---------- system, version, adverts ----------
        s.route("/systemControl/baseConfig", r -> ok("convert_scale", data.get("convert_scale"),
                "baseConfig", data.get("baseConfig"), "category", new JSONArray(), "sys_columns", new JSONArray(),
                "income", data.get("income"), "guide_columns", data.get("guide_columns")));
        s.route("/versionControl/getLastVersion", r -> {
            JSONObject v = data.getJSONObject("version");
            return ok("version", v.getString("version"), "download_addr", v.getString("download_addr"),
                    "upgrade", v.getString("upgrade"));
        });
        s.route("/advertControl/getStartAd", r -> {
            JSONArray ads = data.getJSONArray("startAds");
            int num = r.p("num") == null ? ads.size() : Math.min(ads.size(), Integer.parseInt(r.p("num")));
            return ok("columns", ads.subList(0, num));
        });
        s.route("/systemControl/getSysArticleContent", r -> {
            String html = data.getJSONObject("sysArticles").getString(r.p("id"));
            if (html == null) return fail("A10001", "文章不存在");
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("id", r.p("id"));
            content.put("contents", html);
            return ok("articleContent", content);
        });
        s.route("/articleControl/getCLArticle", r -> {
            String column = r.p("columns");
            int start = r.p("s") == null ? 0 : Integer.parseInt(r.p("s"));
            int n = r.p("n") == null ? 10 : Integer.parseInt(r.p("n"));
            List<Object> rows = new ArrayList<>();
            for (Object o : data.getJSONArray("articles")) {
                JSONObject a = (JSONObject) o;
                if (a.getJSONArray("columns").contains(column)) {
                    JSONObject row = new JSONObject(new LinkedHashMap<>(a));
                    row.remove("columns");
                    rows.add(row);
                }
            }
            List<Object> page = rows.subList(Math.min(start, rows.size()), Math.min(start + n, rows.size()));
            return ok("readIds", "", "articles", page);
        });

        // ---------- SMS codes, registration, login ----------
        s.route("/systemControl/sendIdentCode", r -> {
            String phone = r.p("phone");
            if (phone == null || phone.length() != 11) return fail("C10001", "手机号码有误");
            s.issueSmsCode(phone);
            return ok();
        });
        s.route("/oauthControl/checkCount", r -> "{\"status\":" + (s.userByPhone(r.p("mobile")) == null ? 0 : 1) + "}");
        s.route("/oauthControl/checkCode", r -> {
            String code = s.lastSmsCode(r.p("mobile"));
            return "{\"status\":" + (code != null && code.equals(r.p("code")) ? 1 : 0) + "}";
        });
        s.route("/oauthControl/regedit", r -> {
            String type = r.p("type");
            if (!"10".equals(type)) { // third-party sign-in: the account is found or made from type + openid
                String key = type + r.p("openid");
                User u = null;
                for (User x : s.users) if (key.equals(x.extra.get("oauth"))) u = x;
                if (u == null) {
                    u = s.addUser(null, null, r.p("nick_name"));
                    u.extra.put("oauth", key);
                    u.avatar = r.p("avatar") == null ? "" : r.p("avatar");
                    u.sex = r.p("sex") == null ? "" : r.p("sex");
                }
                return loginReply(u, type);
            }
            String phone = r.p("mobile");
            String code = s.lastSmsCode(phone);
            if (code == null || !code.equals(r.p("code"))) return fail("R10002", "验证码错误");
            if (s.userByPhone(phone) != null) return fail("R10003", "该手机号已经注册了");
            if (r.p("passwd") == null || r.p("passwd").length() < 6) return fail("R10004", "密码不能少于6位");
            s.addUser(phone, r.p("passwd"), r.p("nick_name"));
            return ok();
        });
        s.route("/oauthControl/login", r -> {
            User u = s.userByPhone(r.p("mobile"));
            if (u == null || u.password == null || !u.password.equals(r.p("passwd")))
                return fail("L10007", "账户或者密码错误");
            return loginReply(u, "10");
        });
        s.route("/oauthControl/checkCodeLogin", r -> {
            String phone = r.p("mobile");
            String code = s.lastSmsCode(phone);
            if (code == null || !code.equals(r.p("code"))) return fail("L10008", "验证码错误");
            User u = s.userByPhone(phone);
            if (u == null) return fail("L10009", "该手机号还没有注册");
            return loginReply(u, "10");
        });
        s.route("/oauthControl/uppwdByPhone", r -> {
            String phone = r.p("mobile");
            String code = s.lastSmsCode(phone);
            User u = s.userByPhone(phone);
            if (u == null) return fail("P10001", "该手机号还没有注册");
            if (code == null || !code.equals(r.p("code"))) return fail("P10002", "验证码错误");
            u.password = r.p("passwd");
            return ok();
        });

        // ---------- profile, columns, preferences ----------
        s.route("/consumerControl/consumerInfo", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            List<String> bound = extra(u, "busis", new ArrayList<String>());
            return ok("consumer_id", u.consumerId, "nick_name", u.nickName, "score", String.valueOf(u.score),
                    "authentication_id", "", "authentication", "0", "avatar", u.avatar, "signature", u.signature,
                    "member_id", nz(u.memberId), "bind_busi", bound.isEmpty() ? "0" : "1",
                    "business_id", nz((String) u.extra.get("default_busi")));
        });
        s.route("/consumerControl/upSignature", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            u.signature = r.p("signature") == null ? "" : r.p("signature");
            return ok();
        });
        s.route("/consumerControl/guideSetInfo", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            if (r.p("sex") != null && !r.p("sex").isEmpty()) u.sex = r.p("sex");
            List<Object> chosen = new ArrayList<>();
            String column = r.p("column") == null ? "" : r.p("column");
            for (String id : column.split("[,|]")) {
                for (Object o : data.getJSONArray("guide_columns")) {
                    if (id.trim().equals(((JSONObject) o).getString("id"))) chosen.add(o);
                }
            }
            if (!chosen.isEmpty()) u.extra.put("columns", chosen);
            u.extra.put("is_guide", 1);
            return ok();
        });
        s.route("/consumerControl/guideColumns", r -> { // the column editor: mem_column "2_9"
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            List<Object> chosen = new ArrayList<>();
            for (String id : (r.p("mem_column") == null ? "" : r.p("mem_column")).split("_")) {
                for (Object o : data.getJSONArray("guide_columns")) {
                    if (id.trim().equals(((JSONObject) o).getString("id"))) chosen.add(o);
                }
            }
            if (chosen.isEmpty()) return fail("C10002", "栏目有误");
            u.extra.put("columns", chosen);
            return ok();
        });
        s.route("/columnsControl/getConsumerColumns", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Object cols = u.extra.get("columns");
            return ok("guide_columns", cols != null ? cols : data.get("guide_columns"));
        });
        s.route("/consumerControl/getFactory", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Map<String, String> f = extra(u, "factory", new LinkedHashMap<String, String>());
            return ok("birthday", f.get("birthday"), "province", f.get("province"), "city", f.get("city"),
                    "county", f.get("county"), "income", f.get("income"), "sex", nz(u.sex));
        });
        s.route("/consumerControl/setFactory", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Map<String, String> f = extra(u, "factory", new LinkedHashMap<String, String>());
            for (String k : new String[]{"province", "city", "county", "birthday", "income"}) {
                if (r.p(k) != null) f.put(k, r.p(k));
            }
            if (r.p("sex") != null) u.sex = r.p("sex");
            if (r.p("avatar") != null) u.avatar = r.p("avatar");
            if (r.p("nick_name") != null) u.nickName = r.p("nick_name");
            return ok();
        });
        s.route("/consumerControl/getAppli", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Map<String, String> a = extra(u, "appli", new LinkedHashMap<String, String>());
            return ok("friend_auth", a.getOrDefault("friend_auth", "1"),
                    "public_subscribe", a.getOrDefault("public_subscribe", "1"),
                    "public_article", a.getOrDefault("public_article", "1"),
                    "public_album", a.getOrDefault("public_album", "1"));
        });
        s.route("/consumerControl/setAppli", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Map<String, String> a = extra(u, "appli", new LinkedHashMap<String, String>());
            for (String k : new String[]{"friend_auth", "public_subscribe", "public_article", "public_album"}) {
                if (r.p(k) != null) a.put(k, r.p(k));
            }
            return ok();
        });

        // ---------- uploads ----------
        AppServer.Route upload = r -> {
            byte[] file = r.files.get("file");
            if (file == null) return fail("U10001", "没有上传文件");
            String path = s.saveUpload(r.fileNames.get("file"), file);
            User u = s.user(r);
            if (u != null && "04".equals(r.p("type"))) u.avatar = path; // "04" is the avatar
            return ok("path", path);
        };
        s.route("/systemControl/upload", upload);
        s.route("/systemControl/uploadCut", upload);

        // ---------- points ----------
        s.route("/consLogControl/fristOpenScore", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            if (u.extra.get("first_open") == null) {
                u.extra.put("first_open", true);
                addScore(u, data.getIntValue("first_open_score"), "首次打开应用");
            }
            return ok();
        });
        s.route("/consLogControl/consLogManger", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            String valueType = r.p("valueType");
            int points = configValue(data, valueType == null ? "" : valueType);
            if (points == 0) return fail("S10001", "积分类型错误");
            if ("10016".equals(valueType)) { // feedback points are given once
                if (u.extra.get("feedback_score") != null) return ok();
                u.extra.put("feedback_score", true);
            }
            addScore(u, points, r.p("remark") == null ? "" : r.p("remark"));
            return ok();
        });
        s.route("/consLogControl/sendANum", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            addScore(u, configValue(data, "10014"), "分享文章");
            return ok();
        });
        s.route("/consumerControl/consLogList", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            return ok("have_score", String.valueOf(extra(u, "have_score", 0)), "score", String.valueOf(u.score),
                    "consLog", extra(u, "consLog", new ArrayList<Map<String, Object>>()));
        });
        s.route("/consumerControl/compSugg", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            if (r.p("content") == null || r.p("content").trim().isEmpty()) return fail("F10001", "反馈内容不能为空");
            List<Map<String, String>> list = extra(u, "feedback", new ArrayList<Map<String, String>>());
            list.add(new LinkedHashMap<>(r.params));
            AppServer.log("feedback from " + u.phone + ": " + r.p("content"));
            return ok();
        });
        s.route("/scoreStoreControl/phoneBill", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            return ok("userScore", String.valueOf(u.score), "face_value", data.get("phoneBill"));
        });
        s.route("/scoreStoreControl/createOrder", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            JSONObject face = null;
            for (Object o : data.getJSONArray("phoneBill")) {
                if (((JSONObject) o).getString("phoneBill").equals(r.p("account_value"))) face = (JSONObject) o;
            }
            if (face == null) return fail("O10001", "没有这个面值");
            String sn = "HF" + System.currentTimeMillis() + u.consumerId;
            Map<String, String> order = new LinkedHashMap<>();
            order.put("order_sn", sn);
            order.put("phone", r.p("account_num"));
            order.put("phoneBill", face.getString("phoneBill"));
            order.put("score", face.getString("score"));
            Map<String, Map<String, String>> orders = extra(u, "orders", new LinkedHashMap<String, Map<String, String>>());
            orders.put(sn, order);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_sn", sn);
            return ok("orderInfo", info);
        });
        s.route("/scoreStoreControl/convert", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            Map<String, Map<String, String>> orders = extra(u, "orders", new LinkedHashMap<String, Map<String, String>>());
            Map<String, String> order = orders.get(r.p("order_sn"));
            if (order == null) return fail("O10002", "订单不存在");
            if (order.get("done") != null) return fail("O10003", "订单已兑换");
            int cost = Integer.parseInt(order.get("score"));
            if (u.score < cost) return fail("O10004", "积分不足");
            order.put("done", "1");
            addScore(u, -cost, "兑换" + order.get("phoneBill") + "元话费");
            AppServer.log("phone credit " + order.get("phoneBill") + " yuan to " + order.get("phone"));
            return AppServer.json(AppServer.reply("SUCCESS", "兑换成功"));
        });

        // ---------- merchants ----------
        s.route("/busiControl/bindBusiness", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            if (r.p("ident_code") != null) { // the bind form sends the SMS code issued to regedit_phone; the QR scan sends none
                String code = s.lastSmsCode(r.p("regedit_phone"));
                if (code == null || !code.equals(r.p("ident_code"))) return fail("B10003", "验证码错误");
            }
            JSONObject m = merchant(data, "name", r.p("name"));
            if (m == null) return fail("B10001", "商家不存在");
            List<String> bound = extra(u, "busis", new ArrayList<String>());
            String id = m.getString("business_id");
            if (!bound.contains(id)) bound.add(id);
            if (u.extra.get("default_busi") == null) u.extra.put("default_busi", id);
            return ok("business_id", id);
        });
        s.route("/busiControl/relieveBindBusiness", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            List<String> bound = extra(u, "busis", new ArrayList<String>());
            if (!bound.remove(r.p("business_id"))) return fail("B10002", "没有绑定这个商家");
            if (r.p("business_id").equals(u.extra.get("default_busi"))) {
                if (bound.isEmpty()) u.extra.remove("default_busi");
                else u.extra.put("default_busi", bound.get(0));
            }
            return ok();
        });
        s.route("/busiControl/getBusis", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            List<Object> list = new ArrayList<>();
            for (String id : extra(u, "busis", new ArrayList<String>())) {
                JSONObject m = merchant(data, "business_id", id);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("business_id", id);
                row.put("busi_name", m.getString("busi_name"));
                row.put("avatar", m.getString("avatar"));
                row.put("is_default", id.equals(u.extra.get("default_busi")) ? "1" : "0");
                if (id.equals(u.extra.get("default_busi"))) list.add(0, row);
                else list.add(row);
            }
            return ok("busList", list);
        });
        s.route("/busiControl/defaultBindBusiness", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            if (!extra(u, "busis", new ArrayList<String>()).contains(r.p("business_id")))
                return fail("B10002", "没有绑定这个商家");
            u.extra.put("default_busi", r.p("business_id"));
            return ok();
        });
        s.route("/busiControl/businessInfo", r -> {
            JSONObject m = merchant(data, "business_id", r.p("business_id"));
            if (m == null) return fail("B10001", "商家不存在");
            Map<String, Object> out = AppServer.ok();
            for (String k : new String[]{"business_id", "name", "addr", "avatar", "phone", "qq", "code_picture",
                    "busi_share", "favorable_info", "guarantee"}) {
                out.put(k, k.equals("name") ? m.get("busi_name") : m.get(k));
            }
            return AppServer.json(out);
        });

        // ---------- online consultation (added by the mine helper for activity_mine.OnlineConsultation) ----------
        s.route("/customerControl/clever", r -> { // looks the question up in the merchants and articles
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            String q = r.p("keyword") == null ? "" : r.p("keyword").trim();
            List<String> found = new ArrayList<>();
            for (Object o : data.getJSONArray("merchants")) {
                JSONObject m = (JSONObject) o;
                if (!q.isEmpty() && (m.getString("busi_name").contains(q) || q.contains(m.getString("busi_name"))))
                    found.add(m.getString("busi_name") + "（" + m.getString("addr") + "，" + m.getString("phone") + "）");
            }
            for (Object o : data.getJSONArray("articles")) {
                JSONObject a = (JSONObject) o;
                if (!q.isEmpty() && a.getString("title").contains(q)) found.add(a.getString("title"));
            }
            extra(u, "consult", new ArrayList<String>()).add(q);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("answer", found.isEmpty() ? "暂时没有找到“" + q + "”的相关内容，您的问题已记录，客服会尽快回复您。"
                    : "为您找到：" + String.join("；", found));
            return ok("result", AppServer.json(result));
        });

        // ---------- shop ----------
        s.route("/cartControl/cartCount", r -> { // the cart itself lives in the shop's web pages
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            return ok("number", extra(u, "cart", new ArrayList<String>()).size());
        });

        // ---------- payment ----------
        s.route("/payControl/payment", r -> {
            User u = s.user(r);
            if (u == null) return notLoggedIn();
            String type = r.p("type");
            if ("1".equals(type)) { // paid with points
                int cost = Integer.parseInt(r.p("score"));
                if (u.score < cost) return AppServer.json(AppServer.reply("P10003", "积分不足", "type", "SCORE"));
                addScore(u, -cost, "积分支付订单" + r.p("orderid"));
                return AppServer.json(AppServer.reply("SUCCESS", "SUCCESS", "type", "SCORE"));
            }
            if ("2".equals(type)) { // paid with money: the order string for the pay service
                String pay = "partner=\"tennis\"&out_trade_no=\"" + r.p("orderid") + "\"&total_fee=\"" + r.p("money")
                        + "\"&payid=\"" + r.p("payid") + "\"&sign_type=\"RSA\"";
                List<String> unpaid = extra(u, "unpaid_orders", new ArrayList<String>());
                unpaid.add(r.p("orderid"));
                return AppServer.json(AppServer.reply("SUCCESS", pay, "type", "PAYMENT"));
            }
            return AppServer.json(AppServer.reply("P10004", "支付类型错误", "type", "FILED"));
        });
    }
}
