package com.obdera.stub.server;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The course downloads' requests: the download-server lookups (getDownIp.shtm for packed files,
 * getServerIP.shtm for plain ones), which name this machine, and the plain media files of the
 * videos seeded in stubs/server/player-seed.json (video, HD video, audio), each answered with a
 * text body made from its video. Packed (zip) files are not served.
 */
public class DownloadHandlers implements Routes.Module {

    /** The address the lookups give: this machine, which answers every media path. */
    static final String SERVER_IP = "127.0.0.1";

    @Override
    public void register(Routes routes) {
        routes.path("/analysisApi/getDownIp.shtm", DownloadHandlers::downIps)
                .path("/analysisApi/getServerIP.shtm", DownloadHandlers::serverIp);
        for (Map.Entry<String, String> file : mediaFiles().entrySet()) {
            final String description = file.getValue();
            routes.path(file.getKey(), (request, store) -> media(description));
        }
    }

    static Routes.Response downIps(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1);
        body.put("ip", SERVER_IP);
        return Routes.Response.json(body);
    }

    static Routes.Response serverIp(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1);
        body.put("serverIp", SERVER_IP);
        return Routes.Response.json(body);
    }

    /** The body of a media file: its description, repeated to a size that shows progress. */
    static Routes.Response media(String description) {
        StringBuilder body = new StringBuilder();
        int line = 0;
        while (body.length() < 64 * 1024) {
            body.append(description).append(" #").append(line++).append('\n');
        }
        return new Routes.Response(body.toString(), "video/mp4");
    }

    /** path of each plain media URL of the seeded videos → what the file is. */
    static Map<String, String> mediaFiles() {
        PlayerHandlers.Data data;
        data = Store.seed("stub.playerSeed", "stubs/server/player-seed.json", PlayerHandlers.Data.class);
        Map<String, String> files = new LinkedHashMap<>();
        for (PlayerHandlers.Cware cware : data.cwares) {
            for (PlayerHandlers.Chapter chapter : cware.chapters) {
                for (PlayerHandlers.Video video : chapter.videos) {
                    String name = "cware " + cware.cwareID + " video " + video.NodeID + " " + video.videoname;
                    put(files, video.videourl, name + " (video)");
                    put(files, video.videoHDurl, name + " (HD video)");
                    put(files, video.audiourl, name + " (audio)");
                }
            }
        }
        return files;
    }

    private static void put(Map<String, String> files, String url, String description) {
        if (url != null && !url.isEmpty()) {
            files.put(URI.create(url.trim().replace(" ", "%20")).getPath(), description);
        }
    }
}
