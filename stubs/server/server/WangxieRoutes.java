// Service-tab paths of the server stand-in (/wangXieControl/*): matches and their items, each user's athletes,
// sign-ups (free, or paid through an order the billing stand-ins answer), kept in memory per server.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WangxieRoutes {
    private static final Map<AppServer, WangxieRoutes> BY_SERVER = new IdentityHashMap<>();
    private static final String[] JSSP = {"", "1.0", "2.0", "3.0", "4.0", "5.0", "5.0以上"};
    private static final String[] ATHLETE_FIELDS = {"user_name", "sfz", "phnumber", "work_unit", "link_addr", "job",
            "email", "jssp", "role_type", "hobby", "card_type", "sex", "birthday", "portrait_path"};

    static final class Game {
        String id, name, sponsor, addr, intro, state;
        long holdStart, applyStart, applyEnd;
        final List<Item> items = new ArrayList<>();
    }

    static final class Item {
        String id, name, type, cost;
        int limit;
        Game game;
    }

    /** One sign-up: one athlete (singles) or a pair (doubles); paid once its order is paid. */
    static final class Entry {
        Item item;
        List<String> athletes = new ArrayList<>();
        String memberId, order, payid;
        long time;
        boolean paid;
    }

    private final AppServer server;
    private final List<Game> games = new ArrayList<>();
    /** Athletes by id; each keeps its owner's openId under "owner". */
    private final Map<String, Map<String, Object>> athletes = new LinkedHashMap<>();
    private final List<Entry> entries = new ArrayList<>();
    private int nextAthlete = 501, nextOrder = 1;

    private WangxieRoutes(AppServer server) { this.server = server; }

    static void register(AppServer s) {
        WangxieRoutes w = new WangxieRoutes(s);
        synchronized (BY_SERVER) { BY_SERVER.put(s, w); }
        w.seed();
        s.route("/wangXieControl/findGameList", w::findGameList);
        s.route("/wangXieControl/findGameDetails", w::findGameDetails);
        s.route("/wangXieControl/gameIntro", w::gameIntro);
        s.route("/wangXieControl/findUserList", w::findUserList);
        s.route("/wangXieControl/getUserInfo", w::getUserInfo);
        s.route("/wangXieControl/saveUserInfo", w::saveUserInfo);
        s.route("/wangXieControl/removeUser", w::removeUser);
        s.route("/wangXieControl/getApplyByUser", w::getApplyByUser);
        s.route("/wangXieControl/findApplysByItem", w::findApplysByItem);
        s.route("/wangXieControl/findApplyUserList", w::findApplyUserList);
        s.route("/wangXieControl/selectApplyUserList", w::selectApplyUserList);
        s.route("/wangXieControl/doApplyNoMoney", w::doApplyNoMoney);
        s.route("/wangXieControl/doApply", w::doApply);
    }

    /** The service-tab data of a running server. */
    public static WangxieRoutes of(AppServer s) {
        synchronized (BY_SERVER) { return BY_SERVER.get(s); }
    }

    /**
     * The seed: an open match (sign-up open) with a free singles item that already has entries, a paid singles
     * item, a free and a paid doubles item; and a closed match of last season.
     */
    private void seed() {
        long now = System.currentTimeMillis() / 1000, day = 86400;
        Game open = game("1", "2026春季网球公开赛", "市网球协会", "市网球中心", "1", now + 30 * day, now - 5 * day, now + 20 * day);
        item(open, "11", "男子单打", "-1", "0.0", 32);
        item(open, "12", "女子单打", "-0", "50.0", 32);
        item(open, "13", "男子双打", "11", "0.0", 16);
        item(open, "14", "混合双打", "01", "80.0", 16);
        Game closed = game("2", "2025秋季网球联赛", "市网球协会", "体育公园网球场", "9", now - 60 * day, now - 90 * day, now - 70 * day);
        item(closed, "21", "男子单打", "-1", "0.0", 32);
        String a = athlete("", "王强", "13900000001", "m").get("id").toString();
        String b = athlete("", "刘伟", "13900000002", "m").get("id").toString();
        entry(open.items.get(0), a, now - 2 * day);
        entry(closed.items.get(0), a, now - 80 * day);
        entry(closed.items.get(0), b, now - 79 * day);
    }

    private Game game(String id, String name, String sponsor, String addr, String state, long hold, long applyStart,
                      long applyEnd) {
        Game g = new Game();
        g.id = id;
        g.name = name;
        g.sponsor = sponsor;
        g.addr = addr;
        g.intro = name + "，欢迎各位球友报名参赛。";
        g.state = state;
        g.holdStart = hold;
        g.applyStart = applyStart;
        g.applyEnd = applyEnd;
        games.add(g);
        return g;
    }

    private void item(Game g, String id, String name, String type, String cost, int limit) {
        Item i = new Item();
        i.id = id;
        i.name = name;
        i.type = type;
        i.cost = cost;
        i.limit = limit;
        i.game = g;
        g.items.add(i);
    }

    private void entry(Item item, String athlete, long time) {
        Entry e = new Entry();
        e.item = item;
        e.athletes.add(athlete);
        e.memberId = "";
        e.time = time;
        e.paid = true;
        entries.add(e);
    }

    /** Adds an athlete of the user with this openId (also used by tests to seed); returns its fields. */
    public Map<String, Object> athlete(String ownerOpenId, String name, String phone, String sex) {
        synchronized (server) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", String.valueOf(nextAthlete++));
            a.put("owner", ownerOpenId);
            for (String f : ATHLETE_FIELDS) a.put(f, "");
            a.put("user_name", name);
            a.put("phnumber", phone);
            a.put("sex", sex);
            a.put("card_type", "9");
            a.put("jssp", "3");
            a.put("role_type", "0");
            a.put("hobby", "0");
            a.put("work_unit", "网球俱乐部");
            athletes.put((String) a.get("id"), a);
            makeDefault(ownerOpenId);
            return a;
        }
    }

    /** An athlete's fields by id (user_name, sex, portrait_path, ...), or null. */
    public Map<String, Object> athlete(String id) {
        synchronized (server) { return id == null ? null : athletes.get(id); }
    }

    /** The athletes of a user, the default (the first one added) first. */
    public List<Map<String, Object>> athletesOf(String openId) {
        synchronized (server) {
            List<Map<String, Object>> out = new ArrayList<>();
            if (openId == null || openId.isEmpty()) return out;
            for (Map<String, Object> a : athletes.values()) if (openId.equals(a.get("owner"))) out.add(a);
            return out;
        }
    }

    /** Names of the athletes with a paid (or free) sign-up for an item, in sign-up order. */
    public List<String> entrants(String itemId) {
        synchronized (server) {
            List<String> out = new ArrayList<>();
            for (Entry e : entries) {
                if (e.paid && e.item.id.equals(itemId)) for (String id : e.athletes) out.add(name(id));
            }
            return out;
        }
    }

    /** The orders of an item that wait for payment. */
    public List<String> unpaidOrders(String itemId) {
        synchronized (server) {
            List<String> out = new ArrayList<>();
            for (Entry e : entries) if (!e.paid && e.item.id.equals(itemId) && !out.contains(e.order)) out.add(e.order);
            return out;
        }
    }

    /** The user's default athlete is the first one; the server keeps it as the user's member id. */
    private void makeDefault(String openId) {
        for (AppServer.User u : server.users) {
            if (u.openId.equals(openId)) {
                List<Map<String, Object>> mine = athletesOf(openId);
                u.memberId = mine.isEmpty() ? "" : (String) mine.get(0).get("id");
            }
        }
    }

    // ---------------------------------------------------------------- routes

    private String findGameList(AppServer.Request r) {
        int s = num(r.p("s"), 0), n = num(r.p("n"), 100);
        List<Object> list = new ArrayList<>();
        for (int i = s; i < games.size() && list.size() < n; i++) {
            Game g = games.get(i);
            Map<String, Object> m = gameFields(g);
            list.add(m);
        }
        return AppServer.json(AppServer.ok("gameList", list));
    }

    private Map<String, Object> gameFields(Game g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g.id);
        m.put("game_name", g.name);
        m.put("sponsor", g.sponsor);
        m.put("linkman", g.sponsor);
        m.put("linkphoto", "02800000000");
        m.put("game_addr", g.addr);
        m.put("hold_start", String.valueOf(g.holdStart));
        m.put("hold_end", String.valueOf(g.holdStart + 2 * 86400));
        m.put("apply_start", String.valueOf(g.applyStart));
        m.put("apply_end", String.valueOf(g.applyEnd));
        m.put("game_state", g.state);
        return m;
    }

    private String findGameDetails(AppServer.Request r) {
        Game g = game(r.p("gameId"));
        if (g == null) return fail("W1001", "赛事不存在");
        Map<String, Object> d = gameFields(g);
        d.put("game_intro", g.intro);
        d.put("giurl", "http://www.appserver.example:7011/wangXieControl/gameIntro?gameId=" + g.id);
        List<Object> items = new ArrayList<>();
        for (Item i : g.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", i.id);
            m.put("item_name", i.name);
            m.put("item_type", i.type);
            m.put("limit_num", String.valueOf(i.limit));
            m.put("apply_num", String.valueOf(entrants(i.id).size()));
            m.put("cost_num", i.cost);
            items.add(m);
        }
        return AppServer.json(AppServer.ok("gameDetails", d, "gameItemByGame", items));
    }

    /** The intro page the detail screen's WebView loads (giurl). */
    private String gameIntro(AppServer.Request r) {
        Game g = game(r.p("gameId"));
        return g == null ? "" : "<html><body><h3>" + g.name + "</h3><p>" + g.intro + "</p></body></html>";
    }

    private String findUserList(AppServer.Request r) {
        AppServer.User u = server.user(r);
        if (u == null) return fail("W1002", "请先登录");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : athletesOf(u.openId)) {
            list.add(pick(a, "id", "user_name", "phnumber", "jssp", "portrait_path", "role_type", "hobby", "sex"));
        }
        return AppServer.json(AppServer.ok("userList", list));
    }

    private String getUserInfo(AppServer.Request r) {
        Map<String, Object> a = athletes.get(nz(r.p("userId")));
        if (a == null) return fail("W1003", "会员不存在");
        Map<String, Object> info = pick(a, "id");
        for (String f : ATHLETE_FIELDS) info.put(f, a.get(f));
        info.put("jssp_name", jsspName((String) a.get("jssp")));
        info.put("age", age(a));
        return AppServer.json(AppServer.ok("userInfo", info));
    }

    /** Adds an athlete (no id) or changes one of the user's athletes; an ID card also gives sex and birthday. */
    private String saveUserInfo(AppServer.Request r) {
        AppServer.User u = server.user(r);
        if (u == null) return fail("W1002", "请先登录");
        String id = nz(r.p("id"));
        Map<String, Object> a;
        if (id.isEmpty()) {
            if (nz(r.p("user_name")).trim().isEmpty()) return fail("W1004", "姓名不能为空");
            String sfz = nz(r.p("sfz"));
            for (Map<String, Object> other : athletesOf(u.openId)) {
                if (!sfz.isEmpty() && sfz.equalsIgnoreCase((String) other.get("sfz"))) return fail("W1005", "该证件号码的运动员已经存在");
            }
            a = athlete(u.openId, r.p("user_name").trim(), "", "");
        } else {
            a = athletes.get(id);
            if (a == null || !u.openId.equals(a.get("owner"))) return fail("W1003", "会员不存在");
        }
        for (String f : ATHLETE_FIELDS) {
            if (r.p(f) != null) a.put(f, r.p(f));
        }
        if ("1".equals(a.get("card_type"))) {
            String sfz = (String) a.get("sfz");
            if (sfz.length() == 18) {
                a.put("birthday", sfz.substring(6, 14));
                a.put("sex", (sfz.charAt(16) - '0') % 2 == 1 ? "m" : "w");
            }
        }
        return AppServer.json(AppServer.ok("id", a.get("id")));
    }

    private String removeUser(AppServer.Request r) {
        AppServer.User u = server.user(r);
        if (u == null) return fail("W1002", "请先登录");
        Map<String, Object> a = athletes.get(nz(r.p("userId")));
        if (a == null || !u.openId.equals(a.get("owner"))) return fail("W1003", "会员不存在");
        athletes.remove((String) a.get("id"));
        makeDefault(u.openId);
        return AppServer.json(AppServer.ok());
    }

    /** An athlete's sign-ups, one record per match with the items' names. */
    private String getApplyByUser(AppServer.Request r) {
        String id = nz(r.p("userId"));
        Map<Game, Map<String, Object>> byGame = new LinkedHashMap<>();
        for (Entry e : entries) {
            if (!e.paid || !e.athletes.contains(id)) continue;
            Map<String, Object> rec = byGame.get(e.item.game);
            if (rec == null) {
                rec = new LinkedHashMap<>();
                rec.put("id", e.item.game.id);
                rec.put("game_name", e.item.game.name);
                rec.put("hold_start", String.valueOf(e.item.game.holdStart));
                rec.put("itemlist", new ArrayList<Object>());
                byGame.put(e.item.game, rec);
            }
            Map<String, Object> it = new LinkedHashMap<>();
            it.put("item_name", e.item.name);
            it.put("apply_time", String.valueOf(e.time));
            @SuppressWarnings("unchecked") List<Object> items = (List<Object>) rec.get("itemlist");
            items.add(it);
        }
        return AppServer.json(AppServer.ok("applyByUser", new ArrayList<>(byGame.values())));
    }

    /** The entries of an item: one row per sign-up (a pair shows both names). */
    private String findApplysByItem(AppServer.Request r) {
        Item item = item(r.p("itemId"));
        if (item == null) return fail("W1006", "项目不存在");
        int s = num(r.p("s"), 0), n = num(r.p("n"), 100);
        List<Object> list = new ArrayList<>();
        int i = 0;
        for (Entry e : entries) {
            if (!e.paid || e.item != item) continue;
            if (i++ < s || list.size() >= n) continue;
            List<String> names = new ArrayList<>(), phones = new ArrayList<>();
            for (String id : e.athletes) {
                names.add(name(id));
                Map<String, Object> a = athletes.get(id);
                phones.add(a == null ? "" : (String) a.get("phnumber"));
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("user_name", String.join(" / ", names));
            m.put("phnumber", String.join(" / ", phones));
            m.put("apply_time", String.valueOf(e.time));
            m.put("is_pay", "1");
            m.put("item_name", item.name);
            m.put("game_name", item.game.name);
            list.add(m);
        }
        return AppServer.json(AppServer.ok("apply", list));
    }

    /** The user's athletes for an item; is_apply "1" for those already signed up. */
    private String findApplyUserList(AppServer.Request r) {
        AppServer.User u = server.user(r);
        if (u == null) return fail("W1002", "请先登录");
        Item item = item(r.p("itemId"));
        if (item == null) return fail("W1006", "项目不存在");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : athletesOf(u.openId)) {
            Map<String, Object> m = pick(a, "id", "user_name", "phnumber", "jssp", "portrait_path", "role_type", "hobby", "sex");
            m.put("is_apply", signedUp(item, (String) a.get("id")) ? "1" : "0");
            list.add(m);
        }
        return AppServer.json(AppServer.ok("userList", list));
    }

    /** The user's athletes who may still sign up for the item (not signed up yet, sex fits the item). */
    private String selectApplyUserList(AppServer.Request r) {
        AppServer.User u = server.user(r);
        if (u == null) return fail("W1002", "请先登录");
        Item item = item(r.p("itemId"));
        if (item == null) return fail("W1006", "项目不存在");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : athletesOf(u.openId)) {
            if (signedUp(item, (String) a.get("id")) || sexRule(item, a) != null) continue;
            Map<String, Object> m = pick(a, "id", "user_name", "sex", "portrait_path", "phnumber");
            m.put("jssp", jsspName((String) a.get("jssp")));
            list.add(m);
        }
        return AppServer.json(AppServer.ok("userList", list));
    }

    private String doApplyNoMoney(AppServer.Request r) {
        Item item = item(r.p("itemId"));
        if (item == null) return fail("W1006", "项目不存在");
        if (!free(item)) return fail("W1007", "此项目需缴纳报名费");
        List<List<String>> groups = new ArrayList<>();
        String err = check(item, r.p("userIds"), groups);
        if (err != null) return fail("W1008", err);
        for (List<String> g : groups) add(item, g, nz(r.p("member_id")), null, null, true);
        return AppServer.json(AppServer.ok());
    }

    /** Creates unpaid sign-ups and the order to pay; the reply is what the billing screens read. */
    private String doApply(AppServer.Request r) {
        Item item = item(r.p("itemId"));
        if (item == null) return fail("W1006", "项目不存在");
        String payid = nz(r.p("payid"));
        if (!payid.equals("ali") && !payid.equals("wx")) return fail("W1009", "支付方式不正确");
        if (free(item)) return fail("W1010", "此项目免报名费");
        List<List<String>> groups = new ArrayList<>();
        String err = check(item, r.p("userIds"), groups);
        if (err != null) return fail("W1008", err);
        String order = "BM" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%05d", nextOrder++);
        int people = 0;
        for (List<String> g : groups) {
            entries.removeIf(e -> !e.paid && e.item == item && e.athletes.stream().anyMatch(g::contains)); // an order left unpaid
            add(item, g, nz(r.p("member_id")), order, payid, false);
            people += g.size();
        }
        String amount = String.format("%.2f", people * Double.parseDouble(item.cost));
        String subject = item.game.name + "-" + item.name;
        String pay;
        if (payid.equals("ali")) {
            pay = "partner=\"2088000000000000\"&out_trade_no=\"" + order + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + amount + "\"&notify_url=\"http://www.appserver.example:7011/payControl/notify\"&sign=\"stand-in\"";
        } else {
            Map<String, Object> req = new LinkedHashMap<>();
            req.put("appid", "wx0000000000000000");
            req.put("partnerid", "1200000000");
            req.put("prepayid", "wx" + order);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", Long.toHexString(System.nanoTime()));
            req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.put("sign", "stand-in");
            pay = AppServer.json(req);
        }
        return AppServer.json(AppServer.reply("SUCCESS", pay, "type", "PAYMENT", "order", order, "total_fee", amount));
    }

    /** The association moves a match to another state ("1" sign-up open, "2" sign-up closed, "9" closed). */
    public void matchState(String gameId, String state) {
        synchronized (server) { game(gameId).state = state; }
    }

    /** The payment service's notice that an order was paid: its sign-ups become entries. */
    public void orderPaid(String order) {
        synchronized (server) {
            for (Entry e : entries) if (order.equals(e.order)) e.paid = true;
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Checks a sign-up ("a,b" for singles, "a|b,c|d" for pairs, or "a,b" for one pair); fills groups; returns the refusal or null. */
    private String check(Item item, String userIds, List<List<String>> groups) {
        if (!"1".equals(item.game.state)) return "该赛事不在报名期";
        if (userIds == null || userIds.isEmpty()) return "请选择运动员";
        boolean singles = item.type.startsWith("-");
        List<String> all = new ArrayList<>();
        // a pair is "a|b"; the one-pair screen (BaoMing_Activity) sends its two athletes as "a,b"
        String[] pairs = !singles && !userIds.contains("|") ? new String[]{userIds.replace(',', '|')} : userIds.split(",");
        for (String g : pairs) {
            List<String> ids = new ArrayList<>();
            for (String id : g.split("\\|")) ids.add(id.trim());
            if (ids.size() != (singles ? 1 : 2)) return singles ? "单打项目每组一人" : "双打项目每组两人";
            for (String id : ids) {
                Map<String, Object> a = athletes.get(id);
                if (a == null) return "运动员不存在";
                if (all.contains(id)) return "运动员重复";
                if (signedUp(item, id)) return name(id) + "已报名";
                String sex = sexRule(item, a);
                if (sex != null) return sex;
                all.add(id);
            }
            if ("01".equals(item.type) && sexOf(athletes.get(ids.get(0))).equals(sexOf(athletes.get(ids.get(1))))) {
                return "混双须一男一女";
            }
            groups.add(ids);
        }
        int taken = 0;
        for (Entry e : entries) if (e.paid && e.item == item) taken += e.athletes.size();
        if (taken + all.size() > item.limit) return "报名人数已满";
        return null;
    }

    /** Why an athlete's sex does not fit the item, or null. */
    private static String sexRule(Item item, Map<String, Object> a) {
        String sex = sexOf(a);
        if (("-1".equals(item.type) || "11".equals(item.type)) && !sex.equals("m")) return "男子项目仅限男性报名";
        if (("-0".equals(item.type) || "00".equals(item.type)) && !sex.equals("w")) return "女子项目仅限女性报名";
        return null;
    }

    private static String sexOf(Map<String, Object> a) {
        return "m".equals(a.get("sex")) ? "m" : "w";
    }

    private void add(Item item, List<String> group, String memberId, String order, String payid, boolean paid) {
        Entry e = new Entry();
        e.item = item;
        e.athletes.addAll(group);
        e.memberId = memberId;
        e.order = order;
        e.payid = payid;
        e.time = System.currentTimeMillis() / 1000;
        e.paid = paid;
        entries.add(e);
    }

    private boolean signedUp(Item item, String athlete) {
        for (Entry e : entries) if (e.paid && e.item == item && e.athletes.contains(athlete)) return true;
        return false;
    }

    private static boolean free(Item item) {
        return item.cost == null || Double.parseDouble(item.cost) == 0;
    }

    private Game game(String id) {
        for (Game g : games) if (g.id.equals(id)) return g;
        return null;
    }

    private Item item(String id) {
        for (Game g : games) for (Item i : g.items) if (i.id.equals(id)) return i;
        return null;
    }

    private String name(String athleteId) {
        Map<String, Object> a = athletes.get(athleteId);
        return a == null ? "" : (String) a.get("user_name");
    }

    private static String jsspName(String code) {
        int i = num(code, 0);
        return i > 0 && i < JSSP.length ? JSSP[i] : "";
    }

    /** Age in years from the birthday (yyyyMMdd), or "". */
    private static String age(Map<String, Object> a) {
        String b = nz((String) a.get("birthday"));
        if (b.length() < 8) return "";
        Calendar now = Calendar.getInstance();
        int y = num(b.substring(0, 4), 0), md = num(b.substring(4, 8), 0);
        int age = now.get(Calendar.YEAR) - y - ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < md ? 1 : 0);
        return String.valueOf(age);
    }

    private static Map<String, Object> pick(Map<String, Object> a, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, a.get(k));
        return m;
    }

    private static String fail(String code, String msg) { return AppServer.json(AppServer.reply(code, msg)); }

    private static String nz(String s) { return s == null ? "" : s; }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s); } catch (Exception e) { return def; }
    }
}
