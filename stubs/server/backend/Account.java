/*
 * Backend stand-in (see Backend.java): accounts: register, codes, log in and out, passwords, mobile, profile.
 * No SMS can be sent: a requested code is kept per mobile and printed to the log (tests read it with code()).
 * Passwords are kept as the app sends them (md5 hex). Roles and work years are indexes into the app's lists.
 */
package backend;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * register adds one lambda per path to the backend's route table, and those lambdas share CODES,
 * the users list (locked on b.users) and the token map. A code is removed only when registration,
 * password reset or a mobile change succeeds, so a VerifyMobileCode call leaves the code usable.
 */
public class Account {
    static final List<String> ROLES = Arrays.asList("医生", "护士", "技师", "学生", "厂商", "其他");
    static final List<String> WORK_YEARS = Arrays.asList("1年以下", "1-3年", "3-5年", "5-10年", "10-20年", "20年以上");
    static final Map<String, String> CODES = new ConcurrentHashMap<>();
    static final SecureRandom RANDOM = new SecureRandom();

    /** The code last sent to a mobile and not yet used, or null. */
    public static String code(String mobile) {
        return CODES.get(mobile);
    }

    static void register(Backend b) {
        // area 0 registration and 1 new bound mobile (must be free), 2 password reset (must be registered)
        b.routes.put("/Comm/GetMobileCode", req -> {
            String mobile = req.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) return Backend.fail(-19, "手机号格式不正确");
            boolean taken = byMobile(b, mobile) != null;
            // Area 2 needs the mobile to be taken, and every other area needs it to be free. For
            // example, area 0 with a taken number gives -15, and area 2 with a free number gives
            // -17.
            if (req.getInt("area", 0) == 2 ? !taken : taken)
                return taken ? Backend.fail(-15, "该手机号已被注册") : Backend.fail(-17, "该手机号未注册");
            // %06d keeps leading zeros, so a draw of 4321 becomes 004321.
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            CODES.put(mobile, code);
            System.out.println("[sms stand-in] code for " + mobile + ": " + code);
            return Backend.ok(null);
        });
        b.routes.put("/Comm/VerifyMobileCode", req -> codeOk(req) ? Backend.ok(null) : Backend.fail(-16, "验证码错误"));
        b.routes.put("/User/Reg", req -> {
            if (req.get("regid") != null) return updateProfile(b, req);
            String mobile = req.get("mobile");
            if (byMobile(b, mobile) != null) return Backend.fail(-15, "该手机号已被注册");
            if (!codeOk(req)) return Backend.fail(-16, "验证码错误");
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", b.newId());
            u.put("mobile", mobile);
            u.put("pwd", req.get("pwd"));
            u.put("goldcoins", 0);
            u.put("motto", "");
            u.put("headphoto", "");
            setProfile(u, req);
            CODES.remove(mobile);
            synchronized (b.users) {
                b.users.add(u);
            }
            return Backend.ok(new Object[]{view(b, u, issueToken(b, u))});
        });
        b.routes.put("/User/Login", req -> {
            Map<String, Object> u = byMobile(b, req.get("mobile"));
            if (u == null || !String.valueOf(u.get("pwd")).equalsIgnoreCase(String.valueOf(req.get("pwd"))))
                return Backend.fail(-18, "手机号或密码错误");
            return Backend.ok(new Object[]{view(b, u, issueToken(b, u))});
        });
        b.routes.put("/User/LoginOut", req -> {
            if (req.get("token") != null) b.tokens.remove(req.get("token"));
            return Backend.ok(null);
        });
        b.routes.put("/User/ResetPwd", req -> {
            Map<String, Object> u = byMobile(b, req.get("mobile"));
            if (u == null) return Backend.fail(-17, "该手机号未注册");
            if (!codeOk(req)) return Backend.fail(-16, "验证码错误");
            CODES.remove(req.get("mobile"));
            u.put("pwd", req.get("pwd"));
            return Backend.ok(null);
        });
        b.routes.put("/User/ModifyPwd", req -> {
            Map<String, Object> u = self(req);
            if (u == null) return Backend.fail(-34, "请先登录");
            if (!String.valueOf(u.get("pwd")).equalsIgnoreCase(String.valueOf(req.get("oldpwd"))))
                return Backend.fail(-18, "旧密码错误");
            u.put("pwd", req.get("pwd"));
            return Backend.ok(null);
        });
        b.routes.put("/User/ChangeMobile", req -> {
            Map<String, Object> u = self(req);
            if (u == null) return Backend.fail(-34, "请先登录");
            String mobile = req.get("mobile");
            if (byMobile(b, mobile) != null) return Backend.fail(-15, "该手机号已被注册");
            if (!codeOk(req)) return Backend.fail(-16, "验证码错误");
            CODES.remove(mobile);
            u.put("mobile", mobile);
            return Backend.ok(null);
        });
    }

    /** user_reg with regid: the logged-in user's own profile (PersonalInfoActivity sends every field). */
    static Backend.Reply updateProfile(Backend b, Backend.Req req) {
        Map<String, Object> u = self(req);
        if (u == null) return Backend.fail(-34, "请先登录");
        setProfile(u, req);
        if (req.get("motto") != null) u.put("motto", req.get("motto"));
        return Backend.ok(new Object[]{view(b, u, null)});
    }

    static void setProfile(Map<String, Object> u, Backend.Req req) {
        if (req.get("nickname") != null) u.put("nickname", req.get("nickname"));
        if (req.get("headphoto") != null) u.put("headphoto", req.get("headphoto"));
        u.put("sex", req.getInt("sex", 0));
        int role = req.getInt("role", 0), years = req.getInt("workyears", 0);
        u.put("role", role);
        u.put("rolename", role >= 0 && role < ROLES.size() ? ROLES.get(role) : "");
        u.put("workyears", years);
        u.put("workyearsname", years >= 0 && years < WORK_YEARS.size() ? WORK_YEARS.get(years) : "");
    }

    /** The logged-in user, when regid (if sent) names that same user. */
    static Map<String, Object> self(Backend.Req req) {
        if (req.user == null || (req.get("regid") != null && !req.get("regid").equals(String.valueOf(req.user.get("id"))))) return null;
        return req.user;
    }

    static boolean codeOk(Backend.Req req) {
        String kept = CODES.get(String.valueOf(req.get("mobile")));
        return kept != null && kept.equals(req.get("mobilecode"));
    }

    static String issueToken(Backend b, Map<String, Object> u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        b.tokens.put(token, String.valueOf(u.get("id")));
        return token;
    }

    static Map<String, Object> byMobile(Backend b, String mobile) {
        synchronized (b.users) {
            for (Map<String, Object> u : b.users) if (String.valueOf(u.get("mobile")).equals(mobile)) return u;
        }
        return null;
    }

    /** What IdBean reads: the profile, the token, and the counts of follows, fans and collections. */
    static Map<String, Object> view(Backend b, Map<String, Object> u, String token) {
        // follows and collections become counts here, and fans counts the other users whose
        // follows list holds this id.
        Map<String, Object> v = new LinkedHashMap<>(u);
        v.remove("pwd");
        v.remove("follows");
        v.remove("collections");
        Object id = u.get("id");
        int fans = 0;
        synchronized (b.users) {
            for (Map<String, Object> o : b.users) if (o.get("follows") instanceof List && ((List<?>) o.get("follows")).contains(id)) fans++;
        }
        v.put("follows", u.get("follows") instanceof List ? ((List<?>) u.get("follows")).size() : 0);
        v.put("collections", u.get("collections") instanceof List ? ((List<?>) u.get("collections")).size() : 0);
        v.put("fans", fans);
        if (token != null) v.put("token", token);
        return v;
    }
}
