/*
 * Backend stand-in (see Backend.java): the video module's API (yyvideo ApiService, SessionToken header).
 * Seeded videos ("videos": videoId, title, coverURL, duration in seconds, cateId, cateName, playURL) are listed
 * whole by vod/list/all and by category by vod/list/{cateid}; vod/playinfo/{videoId} gives the video's playURL.
 * Replies use the video API's envelope {"status":"0","msg":..,"data":..}. Only users named in "video_rights"
 * may watch: anyone else gets HTTP 406 (the app's no-authority page).
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

class Video {
    static final String[] ITEM = {"videoId", "title", "coverURL", "duration", "cateId", "cateName"};

    static void register(Backend b) {
        List<Map<String, Object>> videos = b.seedList("videos");
        b.routes.put("/vod/list/all", guarded(b, req -> list(videos, null)));
        for (Map<String, Object> v : videos) {
            String cate = String.valueOf(v.get("cateId"));
            b.routes.put("/vod/list/" + cate, guarded(b, req -> list(videos, cate)));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("playURL", v.get("playURL"));
            b.routes.put("/vod/playinfo/" + v.get("videoId"), guarded(b, req -> reply("0", "", Collections.singletonList(info))));
        }
    }

    /** The route for users with video rights; HTTP 406 for the rest. */
    @SuppressWarnings("unchecked")
    static Function<Backend.Req, Backend.Reply> guarded(Backend b, Function<Backend.Req, Backend.Reply> route) {
        return req -> {
            List<Object> rights = (List<Object>) b.seed.get("video_rights");
            if (req.user != null && rights.contains(String.valueOf(req.user.get("id")))) return route.apply(req);
            Backend.Reply r = reply("406", "无权观看视频", null);
            r.httpStatus = 406;
            return r;
        };
    }

    static Backend.Reply list(List<Map<String, Object>> videos, String cateId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> v : videos) {
            if (cateId != null && !cateId.equals(String.valueOf(v.get("cateId")))) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            for (String k : ITEM) item.put(k, v.get(k));
            out.add(item);
        }
        return reply("0", "", out);
    }

    static Backend.Reply reply(String status, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("msg", msg);
        body.put("data", data);
        Backend.Reply r = new Backend.Reply();
        r.raw = body;
        return r;
    }
}
