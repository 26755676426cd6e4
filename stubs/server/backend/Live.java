/*
 * Backend stand-in (see Backend.java): live lists and LeCloud playback lookups.
 * Each seeded live ("lives") is a topic of category 4 (added to backend.topics, so topic detail serves it) whose
 * attachment[0] (videotype 2) holds what plays it: status 3 (on air) the LeCloud actionId, status 4 (recorded) the
 * vuid. /Comm/OnLive lists the lives whose status is the asked category (3 now, 4 history); /lecloud/live gives the
 * stream URL of an actionId on air, /lecloud/vod the media list of a uuid/vuid (the recordings, and any video the
 * posting feature's LeCloud upload keeps in Posting.videos).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Live {
    static void register(Backend b) {
        Map<String, String> streams = new HashMap<>();
        Map<String, Map<String, Object>> recordings = new HashMap<>();
        for (Map<String, Object> l : b.seedList("lives")) {
            boolean onAir = Community.num(l.get("status")) == 3;
            String playId = String.valueOf(l.get(onAir ? "actionId" : "vuid"));
            if (onAir) streams.put(playId, String.valueOf(l.get("url")));
            else recordings.put(playId, l);
            Map<String, Object> t = new LinkedHashMap<>();
            for (String k : new String[]{"id", "regid", "title", "topictext", "areacode", "areaname", "addtime", "status"}) t.put(k, l.get(k));
            for (String k : TopicDetail.PROFILE) t.put(k, b.findUser(String.valueOf(l.get("regid"))).get(k));
            t.put("category", 4);
            t.put("activityvideoid", playId);
            t.put("updatetime", l.get("addtime"));
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("url", playId);
            video.put("category", 2);
            video.put("timelength", l.getOrDefault("duration", 0));
            video.put("imgsize", "");
            video.put("videocover", l.get("videocover"));
            video.put("videotype", 2);
            t.put("attachment", new ArrayList<>(Collections.singletonList(video)));
            for (String k : new String[]{"likes", "replys", "reads", "istop"}) t.put(k, 0);
            t.put("likers", new ArrayList<>());
            t.put("replies", new ArrayList<>());
            b.topics.add(t);
        }
        b.routes.put("/Comm/OnLive", req -> {
            List<Map<String, Object>> lives = new ArrayList<>();
            synchronized (b) {
                for (Map<String, Object> t : b.topics) {
                    if (Community.num(t.get("category")) == 4 && t.get("status") != null && !Boolean.TRUE.equals(t.get("deleted"))
                            && Community.num(t.get("status")) == req.getInt("category", -1)) lives.add(t);
                }
            }
            lives.sort(Backend.byString("addtime").reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : Backend.page(lives, req)) {
                Map<String, Object> v = new LinkedHashMap<>();
                for (String k : new String[]{"id", "title", "addtime", "nickname", "rolename", "workyearsname"}) v.put(k, t.get(k));
                v.put("activityid", t.get("activityvideoid"));
                v.put("videocover", ((Map<?, ?>) ((List<?>) t.get("attachment")).get(0)).get("videocover"));
                out.add(v);
            }
            Backend.Reply r = Backend.ok(out);
            r.count = lives.size();
            return r;
        });
        b.routes.put("/lecloud/live", req -> {
            String url = streams.get(req.params.getOrDefault("actionId", ""));
            Backend.Reply r = new Backend.Reply();
            r.raw = url == null ? map("code", 1, "message", "该直播不存在或已结束") : map("url", url);
            r.httpStatus = url == null ? 404 : 200;
            return r;
        });
        b.routes.put("/lecloud/vod", req -> {
            String uu = req.params.getOrDefault("uu", ""), vu = req.params.getOrDefault("vu", "");
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> body = new LinkedHashMap<>();
            Map<String, Object> rec = recordings.get(vu);
            String url = rec != null && uu.equals(rec.get("uuid")) ? String.valueOf(rec.get("url")) : Posting.videos.get(vu);
            if (Math.abs(now - req.getInt("ts", 0)) > 600) {
                body.put("code", 10071);
                body.put("message", "时间戳已过期");
            } else if (url == null) {
                body.put("code", 10001);
                body.put("message", "视频不存在");
            } else {
                body.put("code", 0);
                body.put("message", "");
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("vid", rec != null ? rec.get("vid") : vu);
                info.put("medialist", Collections.singletonList(map("vtype", "mp4", "urllist", Collections.singletonList(map("url", url)))));
                body.put("data", map("videoInfo", info, "userInfo", map("userId", uu)));
            }
            body.put("timestamp", now);
            Backend.Reply r = new Backend.Reply();
            r.raw = body;
            return r;
        });
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }
}
