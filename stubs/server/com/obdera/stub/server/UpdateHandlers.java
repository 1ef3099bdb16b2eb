package com.obdera.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The version check (manage.mobile.example /analysisApi/upgrade/constraintUpgradeNew.shtm): the
 * released version comes from stubs/server/update-seed.json; an app whose versioncode is below it
 * is offered the release (update "1", or "2" when the seed forces it), else update "0".
 */
public class UpdateHandlers implements Routes.Module {

    static final class Release {
        String vercode;
        String vername;
        String update;
        String Downloadpath;
        String info;
        String ignoreday;
    }

    @Override
    public void register(Routes routes) {
        routes.path("/analysisApi/upgrade/constraintUpgradeNew.shtm", UpdateHandlers::check);
    }

    static Release release() {
        return Store.seed("stub.updateSeed", "stubs/server/update-seed.json", Release.class);
    }

    static Routes.Response check(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        int appVersion;
        try {
            appVersion = Integer.parseInt(request.param("versioncode"));
        } catch (NumberFormatException e) {
            appVersion = -1;
        }
        if (appVersion < 0 || request.param("appkey").isEmpty() || request.param("pkey").isEmpty()
                || request.param("time").isEmpty()) {
            body.put("code", "-1");
            body.put("msg", "参数错误");
            return Routes.Response.json(body);
        }
        Release release = release();
        boolean newer = appVersion < Integer.parseInt(release.vercode);
        body.put("code", "1");
        body.put("update", newer ? release.update : "0");
        body.put("vercode", release.vercode);
        body.put("vername", release.vername);
        body.put("Downloadpath", newer ? release.Downloadpath : "");
        body.put("info", newer ? release.info : "");
        body.put("ignoreday", release.ignoreday);
        return Routes.Response.json(body);
    }
}
