// Club paths of the server stand-in (/clubControl/*): clubs a member applies to create, their members, managers
// and reviews, kept in memory per server.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClubRoutes {
    /** Club review state (also a membership status): applied, rejected, approved, removed; a member may also quit. */
    static final int APPLIED = 1, REJECTED = 2, APPROVED = 3, REMOVED = 4, QUIT = 5;

    private static final Map<AppServer, ClubRoutes> BY_SERVER = new IdentityHashMap<>();

    static final class Club {
        int id, state;
        String creator, name, pic, logo, logt, latt, intro, leader, clerk, clerkLink, linkman, linkPhone, address,
                remark, auditIdea;
        long applyTime, setTime;
        final Map<String, Membership> members = new LinkedHashMap<>();
    }

    static final class Membership {
        String memberId;
        int status, role;
        long seq;
    }

    private final AppServer server;
    private final List<Club> clubs = new ArrayList<>();
    private int nextClubId = 1;
    private long seq;

    private ClubRoutes(AppServer server) { this.server = server; }

    static void register(AppServer s) {
        ClubRoutes c = new ClubRoutes(s);
        synchronized (BY_SERVER) { BY_SERVER.put(s, c); }
        s.route("/clubControl/clubList", c::clubList);
        s.route("/clubControl/clubDetails", c::clubDetails);
        s.route("/clubControl/addToWangxie", c::addToWangxie);
        s.route("/clubControl/addToClub", c::addToClub);
        s.route("/clubControl/memberList", c::memberList);
        s.route("/clubControl/auditMember", c::auditMember);
        s.route("/clubControl/addManager", c::addManager);
        s.route("/clubControl/removeManager", c::removeManager);
        s.route("/clubControl/removeMember", c::removeMember);
        // the seed: an approved club of an athlete of no signed-in user, with one member
        WangxieRoutes w = WangxieRoutes.of(s);
        if (w != null) {
            int id = c.addClub((String) w.athlete("", "陈刚", "13900000101", "m").get("id"), "市网球俱乐部", APPROVED);
            c.addMember(id, (String) w.athlete("", "林芳", "13900000102", "f").get("id"), APPROVED, 0);
        }
    }

    /** The club data of a running server. */
    public static ClubRoutes of(AppServer s) {
        synchronized (BY_SERVER) { return BY_SERVER.get(s); }
    }

    /** The association's review of a club application (done by the association, not in the app): 3 approves, 2 rejects. */
    public void review(int clubId, int state, String idea) {
        synchronized (server) {
            Club c = club(String.valueOf(clubId));
            c.state = state;
            c.auditIdea = idea;
        }
    }

    /** Seeds a club of a creator (an athlete's member id) in the given review state; returns its id. */
    public int addClub(String creator, String name, int state) {
        synchronized (server) {
            Club c = new Club();
            c.id = nextClubId++;
            c.creator = creator;
            c.name = name;
            c.state = state;
            c.leader = c.clerk = c.linkman = name + "主席";
            c.clerkLink = c.linkPhone = "13800000000";
            c.address = "网球中心";
            c.intro = name + "简介";
            c.applyTime = c.setTime = System.currentTimeMillis() / 1000;
            clubs.add(c);
            return c.id;
        }
    }

    /** Seeds a membership (status as above, role 1 for a manager). */
    public void addMember(int clubId, String memberId, int status, int role) {
        synchronized (server) {
            Membership m = new Membership();
            m.memberId = memberId;
            m.status = status;
            m.role = role;
            m.seq = ++seq;
            club(String.valueOf(clubId)).members.put(memberId, m);
        }
    }

    /** A club's fields as clubDetails answers them. */
    public Map<String, Object> detail(int clubId) {
        synchronized (server) { return detail(club(String.valueOf(clubId)), ""); }
    }

    /** Id of the club with this name, or -1. */
    public int clubId(String name) {
        synchronized (server) {
            for (Club c : clubs) if (c.name.equals(name)) return c.id;
            return -1;
        }
    }

    /** A member's status in a club (0 when none); the creator counts as approved. */
    public int status(int clubId, String memberId) {
        synchronized (server) {
            Club c = club(String.valueOf(clubId));
            if (memberId.equals(c.creator)) return APPROVED;
            Membership m = c.members.get(memberId);
            return m == null ? 0 : m.status;
        }
    }

    /** A member's role in a club: 2 creator, 1 manager, 0 member or none. */
    public int role(int clubId, String memberId) {
        synchronized (server) {
            return roleIn(club(String.valueOf(clubId)), memberId);
        }
    }

    // ---------------------------------------------------------------- routes

    private String clubList(AppServer.Request r) {
        String me = nz(r.p("member_id"));
        List<Object> applied = new ArrayList<>(), joined = new ArrayList<>(), all = new ArrayList<>();
        for (Club c : clubs) {
            Membership m = c.members.get(me);
            if (!me.isEmpty() && me.equals(c.creator)) {
                applied.add(row(c, c.state));
            } else if (m != null && m.status != QUIT) {
                joined.add(row(c, m.status));
            } else if (c.state == APPROVED) {
                all.add(row(c, 0));
            }
        }
        return AppServer.json(AppServer.ok("apply_list", applied, "join_list", joined, "club_list", all));
    }

    private static Map<String, Object> row(Club c, int status) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("club_id", String.valueOf(c.id));
        m.put("club_name", c.name);
        m.put("logt", nz(c.logt));
        m.put("latt", nz(c.latt));
        m.put("distance", "");
        m.put("state", c.state);
        m.put("status", status);
        return m;
    }

    private String clubDetails(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        return AppServer.json(AppServer.ok("clubDetail", detail(c, nz(r.p("member_id")))));
    }

    private static Map<String, Object> detail(Club c, String me) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("club_id", c.id);
        d.put("club_name", c.name);
        d.put("address", c.address);
        d.put("apply_time", c.applyTime);
        d.put("set_time", c.setTime);
        d.put("audit_idea", nz(c.auditIdea));
        d.put("intro", nz(c.intro));
        d.put("logt", nz(c.logt));
        d.put("latt", nz(c.latt));
        d.put("leader", c.leader);
        d.put("clerk", c.clerk);
        d.put("clerk_link", c.clerkLink);
        d.put("linkman", c.linkman);
        d.put("link_phone", c.linkPhone);
        d.put("member_id", c.creator);
        d.put("state", c.state);
        d.put("pic", nz(c.pic));
        d.put("logo", nz(c.logo));
        Membership m = c.members.get(me);
        d.put("join_status", me.equals(c.creator) ? APPROVED : m == null ? 0 : m.status);
        return d;
    }

    private String addToWangxie(AppServer.Request r) {
        String me = nz(r.p("member_id"));
        if (me.isEmpty()) return fail("C1002", "请先添加运动员");
        for (String k : new String[]{"club_name", "leader", "clerk", "clerk_link", "linkman", "link_phone", "address", "set_time"}) {
            if (nz(r.p(k)).trim().isEmpty()) return fail("C1003", "信息不完整：" + k);
        }
        long setTime;
        try {
            setTime = new SimpleDateFormat("yyyy-MM-dd").parse(r.p("set_time")).getTime() / 1000;
        } catch (Exception e) {
            return fail("C1004", "创立时间格式不正确");
        }
        String name = r.p("club_name").trim();
        Club c;
        if (!nz(r.p("club_id")).isEmpty()) {
            c = club(r.p("club_id"));
            if (c == null) return fail("C1001", "俱乐部不存在");
            if (!me.equals(c.creator)) return fail("C1005", "只有创建者可以修改俱乐部");
            if (c.state == REJECTED) c.state = APPLIED; // a rejected application is handed in again
            c.pic = nz(r.p("pic"));
        } else {
            c = new Club();
            c.creator = me;
            c.state = APPLIED;
            c.applyTime = System.currentTimeMillis() / 1000;
            c.pic = nz(r.p("pic"));
        }
        for (Club o : clubs) {
            if (o != c && o.name.equals(name) && o.state != REJECTED) return fail("C1006", "俱乐部名称已存在");
        }
        if (c.id == 0) {
            c.id = nextClubId++;
            clubs.add(c);
        }
        c.name = name;
        if (r.p("logo") != null) c.logo = r.p("logo");
        if (r.p("logt") != null) c.logt = r.p("logt");
        if (r.p("latt") != null) c.latt = r.p("latt");
        c.intro = nz(r.p("intro"));
        c.remark = nz(r.p("remark"));
        c.leader = r.p("leader");
        c.clerk = r.p("clerk");
        c.clerkLink = r.p("clerk_link");
        c.linkman = r.p("linkman");
        c.linkPhone = r.p("link_phone");
        c.address = r.p("address");
        c.setTime = setTime;
        return AppServer.json(AppServer.ok("club_id", c.id));
    }

    private String addToClub(AppServer.Request r) {
        String me = nz(r.p("member_id"));
        if (me.isEmpty()) return fail("C1002", "请先添加运动员");
        Club c = club(r.p("club_id"));
        if (c == null || c.state != APPROVED) return fail("C1007", "俱乐部不存在或未通过审核");
        if (me.equals(c.creator)) return fail("C1008", "你是该俱乐部的创建者");
        Membership m = c.members.get(me);
        if (m != null && m.status == APPLIED) return fail("C1009", "已申请，请等待审核");
        if (m != null && m.status == APPROVED) return fail("C1010", "你已是该俱乐部成员");
        if (m == null) {
            m = new Membership();
            m.memberId = me;
            c.members.put(me, m);
        }
        m.status = APPLIED;
        m.role = 0;
        m.seq = ++seq;
        return AppServer.json(AppServer.ok());
    }

    private String memberList(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        List<Map<String, Object>> managers = new ArrayList<>(), others = new ArrayList<>();
        managers.add(memberRow(c.creator, APPROVED, 1));
        List<Membership> ms = new ArrayList<>(c.members.values());
        ms.sort((a, b) -> Long.compare(b.seq, a.seq)); // newest first
        for (Membership m : ms) {
            if (m.status != APPLIED && m.status != APPROVED) continue;
            (m.role == 1 ? managers : others).add(memberRow(m.memberId, m.status, m.role));
        }
        managers.addAll(others);
        int start = num(r.p("start"), 0), end = Math.min(num(r.p("end"), managers.size()), managers.size());
        List<Map<String, Object>> page = start < end ? managers.subList(start, end) : new ArrayList<>();
        return AppServer.json(AppServer.ok("club_role", String.valueOf(roleIn(c, nz(r.p("member_id")))),
                "member_list", page));
    }

    private Map<String, Object> memberRow(String memberId, int status, int role) {
        Map<String, Object> a = athlete(memberId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("member_id", memberId);
        m.put("user_name", a == null ? "" : nz((String) a.get("user_name")));
        m.put("sex", a == null ? "" : nz((String) a.get("sex")));
        m.put("portrait_path", a == null ? "" : nz((String) a.get("portrait_path")));
        m.put("status", status);
        m.put("role", role);
        return m;
    }

    private String auditMember(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        if (roleIn(c, nz(r.p("member_id"))) == 0) return fail("C1011", "只有管理员可以审核");
        Membership m = c.members.get(nz(r.p("other_id")));
        if (m == null || m.status != APPLIED) return fail("C1012", "该成员没有待审核的申请");
        String to = nz(r.p("change_status"));
        if (!to.equals("3") && !to.equals("2")) return fail("C1013", "审核状态不正确");
        m.status = Integer.parseInt(to);
        return AppServer.json(AppServer.ok());
    }

    private String addManager(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        if (roleIn(c, nz(r.p("member_id"))) == 0) return fail("C1011", "只有管理员可以设置管理员");
        Membership m = c.members.get(nz(r.p("other_id")));
        if (m == null || m.status != APPROVED) return fail("C1014", "该成员还不是俱乐部成员");
        if (m.role == 1) return fail("C1015", "该成员已是管理员");
        m.role = 1;
        return AppServer.json(AppServer.ok());
    }

    private String removeManager(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        if (roleIn(c, nz(r.p("member_id"))) == 0) return fail("C1011", "只有管理员可以取消管理员");
        String other = nz(r.p("other_id"));
        if (other.equals(c.creator)) return fail("C1016", "不能取消创建者的管理权限");
        Membership m = c.members.get(other);
        if (m == null || m.role != 1) return fail("C1017", "该成员不是管理员");
        m.role = 0;
        return AppServer.json(AppServer.ok());
    }

    private String removeMember(AppServer.Request r) {
        Club c = club(r.p("club_id"));
        if (c == null) return fail("C1001", "俱乐部不存在");
        String me = nz(r.p("member_id")), other = nz(r.p("other_id")), to = nz(r.p("change_status"));
        if (other.equals(c.creator)) return fail("C1018", "你是创建者，不能退出");
        Membership m = c.members.get(other);
        if (m == null || m.status != APPROVED) return fail("C1014", "该成员还不是俱乐部成员");
        if (to.equals("5")) {
            if (!other.equals(me)) return fail("C1019", "只能自己退出俱乐部");
        } else if (to.equals("4")) {
            int myRole = roleIn(c, me);
            if (myRole == 0 || (m.role == 1 && myRole != 2)) return fail("C1011", "没有权限移除该成员");
        } else {
            return fail("C1013", "状态不正确");
        }
        m.status = Integer.parseInt(to);
        m.role = 0;
        return AppServer.json(AppServer.ok());
    }

    // ---------------------------------------------------------------- helpers

    /** An athlete's name, sex and portrait from the service tab's data (WangxieRoutes), or null. */
    private Map<String, Object> athlete(String memberId) {
        WangxieRoutes w = WangxieRoutes.of(server);
        return w == null ? null : w.athlete(memberId);
    }

    private static int roleIn(Club c, String memberId) {
        if (memberId.isEmpty()) return 0;
        if (memberId.equals(c.creator)) return 2;
        Membership m = c.members.get(memberId);
        return m != null && m.status == APPROVED && m.role == 1 ? 1 : 0;
    }

    private Club club(String id) {
        for (Club c : clubs) if (String.valueOf(c.id).equals(id)) return c;
        return null;
    }

    private static String fail(String code, String msg) { return AppServer.json(AppServer.reply(code, msg)); }

    private static String nz(String s) { return s == null ? "" : s; }

    private static int num(String s, int def) {
        try { return Integer.parseInt(s); } catch (Exception e) { return def; }
    }
}
