package com.obdera.stub.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the servers of the "mine" tab: the member's profile (shown, completed and edited),
 * the level/profession catalogue, the score inquiry (computed from the study data's courses and
 * grades), notifications with their per-member read and pin state, recommended apps, feedback,
 * the major plan page and the network-check log. Its data is seeded from
 * stubs/server/mine-seed.json, one copy per store; what the app sends is kept there.
 */
public class MineHandlers implements Routes.Module {
    /** Salts of the signed mine requests (the app's RequestParams and ParamBuilder). */
    static final String APP_KEY = "YOUR_APP_KEY";
    static final String PKEY_SALT = "YOUR_PKEY_SALT";
    static final String SIGN_SALT = "YOUR_SIGN_SALT";

    // ---- seed shapes ----
    static final class Profile {
        String memberId;
        int sex;
        String iconUrl = "";
        int iconUrlIsShow;
        String className = "", enterYear = "", identityCardId = "", identityCardAddress = "";
        String jgProvinceName = "", jgCityName = "", jgCountyName = "";
        int jgProvinceId, jgCityId, jgCountyId;
        String xjProvinceName = "", xjCityName = "", xjCountyName = "";
        int xjProvinceId, xjCityId, xjCountyId;
        String secondMobilePhone = "", teacherPhone = "";
        int memberType;
    }

    static final class PlanCourse {
        String courseCode, courseName;
        int credit;
    }

    static final class Pro {
        int proId;
        String proName;
        List<PlanCourse> courses = new ArrayList<>();
    }

    static final class Level {
        int levelId;
        String levelName;
        List<Pro> pros = new ArrayList<>();
    }

    static final class CourseType {
        String courseCode, studyTypeName;
        int studyType;
    }

    static final class App {
        int recomid, orderShow;
        String appName, appNameRecommend, appUrl, platform, downloadlink, appPackageName;
        List<String> siteIds = new ArrayList<>();
    }

    static final class Message {
        int msgId, siteId, schoolId;
        String msgTitle, msgCont, msgImg, createTime;
    }

    /** One message published to one member, with that member's read and pin state. */
    static final class Publication {
        String pubId, memberId;
        int msgId;
        boolean readFlag, isStick;
        long readTime;
    }

    static final class Feedback {
        String memberId, siteId, deviceId, content, phone, time;
    }

    static final class NetworkLog {
        String time, data, platformSource;
    }

    /** One store's mine data: the seed plus what the app has sent. */
    static final class Data {
        List<Profile> profiles = new ArrayList<>();
        List<Level> levels = new ArrayList<>();
        List<CourseType> courseTypes = new ArrayList<>();
        List<App> apps = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Publication> publications = new ArrayList<>();
        List<Feedback> feedbacks = new ArrayList<>();
        List<NetworkLog> networkLogs = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    /** The mine data of a store, seeded on first use. */
    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.mineSeed", "stubs/server/mine-seed.json", Data.class);
            if (data.networkLogs == null) {
                data.networkLogs = new ArrayList<>();
            }
            DATA.put(store, data);
        }
        return data;
    }

    /** The feedback stored so far (what the app submitted). */
    public static synchronized List<Feedback> feedbacks(Store store) {
        return new ArrayList<>(data(store).feedbacks);
    }

    @Override
    public void register(Routes routes) {
        // The member's user info is answered by the start area's handler; its answer is extended
        // here with the profile fields this area keeps (sex, picture, class, addresses, ...).
        final Routes.GatewayHandler userInfo = routes.gateway.remove("+/user/getUserInfo");
        routes.gateway("+/user/getUserInfo", (request, store) -> userInfo(userInfo, request, store))
                .gateway("+/user/getCourseGrade", MineHandlers::courseGrade)
                .gateway("+/user/getUserInfoAll", MineHandlers::userInfoAll)
                .gateway("+/user/getUserProInfo", MineHandlers::userProInfo)
                .gateway("+/user/modifyUserInfo", MineHandlers::modifyUserInfo)
                .path("/analysisApi/getReccommendList.shtm", MineHandlers::recommendList)
                .path("/analysisApi/uploadFeedback.shtm", MineHandlers::uploadFeedback)
                .path("/api/msg/queryAppMsgList", MineHandlers::messageList)
                .path("/api/msg/updateMsgToReadOrStick", MineHandlers::updateMessage)
                .path("/api/msg/queryUnreadMsgCount", MineHandlers::unreadCount)
                .path("/api/msg/showSingleMsgPage", MineHandlers::messagePage)
                .path("/api/app/findProInfo", MineHandlers::findProInfo)
                .path("/api/app/updateMember", MineHandlers::updateMember)
                .path("/mobilewap/wap/gckh/professional.shtm", MineHandlers::planPage)
                .path("/mobile/api/log.shtm", MineHandlers::networkLog);
    }

    // ---- profile ----

    @SuppressWarnings("unchecked")
    static Object userInfo(Routes.GatewayHandler base, Request request, Store store) {
        Map<String, Object> reply;
        if (base != null) {
            reply = (Map<String, Object>) base.handle(request, store);
        } else {
            Store.User user = user(store, request.param("memberId"));
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("memberId", user.memberId);
            info.put("uid", user.uid);
            info.put("fullName", user.fullName);
            info.put("mobilePhone", user.mobilePhone);
            info.put("siteId", StudyHandlers.parseInt(user.siteId, 0));
            info.put("examCardId", user.examCardId);
            info.put("levelId", user.levelId);
            info.put("levelName", user.levelName);
            info.put("proId", user.proId);
            info.put("proName", user.proName);
            reply = new LinkedHashMap<>();
            reply.put("code", "1");
            reply.put("result", info);
        }
        Data data = data(store);
        synchronized (data) {
            Profile p = profile(data, request.param("memberId"));
            Map<String, Object> info = (Map<String, Object>) reply.get("result");
            info.put("sex", p.sex);
            info.put("iconUrl", p.iconUrl);
            info.put("iconUrlIsShow", p.iconUrlIsShow);
            info.put("className", p.className);
            info.put("enterYear", p.enterYear);
            info.put("identityCardId", p.identityCardId);
            info.put("identityCardAddress", p.identityCardAddress);
            info.put("jgProvinceName", p.jgProvinceName);
            info.put("jgProvinceId", p.jgProvinceId);
            info.put("jgCityName", p.jgCityName);
            info.put("jgCityId", p.jgCityId);
            info.put("jgCountyName", p.jgCountyName);
            info.put("jgCountyId", p.jgCountyId);
            info.put("xjProvinceName", p.xjProvinceName);
            info.put("xjProvinceId", p.xjProvinceId);
            info.put("xjCityName", p.xjCityName);
            info.put("xjCityId", p.xjCityId);
            info.put("xjCountyName", p.xjCountyName);
            info.put("xjCountyId", p.xjCountyId);
            info.put("secondMobilePhone", p.secondMobilePhone);
            info.put("teacherPhone", p.teacherPhone);
            info.put("memberType", p.memberType);
        }
        return reply;
    }

    /** Profile for the completion form, with the course levels the member can choose from. */
    static Object userInfoAll(Request request, Store store) {
        Store.User user = user(store, request.param("memberId"));
        Data data = data(store);
        synchronized (data) {
            Profile p = profile(data, user.memberId);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("examCardId", user.examCardId);
            info.put("fullName", user.fullName);
            info.put("mobilePhone", user.mobilePhone);
            info.put("identityCardId", p.identityCardId);
            info.put("levelId", StudyHandlers.parseInt(user.levelId, 0));
            info.put("proId", StudyHandlers.parseInt(user.proId, 0));
            info.put("levelName", user.levelName);
            info.put("proName", user.proName);
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Level level : data.levels) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("levelId", level.levelId);
                m.put("levelName", level.levelName);
                levels.add(m);
            }
            info.put("courseLevelList", levels);
            return ok(info);
        }
    }

    /** The professions of one level. */
    static Object userProInfo(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Level level = level(data, StudyHandlers.parseInt(request.param("levelId"), -1));
            Map<String, Object> reply = new LinkedHashMap<>();
            if (level == null) {
                reply.put("code", "0");
                reply.put("msg", "层次不存在");
                return reply;
            }
            List<Map<String, Object>> pros = new ArrayList<>();
            for (Pro pro : level.pros) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("proId", pro.proId);
                m.put("proName", pro.proName);
                pros.add(m);
            }
            reply.put("code", "1");
            reply.put("result", pros);
            return reply;
        }
    }

    /**
     * Completes the profile: name, ID card, phone and (when chosen) level and profession are
     * checked, then stored on the user.
     */
    static Object modifyUserInfo(Request request, Store store) {
        Store.User user = user(store, request.param("memberId"));
        String fullName = request.param("fullName").trim();
        String idCard = request.param("identityCardId").trim();
        String phone = request.param("mobilePhone").trim();
        int levelId = StudyHandlers.parseInt(request.param("levelId"), 0);
        int proId = StudyHandlers.parseInt(request.param("proId"), 0);
        Data data = data(store);
        synchronized (data) {
            String error = null;
            Level level = level(data, levelId);
            Pro pro = level == null ? null : pro(level, proId);
            if (fullName.isEmpty()) {
                error = "真实姓名不能为空";
            } else if (!idCard.matches("\\d{15}|\\d{17}[\\dXx]")) {
                error = "身份证号格式不正确";
            } else if (!phone.matches("1\\d{10}")) {
                error = "手机号格式不正确";
            } else if (levelId != 0 && pro == null) {
                error = "请选择正确的层次和专业";
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            if (error != null) {
                reply.put("code", "0");
                reply.put("msg", error);
                return reply;
            }
            synchronized (store) {
                user.fullName = fullName;
                user.mobilePhone = phone;
                user.examCardId = request.param("examCardId").trim();
                if (pro != null) {
                    setLevelAndPro(user, level, pro);
                }
            }
            profile(data, user.memberId).identityCardId = idCard.toUpperCase();
            reply.put("code", "1");
            reply.put("msg", "修改成功");
            return reply;
        }
    }

    /** The levels with their professions (ids as text), for the profession picker. */
    static Routes.Response findProInfo(Request request, Store store) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String siteId = request.param("siteId");
        if (!StudyHandlers.md5(siteId + request.param("time") + SIGN_SALT).equals(request.param("pKey"))) {
            reply.put("code", "0");
            reply.put("msg", "签名错误");
            return Routes.Response.json(reply);
        }
        Data data = data(store);
        synchronized (data) {
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Level level : data.levels) {
                List<Map<String, Object>> pros = new ArrayList<>();
                for (Pro pro : level.pros) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("pro_id", String.valueOf(pro.proId));
                    m.put("pro_name", pro.proName);
                    pros.add(m);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("level_id", String.valueOf(level.levelId));
                m.put("level_name", level.levelName);
                m.put("proList", pros);
                levels.add(m);
            }
            reply.put("code", "1");
            reply.put("result", levels);
            return Routes.Response.json(reply);
        }
    }

    /** Saves sex, level and profession of the user named by ssouid (signed request). */
    static Routes.Response updateMember(Request request, Store store) {
        String sex = request.param("sex");
        String levelId = request.param("levelId");
        String proId = request.param("proId");
        String uid = request.param("ssouid");
        Map<String, Object> reply = new LinkedHashMap<>();
        String error = null;
        Store.User user = store.userByUid(uid);
        Data data = data(store);
        synchronized (data) {
            Level level = level(data, StudyHandlers.parseInt(levelId, -1));
            Pro pro = level == null ? null : pro(level, StudyHandlers.parseInt(proId, -1));
            if (!StudyHandlers.md5(sex + levelId + proId + uid + request.param("time") + SIGN_SALT)
                    .equals(request.param("pKey"))) {
                error = "签名错误";
            } else if (user == null) {
                error = "用户不存在";
            } else if (!sex.equals("0") && !sex.equals("1")) {
                error = "性别不正确";
            } else if (pro == null) {
                error = "层次或专业不存在";
            }
            if (error != null) {
                reply.put("code", "0");
                reply.put("errorMsg", error);
                return Routes.Response.json(reply);
            }
            profile(data, user.memberId).sex = Integer.parseInt(sex);
            synchronized (store) {
                setLevelAndPro(user, level, pro);
            }
        }
        reply.put("code", "1");
        reply.put("errorMsg", "");
        return Routes.Response.json(reply);
    }

    // ---- scores ----

    /**
     * The member's bought courses with their final scores (from the study data's grading): the
     * ones with a chosen exam time are "current", all of them are "all".
     */
    static Object courseGrade(Request request, Store store) {
        Store.User user = user(store, request.param("memberId"));
        Data mine = data(store);
        StudyHandlers.Data study = StudyHandlers.data(store);
        List<Map<String, Object>> current = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>();
        int siteId = StudyHandlers.parseInt(request.param("siteId"), 0);
        synchronized (study) {
            List<StudyHandlers.Bought> courses = new ArrayList<>();
            for (StudyHandlers.Member member : study.members) {
                if (member.memberId.equals(user.memberId)) {
                    courses = member.courses;
                }
            }
            for (StudyHandlers.Bought bought : courses) {
                StudyHandlers.Course course = StudyHandlers.course(study, bought.courseId);
                if (course == null) {
                    continue;
                }
                StudyHandlers.ExamTime examTime = bought.examTimeId == null || bought.examTimeId.isEmpty()
                        ? null : StudyHandlers.examTime(course, bought.examTimeId);
                float finalScore = StudyHandlers.grade(study, user.memberId, course).finalScore;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("siteId", siteId);
                row.put("memberId", user.memberId);
                row.put("courseId", course.courseId);
                row.put("courseName", course.courseName);
                row.put("courseCode", course.courseIdZikao);
                row.put("examTimeId", examTime == null ? 0 : StudyHandlers.parseInt(examTime.examTimeId, 0));
                row.put("examTimeName", examTime == null ? "" : examTime.examTimeName);
                synchronized (mine) {
                    row.put("courseStudyScore", credit(mine, user, course.courseIdZikao));
                    CourseType type = courseType(mine, course.courseIdZikao);
                    row.put("courseStudyType", type == null ? 0 : type.studyType);
                    row.put("courseStudyTypeName", type == null ? "其他" : type.studyTypeName);
                }
                row.put("courseFinalScore", finalScore);
                row.put("courseQuanZhongScore", StudyHandlers.round1(finalScore * study.grading.finalPercent / 100f));
                row.put("isCourseHaveScore", finalScore > 0 ? 1 : 0);
                all.add(row);
                if (examTime != null) {
                    current.add(row);
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("siteId", siteId);
        result.put("memberId", user.memberId);
        result.put("currentExamTimeData", current);
        result.put("allExamTimeData", all);
        Map<String, Object> reply = ok(result);
        reply.put("msg", "");
        return reply;
    }

    /** Credit of a course in the member's profession plan (0 when the plan lacks it). */
    static int credit(Data data, Store.User user, String courseCode) {
        Level level = level(data, StudyHandlers.parseInt(user.levelId, -1));
        Pro pro = level == null ? null : pro(level, StudyHandlers.parseInt(user.proId, -1));
        if (pro != null) {
            for (PlanCourse c : pro.courses) {
                if (c.courseCode.equals(courseCode)) {
                    return c.credit;
                }
            }
        }
        return 0;
    }

    static CourseType courseType(Data data, String courseCode) {
        for (CourseType t : data.courseTypes) {
            if (t.courseCode.equals(courseCode)) {
                return t;
            }
        }
        return null;
    }

    // ---- recommended apps and feedback (analysis server) ----

    static Routes.Response recommendList(Request request, Store store) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String time = request.param("time");
        reply.put("preTime", StartHandlers.now());
        if (!StudyHandlers.md5(time + APP_KEY + PKEY_SALT).equals(request.param("pkey"))) {
            reply.put("code", "0");
            return Routes.Response.json(reply);
        }
        String siteId = request.param("regionSiteID");
        String platform = request.param("platformSource");
        Data data = data(store);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (data) {
            List<App> apps = new ArrayList<>(data.apps);
            apps.sort(Comparator.comparingInt(a -> a.orderShow));
            for (App app : apps) {
                if (!app.siteIds.contains(siteId) || !app.platform.equals(platform)) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("recomid", app.recomid);
                m.put("appName", app.appName);
                m.put("appNameRecommend", app.appNameRecommend);
                m.put("appUrl", app.appUrl);
                m.put("platform", app.platform);
                m.put("downloadlink", app.downloadlink);
                m.put("orderShow", app.orderShow);
                m.put("appPackageName", app.appPackageName);
                m.put("siteName", siteName(store, siteId));
                list.add(m);
            }
        }
        reply.put("code", "1");
        reply.put("reccommendList", list);
        return Routes.Response.json(reply);
    }

    /** Stores a feedback of 6-200 characters with a contact phone (sent as "email"). */
    static Routes.Response uploadFeedback(Request request, Store store) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String content = request.param("content").trim();
        String phone = request.param("email").trim();
        String error = null;
        if (!StudyHandlers.md5(request.param("time") + PKEY_SALT).equals(request.param("pkey"))) {
            error = "签名错误";
        } else if (content.length() < 6 || content.length() > 200) {
            error = "反馈内容须为6至200个字";
        } else if (phone.isEmpty()) {
            error = "请填写联系电话";
        }
        if (error != null) {
            reply.put("code", "0");
            reply.put("msg", error);
            return Routes.Response.json(reply);
        }
        Feedback f = new Feedback();
        f.memberId = request.param("memberID");
        f.siteId = request.param("regionSiteID");
        f.deviceId = request.param("deviceid");
        f.content = content;
        f.phone = phone;
        f.time = StartHandlers.now();
        Data data = data(store);
        synchronized (data) {
            data.feedbacks.add(f);
        }
        reply.put("code", "1");
        reply.put("msg", "提交成功");
        return Routes.Response.json(reply);
    }

    // ---- notifications ----

    /**
     * One page of the member's messages of the site, pinned first, then newest first. pageNum is
     * the 1-based index of the page's first row (the app's list screens advance it by the page
     * size).
     */
    static Routes.Response messageList(Request request, Store store) {
        String memberId = request.param("memberId");
        int siteId = StudyHandlers.parseInt(request.param("siteId"), -1);
        int start = Math.max(1, StudyHandlers.parseInt(request.param("pageNum"), 1));
        int size = Math.max(1, StudyHandlers.parseInt(request.param("pageSize"), 15));
        Data data = data(store);
        Map<String, Object> reply = new LinkedHashMap<>();
        synchronized (data) {
            List<Publication> pubs = new ArrayList<>();
            for (Publication p : data.publications) {
                Message m = message(data, p.msgId);
                if (p.memberId.equals(memberId) && m != null && m.siteId == siteId) {
                    pubs.add(p);
                }
            }
            pubs.sort((a, b) -> a.isStick != b.isStick ? (a.isStick ? -1 : 1)
                    : message(data, b.msgId).createTime.compareTo(message(data, a.msgId).createTime));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int i = start - 1; i < pubs.size() && i < start - 1 + size; i++) {
                Publication p = pubs.get(i);
                Message m = message(data, p.msgId);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("pubId", p.pubId);
                row.put("msgId", m.msgId);
                row.put("siteId", m.siteId);
                row.put("schoolId", m.schoolId);
                row.put("memberId", p.memberId);
                row.put("msgTitle", m.msgTitle);
                row.put("msgCont", m.msgCont);
                row.put("msgImg", m.msgImg);
                row.put("createTime", m.createTime);
                row.put("isStick", p.isStick);
                row.put("readFlag", p.readFlag);
                row.put("readTime", p.readTime);
                rows.add(row);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("totalCount", pubs.size());
            result.put("appMsgList", rows);
            reply.put("code", 1);
            reply.put("errorMsg", "");
            reply.put("result", result);
        }
        return Routes.Response.json(reply);
    }

    /** Sets a published message's read and pin flags ("true"/"false"). */
    static Routes.Response updateMessage(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (data) {
            Publication pub = null;
            for (Publication p : data.publications) {
                if (p.pubId.equals(request.param("pubId"))) {
                    pub = p;
                }
            }
            String read = request.param("readFlag");
            String stick = request.param("isStick");
            if (pub == null) {
                result.put("code", "0");
                result.put("msg", "消息不存在");
            } else if (!isFlag(read) || !isFlag(stick)) {
                result.put("code", "0");
                result.put("msg", "参数错误");
            } else {
                boolean nowRead = Boolean.parseBoolean(read);
                if (nowRead && !pub.readFlag) {
                    pub.readTime = System.currentTimeMillis();
                } else if (!nowRead) {
                    pub.readTime = 0;
                }
                pub.readFlag = nowRead;
                pub.isStick = Boolean.parseBoolean(stick);
                result.put("code", "1");
                result.put("msg", "操作成功");
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("result", result);
        return Routes.Response.json(reply);
    }

    static Routes.Response unreadCount(Request request, Store store) {
        String memberId = request.param("memberId");
        int siteId = StudyHandlers.parseInt(request.param("siteId"), -1);
        Data data = data(store);
        int unread = 0;
        synchronized (data) {
            for (Publication p : data.publications) {
                Message m = message(data, p.msgId);
                if (p.memberId.equals(memberId) && m != null && m.siteId == siteId && !p.readFlag) {
                    unread++;
                }
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("unreadNum", unread);
        return Routes.Response.json(ok(result));
    }

    /** The detail page of one message. */
    static Routes.Response messagePage(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Message m = message(data, StudyHandlers.parseInt(request.param("msgId"), -1));
            if (m == null || m.siteId != StudyHandlers.parseInt(request.param("siteId"), -1)) {
                return html("消息详情", "<p>消息不存在</p>");
            }
            String img = m.msgImg == null || m.msgImg.isEmpty() ? "" : "<img src=\"" + escape(m.msgImg) + "\"/>";
            return html(m.msgTitle, "<h3>" + escape(m.msgTitle) + "</h3><p>" + escape(m.createTime) + "</p>" + img
                    + "<p>" + escape(m.msgCont) + "</p>");
        }
    }

    // ---- pages ----

    /** The member's major plan: level, profession and the profession's courses with credits. */
    static Routes.Response planPage(Request request, Store store) {
        Store.User user = store.userByMemberId(request.param("memberId"));
        if (user == null) {
            return html("专业计划", "<p>用户不存在</p>");
        }
        Data data = data(store);
        synchronized (data) {
            Level level = level(data, StudyHandlers.parseInt(user.levelId, -1));
            Pro pro = level == null ? null : pro(level, StudyHandlers.parseInt(user.proId, -1));
            if (pro == null) {
                return html("专业计划", "<p>尚未选择层次和专业</p>");
            }
            StringBuilder body = new StringBuilder("<h3>" + escape(level.levelName) + " " + escape(pro.proName) + "</h3><table>"
                    + "<tr><th>课程代码</th><th>课程名称</th><th>学分</th></tr>");
            int total = 0;
            for (PlanCourse c : pro.courses) {
                body.append("<tr><td>").append(escape(c.courseCode)).append("</td><td>").append(escape(c.courseName))
                        .append("</td><td>").append(c.credit).append("</td></tr>");
                total += c.credit;
            }
            body.append("</table><p>总学分：").append(total).append("</p>");
            return html("专业计划", body.toString());
        }
    }

    /** Records what the network check reports (the addresses the app resolved) and confirms it. */
    static Routes.Response networkLog(Request request, Store store) {
        NetworkLog log = new NetworkLog();
        log.time = request.param("time");
        log.data = request.param("data");
        log.platformSource = request.param("platformSource");
        Data data = data(store);
        synchronized (data) {
            data.networkLogs.add(log);
        }
        return html("网络检测", "<p>服务器已收到检测信息</p><p>" + escape(log.data) + "</p><p>" + escape(log.time) + "</p>");
    }

    // ---- helpers ----

    static Store.User user(Store store, String memberId) {
        if (memberId.isEmpty()) {
            throw new GatewayException(1001, "缺少参数memberId");
        }
        Store.User user = store.userByMemberId(memberId);
        if (user == null) {
            throw new GatewayException(1002, "用户不存在");
        }
        return user;
    }

    /** The member's profile, made empty on first use. */
    static Profile profile(Data data, String memberId) {
        for (Profile p : data.profiles) {
            if (p.memberId.equals(memberId)) {
                return p;
            }
        }
        Profile p = new Profile();
        p.memberId = memberId;
        data.profiles.add(p);
        return p;
    }

    static Level level(Data data, int levelId) {
        for (Level level : data.levels) {
            if (level.levelId == levelId) {
                return level;
            }
        }
        return null;
    }

    static Pro pro(Level level, int proId) {
        for (Pro pro : level.pros) {
            if (pro.proId == proId) {
                return pro;
            }
        }
        return null;
    }

    static Message message(Data data, int msgId) {
        for (Message m : data.messages) {
            if (m.msgId == msgId) {
                return m;
            }
        }
        return null;
    }

    static void setLevelAndPro(Store.User user, Level level, Pro pro) {
        user.levelId = String.valueOf(level.levelId);
        user.levelName = level.levelName;
        user.proId = String.valueOf(pro.proId);
        user.proName = pro.proName;
    }

    static String siteName(Store store, String siteId) {
        for (Store.Site site : store.sites) {
            if (site.siteId.equals(siteId)) {
                return site.siteName;
            }
        }
        return "";
    }

    static boolean isFlag(String value) {
        return "true".equals(value) || "false".equals(value);
    }

    static Map<String, Object> ok(Object result) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "1");
        reply.put("result", result);
        return reply;
    }

    static Routes.Response html(String title, String body) {
        return new Routes.Response("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>", "text/html; charset=utf-8");
    }

    static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
