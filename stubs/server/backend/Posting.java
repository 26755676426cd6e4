/*
 * Backend stand-in (see Backend.java): publishing topics (/Topic/Publish) and the LeCloud video upload
 * (/lecloud/upload, raw body) that utils/LetvUtils/Uploader makes.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Posting {
    /** Uploaded LeCloud videos: vuid → the URL the file is served under (read by the LeCloud playback lookup). */
    public static final Map<String, String> videos = new ConcurrentHashMap<>();

    static void register(Backend b) {
        b.routes.put("/Topic/Publish", req -> publish(b, req));
        b.routes.put("/lecloud/upload", req -> {
            Map<String, Object> out = new LinkedHashMap<>();
            String name = req.params.getOrDefault("filename", "video.mp4");
            if (req.body.length == 0) {
                out.put("code", 1);
                out.put("message", "empty file");
            } else {
                String vuid = "v" + b.newId();
                videos.put(vuid, b.keepFile(name, req.body));
                out.put("code", 0);
                out.put("message", "ok");
                out.put("uuid", "u" + b.newId());
                out.put("vuid", vuid);
            }
            Backend.Reply r = Backend.ok(null);
            r.raw = out;
            return r;
        });
    }

    @SuppressWarnings("unchecked")
    static Backend.Reply publish(Backend b, Backend.Req req) {
        if (req.user == null) return Backend.fail(-34, "请先登录");
        String title = req.get("title"), text = req.get("topictext");
        if (title == null || title.trim().isEmpty()) return Backend.fail(1, "帖子标题不能为空！");
        if (text == null || text.trim().isEmpty()) return Backend.fail(1, "帖子内容不能为空！");
        Map<String, Object> area = find(b.seedList("areas"), req.getInt("area", -1));
        if (area == null) return Backend.fail(1, "板块不存在");
        Map<String, Object> child = null;
        if (req.get("areasec") != null) {
            child = find((List<Map<String, Object>>) area.get("areasec"), req.getInt("areasec", -1));
            if (child == null) return Backend.fail(1, "子板块不存在");
        }
        if (!writable(area) || (child != null && !writable(child))) return Backend.fail(1, "对不起，您尚未获得在该板块发帖的权限");
        List<Map<String, Object>> attachments = new ArrayList<>();
        if (req.get("attachment") != null) {
            List<Map<String, Object>> sent = Backend.GSON.fromJson(req.get("attachment"), new TypeToken<List<Map<String, Object>>>() {}.getType());
            for (Map<String, Object> a : sent) {
                Map<String, Object> one = new LinkedHashMap<>();
                one.put("url", a.getOrDefault("url", ""));
                one.put("category", (int) Community.num(a.get("category")));
                one.put("timelength", (int) Community.num(a.get("timelength")));
                one.put("imgsize", a.getOrDefault("imgsize", ""));
                one.put("videocover", a.getOrDefault("videocover", ""));
                one.put("videotype", (int) Community.num(a.get("videotype")));
                attachments.add(one);
            }
        }
        Map<String, Object> u = req.user;
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", b.newId());
        t.put("regid", u.get("id"));
        for (String k : new String[]{"nickname", "headphoto", "sex", "goldcoins", "role", "rolename", "workyears", "workyearsname"}) t.put(k, u.get(k));
        t.put("title", title);
        t.put("topictext", text);
        t.put("area", (int) Community.num(area.get("code")));
        t.put("areacode", (int) Community.num(area.get("code")));
        t.put("areaname", area.get("name"));
        t.put("areasec", child == null ? 0 : (int) Community.num(child.get("code")));
        t.put("category", req.getInt("category", 0));
        t.put("addtime", Backend.now());
        t.put("updatetime", Backend.now());
        t.put("likes", 0);
        t.put("replys", 0);
        t.put("reads", 0);
        t.put("positionx", number(req.get("positionx")));
        t.put("positiony", number(req.get("positiony")));
        t.put("istop", 0);
        t.put("attachment", attachments);
        t.put("likers", new ArrayList<>());
        t.put("replies", new ArrayList<>());
        synchronized (b.topics) {
            b.topics.add(t);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", t.get("id"));
        return Backend.ok(out);
    }

    static Map<String, Object> find(List<Map<String, Object>> areas, int code) {
        if (areas != null) for (Map<String, Object> a : areas) if ((int) Community.num(a.get("code")) == code) return a;
        return null;
    }

    /** Writing is refused only where access control is on (isopenaccess 1) and areaaccess.write is 0. */
    @SuppressWarnings("unchecked")
    static boolean writable(Map<String, Object> area) {
        if (Community.num(area.get("isopenaccess")) != 1) return true;
        Object access = area.get("areaaccess");
        return access instanceof Map && Community.num(((Map<String, Object>) access).get("write")) == 1;
    }

    static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
