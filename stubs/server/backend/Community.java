/*
 * Backend stand-in (see Backend.java): the community's own endpoints — areas, banners, the topic feeds,
 * the update check, push device tokens and file uploads.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Community {
    static void register(Backend b) {
        b.routes.put("/Comm/GetArea", req -> Backend.ok(b.seedList("areas")));
        b.routes.put("/Comm/GetBanner", req -> Backend.ok(b.seedList("banners")));
        b.routes.put("/Topic/GetNew", req -> feed(b, req, Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("updatetime"))).reversed()));
        b.routes.put("/Topic/GetHot", req -> feed(b, req, Comparator.comparingDouble((Map<String, Object> t) -> num(t.get("likes")) + num(t.get("replys"))).reversed()));
        b.routes.put("/Topic/GetJoin", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            List<Map<String, Object>> joined = new ArrayList<>();
            for (Map<String, Object> t : b.topics) {
                if (req.user.get("id").equals(t.get("regid")) || repliers(t).contains(req.user.get("id"))) joined.add(t);
            }
            return page(b, req, joined, Comparator.comparing((Map<String, Object> t) -> String.valueOf(t.get("updatetime"))).reversed());
        });
        b.routes.put("/Topic/GetNearBy", req -> {
            double x = Double.parseDouble(req.params.getOrDefault("positionx", "0"));
            double y = Double.parseDouble(req.params.getOrDefault("positiony", "0"));
            return feed(b, req, Comparator.comparingDouble(t -> distance(t, x, y)));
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
        v.put("distance", req.get("positionx") == null ? -1 : Math.round(distance(topic, num(req.get("positionx")), num(req.get("positiony")))));
        return v;
    }
}
