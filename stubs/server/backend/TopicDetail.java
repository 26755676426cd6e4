/*
 * Backend stand-in (see Backend.java): topic detail, replies, comment detail, deleting replies, collections and
 * the share page.
 * Stored shapes: a topic's "replies" list holds reply maps {id, topicid, regid (= replyregid, the writer), the
 * writer's profile fields, replytext, attachment, addtime, deleted, replies}; a reply's "replies" list holds
 * sub-replies as CommentReplyBean names them: replyregid/replynickname/... the writer, regid/nickname/... the user
 * answered (a sub-reply to the comment itself has regid = the writer and an empty nickname).
 * On the user map: "history" (ids of the topics viewed, last viewed last; Social serves and trims it) and
 * "collections" ({category 1 topic / 2 guide, id}, last added last).
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class TopicDetail {
    static final String[] PROFILE = {"nickname", "headphoto", "sex", "role", "rolename", "workyears", "workyearsname", "goldcoins"};

    static void register(Backend b) {
        b.routes.put("/Topic/View", req -> {
            synchronized (b) {
                Map<String, Object> t = topic(b, req.get("id"));
                if (t == null) return Backend.fail(-23, "该帖子已被删除");
                if (req.getInt("isview", 0) == 1) {
                    t.put("reads", (long) Community.num(t.get("reads")) + 1);
                    if (req.user != null) {
                        List<Object> history = list(req.user, "history");
                        history.remove(t.get("id"));
                        history.add(t.get("id"));
                    }
                }
                Map<String, Object> v = Community.view(t, req);
                v.put("area", t.get("areacode"));
                v.put("iscollection", req.user != null && list(req.user, "collections").contains(collection(1, t.get("id"))) ? 1 : 0);
                List<Map<String, Object>> replies = live(t);
                replies.sort(Comparator.comparingLong((Map<String, Object> r) -> Long.parseLong(String.valueOf(r.get("id")))));
                if (req.getInt("orderby", 0) == 1) java.util.Collections.reverse(replies);
                List<Map<String, Object>> page = new ArrayList<>();
                for (Map<String, Object> r : Backend.page(replies, req)) page.add(replyView(r, 2));
                v.put("replys", replies.size());
                v.put("replylist", page);
                return Backend.ok(new Object[]{v});
            }
        });
        b.routes.put("/Topic/Reply", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            synchronized (b) {
                Map<String, Object> t = topic(b, req.get("topicid"));
                if (t == null) return Backend.fail(-23, "该帖子已被删除");
                String replyId = req.get("replyid");
                Map<String, Object> parent = replyId == null || replyId.isEmpty() ? null : reply(t, replyId);
                if (replyId != null && !replyId.isEmpty() && parent == null) return Backend.fail(-25, "该评论已被删除");
                String text = req.params.getOrDefault("replytext", "");
                List<Object> attachment = req.get("attachment") == null ? new ArrayList<>()
                        : Backend.GSON.fromJson(req.get("attachment"), new TypeToken<List<Object>>() {}.getType());
                if (text.trim().isEmpty() && attachment.isEmpty()) return Backend.fail(1, "回复内容不能为空");
                String writer = String.valueOf(req.user.get("id"));
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", b.newId());
                r.put("topicid", t.get("id"));
                r.put("replytext", text);
                r.put("addtime", Backend.now());
                r.put("deleted", false);
                String to;
                if (parent == null) {
                    to = String.valueOf(t.get("regid"));
                    r.put("regid", writer);
                    r.put("replyregid", writer);
                    profile(r, "", req.user);
                    r.put("attachment", attachment);
                    r.put("replies", new ArrayList<>());
                    list(t, "replies").add(r);
                    t.put("replys", live(t).size());
                } else {
                    String target = req.get("regid");
                    to = String.valueOf(parent.get("regid"));
                    Map<String, Object> answered = b.findUser(target == null ? "" : target);
                    boolean toComment = answered == null || target.equals(to) || target.equals(writer);
                    r.put("regid", toComment ? writer : target);
                    r.put("replyregid", writer);
                    profile(r, "reply", req.user);
                    profile(r, "", toComment ? req.user : answered);
                    if (toComment) r.put("nickname", "");
                    else to = target;
                    r.put("replyattachment", attachment);
                    list(parent, "replies").add(r);
                }
                if (!to.equals(writer)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("messagetext", text);
                    m.put("topicid", t.get("id"));
                    m.put("topictitle", t.get("title"));
                    m.put("replyid", parent == null ? r.get("id") : parent.get("id"));
                    m.put("regid", writer);
                    for (String k : new String[]{"nickname", "headphoto", "sex", "goldcoins"}) m.put(k, req.user.get(k));
                    b.message(to, 1, m);
                }
                return Backend.ok(null);
            }
        });
        b.routes.put("/Topic/ReplyMore", req -> {
            synchronized (b) {
                Map<String, Object> t = topic(b, req.get("topicid"));
                if (t == null) return Backend.fail(-23, "该帖子已被删除");
                Map<String, Object> r = reply(t, req.get("topicreplyid"));
                if (r == null) return Backend.fail(-25, "该评论已被删除");
                Map<String, Object> v = replyView(r, 0);
                v.put("replyreplylist", Backend.page(live(r), req));
                return Backend.ok(new Object[]{v});
            }
        });
        b.routes.put("/Topic/DeleteReply", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            synchronized (b) {
                Map<String, Object> t = topic(b, req.get("topicid"));
                if (t == null) return Backend.fail(-23, "该帖子已被删除");
                Map<String, Object> r = reply(t, req.get("topicreplyid"));
                String sub = req.get("replyreplyid");
                if (r != null && sub != null && !sub.isEmpty()) r = find(live(r), sub);
                if (r == null) return Backend.fail(-25, "该评论已被删除");
                if (!req.user.get("id").equals(r.get("replyregid"))) return Backend.fail(1, "只能删除自己的回复");
                r.put("deleted", true);
                t.put("replys", live(t).size());
                return Backend.ok(null);
            }
        });
        b.routes.put("/User/Collection", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            synchronized (b) {
                int category = req.getInt("category", -1);
                String id = req.get("id");
                if (id == null || category < 1 || category > 2) return Backend.fail(1, "参数错误");
                List<Object> list = list(req.user, "collections");
                Object entry = collection(category, id);
                if (req.getInt("action", -1) == 1) {
                    if (category == 1 && topic(b, id) == null) return Backend.fail(-23, "该帖子已被删除");
                    if (!list.contains(entry)) list.add(entry);
                } else if (req.getInt("action", -1) == 0) {
                    list.remove(entry);
                } else {
                    return Backend.fail(1, "参数错误");
                }
                return Backend.ok(null);
            }
        });
        b.routes.put("/Topic/Share", req -> {
            Map<String, Object> t;
            synchronized (b) {
                t = topic(b, req.get("id"));
            }
            Backend.Reply r = Backend.ok(null);
            r.type = "text/html;charset=UTF-8";
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
            if (t == null) {
                r.httpStatus = 404;
                r.raw = html.append("帖子不存在</title></head><body><p>该帖子不存在或已被删除</p></body></html>").toString();
                return r;
            }
            html.append(esc(t.get("title"))).append("</title></head><body><h1>").append(esc(t.get("title")))
                    .append("</h1><p>").append(esc(t.get("nickname"))).append(" · ").append(esc(t.get("updatetime")))
                    .append("</p><p>").append(esc(t.get("topictext"))).append("</p>");
            for (Object a : (List<?>) t.getOrDefault("attachment", new ArrayList<>())) {
                Object url = ((Map<?, ?>) a).get("url");
                html.append(Community.num(((Map<?, ?>) a).get("category")) == 3 ? "<img src=\"" + esc(url) + "\">" : "<a href=\"" + esc(url) + "\">" + esc(url) + "</a>");
            }
            r.raw = html.append("<p>").append(live(t).size()).append(" 条回帖</p></body></html>").toString();
            return r;
        });
    }

    /** The topic with this id, unless there is none or it was deleted. */
    static Map<String, Object> topic(Backend b, String id) {
        Map<String, Object> t = find(b.topics, id);
        return t == null || Boolean.TRUE.equals(t.get("deleted")) ? null : t;
    }

    static Map<String, Object> reply(Map<String, Object> topic, String id) {
        return find(live(topic), id);
    }

    static Map<String, Object> find(List<Map<String, Object>> maps, String id) {
        for (Map<String, Object> m : maps) if (String.valueOf(m.get("id")).equals(id)) return m;
        return null;
    }

    /** The replies (or sub-replies) in the map's "replies" list that are not deleted, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> live(Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : list(owner, "replies")) if (!Boolean.TRUE.equals(((Map<String, Object>) o).get("deleted"))) out.add((Map<String, Object>) o);
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> owner, String key) {
        Object l = owner.get(key);
        if (!(l instanceof List)) owner.put(key, l = new ArrayList<>());
        return (List<Object>) l;
    }

    /** A reply as the app reads it (ReplyBean), with its first `subs` sub-replies and their count. */
    static Map<String, Object> replyView(Map<String, Object> r, int subs) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        List<Map<String, Object>> sub = live(r);
        v.remove("replies");
        v.put("replyreplylistcount", sub.size());
        v.put("replyreplylist", sub.subList(0, Math.min(subs, sub.size())));
        return v;
    }

    static void profile(Map<String, Object> into, String prefix, Map<String, Object> user) {
        for (String k : PROFILE) into.put(prefix + k, user.get(k));
    }

    static Map<String, Object> collection(int category, Object id) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("category", category);
        c.put("id", String.valueOf(id));
        return c;
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
