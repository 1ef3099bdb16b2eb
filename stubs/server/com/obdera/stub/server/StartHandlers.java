package com.obdera.stub.server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the app sends at start-up (gateway door and options, token, the login watchdog) and the
 * user's own data (user info, devices).
 */
public class StartHandlers implements Routes.Module {
    /** The key of the app's response cipher (framework.storage.crypto.Decryptor). */
    static final byte[] RESPONSE_KEY = "zikao365-respkey".getBytes(StandardCharsets.UTF_8);

    @Override
    public void register(Routes routes) {
        routes.gateway("+/doorman/open", StartHandlers::openDoor)
                .gateway("+/doorman/getConfig", (request, store) -> store.config)
                .gateway("+/user/getUserInfo", StartHandlers::userInfo)
                .path("/api/app/getToken", StartHandlers::token)
                .path("/api/index.php", StartHandlers::portal)
                .path("/mapi/version40/secEqu/getEquipment", StartHandlers::equipment);
    }

    static Object openDoor(Request request, Store store) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("opened", true);
        result.put("visits", store.openDoor(request.param("appkey")));
        result.put("serverTime", now());
        return result;
    }

    static Object userInfo(Request request, Store store) {
        String memberId = request.param("memberId");
        if (memberId.isEmpty()) {
            throw new GatewayException(1001, "缺少参数memberId");
        }
        Store.User user = store.userByMemberId(memberId);
        if (user == null) {
            throw new GatewayException(1002, "用户不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("memberId", user.memberId);
        info.put("uid", user.uid);
        info.put("fullName", user.fullName);
        info.put("mobilePhone", user.mobilePhone);
        info.put("siteId", Integer.parseInt(user.siteId));
        info.put("examCardId", user.examCardId);
        info.put("levelId", user.levelId);
        info.put("levelName", user.levelName);
        info.put("proId", user.proId);
        info.put("proName", user.proName);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", "1");
        result.put("result", info);
        return result;
    }

    /**
     * Token for a signed request: {code:"1", paramValue: the encrypted {token, longtime, timeout}}.
     */
    static Routes.Response token(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        if (request.param("time").isEmpty() || request.param("version").isEmpty() || request.param("pkey").isEmpty()) {
            body.put("code", "-1");
            body.put("msg", "参数错误");
            return Routes.Response.json(body);
        }
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("token", store.issueToken(request.param("pkey")));
        token.put("longtime", store.issueToken(request.param("pkey")));
        token.put("timeout", "7200");
        body.put("code", "1");
        body.put("paramValue", encrypt(Store.GSON.toJson(token)));
        return Routes.Response.json(body);
    }

    /**
     * The login watchdog (cmd=ucChkUserLogin): 1 while sid is the user's newest session, -7 once
     * the user has logged in on another device (a newer login on this same device, e.g. for another
     * site, still answers 1), -19 for a sid the server never handed out.
     */
    static Routes.Response portal(Request request, Store store) {
        String code;
        if (!"ucChkUserLogin".equals(request.param("cmd"))) {
            code = "-1";
        } else {
            String uid;
            synchronized (store) {
                uid = store.sessions.get(request.param("sid"));
                if (uid == null || !uid.equals(request.param("ssouid"))) {
                    code = "-19";
                } else if (!request.param("sid").equals(store.currentSid.get(uid))) {
                    code = request.param("mid").equals(LoginHandlers.deviceOf(store.currentSid.get(uid))) ? "1" : "-7";
                } else {
                    code = "1";
                }
            }
        }
        return Routes.Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>" + code + "</code></root>");
    }

    /**
     * The user's devices; beself marks the one asking (mid).
     */
    static Routes.Response equipment(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        Store.User user = store.userByUid(request.param("userID"));
        List<Map<String, Object>> list = new ArrayList<>();
        if (user == null) {
            body.put("code", 0);
            body.put("msg", "用户不存在");
        } else {
            synchronized (store) {
                for (Store.Device d : user.devices) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("mname", d.mname);
                    item.put("loginTime", d.loginTime);
                    item.put("beself", d.mid.equals(request.param("mid")) ? "1" : "0");
                    list.add(item);
                }
            }
            body.put("code", 1);
            body.put("msg", "成功");
        }
        body.put("mlist", list);
        return Routes.Response.json(body);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String encrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RESPONSE_KEY, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
