/*
 * Copies the fields of the server's JSON reply into a new UpdateInfo. optString is used for every
 * key, so a missing key gives "" and never throws. Keys are matched case-sensitively as written,
 * including "Downloadpath".
 */
package com.obdera.baseui.update;

import org.json.JSONObject;

public class UpdateInfoParser {
    public UpdateInfoParser()
    {
    }

    public static UpdateInfo parse(JSONObject paramJSONObject)
    {
        UpdateInfo localUpdateInfo = new UpdateInfo();
        localUpdateInfo.setDownloadPath(paramJSONObject.optString("Downloadpath"));
        localUpdateInfo.setUpdateType(paramJSONObject.optString("update"));
        localUpdateInfo.setInfo(paramJSONObject.optString("info"));
        localUpdateInfo.setVersionCode(paramJSONObject.optString("vercode"));
        localUpdateInfo.setVersionName(paramJSONObject.optString("vername"));
        localUpdateInfo.setIgnoreDay(paramJSONObject.optString("ignoreday"));
        return localUpdateInfo;
    }
}
