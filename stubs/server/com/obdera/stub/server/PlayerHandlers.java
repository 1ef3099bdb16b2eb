/*
 * Imitates the course player's server side: register maps request paths to static handlers, each
 * of which takes the Data for its Store and works under that object's lock; data builds that Data
 * on first use from the seed JSON and starts the app-sent lists empty. Courses, point tests,
 * questions and papers come from the seed and are only read, while notes, resume points, login
 * counts and study segments are kept in memory from what the app sends. Study time takes two
 * calls: recordStudyTime parks segments under their guid in pending, confirmStudyTime moves them
 * to studied, and only studied segments count toward chapterInfo's totals.
 */
package com.obdera.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The course player's requests: chapter list (encrypted "ret"), point tests and their questions,
 * chapter study info, HLS address, lecture paper (XML), notes (list, save, delete), login count,
 * resume points (save, by subject) and study-time records (two-step upload). Courses and videos
 * are seeded from stubs/server/player-seed.json; notes, resume points and study time are kept per
 * store from what the app sends.
 */
public class PlayerHandlers implements Routes.Module {

    /** The key of the app's response cipher (framework.storage.crypto.Decryptor). */
    static final byte[] RESPONSE_KEY = "zikao365-respkey".getBytes(StandardCharsets.UTF_8);
    static final String SPARE_DOMAIN = "class.zikao365.com";

    // ---- seed shapes ----
    static final class Video {
        String NodeID, videoname, title, pointname, pointid, videoOrder, chapterid, length, videotype, modTime;
        String videourl, videoHDurl, audiourl, videozipurl, videoHDzipurl, audiozipurl, hlsurl;
    }

    static final class Chapter {
        String chapterid, chaptertname, order, outchapterID;
        List<Video> videos = new ArrayList<>();
    }

    static final class Cware {
        String cwareID, cwID;
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class PointTest {
        String cwareID, cwID, videoID, testID, pointName, pointTestStartTime, pointOpenType, backTime, pointNum,
                smallListID, innerCwareID, cwareConfig;
    }

    static final class Question {
        String questionID, pointTestID, unitTestID, content, answer, analysis;
        int quesTypeID;
        /** [letter, text] pairs */
        List<List<String>> options = new ArrayList<>();
    }

    static final class PaperNode {
        String nodeid, title, text;
        int videotime;
    }

    static final class Paper {
        String videoID;
        List<PaperNode> nodes = new ArrayList<>();
    }

    // ---- what the app sends ----
    static final class Note {
        String uid, cwareID, videoID, nodeID, title, content, updateTime;
    }

    static final class Position {
        String uid, cwareid, videoid, cwareUrl, updateTime;
        int nextBeginTime;
    }

    static final class Segment {
        String uid, cwareID, videoID;
        int p1, p2;
    }

    static final class Data {
        List<Cware> cwares = new ArrayList<>();
        List<PointTest> pointTests = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Paper> papers = new ArrayList<>();
        transient List<Note> notes = new ArrayList<>();
        transient List<Position> positions = new ArrayList<>();
        /** guid → segments uploaded under it, not yet confirmed by saveBatchMessageB */
        transient Map<String, List<Segment>> pending = new LinkedHashMap<>();
        /** confirmed study segments */
        transient List<Segment> studied = new ArrayList<>();
        /** uid + cwareID → login count */
        transient Map<String, Integer> loginCounts = new LinkedHashMap<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.playerSeed", "stubs/server/player-seed.json", Data.class);
            data.notes = new ArrayList<>();
            data.positions = new ArrayList<>();
            data.pending = new LinkedHashMap<>();
            data.studied = new ArrayList<>();
            data.loginCounts = new LinkedHashMap<>();
            DATA.put(store, data);
        }
        return data;
    }

    /** The resume point the app last saved for a video (-1 if none). */
    public static synchronized int savedPosition(Store store, String uid, String videoId) {
        for (Position p : data(store).positions) {
            if (p.uid.equals(uid) && p.videoid.equals(videoId)) {
                return p.nextBeginTime;
            }
        }
        return -1;
    }

    @Override
    public void register(Routes routes) {
        routes.path("/mapi/school/course/getVideoChapter", PlayerHandlers::chapters)
                .gateway("+/course/getChapterInfo", PlayerHandlers::chapterInfo)
                .path("/mapi/gckh/getGCKHPointTest", PlayerHandlers::pointTests)
                .path("/mapi/gckh/gckhQuestionByPointTestIDs", PlayerHandlers::questions)
                .path("/mapi/versionm/classroom/course/getVideoPathForHls", PlayerHandlers::hlsPath)
                .path("/mapi/versionm/aspware/getKcjy", PlayerHandlers::paper)
                .path("/mapi/versionm/aspware/getViewNodeContent", PlayerHandlers::notes)
                .path("/mapi/versionm/aspware/insertViewNodeContent", PlayerHandlers::saveNote)
                .path("/mapi/versionm/aspware/deleteViewNodeContent", PlayerHandlers::deleteNote)
                .path("/mapi/school/course/saveCwareLoginCount", PlayerHandlers::loginCount)
                .path("/mapi/versionm/classroom/course/saveNextBeginTime", PlayerHandlers::saveNextBeginTime)
                .path("/mapi/versionm/classroom/course/getNextBeginTimeBySubject", PlayerHandlers::nextBeginTimes)
                .path("/api/app/recordingStudyTimeByApp", PlayerHandlers::recordStudyTime)
                .path("/mapi/classroom/versionm/record/saveBatchMessageB", PlayerHandlers::confirmStudyTime);
    }

    // ---- chapters ----

    static Routes.Response chapters(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Cware cware = cware(data, request.param("cwareID"));
            if (cware == null) {
                body.put("code", 0);
                body.put("msg", "课件不存在");
                return Routes.Response.json(body);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Chapter c : cware.chapters) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("chaptertname", c.chaptertname);
                m.put("chapterid", c.chapterid);
                m.put("order", c.order);
                m.put("outchapterID", c.outchapterID);
                List<Map<String, Object>> videos = new ArrayList<>();
                for (Video v : c.videos) {
                    Map<String, Object> vm = new LinkedHashMap<>();
                    vm.put("videoname", v.videoname);
                    vm.put("title", v.title);
                    vm.put("pointname", v.pointname);
                    vm.put("pointid", v.pointid);
                    vm.put("videoOrder", v.videoOrder);
                    vm.put("videozipurl", v.videozipurl);
                    vm.put("videoHDzipurl", v.videoHDzipurl);
                    vm.put("chapterid", v.chapterid);
                    vm.put("audiourl", v.audiourl);
                    vm.put("videourl", v.videourl);
                    vm.put("modTime", v.modTime);
                    vm.put("audiozipurl", v.audiozipurl);
                    vm.put("NodeID", v.NodeID);
                    vm.put("videoHDurl", v.videoHDurl);
                    vm.put("length", v.length);
                    vm.put("videotype", v.videotype);
                    videos.add(vm);
                }
                m.put("videoChapterList", videos);
                list.add(m);
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("chapterlist", list);
            inner.put("updateTime", StartHandlers.now());
            body.put("code", 1);
            body.put("ret", encryptRet(Store.GSON.toJson(inner)));
            return Routes.Response.json(body);
        }
    }

    /**
     * The chapter payload as the app's RequestDecoder reads it: AES under the response key, Base64
     * with '+', '/' and '=' written as '.', '-' and '_'.
     */
    static String encryptRet(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(RESPONSE_KEY, "AES"));
            String b64 = Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            return b64.replace("+", ".").replace("/", "-").replace("=", "_");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each video of the courseware with the seconds the user has studied it (confirmed records). */
    static Object chapterInfo(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Cware cware = cware(data, request.param("cwareID"));
            if (cware == null) {
                throw new GatewayException(1001, "课件不存在");
            }
            String uid = request.param("userID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (Chapter c : cware.chapters) {
                for (Video v : c.videos) {
                    int studied = 0;
                    for (Segment s : data.studied) {
                        if (s.uid.equals(uid) && s.cwareID.equals(cware.cwareID) && s.videoID.equals(v.NodeID)) {
                            studied += Math.max(0, s.p2 - s.p1);
                        }
                    }
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("bizID", cware.cwareID + "_" + v.NodeID);
                    m.put("cwareID", cware.cwareID);
                    m.put("videoID", v.NodeID);
                    m.put("userID", uid);
                    m.put("demoType", "1");
                    m.put("videoName", v.videoname);
                    m.put("videoLen", v.length);
                    m.put("effectTime", Math.min(studied, StudyHandlers.parseInt(v.length, studied)));
                    m.put("smallListID", v.NodeID);
                    m.put("smallListName", v.videoname);
                    m.put("smallListTime", v.length);
                    m.put("smallOrder", v.videoOrder);
                    m.put("timeUsed", studied);
                    m.put("videoFullName", c.chaptertname + " " + v.videoname);
                    list.add(m);
                }
            }
            body.put("msg", "");
            body.put("code", "1");
            body.put("result", list);
            return body;
        }
    }

    // ---- point tests ----

    static Routes.Response pointTests(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String cwareId = request.param("cwareID");
            String videoId = request.param("videoID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (PointTest p : data.pointTests) {
                if (p.cwareID.equals(cwareId) && (videoId.isEmpty() || p.videoID.equals(videoId))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("cwareConfig", p.cwareConfig);
                    m.put("cwID", p.cwID);
                    m.put("innerCwareID", p.innerCwareID);
                    m.put("pointName", p.pointName);
                    m.put("pointTestStartTime", p.pointTestStartTime);
                    m.put("videoID", p.videoID);
                    m.put("pointOpenType", p.pointOpenType);
                    m.put("testID", p.testID);
                    m.put("smallListID", p.smallListID);
                    m.put("pointNum", p.pointNum);
                    m.put("backTime", p.backTime);
                    list.add(m);
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("pointTestTimeList", list);
            return Routes.Response.json(body);
        }
    }

    /** testInfo is the JSON list [{testID, pointOpenType}] the app builds for the video's points. */
    static Routes.Response questions(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            List<String> testIds = new ArrayList<>();
            try {
                JsonElement info = new JsonParser().parse(request.param("testInfo"));
                JsonArray array = info.isJsonArray() ? info.getAsJsonArray() : new JsonArray();
                for (JsonElement e : array) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("testID")) {
                        testIds.add(o.get("testID").getAsString());
                    }
                }
            } catch (RuntimeException e) {
                body.put("code", "0");
                body.put("msg", "testInfo 格式错误");
                return Routes.Response.json(body);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Question q : data.questions) {
                if (testIds.contains(q.pointTestID)) {
                    list.add(question(q));
                }
            }
            body.put("code", list.isEmpty() ? "0" : "1");
            body.put("testQuestionList", list);
            return Routes.Response.json(body);
        }
    }

    /**
     * A point-test question: its ids, and the question as the question screen reads it
     * (PaperQuestionInfoBean: content, type, answer, analysis, optionList).
     */
    static Map<String, Object> question(Question q) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("questionID", q.questionID);
        m.put("pointTestID", q.pointTestID);
        m.put("unitTestID", q.unitTestID);
        m.put("content", q.content);
        m.put("quesTypeID", q.quesTypeID);
        m.put("answer", q.answer);
        m.put("analysis", q.analysis);
        m.put("score", 1);
        m.put("parentID", 0);
        m.put("viewTypeName", "单选题");
        m.put("partName", "单选题");
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < q.options.size(); i++) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("questionID", q.questionID);
            o.put("quesValue", q.options.get(i).get(0));
            o.put("quesOption", q.options.get(i).get(1));
            o.put("sequence", i + 1);
            options.add(o);
        }
        m.put("optionList", options);
        return m;
    }

    // ---- HLS address and paper ----

    static Routes.Response hlsPath(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Video video = video(cware(data, request.param("cwareID")), request.param("videoID"));
            if (video == null) {
                body.put("code", "0");
                body.put("msg", "视频不存在");
            } else {
                body.put("code", "1");
                body.put("url", video.hlsurl);
                body.put("spareDomain", SPARE_DOMAIN);
            }
            return Routes.Response.json(body);
        }
    }

    /**
     * The paper as the app's PaperXml reads it: ReturnCode, then ReturnHTML with one node per
     * section (nodeid, timestart, videotime in seconds, nodeText holding the section's HTML).
     */
    static Routes.Response paper(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Paper paper = null;
            for (Paper p : data.papers) {
                if (p.videoID.equals(request.param("videoID"))) {
                    paper = p;
                }
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><Result>");
            if (paper == null) {
                xml.append("<ReturnCode>0</ReturnCode><ReturnHTML></ReturnHTML>");
            } else {
                xml.append("<ReturnCode>1</ReturnCode><ReturnHTML>");
                for (PaperNode n : paper.nodes) {
                    String html = "<div id=\"" + n.nodeid + "\"><h3>" + n.title + "</h3><p>" + n.text + "</p></div>";
                    xml.append("<node><nodeid>").append(escape(n.nodeid)).append("</nodeid><timestart>")
                            .append(clock(n.videotime)).append("</timestart><videotime>").append(n.videotime)
                            .append("</videotime><nodeText>").append(escape(html)).append("</nodeText></node>");
                }
                xml.append("</ReturnHTML>");
            }
            xml.append("</Result>");
            return Routes.Response.xml(xml.toString());
        }
    }

    static String clock(int seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- notes ----

    static Routes.Response notes(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String uid = request.param("userID");
            StudyHandlers.Member member = StudyHandlers.memberByUid(StudyHandlers.data(store), uid);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Note n : data.notes) {
                if (n.uid.equals(uid) && n.cwareID.equals(request.param("cwareID"))
                        && n.videoID.equals(request.param("videoID"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("nodetitle", n.title);
                    m.put("nodecontent", n.content);
                    m.put("showstyle", "1");
                    m.put("videoid", digits(n.videoID));
                    m.put("updatetime", n.updateTime);
                    m.put("nodeid", n.nodeID);
                    m.put("userid", member == null ? 0 : digits(member.memberId));
                    m.put("cwareid", digits(n.cwareID));
                    m.put("sharebiji", 0);
                    list.add(m);
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("cwareVideoList", list);
            return Routes.Response.json(body);
        }
    }

    /** One note per paper node: saving under a node that has one replaces it. */
    static Routes.Response saveNote(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            String content = request.param("nodeContent");
            if (content.trim().isEmpty() || request.param("userID").isEmpty()) {
                body.put("code", "0");
                body.put("msg", "笔记内容不能为空");
                return Routes.Response.json(body);
            }
            Note note = note(data, request);
            if (note == null) {
                note = new Note();
                note.uid = request.param("userID");
                note.cwareID = request.param("cwareID");
                note.videoID = request.param("videoID");
                note.nodeID = request.param("nodeID");
                data.notes.add(note);
            }
            note.title = request.param("nodeTitle");
            note.content = content;
            note.updateTime = StartHandlers.now();
            body.put("code", "1");
            body.put("msg", "保存成功");
            return Routes.Response.json(body);
        }
    }

    static Routes.Response deleteNote(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Note note = note(data, request);
            if (note == null) {
                body.put("code", "0");
                body.put("msg", "笔记不存在");
            } else {
                data.notes.remove(note);
                body.put("code", "1");
                body.put("msg", "删除成功");
            }
            return Routes.Response.json(body);
        }
    }

    static Note note(Data data, Request request) {
        for (Note n : data.notes) {
            if (n.uid.equals(request.param("userID")) && n.cwareID.equals(request.param("cwareID"))
                    && n.videoID.equals(request.param("videoID")) && n.nodeID.equals(request.param("nodeID"))) {
                return n;
            }
        }
        return null;
    }

    static Routes.Response loginCount(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            if (cware(data, request.param("cwareID")) == null) {
                body.put("code", "0");
                body.put("msg", "课件不存在");
            } else {
                String key = request.param("userID") + "/" + request.param("cwareID");
                data.loginCounts.put(key, data.loginCounts.getOrDefault(key, 0) + 1);
                body.put("code", "1");
                body.put("msg", "");
            }
            return Routes.Response.json(body);
        }
    }

    // ---- resume points ----

    /** history = {"history":[{uid, cwareid, videoid, nextBegineTime, updateTime, cwareUrl}]}; a newer time wins. */
    static Routes.Response saveNextBeginTime(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            try {
                JsonArray history = new JsonParser().parse(request.param("history")).getAsJsonObject()
                        .getAsJsonArray("history");
                for (JsonElement e : history) {
                    JsonObject o = e.getAsJsonObject();
                    Position p = new Position();
                    p.uid = string(o, "uid");
                    p.cwareid = string(o, "cwareid");
                    p.videoid = string(o, "videoid");
                    p.cwareUrl = string(o, "cwareUrl");
                    p.updateTime = string(o, "updateTime");
                    p.nextBeginTime = StudyHandlers.parseInt(string(o, "nextBegineTime"), 0);
                    Position old = null;
                    for (Position q : data.positions) {
                        if (q.uid.equals(p.uid) && q.cwareid.equals(p.cwareid) && q.videoid.equals(p.videoid)) {
                            old = q;
                        }
                    }
                    if (old == null) {
                        data.positions.add(p);
                    } else if (old.updateTime == null || p.updateTime.compareTo(old.updateTime) >= 0) {
                        data.positions.set(data.positions.indexOf(old), p);
                    }
                }
                body.put("code", "1");
            } catch (RuntimeException e) {
                body.put("code", "0");
                body.put("msg", "history 格式错误");
            }
            return Routes.Response.json(body);
        }
    }

    static Routes.Response nextBeginTimes(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String uid = request.param("userID");
            String subject = request.param("eduSubjectID");
            List<Map<String, Object>> list = new ArrayList<>();
            for (StudyHandlers.Course course : StudyHandlers.data(store).courses) {
                if (!course.eduSubjectID.equals(subject)) {
                    continue;
                }
                for (StudyHandlers.Cware c : course.cwares) {
                    for (Position p : data.positions) {
                        if (!p.uid.equals(uid) || !p.cwareid.equals(c.cwareID)) {
                            continue;
                        }
                        Video video = video(cware(data, c.cwareID), p.videoid);
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("cwareName", c.cwClassName);
                        m.put("videoName", video == null ? "" : video.videoname);
                        m.put("cwareUrl", p.cwareUrl == null || p.cwareUrl.isEmpty() ? c.cwareUrl : p.cwareUrl);
                        m.put("uid", uid);
                        m.put("cwareid", p.cwareid);
                        m.put("videoid", p.videoid);
                        m.put("nextBeginTime", p.nextBeginTime);
                        m.put("updateTime", p.updateTime);
                        m.put("cwid", c.cwID);
                        m.put("eduSubjectID", subject);
                        list.add(m);
                    }
                }
            }
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("history", list);
            return Routes.Response.json(body);
        }
    }

    // ---- study time: upload, then confirm ----

    /**
     * guidList = {"guidList":[{"studyVideoJson":{"videoStr":[{videoID, cwareID, timebase:[{p1, p2,
     * ...}], ...}]}, "guid":...}]}. The segments wait under their guid; the answer's guidList (the
     * guids, comma separated) is what saveBatchMessageB confirms.
     */
    static Routes.Response recordStudyTime(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            String uid = request.param("userID");
            List<String> guids = new ArrayList<>();
            try {
                JsonArray entries = new JsonParser().parse(request.param("guidList")).getAsJsonObject()
                        .getAsJsonArray("guidList");
                for (JsonElement e : entries) {
                    JsonObject o = e.getAsJsonObject();
                    String guid = o.has("guid") ? o.get("guid").getAsString() : UUID.randomUUID().toString();
                    List<Segment> segments = new ArrayList<>();
                    JsonArray videos = o.getAsJsonObject("studyVideoJson").getAsJsonArray("videoStr");
                    for (JsonElement ve : videos) {
                        JsonObject v = ve.getAsJsonObject();
                        if (!v.has("timebase") || !v.get("timebase").isJsonArray()) {
                            continue;
                        }
                        for (JsonElement te : v.getAsJsonArray("timebase")) {
                            JsonObject t = te.getAsJsonObject();
                            Segment s = new Segment();
                            s.uid = uid;
                            s.cwareID = string(v, "cwareID");
                            s.videoID = string(v, "videoID");
                            s.p1 = StudyHandlers.parseInt(string(t, "p1"), 0);
                            s.p2 = StudyHandlers.parseInt(string(t, "p2"), 0);
                            segments.add(s);
                        }
                    }
                    data.pending.put(guid, segments);
                    guids.add(guid);
                }
            } catch (RuntimeException e) {
                body.put("code", "0");
                body.put("msg", "guidList 格式错误");
                return Routes.Response.json(body);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("guidList", String.join(",", guids));
            body.put("code", "1");
            body.put("result", result);
            return Routes.Response.json(body);
        }
    }

    static Routes.Response confirmStudyTime(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            int confirmed = 0;
            for (String guid : request.param("guidList").split(",")) {
                List<Segment> segments = data.pending.remove(guid.trim());
                if (segments != null) {
                    data.studied.addAll(segments);
                    confirmed++;
                }
            }
            body.put("code", confirmed > 0 ? "1" : "0");
            body.put("msg", confirmed > 0 ? "" : "没有待确认的记录");
            return Routes.Response.json(body);
        }
    }

    // ---- lookups ----

    static Cware cware(Data data, String cwareId) {
        for (Cware c : data.cwares) {
            if (c.cwareID.equals(cwareId)) {
                return c;
            }
        }
        return null;
    }

    static Video video(Cware cware, String videoId) {
        if (cware == null) {
            return null;
        }
        for (Chapter c : cware.chapters) {
            for (Video v : c.videos) {
                if (v.NodeID.equals(videoId)) {
                    return v;
                }
            }
        }
        return null;
    }

    static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The number in an id such as "v20101" (the app reads these fields as int). */
    static int digits(String id) {
        String d = id == null ? "" : id.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : StudyHandlers.parseInt(d, 0);
    }
}
