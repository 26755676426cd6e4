/*
 * Every accessor goes through sp(), which looks up the one private preferences file from the
 * application context that BaseApplication stores in onCreate, so no accessor can be used before
 * that. Most values pass through getString and putString as text. Search lists go through getSet
 * and putSet as JSON array text. Remember-password, message notice, need-refresh and
 * mobile-network playback are stored with typed int and boolean puts. clear() drops the login and
 * profile keys in one edit, which makes isLogin() false. Each write is applied asynchronously, but
 * a read right after it already sees the new value.
 */
package com.braratro.yycommunity.common.commonutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.braratro.yycommunity.common.baseapp.BaseApplication;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The signed-in user's data and the app's small settings, in the application's
 * SharedPreferences. Scalars are stored as String, so a count saved as int reads back as String.
 */
public class SPUtils {
    /**
     * Name of the preferences file; changing it starts from an empty store and leaves the old file
     * behind.
     */
    private static final String PREFS_NAME = "yy_community";

    /**
     * Keys inside that file. A key must keep one value type: SharedPreferences throws
     * ClassCastException when a key written with putInt or putBoolean is read with getString, and
     * the reverse.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_SEX = "sex";
    private static final String KEY_ROLE = "role";
    private static final String KEY_ROLE_NAME = "rolename";
    private static final String KEY_WORKYEARS = "workyears";
    private static final String KEY_WORKYEARS_NAME = "workyearsname";
    private static final String KEY_HEADPHOTO = "headphoto";
    private static final String KEY_MOTTO = "motto";
    private static final String KEY_FOLLOWS = "follows";
    private static final String KEY_COLLECTIONS = "collections";
    private static final String KEY_FANS = "fans";
    private static final String KEY_GOLD_COINS = "goldcoins";
    private static final String KEY_REMEMBER_PWD = "remember_pwd";
    private static final String KEY_MESSAGE_NOTICE = "message_notice";
    private static final String KEY_NEED_REFRESH = "need_refresh";
    private static final String KEY_PLAY_IN_MOBILE_NET = "play_in_mobile_net";
    private static final String KEY_LAST_LAT = "last_lat";
    private static final String KEY_LAST_LON = "last_lon";
    private static final String KEY_SEARCH_RECORD = "search_record";
    private static final String KEY_SEARCH_GUIDE1 = "search_guide1";
    private static final String KEY_SEARCH_GUIDE2 = "search_guide2";
    private static final String KEY_SEARCH_COMPANY1 = "search_company1";
    private static final String KEY_SEARCH_COMPANY2 = "search_company2";

    /**
     * What clear() removes: the login and the user's profile. Search history, location and
     * settings stay.
     */
    private static final String[] LOGIN_KEYS = {KEY_ID, KEY_TOKEN, KEY_NICKNAME, KEY_MOBILE, KEY_PWD,
            KEY_SEX, KEY_ROLE, KEY_ROLE_NAME, KEY_WORKYEARS, KEY_WORKYEARS_NAME, KEY_HEADPHOTO, KEY_MOTTO,
            KEY_FOLLOWS, KEY_COLLECTIONS, KEY_FANS, KEY_GOLD_COINS, KEY_REMEMBER_PWD, KEY_MESSAGE_NOTICE};

    /**
     * Looked up on each call. The framework caches the instance per name, so this costs only a
     * lookup. A null context, before BaseApplication.onCreate, throws here.
     */
    private static SharedPreferences sp() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    /**
     * String.valueOf turns any value into text: saveFollows(12) stores "12" and saveLastLat(31.5)
     * stores "31.5". A null value is stored as null, which SharedPreferences treats as removing
     * the key, so the getter falls back to its default.
     */
    private static void putString(String key, Object value) {
        sp().edit().putString(key, value == null ? null : String.valueOf(value)).apply();
    }

    /** Search records, newest first: stored as a JSON array, since a preference string set keeps no order. */
    private static Set<String> getSet(String key) {
        // LinkedHashSet keeps the array order and drops later duplicates: ["b","a","b"] reads back
        // as b, a.
        Set<String> set = new LinkedHashSet<>();
        try {
            // A missing key parses the default "[]" and yields an empty set.
            JSONArray array = new JSONArray(getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                set.add(array.getString(i));
            }
        } catch (JSONException e) {
            // only this class writes the value
        }
        return set;
    }

    /**
     * new JSONArray copies the set in its iteration order, so a LinkedHashSet saves newest first;
     * a HashSet would save its own arbitrary order.
     */
    private static void putSet(String key, Set<String> value) {
        putString(key, new JSONArray(value));
    }

    /** Logged in = a token is stored. */
    public static boolean isLogin() {
        // Only the token is checked: an id or profile without a token still counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public static void clear() {
        // One editor holds all the removals, so they are applied together in a single write.
        SharedPreferences.Editor editor = sp().edit();
        for (String key : LOGIN_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }

    public static String getId() {
        return getString(KEY_ID, "");
    }

    public static void saveId(String id) {
        putString(KEY_ID, id);
    }

    public static String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public static void saveToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public static String getNickname() {
        return getString(KEY_NICKNAME, "");
    }

    public static void saveNickname(String nickname) {
        putString(KEY_NICKNAME, nickname);
    }

    public static String getMobile() {
        return getString(KEY_MOBILE, "");
    }

    public static void saveMobile(String mobile) {
        putString(KEY_MOBILE, mobile);
    }

    public static String getPwd() {
        return getString(KEY_PWD, "");
    }

    public static void savePwd(String pwd) {
        putString(KEY_PWD, pwd);
    }

    public static String getSex() {
        // Defaults are "0" for the number-like fields and "" for text, so callers parsing
        // getSex(), getRole() or the counts get 0 when nothing is stored.
        return getString(KEY_SEX, "0");
    }

    public static void saveSex(int sex) {
        putString(KEY_SEX, sex);
    }

    public static String getRole() {
        return getString(KEY_ROLE, "0");
    }

    public static void saveRole(String role) {
        putString(KEY_ROLE, role);
    }

    public static String getRoleName() {
        return getString(KEY_ROLE_NAME, "");
    }

    public static void saveRolename(String rolename) {
        putString(KEY_ROLE_NAME, rolename);
    }

    public static String getWorkyears() {
        return getString(KEY_WORKYEARS, "0");
    }

    public static void saveWorkyears(String workyears) {
        putString(KEY_WORKYEARS, workyears);
    }

    public static String getWorkyearsname() {
        return getString(KEY_WORKYEARS_NAME, "");
    }

    public static void saveWorkyearsname(String workyearsname) {
        putString(KEY_WORKYEARS_NAME, workyearsname);
    }

    public static String getHeadphoto() {
        return getString(KEY_HEADPHOTO, "");
    }

    public static void saveHeadphoto(String headphoto) {
        putString(KEY_HEADPHOTO, headphoto);
    }

    public static String getMotto() {
        return getString(KEY_MOTTO, "");
    }

    public static void saveMotto(String motto) {
        putString(KEY_MOTTO, motto);
    }

    public static String getFollows() {
        // Saved as an int by saveFollows and read back as a String; Integer.parseInt(getFollows())
        // restores the number.
        return getString(KEY_FOLLOWS, "0");
    }

    public static void saveFollows(int follows) {
        putString(KEY_FOLLOWS, follows);
    }

    public static String getCollections() {
        return getString(KEY_COLLECTIONS, "0");
    }

    public static void saveCollections(int collections) {
        putString(KEY_COLLECTIONS, collections);
    }

    public static String getFans() {
        return getString(KEY_FANS, "0");
    }

    public static void saveFans(int fans) {
        putString(KEY_FANS, fans);
    }

    public static String getGoldCoins() {
        return getString(KEY_GOLD_COINS, "0");
    }

    public static void saveGoldCoins(int goldCoins) {
        putString(KEY_GOLD_COINS, goldCoins);
    }

    /** 1 = remember the password (read back by getRememberState). */
    public static void saveRememberPwd(int state) {
        // Stored with putInt, so it must be read with getRememberState and never through
        // getString.
        sp().edit().putInt(KEY_REMEMBER_PWD, state).apply();
    }

    public static int getRememberState() {
        return sp().getInt(KEY_REMEMBER_PWD, 0);
    }

    public static boolean getMessageNotice() {
        return sp().getBoolean(KEY_MESSAGE_NOTICE, false);
    }

    public static void saveMessageNotice(boolean notice) {
        sp().edit().putBoolean(KEY_MESSAGE_NOTICE, notice).apply();
    }

    public static int getNeedRefresh() {
        // Read as an int with default 0, so it stays 0 until saveNeedRefresh stores another
        // number.
        return sp().getInt(KEY_NEED_REFRESH, 0);
    }

    public static void saveNeedRefresh(int needRefresh) {
        sp().edit().putInt(KEY_NEED_REFRESH, needRefresh).apply();
    }

    public static boolean getPlayInMobileNet() {
        return sp().getBoolean(KEY_PLAY_IN_MOBILE_NET, false);
    }

    public static void savePlayInMobileNet(boolean play) {
        sp().edit().putBoolean(KEY_PLAY_IN_MOBILE_NET, play).apply();
    }

    public static double getLastLat() {
        // Stored as text by saveLastLat and parsed back: "31.5" gives 31.5, and a missing key
        // gives 0.0.
        return Double.parseDouble(getString(KEY_LAST_LAT, "0"));
    }

    public static void saveLastLat(double lat) {
        putString(KEY_LAST_LAT, lat);
    }

    public static double getLastLon() {
        return Double.parseDouble(getString(KEY_LAST_LON, "0"));
    }

    public static void saveLastLon(double lon) {
        putString(KEY_LAST_LON, lon);
    }

    public static Set<String> getSearchRecord() {
        // Each call returns a fresh set parsed from storage; changing it has no effect until it is
        // passed to saveSearchRecord.
        return getSet(KEY_SEARCH_RECORD);
    }

    public static void saveSearchRecord(Set<String> record) {
        // Overwrites the whole stored list with record; an empty set stores "[]".
        putSet(KEY_SEARCH_RECORD, record);
    }

    public static Set<String> getSearchGuide1() {
        // Uses the same JSON-array storage as the search record, under its own key, so each list
        // is read and replaced on its own.
        return getSet(KEY_SEARCH_GUIDE1);
    }

    public static void saveSearchGuide1(Set<String> record) {
        putSet(KEY_SEARCH_GUIDE1, record);
    }

    public static Set<String> getSearchGuide2() {
        return getSet(KEY_SEARCH_GUIDE2);
    }

    public static void saveSearchGuide2(Set<String> record) {
        putSet(KEY_SEARCH_GUIDE2, record);
    }

    public static Set<String> getSearchCompany1() {
        return getSet(KEY_SEARCH_COMPANY1);
    }

    public static void saveSearchCompany1(Set<String> record) {
        putSet(KEY_SEARCH_COMPANY1, record);
    }

    public static Set<String> getSearchCompany2() {
        return getSet(KEY_SEARCH_COMPANY2);
    }

    public static void saveSearchCompany2(Set<String> record) {
        putSet(KEY_SEARCH_COMPANY2, record);
    }
}
