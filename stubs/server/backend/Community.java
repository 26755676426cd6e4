/*
 * Backend stand-in (see Backend.java): the community's own endpoints — areas, banners, the topic feeds,
 * likes, an area's index and sign-in, topic search, the update check, push device tokens and file uploads.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * register fills the route table with lambdas. Each feed passes a comparator to page, which drops
 * deleted topics, sorts a copy, cuts the pageno/pagesize slice and maps each topic through view.
 * So count is the undeleted total while datas holds one page. Topic and user maps are changed in
 * place: likes are locked on the topic, and sign-ins on the user.
 */
class Community {
    @SuppressWarnings("unchecked")
    static void register(Backend b) {
        b.routes.put("/Comm/GetArea", req -> Backend.ok(b.seedList("areas")));
        b.routes.put("/Comm/GetBanner", req -> Backend.ok(b.seedList("banners")));
        b.routes.put("/Topic/GetNew", req -> feed(b, req, NEWEST));
        // Hot order is likes plus replys, descending, so a topic with 3 likes and 4 replys (7)
        // comes before one with 5 and 0 (5).
        b.routes.put("/Topic/GetHot", req -> feed(b, req, Comparator.comparingDouble((Map<String, Object> t) -> num(t.get("likes")) + num(t.get("replys"))).reversed()));
        b.routes.put("/Topic/GetJoin", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> t : b.topics) {
                if (req.user.get("id").equals(t.get("regid")) || repliers(t).contains(req.user.get("id"))) joined.add(t);
            }
            return page(b, req, joined, NEWEST);
        });
        b.routes.put("/Topic/GetNearBy", req -> {
            double x = Double.parseDouble(req.params.getOrDefault("positionx", "0"));
            double y = Double.parseDouble(req.params.getOrDefault("positiony", "0"));
            return feed(b, req, Comparator.comparingDouble(t -> distance(t, x, y)));
        });
        b.routes.put("/Topic/SearchTopic", req -> {
            String key = req.params.getOrDefault("topictitle", "").trim();
            if (key.isEmpty()) return Backend.fail(1, "请输入想要搜索的关键词");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> t : b.topics) if (String.valueOf(t.get("title")).contains(key)) found.add(t);
            return page(b, req, found, NEWEST);
        });
        b.routes.put("/Topic/Like", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            Map<String, Object> t = topic(b, req.get("topicid"));
            if (t == null) return Backend.fail(-23, "该帖子已被删除");
            Object me = req.user.get("id");
            synchronized (t) {
                List<Object> likers = (List<Object>) t.computeIfAbsent("likers", k -> new ArrayList<>());
                boolean like = req.getInt("action", -1) == 1;
                if (!like && req.getInt("action", -1) != 0) return Backend.fail(1, "参数错误");
                if (like == likers.contains(me)) return Backend.fail(1, like ? "已经点过赞了" : "还没有点赞");
                if (like) likers.add(me); else likers.remove(me);
                t.put("likes", Math.max(0, (long) num(t.get("likes")) + (like ? 1 : -1)));
            }
            if (req.getInt("action", -1) == 1 && !me.equals(t.get("regid"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("regid", me);
                m.put("topicid", t.get("id"));
                m.put("topictitle", t.get("title"));
                m.put("messagetext", "赞了你的话题");
                b.message(String.valueOf(t.get("regid")), 2, m);
            }
            return Backend.ok(null);
        });
        b.routes.put("/Comm/Index", req -> {
            Map<String, Object> area = null, child = null;
            for (Map<String, Object> a : b.seedList("areas")) if (num(a.get("code")) == req.getInt("area", -1)) area = a;
            if (area == null) return Backend.fail(1, "板块不存在");
            int sec = req.getInt("areasec", 0);
            for (Object c : (List<Object>) area.getOrDefault("areasec", new ArrayList<>())) if (num(((Map<String, Object>) c).get("code")) == sec) child = (Map<String, Object>) c;
            List<Map<String, Object>> all = new ArrayList<>(), top = new ArrayList<>(), rest = new ArrayList<>();
            for (Map<String, Object> t : b.topics) {
                if (Boolean.TRUE.equals(t.get("deleted")) || num(t.get("areacode")) != num(area.get("code"))) continue;
                all.add(t);
                if (num(t.get("istop")) == 1) top.add(view(t, req));
                else if (sec == 0 || num(t.get("areasec")) == sec) rest.add(t);
            }
            rest.sort(NEWEST);
            List<Map<String, Object>> list = new ArrayList<>();
            if (readable(area) && (child == null || readable(child))) {
                // Pinned topics go first, but only on page 1 with isfirst=1, and they are left out
                // of count, which is set from rest alone.
                if (req.getInt("isfirst", 0) == 1 && req.getInt("pageno", 1) == 1) list.addAll(top);
                for (Map<String, Object> t : Backend.page(rest, req)) list.add(view(t, req));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("area", area.get("code"));
            out.put("areaname", area.get("name"));
            out.put("img", area.get("img"));
            out.put("totals", all.size());
            out.put("besttotals", top.size());
            out.put("issignin", req.user != null && signins(req.user).contains(signin(area.get("code"))) ? 1 : 0);
            out.put("topiclist", list);
            Backend.Reply r = Backend.ok(Collections.singletonList(out));
            r.count = rest.size();
            return r;
        });
        b.routes.put("/Comm/SignIn", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            boolean known = false;
            for (Map<String, Object> a : b.seedList("areas")) known |= num(a.get("code")) == req.getInt("area", -1);
            if (!known) return Backend.fail(1, "板块不存在");
            synchronized (req.user) {
                if (signins(req.user).contains(signin(req.getInt("area", -1)))) return Backend.fail(1, "今天已经签到过了");
                signins(req.user).add(signin(req.getInt("area", -1)));
            }
            return Backend.ok(null);
        });
        b.routes.put("/Comm/CheckUpdate", req -> {
            Backend.Reply r = Backend.ok(null);
            r.extra.put("updateinfo", new Object[]{b.seed.get("update")});
            return r;
        });
        b.routes.put("/umeng/api", req -> {
            if (req.get("device_tokens") == null) return Backend.fail(1, "no device token");
            b.deviceTokens.put(req.params.getOrDefault("bbsuserid", ""), req.get("device_tokens"));
            return Backend.ok(null);
        });
        b.routes.put("/Api/FilePost", req -> {
            List<Map<String, Object>> saved = new ArrayList<>();
            for (int i = 0; req.get("file" + i) != null; i++) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("filepath", b.keepFile(req.params.getOrDefault("filename" + i, "file" + i), Backend.base64(req.get("file" + i))));
                saved.add(one);
            }
            return saved.isEmpty() ? Backend.fail(1, "no file") : Backend.ok(saved);
        });
    }

    static final Comparator<Map<String, Object>> NEWEST = Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("updatetime"))).reversed();

    static Map<String, Object> topic(Backend b, String id) {
        for (Map<String, Object> t : b.topics) if (String.valueOf(t.get("id")).equals(id) && !Boolean.TRUE.equals(t.get("deleted"))) return t;
        return null;
    }

    /** An area or child area whose access control is on and whose read flag is off shows no topics. */
    @SuppressWarnings("unchecked")
    static boolean readable(Map<String, Object> area) {
        Object access = area.get("areaaccess");
        return num(area.get("isopenaccess")) != 1 || !(access instanceof Map) || num(((Map<String, Object>) access).get("read")) != 0;
    }

    /** The user's area sign-ins ("code@day"), one per area a day. */
    @SuppressWarnings("unchecked")
    static List<Object> signins(Map<String, Object> user) {
        return (List<Object>) user.computeIfAbsent("signins", k -> new ArrayList<>());
    }

    static String signin(Object areaCode) {
        // The key is the whole area code plus the first ten characters of now() (the yyyy-MM-dd
        // day), so a second sign-in to the same area on the same day is refused.
        return (long) num(areaCode) + "@" + Backend.now().substring(0, 10);
    }

    static double num(Object o) {
        return o == null ? 0 : Double.parseDouble(String.valueOf(o));
    }

    @SuppressWarnings("unchecked")
    static List<Object> repliers(Map<String, Object> topic) {
        List<Object> ids = new ArrayList<>();
        Object replies = topic.get("replies");
        if (replies instanceof List) for (Object r : (List<Object>) replies) ids.add(((Map<String, Object>) r).get("regid"));
        return ids;
    }

    static double distance(Map<String, Object> t, double x, double y) {
        double dx = num(t.get("positionx")) - x, dy = num(t.get("positiony")) - y;
        // degrees to metres, near enough for ordering and showing
        return Math.sqrt(dx * dx + dy * dy) * 111000.0;
    }

    static Backend.Reply feed(Backend b, Backend.Req req, Comparator<Map<String, Object>> order) {
        return page(b, req, b.topics, order);
    }

    static Backend.Reply page(Backend b, Backend.Req req, List<Map<String, Object>> list, Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> sorted = new ArrayList<>();
        for (Map<String, Object> t : list) if (!Boolean.TRUE.equals(t.get("deleted"))) sorted.add(t);
        sorted.sort(order);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : Backend.page(sorted, req)) out.add(view(t, req));
        Backend.Reply r = Backend.ok(out);
        r.count = sorted.size();
        return r;
    }

    /** What a client sees of a topic: without the stored replies and likers, with its own like and distance. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> view(Map<String, Object> topic, Backend.Req req) {
        Map<String, Object> v = new LinkedHashMap<>(topic);
        v.remove("replies");
        v.remove("likers");
        Object likers = topic.get("likers");
        v.put("isliked", req.user != null && likers instanceof List && ((List<Object>) likers).contains(req.user.get("id")) ? 1 : 0);
        // distance is -1 when no positionx is sent; otherwise it is in metres, rounded to a long.
        v.put("distance", req.get("positionx") == null ? -1 : Math.round(distance(topic, num(req.get("positionx")), num(req.get("positiony")))));
        return v;
    }
}
