/*
 * Backend stand-in (see Backend.java): materials (gtype 1) and instruments (gtype 2) guides, their categories and
 * companies (seed keys guide_categories, guide_companies, guides), the guide pages (/guides/<id>.html), and whether
 * the user collected a guide — read from the user's "collections" list that /User/Collection (TopicDetail) keeps.
 */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Guides {
    static void register(Backend b) {
        List<Map<String, Object>> cats = b.seedList("guide_categories"), comps = b.seedList("guide_companies"), guides = b.seedList("guides");
        // query_material_list: the categories of a gtype, each with its number of guides (of one company when compid is given)
        b.routes.put("/Guide/Category", req -> {
            String compid = req.get("compid");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : cats) {
                if (!is(c.get("gtype"), req.get("gtype"))) continue;
                int n = count(guides, g -> is(g.get("category"), str(c.get("gccode"))) && (compid == null || is(g.get("compid"), compid)));
                if (compid != null && n == 0) continue;
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("gtotals", n);
                out.add(v);
            }
            return Backend.ok(out);
        });
        // query_company: the companies with guides of a gtype, by name part, paged
        b.routes.put("/Guide/Company", req -> {
            String name = req.params.getOrDefault("compname", "");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> c : comps) {
                int n = count(guides, g -> is(g.get("compid"), str(c.get("id"))) && is(g.get("gtype"), req.get("gtype")));
                if (n == 0 || !str(c.get("compname")).contains(name)) continue;
                Map<String, Object> v = new LinkedHashMap<>(c);
                v.put("gtotals", n);
                all.add(v);
            }
            return paged(all, req);
        });
        // query_guide: guides of a gtype, by category (0 any), company and name part, paged
        b.routes.put("/Guide/Query", req -> {
            String cat = req.params.getOrDefault("category", "0"), compid = req.get("compid"), name = req.params.getOrDefault("gname", "");
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, Object> g : guides) {
                if (is(g.get("gtype"), req.get("gtype")) && (is(cat, "0") || is(g.get("category"), cat))
                        && (compid == null || is(g.get("compid"), compid)) && str(g.get("gname")).contains(name)) all.add(view(b, g));
            }
            return paged(all, req);
        });
        // query_guide_collected: with id, [{result: 1 collected / 0}]; without, the user's collected guides, paged
        b.routes.put("/Guide/Collectioned", req -> {
            List<String> mine;
            synchronized (b) {
                mine = collected(req.user);
            }
            String id = req.get("id");
            if (id != null) {
                if (find(guides, id) == null) return Backend.fail(1, "该指南不存在");
                return Backend.ok(Collections.singletonList(Collections.singletonMap("result", mine.contains(id) ? 1 : 0)));
            }
            List<Map<String, Object>> all = new ArrayList<>();
            for (String g : mine) if (find(guides, g) != null) all.add(view(b, find(guides, g)));
            return paged(all, req);
        });
        for (Map<String, Object> g : guides) {
            b.routes.put("/guides/" + g.get("id") + ".html", req -> {
                Map<String, Object> comp = find(comps, str(g.get("compid")));
                Backend.Reply r = Backend.ok(null);
                r.raw = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g.get("gname") + "</title></head><body><h1>"
                        + g.get("gname") + "</h1><p>" + (comp == null ? "" : comp.get("compname")) + "</p><p>" + g.get("text") + "</p></body></html>";
                r.type = "text/html;charset=UTF-8";
                return r;
            });
        }
    }

    /** What a client sees of a guide (GuideBean): id, gname, compname, url. */
    static Map<String, Object> view(Backend b, Map<String, Object> g) {
        Map<String, Object> comp = find(b.seedList("guide_companies"), str(g.get("compid")));
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("id", g.get("id"));
        v.put("gname", g.get("gname"));
        v.put("compname", comp == null ? "" : comp.get("compname"));
        v.put("url", Backend.HOST + "/guides/" + g.get("id") + ".html");
        return v;
    }

    /** The ids of the guides (collection category 2) on the user's "collections" list. */
    @SuppressWarnings("unchecked")
    static List<String> collected(Map<String, Object> user) {
        List<String> ids = new ArrayList<>();
        Object list = user == null ? null : user.get("collections");
        if (list instanceof List) {
            for (Object o : (List<Object>) list) {
                Map<String, Object> c = (Map<String, Object>) o;
                if (Community.num(c.get("category")) == 2) ids.add(str(c.get("id")));
            }
        }
        return ids;
    }

    static Backend.Reply paged(List<Map<String, Object>> all, Backend.Req req) {
        Backend.Reply r = Backend.ok(Backend.page(all, req));
        r.count = all.size();
        return r;
    }

    static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) if (str(m.get("id")).equals(id)) return m;
        return null;
    }

    static int count(List<Map<String, Object>> list, Predicate<Map<String, Object>> p) {
        int n = 0;
        for (Map<String, Object> m : list) if (p.test(m)) n++;
        return n;
    }

    /** Whether a stored value (string or number) and a request value name the same thing. */
    static boolean is(Object stored, String value) {
        if (value == null) return false;
        try {
            return Community.num(stored) == Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return str(stored).equals(value);
        }
    }

    static String str(Object o) {
        return String.valueOf(o);
    }
}
