/*
 * Backend stand-in (see Backend.java): messages, unread counts, push switches and push delivery.
 * Messages live in backend.messages (written by backend.message(...)); the seed's "sysmessages" are copied to each
 * user the first time that user asks for messages. A new message for a user with a device token (and the push
 * switches on) is queued in Messages.pushes, as the push service would send it; a test hands it to the push
 * stand-in (PushAgent.deliver / click), since the backend knows no Android classes.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Messages {
    /** Pushes sent: device_tokens, title, text, ticker, extra (the push's String map). */
    public static final List<Map<String, Object>> pushes = Collections.synchronizedList(new ArrayList<>());
    /** Push switch names by the change_pushswitch category (0 all, 1 system, 2 likes, 3 replies). */
    static final String[] SWITCHES = {"IsOpen", "SysNotice", "Liked", "Replyed"};
    /** The switch that governs each message category (0 system, 1 reply, 2 like). */
    static final String[] SWITCH_OF = {"SysNotice", "Replyed", "Liked"};

    static void register(Backend b) {
        Set<Object> seeded = new HashSet<>();
        b.routes.put("/Comm/GetNewMsg", req -> mine(b, req, seeded, list -> Backend.ok(counts(list))));
        b.routes.put("/Comm/ResetNewMsg", req -> mine(b, req, seeded, list -> {
            int category = req.getInt("category", -1);
            for (Map<String, Object> m : list) if (category == Community.num(m.get("category"))) m.put("isread", 1);
            return Backend.ok(counts(list));
        }));
        b.routes.put("/Comm/GetSysMessage", req -> mine(b, req, seeded, list -> {
            List<Map<String, Object>> of = new ArrayList<>();
            for (Map<String, Object> m : list) if (req.getInt("category", 0) == Community.num(m.get("category"))) of.add(view(b, m));
            of.sort(Comparator.comparing((Map<String, Object> m) -> String.valueOf(m.get("addtime")))
                    .thenComparingDouble(m -> Community.num(m.get("id"))).reversed());
            Backend.Reply r = Backend.ok(Backend.page(of, req));
            r.count = of.size();
            return r;
        }));
        b.routes.put("/Comm/DeleteSysMessage", req -> mine(b, req, seeded, list -> {
            List<Object> ids;
            try {
                ids = Backend.GSON.fromJson(req.get("ids"), new TypeToken<List<Object>>() {}.getType());
            } catch (RuntimeException e) {
                ids = null;
            }
            if (ids == null || ids.isEmpty()) return Backend.fail(1, "请选择要删除的消息");
            Set<String> wanted = new HashSet<>();
            for (Object id : ids) wanted.add(String.valueOf(id));
            for (Map<String, Object> m : list) if (wanted.contains(String.valueOf(m.get("id")))) b.messages.remove(m);
            return Backend.ok(null);
        }));
        b.routes.put("/Comm/GetPushSwitch", req -> req.user == null ? Backend.fail(-34, "请先登录")
                : Backend.ok(Collections.singletonList(switches(req.user))));
        b.routes.put("/Comm/ChangePushSwitch", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            int category = req.getInt("category", -1), action = req.getInt("action", -1);
            if (category < 0 || category > 3 || (action != 0 && action != 1)) return Backend.fail(1, "参数错误");
            switches(req.user).put(SWITCHES[category], action);
            return Backend.ok(null);
        });
        b.onMessage = m -> push(b, m);
    }

    interface Job {
        Backend.Reply on(List<Map<String, Object>> mine);
    }

    /** Runs a job on the logged-in user's messages, after giving the user the seed's system messages once. */
    @SuppressWarnings("unchecked")
    static Backend.Reply mine(Backend b, Backend.Req req, Set<Object> seeded, Job job) {
        if (req.user == null) return Backend.fail(-34, "请先登录");
        Object uid = req.user.get("id");
        synchronized (b) {
            if (seeded.add(uid)) {
                for (Map<String, Object> s : b.seedList("sysmessages")) {
                    Map<String, Object> m = new LinkedHashMap<>(s);
                    m.put("id", b.newId());
                    m.put("touserid", uid);
                    m.put("category", 0);
                    m.put("isread", 0);
                    b.messages.add(m);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> m : b.messages) if (String.valueOf(uid).equals(String.valueOf(m.get("touserid")))) list.add(m);
            return job.on(list);
        }
    }

    static List<Map<String, Object>> counts(List<Map<String, Object>> list) {
        int[] n = new int[3];
        for (Map<String, Object> m : list) {
            int c = (int) Community.num(m.get("category"));
            if (c >= 0 && c < 3 && Community.num(m.get("isread")) == 0) n[c]++;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("sysnotices", n[0]);
        out.put("replyeds", n[1]);
        out.put("likeds", n[2]);
        return Collections.singletonList(out);
    }

    /** A message as the list shows it: the sender's profile filled in from the sender's regid where the writer left it out. */
    static Map<String, Object> view(Backend b, Map<String, Object> m) {
        Map<String, Object> v = new LinkedHashMap<>(m);
        Map<String, Object> sender = m.get("regid") == null ? null : b.findUser(String.valueOf(m.get("regid")));
        if (sender != null) for (String k : new String[]{"nickname", "headphoto", "sex", "goldcoins"}) v.putIfAbsent(k, sender.get(k));
        return v;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> switches(Map<String, Object> user) {
        return (Map<String, Object>) user.computeIfAbsent("pushswitch", k -> {
            Map<String, Object> s = new LinkedHashMap<>();
            for (String name : SWITCHES) s.put(name, 1);
            return s;
        });
    }

    /** Sends a new message to its user's device, when the user has one and has not switched that kind off. */
    static void push(Backend b, Map<String, Object> m) {
        String to = String.valueOf(m.get("touserid"));
        String token = b.deviceTokens.get(to);
        Map<String, Object> user = b.findUser(to);
        int category = (int) Community.num(m.get("category"));
        if (token == null || token.isEmpty() || user == null || category < 0 || category > 2) return;
        Map<String, Object> sw = switches(user);
        if (Community.num(sw.get("IsOpen")) != 1 || Community.num(sw.get(SWITCH_OF[category])) != 1) return;
        Map<String, Object> v = view(b, m);
        String text = category == 0 ? String.valueOf(v.get("messagetext"))
                : v.get("nickname") + (category == 1 ? "回复了你：" + v.get("messagetext") : "赞了你的话题");
        Map<String, String> extra = new LinkedHashMap<>();
        extra.put("content", text);
        extra.put("category", String.valueOf(category));
        extra.put("userid", to);
        extra.put("origintype", "1");
        if (category != 0) {
            extra.put("topicid", String.valueOf(v.get("topicid")));
            extra.put("commenttype", category == 2 ? "0" : "1");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("device_tokens", token);
        p.put("title", category == 0 ? "系统通知" : category == 1 ? "收到新评论" : "收到新的赞");
        p.put("text", text);
        p.put("ticker", text);
        p.put("extra", extra);
        pushes.add(p);
    }
}
