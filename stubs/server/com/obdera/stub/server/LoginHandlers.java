package com.obdera.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the member server's login, registration and account requests (start area): site
 * list, account and WeChat login, site switches, SMS codes for finding a password, registering
 * and changing the phone, password changes, the WeChat binding, the face-registration flag, the
 * offline allowance, the device-binding reset page and the agreement and chat pages.
 * State the seed has no place for (WeChat bindings, SMS codes sent, removed devices) is kept here
 * for the server's lifetime; whether a user's face is registered is read from the face service's
 * data (StudyHandlers).
 */
public class LoginHandlers implements Routes.Module {
    /** A user may be logged in on this many devices; a new one beyond it is refused (code -12). */
    static final int DEVICE_LIMIT = 3;
    /** Minutes the app may be used offline. */
    static final int OFFLINE_MINUTES = 480;

    private final SecureRandom random = new SecureRandom();
    /** WeChat openid → uid of the account it is bound to. */
    private final Map<String, String> wechatBindings = new LinkedHashMap<>();
    /** WeChat authorisation code → openid it stands for. */
    private final Map<String, String> wechatCodes = new LinkedHashMap<>();
    /** uid → push token the app uploaded after login. */
    private final Map<String, String> pushTokens = new LinkedHashMap<>();
    /** mobile phone → last SMS code sent to it (the phones' inboxes, read by tests as a user reads an SMS). */
    private static final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** sid → device (mid) the session was opened on. */
    private static final Map<String, String> sessionDevices = new LinkedHashMap<>();
    /** uid → devices removed from the account (history). */
    private final Map<String, List<Store.Device>> removedDevices = new LinkedHashMap<>();

    @Override
    public void register(Routes routes) {
        routes.path("/api/app/findSiteInfoByAllowLogin", this::siteList)
                .gateway("+/login/loginBind", this::loginBind)
                .gateway("+/login/weChatLogin", this::weChatLogin)
                .gateway("+/login/getSiteSwitch", this::siteSwitch)
                .gateway("+/login/checkBindWeChat", this::checkBindWeChat)
                .gateway("+/login/sendMessage", this::sendFindPasswordCode)
                .gateway("+/login/checkRandCode", this::checkRandCode)
                .gateway("+/login/getMemberID", this::memberIdByIdentity)
                .gateway("+/login/retrievePassword", this::retrievePassword)
                .gateway("+/user/modifyPassword", this::modifyPassword)
                .gateway("+/login/sendSmsCode", this::sendSmsCode)
                .gateway("+/login/getSiteInfo", this::siteInfo)
                .gateway("+/login/register", this::registerUser)
                .gateway("+/login/changeMobile", this::changeMobile)
                .path("/mapi/login/getAccessToken", this::accessToken)
                .path("/school/school/equipment/getIsRegisterFace", this::faceRegisterFlag)
                .path("/analysisApi/downloadclass/getOffLineUseTime.shtm", this::offlineTime)
                .path("/mapi/version40/secEqu/getHisEquipment", this::pastEquipment)
                .path("/mobilewap/wap/gckh/bangding/cancleEquipment.shtm", this::cancelEquipmentPage)
                .path("/mobilewap/wap/gckh/bangding/clearEquipment.shtm", this::clearEquipment)
                .path("/xieyi/syxy.html", (request, store) -> page("用户服务协议", "<p>使用本应用即表示同意本服务协议。</p>"))
                .path("/xieyi/ydkt.html", (request, store) -> page("隐私政策", "<p>本应用只在提供服务所需的范围内使用您的信息。</p>"))
                .path("/analysisApi/uploadToken.shtm", this::uploadToken)
                .path("/analysisApi/hotfix/programHotfix.shtm", this::programHotfix)
                .path("/", this::chatPage);
    }

    // ---------------------------------------------------------------- sites

    Routes.Response siteList(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", true);
        body.put("result", sites(store));
        return Routes.Response.json(body);
    }

    Object siteInfo(Request request, Store store) {
        return ok(sites(store));
    }

    private static List<Map<String, Object>> sites(Store store) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Site site : store.sites) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("siteId", site.siteId);
            item.put("siteName", site.siteName);
            list.add(item);
        }
        return list;
    }

    /** Switches of the site the user logged in to; face recognition is on where the seed says so. */
    Object siteSwitch(Request request, Store store) {
        Store.Site site = site(store, request.param("siteId"));
        if (site == null) {
            return fail("-1", "站点不存在");
        }
        Map<String, Object> face = new LinkedHashMap<>();
        face.put("switchName", "人脸识别");
        face.put("switchStatus", String.valueOf(store.config.getOrDefault("faceSwitch_" + site.siteId, "0")));
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(face);
        return ok(list);
    }

    // ---------------------------------------------------------------- login

    /**
     * Account login (and, with userbind, binding a WeChat openid to the account): the account is
     * the mobile phone, the uid or the member id; the password must match; a device beyond the
     * limit is refused with -12.
     */
    Object loginBind(Request request, Store store) {
        String account = request.param("username");
        String password = request.param("password");
        if (account.isEmpty() || password.isEmpty()) {
            return fail("-1", "账号或密码不能为空");
        }
        Store.User user = userByAccount(store, account);
        if (user == null) {
            return fail("-2", "账号不存在");
        }
        if (!user.password.equals(password)) {
            return fail("-3", "密码错误");
        }
        Map<String, Object> refused = checkDevice(store, user, request.param("mid"));
        if (refused != null) {
            return refused;
        }
        if ("1".equals(request.param("bindWx")) && !request.param("userbind").isEmpty()) {
            synchronized (this) {
                wechatBindings.put(request.param("userbind"), user.uid);
            }
        }
        return loginResult(store, user, request);
    }

    Object weChatLogin(Request request, Store store) {
        String uid;
        synchronized (this) {
            uid = wechatBindings.get(request.param("userbind"));
        }
        Store.User user = uid == null ? null : store.userByUid(uid);
        if (user == null) {
            return fail("-4", "该微信未绑定账号");
        }
        Map<String, Object> refused = checkDevice(store, user, request.param("mid"));
        if (refused != null) {
            refused.put("result", userNameOnly(user));
            return refused;
        }
        return loginResult(store, user, request);
    }

    private Map<String, Object> checkDevice(Store store, Store.User user, String mid) {
        synchronized (store) {
            boolean known = false;
            for (Store.Device d : user.devices) {
                known |= d.mid.equals(mid);
            }
            if (!known && user.devices.size() >= DEVICE_LIMIT) {
                return fail("-12", "您的账号登录设备已达上限，请解除绑定后再登录");
            }
        }
        return null;
    }

    private Map<String, Object> loginResult(Store store, Store.User user, Request request) {
        String sid = store.login(user, request.param("mid"), request.param("mname"), StartHandlers.now());
        synchronized (LoginHandlers.class) {
            sessionDevices.put(sid, request.param("mid"));
        }
        Store.Site site = site(store, request.param("siteId"));
        if (site == null) {
            site = site(store, user.siteId);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("uid", user.uid);
        result.put("sid", sid);
        result.put("memberId", user.memberId);
        result.put("siteId", site == null ? user.siteId : site.siteId);
        result.put("siteName", site == null ? "" : site.siteName);
        result.put("memberType", "0");
        result.put("realMemberId", user.memberId);
        // The profile must be completed while name or major is missing.
        result.put("isNeed", isEmpty(user.fullName) || isEmpty(user.proId) ? "1" : "0");
        result.put("schoolPhone", "");
        result.put("userName", user.mobilePhone);
        return ok(result);
    }

    private static Map<String, Object> userNameOnly(Store.User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userName", user.mobilePhone);
        return result;
    }

    // ---------------------------------------------------------------- WeChat

    /** The WeChat authorisation code stands for one openid; the same code always gives the same. */
    Routes.Response accessToken(Request request, Store store) {
        String code = request.param("retCode");
        Map<String, Object> body = new LinkedHashMap<>();
        if (code.isEmpty()) {
            body.put("errcode", 40029);
            body.put("errmsg", "invalid code");
            return Routes.Response.json(body);
        }
        String openid;
        synchronized (this) {
            openid = wechatCodes.computeIfAbsent(code, c -> "wx" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        }
        body.put("openid", openid);
        return Routes.Response.json(body);
    }

    Object checkBindWeChat(Request request, Store store) {
        boolean bound;
        synchronized (this) {
            bound = wechatBindings.containsKey(request.param("wxKey"));
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("isBind", bound ? 1 : 0);
        return ok(result);
    }

    // ---------------------------------------------------------------- passwords

    /** Find password: the phone must belong to a user; the code is returned (the app compares it). */
    Object sendFindPasswordCode(Request request, Store store) {
        String phone = request.param("mobilePhone");
        Map<String, Object> body = new LinkedHashMap<>();
        if (userByPhone(store, phone) == null) {
            body.put("code", 0);
            body.put("msg", "该手机号未绑定账号");
            return body;
        }
        body.put("code", 1);
        body.put("msg", "验证码已发送");
        body.put("result", codeResult(newCode(phone)));
        return body;
    }

    Object checkRandCode(Request request, Store store) {
        String phone = request.param("mobilePhone");
        String sent;
        synchronized (LoginHandlers.class) {
            sent = smsCodes.get(phone);
        }
        if (sent == null || !sent.equals(request.param("randcode"))) {
            return fail("-1", "验证码错误");
        }
        Store.User user = userByPhone(store, phone);
        if (user == null) {
            return fail("-2", "该手机号未绑定账号");
        }
        return ok(memberIdResult(user));
    }

    Object memberIdByIdentity(Request request, Store store) {
        synchronized (store) {
            for (Store.User u : store.users) {
                if (u.fullName != null && u.fullName.equals(request.param("fullName"))
                        && u.examCardId != null && u.examCardId.equals(request.param("examCardId"))) {
                    return ok(memberIdResult(u));
                }
            }
        }
        return fail("-1", "姓名、身份证号、或准考证号输入错误");
    }

    Object retrievePassword(Request request, Store store) {
        Store.User user = store.userByMemberId(request.param("memberId"));
        if (user == null) {
            return fail("-1", "用户不存在");
        }
        if (request.param("password").isEmpty()) {
            return fail("-2", "密码不能为空");
        }
        synchronized (store) {
            user.password = request.param("password");
        }
        return ok(null);
    }

    Object modifyPassword(Request request, Store store) {
        Store.User user = store.userByMemberId(request.param("memberId"));
        if (user == null) {
            return fail("-1", "用户不存在");
        }
        synchronized (store) {
            if (!user.password.equals(request.param("oldPassword"))) {
                return fail("-2", "原密码错误");
            }
            if (request.param("newPassword").isEmpty()) {
                return fail("-3", "新密码不能为空");
            }
            user.password = request.param("newPassword");
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- register and phone change

    /** smsType 0 registers a new phone (it must be free); 7 changes the phone of a logged-in user. */
    Object sendSmsCode(Request request, Store store) {
        String phone = request.param("mobilePhone");
        if (!phone.matches("1\\d{10}")) {
            return fail("-1", "请正确填写手机号");
        }
        if (userByPhone(store, phone) != null) {
            return fail("-2", "该手机号已注册");
        }
        return ok(codeResult(newCode(phone)));
    }

    Object registerUser(Request request, Store store) {
        String phone = request.param("mobilePhone");
        String password = request.param("password");
        if (!phone.matches("1\\d{10}") || password.isEmpty()) {
            return fail("-1", "手机号或密码不正确");
        }
        if (site(store, request.param("siteId")) == null) {
            return fail("-3", "请选择所在地区");
        }
        synchronized (store) {
            if (userByPhone(store, phone) != null) {
                return fail("-2", "该手机号已注册");
            }
            Store.User user = new Store.User();
            int n = 10001 + store.users.size();
            while (store.userByMemberId(String.valueOf(n)) != null) {
                n++;
            }
            user.memberId = String.valueOf(n);
            user.uid = "zk_" + phone;
            user.password = password;
            user.mobilePhone = phone;
            user.siteId = request.param("siteId");
            user.fullName = "";
            user.examCardId = "";
            user.levelId = "";
            user.levelName = "";
            user.proId = "";
            user.proName = "";
            store.users.add(user);
        }
        return ok(null);
    }

    Object changeMobile(Request request, Store store) {
        String phone = request.param("mobilePhone");
        Store.User user = store.userByUid(request.param("uid"));
        if (user == null) {
            return fail("-1", "用户不存在");
        }
        synchronized (store) {
            if (userByPhone(store, phone) != null) {
                return fail("-2", "该手机号已注册");
            }
            user.mobilePhone = phone;
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- face, offline time, devices

    Routes.Response faceRegisterFlag(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        Store.User user = store.userByUid(request.param("userID"));
        if (user == null) {
            body.put("code", 0);
            body.put("msg", "用户不存在");
        } else {
            boolean registered;
            synchronized (StudyHandlers.class) {
                registered = StudyHandlers.data(store).faces.containsKey(user.uid);
            }
            body.put("code", 1);
            body.put("msg", "成功");
            body.put("registerFlag", registered ? "1" : "0");
        }
        return Routes.Response.json(body);
    }

    Routes.Response offlineTime(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (store.userByUid(request.param("uid")) == null) {
            body.put("code", 0);
            body.put("msg", "用户不存在");
        } else {
            body.put("code", 1);
            body.put("result", OFFLINE_MINUTES);
        }
        return Routes.Response.json(body);
    }

    Routes.Response pastEquipment(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        List<Map<String, Object>> list = new ArrayList<>();
        if (store.userByUid(request.param("userID")) == null) {
            body.put("code", "0");
            body.put("msg", "用户不存在");
        } else {
            synchronized (this) {
                for (Store.Device d : removedDevices.getOrDefault(request.param("userID"), new ArrayList<>())) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("mname", d.mname);
                    item.put("loginTime", d.loginTime);
                    list.add(item);
                }
            }
            body.put("code", "1");
            body.put("msg", "成功");
        }
        body.put("mlist", list);
        return Routes.Response.json(body);
    }

    /** The device-binding reset page: the account's devices, each with a link that removes it. */
    Routes.Response cancelEquipmentPage(Request request, Store store) {
        Store.User user = userByAccount(store, request.param("username"));
        if (user == null) {
            return page("解除设备绑定", "<p>账号不存在</p>");
        }
        StringBuilder html = new StringBuilder("<ul>");
        synchronized (store) {
            for (Store.Device d : user.devices) {
                html.append("<li>").append(escape(d.mname)).append(" ").append(escape(d.loginTime))
                        .append(" <a href=\"/mobilewap/wap/gckh/bangding/clearEquipment.shtm?uid=")
                        .append(escape(user.uid)).append("&mid=").append(escape(d.mid))
                        .append("\">解除绑定</a></li>");
            }
        }
        html.append("</ul>");
        return page("解除设备绑定", html.toString());
    }

    /** Removes one device and tells the app through its page bridge that it is done. */
    Routes.Response clearEquipment(Request request, Store store) {
        Store.User user = store.userByUid(request.param("uid"));
        if (user == null) {
            return page("解除设备绑定", "<p>账号不存在</p>");
        }
        Store.Device removed = null;
        synchronized (store) {
            for (Store.Device d : user.devices) {
                if (d.mid.equals(request.param("mid"))) {
                    removed = d;
                }
            }
            if (removed != null) {
                user.devices.remove(removed);
            }
        }
        if (removed == null) {
            return page("解除设备绑定", "<p>设备不存在</p>");
        }
        synchronized (this) {
            removedDevices.computeIfAbsent(user.uid, k -> new ArrayList<>()).add(removed);
        }
        return page("解除设备绑定", "<p>已解除绑定</p>"
                + "<script>window.JavaScriptInterface && window.JavaScriptInterface.clearDeviceSucess();</script>");
    }

    /** The online-chat page; its buttons call the app's "app" bridge. */
    Routes.Response chatPage(Request request, Store store) {
        if (!"chat.example".equals(request.host)) {
            return null;
        }
        String who = request.param("sid").isEmpty() ? "访客" : "学员";
        return page("在线客服", "<p>" + who + "，您好，请问有什么可以帮您？</p>"
                + "<button onclick=\"app.openImg()\">图片</button>"
                + "<button onclick=\"app.startRecord()\">按住说话</button>"
                + "<script>function appSendMsg(m){document.body.insertAdjacentHTML('beforeend','<p>'+m+'</p>');}"
                + "function showTip(t){document.title=t;}</script>");
    }

    // ---------------------------------------------------------------- push token, hot fix

    Routes.Response uploadToken(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (request.param("userid").isEmpty() || request.param("token").isEmpty()) {
            body.put("code", 0);
            body.put("msg", "参数错误");
        } else {
            synchronized (this) {
                pushTokens.put(request.param("userid"), request.param("token"));
            }
            body.put("code", 1);
            body.put("msg", "成功");
        }
        return Routes.Response.json(body);
    }

    /** The newest hot-fix patch, from the store options "patchId" and "patchLoaded" (none: 0). */
    Routes.Response programHotfix(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (store) {
            Object id = store.config.getOrDefault("patchId", 0);
            body.put("patchId", (int) Double.parseDouble(String.valueOf(id)));
            body.put("loaded", Boolean.parseBoolean(String.valueOf(store.config.getOrDefault("patchLoaded", false))));
        }
        return Routes.Response.json(body);
    }

    // ---------------------------------------------------------------- helpers

    /** The device (mid) a session was opened on by a login here; null when unknown. */
    static synchronized String deviceOf(String sid) {
        return sessionDevices.get(sid);
    }

    /** The last SMS code sent to this phone, as its owner would read it; null when none was sent. */
    public static synchronized String smsTo(String phone) {
        return smsCodes.get(phone);
    }

    private String newCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (LoginHandlers.class) {
            smsCodes.put(phone, code);
        }
        return code;
    }

    private static Map<String, Object> codeResult(String code) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("random", code);
        return result;
    }

    private static Map<String, Object> memberIdResult(Store.User user) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("memberId", user.memberId);
        return result;
    }

    static Store.User userByAccount(Store store, String account) {
        synchronized (store) {
            for (Store.User u : store.users) {
                if (account.equals(u.mobilePhone) || account.equals(u.uid) || account.equals(u.memberId)) {
                    return u;
                }
            }
        }
        return null;
    }

    static Store.User userByPhone(Store store, String phone) {
        synchronized (store) {
            for (Store.User u : store.users) {
                if (phone.equals(u.mobilePhone)) {
                    return u;
                }
            }
        }
        return null;
    }

    static Store.Site site(Store store, String siteId) {
        for (Store.Site s : store.sites) {
            if (s.siteId.equals(siteId)) {
                return s;
            }
        }
        return null;
    }

    static Map<String, Object> ok(Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "1");
        body.put("msg", "成功");
        if (result != null) {
            body.put("result", result);
        }
        return body;
    }

    static Map<String, Object> fail(String code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Routes.Response page(String title, String body) {
        return new Routes.Response("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>", "text/html; charset=utf-8");
    }
}
