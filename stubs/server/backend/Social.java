/*
 * Backend stand-in (see Backend.java): user pages, follows and fans, collections, feedback.
 * Per-user lists on the user map: "follows" (ids the user follows), "history" (ids of viewed topics, kept by
 * TopicDetail), "collections" ({category, id}, kept by TopicDetail's /User/Collection), "feedbacks".
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Social {
    static void register(Backend b) {
        // /User/Index: with regid (OthersActivity) the profile with counts and a page of topics (UserIndexBean[]);
        // without it (MyPublishFragment, MyTrackFragment) a page of the user's own topics: category 0 posts, 1 viewed.
        b.routes.put("/User/Index", req -> {
            boolean profile = req.get("regid") != null;
            Map<String, Object> owner = b.findUser(req.get(profile ? "regid" : "id"));
            if (owner == null) return Backend.fail(1, "用户不存在");
            if (!profile && req.user == null) return Backend.fail(-34, "请先登录");
            if (!profile && !owner.get("id").equals(req.user.get("id"))) return Backend.fail(1, "无权查看");
            List<Map<String, Object>> topics = req.getInt("category", 0) == 1 ? viewed(b, owner) : posts(b, owner);
            List<Map<String, Object>> page = Backend.page(topics, req);
            if (!profile) return Backend.ok(page);
            Map<String, Object> viewer = req.user != null ? req.user : b.findUser(req.get("id"));
            Map<String, Object> p = user(b, owner, viewer);
            p.put("follows", list(owner, "follows").size());
            p.put("fans", fans(b, owner).size());
            p.put("collections", list(owner, "collections").size());
            p.put("topiclist", page);
            return Backend.ok(Collections.singletonList(p));
        });
        b.routes.put("/Topic/Delete", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            Map<String, Object> t = topic(b, req.get("topicid"));
            if (t == null) return Backend.fail(-23, "该帖子已被删除");
            if (!String.valueOf(t.get("regid")).equals(req.user.get("id"))) return Backend.fail(1, "只能删除自己的帖子");
            t.put("deleted", true);
            return Backend.ok(null);
        });
        b.routes.put("/User/Follows", req -> users(b, req, follows(b, b.findUser(req.get("id")))));
        b.routes.put("/User/Fans", req -> users(b, req, fans(b, b.findUser(req.get("id")))));
        b.routes.put("/User/Follow", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            Map<String, Object> target = b.findUser(req.get("id"));
            if (target == null) return Backend.fail(1, "用户不存在");
            if (target.get("id").equals(req.user.get("id"))) return Backend.fail(1, "不能关注自己");
            List<Object> follows = list(req.user, "follows");
            follows.remove(target.get("id"));
            if (req.getInt("action", 1) == 1) follows.add(target.get("id"));
            return Backend.ok(null);
        });
        // category 1 among the user's follows, 0 among the user's fans, none among both
        b.routes.put("/User/SearchFans", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            String key = req.params.getOrDefault("nickname", "").trim();
            if (key.isEmpty()) return Backend.fail(1, "请输入想要搜索的关键词");
            int category = req.getInt("category", -1);
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : b.users) {
                boolean in = (category != 0 && list(req.user, "follows").contains(u.get("id")))
                        || (category != 1 && list(u, "follows").contains(req.user.get("id")));
                if (in && String.valueOf(u.get("nickname")).contains(key)) found.add(u);
            }
            return users(b, req, found);
        });
        b.routes.put("/User/HistoryCollection", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            int category = req.getInt("category", 1);
            List<Map<String, Object>> items = new ArrayList<>();
            List<Object> collections = new ArrayList<>(list(req.user, "collections"));
            Collections.reverse(collections);
            for (Object o : collections) {
                @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
                if ((int) Community.num(c.get("category")) != category) continue;
                Map<String, Object> item = category == 1 ? topic(b, String.valueOf(c.get("id"))) : c;
                if (item == null) continue;
                item = brief(item);
                item.put("category", category);
                items.add(item);
            }
            return Backend.ok(Backend.page(items, req));
        });
        // /User/Collection (TopicDetail's) with category 0 removes a viewed topic from the user's history.
        Function<Backend.Req, Backend.Reply> collection = b.routes.get("/User/Collection");
        b.routes.put("/User/Collection", req -> {
            if (req.getInt("category", -1) != 0) {
                return collection != null ? collection.apply(req) : Backend.fail(1, "不支持的收藏类别");
            }
            if (req.user == null) return Backend.fail(-34, "请先登录");
            list(req.user, "history").removeIf(id -> String.valueOf(id).equals(req.get("id")));
            return Backend.ok(null);
        });
        b.routes.put("/Comm/FeedBack", req -> {
            if (req.user == null) return Backend.fail(-34, "请先登录");
            String text = req.params.getOrDefault("feedbacktext", "");
            if (text.trim().isEmpty()) return Backend.fail(1, "请说些什么吧");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("feedbacktext", text);
            f.put("addtime", Backend.now());
            list(req.user, "feedbacks").add(f);
            return Backend.ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    static synchronized List<Object> list(Map<String, Object> user, String key) {
        return (List<Object>) user.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static Map<String, Object> topic(Backend b, String id) {
        for (Map<String, Object> t : b.topics) {
            if (String.valueOf(t.get("id")).equals(id)) return Boolean.TRUE.equals(t.get("deleted")) ? null : t;
        }
        return null;
    }

    /** The user's own topics, newest first. */
    static List<Map<String, Object>> posts(Backend b, Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> t : b.topics) {
            if (owner.get("id").equals(String.valueOf(t.get("regid"))) && !Boolean.TRUE.equals(t.get("deleted"))) out.add(brief(t));
        }
        out.sort(Backend.byString("updatetime").reversed());
        return out;
    }

    /** The topics the user viewed, last viewed first, each once. */
    static List<Map<String, Object>> viewed(Backend b, Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        List<Object> history = new ArrayList<>(list(owner, "history"));
        Collections.reverse(history);
        for (Object id : history) {
            Map<String, Object> t = topic(b, String.valueOf(id));
            if (t != null && !seen.contains(String.valueOf(id))) {
                seen.add(String.valueOf(id));
                out.add(brief(t));
            }
        }
        return out;
    }

    /** A topic as HistoryTopicBean reads it. */
    static Map<String, Object> brief(Map<String, Object> t) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"id", "title", "url", "category", "status", "activityvideoid", "areaname", "addtime", "updatetime"}) {
            if (t.get(k) != null) v.put(k, t.get(k));
        }
        if (v.get("title") == null || "".equals(v.get("title"))) v.put("title", t.get("topictext"));
        return v;
    }

    static List<Map<String, Object>> follows(Backend b, Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (owner == null) return out;
        List<Object> ids = new ArrayList<>(list(owner, "follows"));
        Collections.reverse(ids);
        for (Object id : ids) {
            Map<String, Object> u = b.findUser(String.valueOf(id));
            if (u != null) out.add(u);
        }
        return out;
    }

    static List<Map<String, Object>> fans(Backend b, Map<String, Object> owner) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (owner == null) return out;
        for (Map<String, Object> u : b.users) if (list(u, "follows").contains(owner.get("id"))) out.add(u);
        return out;
    }

    /** A page of users as FansBean reads them, with whether the viewer follows each. */
    static Backend.Reply users(Backend b, Backend.Req req, List<Map<String, Object>> all) {
        Map<String, Object> viewer = req.user != null ? req.user : b.findUser(req.get("regid"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> u : Backend.page(all, req)) out.add(user(b, u, viewer));
        Backend.Reply r = Backend.ok(out);
        r.count = all.size();
        return r;
    }

    static Map<String, Object> user(Backend b, Map<String, Object> u, Map<String, Object> viewer) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String k : new String[]{"id", "nickname", "headphoto", "sex", "role", "rolename", "workyears", "workyearsname", "motto", "goldcoins"}) {
            v.put(k, u.get(k));
        }
        v.put("regid", u.get("id"));
        v.put("isfollow", viewer != null && list(viewer, "follows").contains(u.get("id")) ? 1 : 0);
        return v;
    }
}
