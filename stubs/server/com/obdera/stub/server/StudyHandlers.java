package com.obdera.stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * The study tab, news tab and face verification requests: bought courses and exam times, course
 * detail and stages, grades, point records, comprehensive-exam entry, news columns and pages, and
 * the face service (bound phone, SMS code, upload, register, verify, registered image). Its data
 * is seeded from stubs/server/study-seed.json, one copy per store.
 */
public class StudyHandlers implements Routes.Module {

    /** The salt the app appends to the SMS code before digesting it (BindPhonePresenter). */
    static final String SMS_SECRET = "SECRET_SALT_PLACEHOLDER";
    /** Signs the upload parameters that getUploadParam hands out. */
    static final String UPLOAD_SECRET = "stand-in-upload";
    static final String FILE_SERVER = "http://manage.mobile.example/upload/faceImage";

    // ---- seed shapes ----
    static final class ExamTime {
        String examTimeId;
        String examTimeName;
        String examDate;
    }

    static final class Cware {
        String cwID, cwareID, cwClassID, cwClassName, teacherName, cwareUrl, videoUrl, videoConStudyUrl,
                daYiUrl, jieDuanUrl, cwImg, zikaoCourseId;
    }

    static final class Stage {
        String cwareID;
        int stageId;
        String stageName, startDate, endDate, sumStageTime;
        List<String> videoIds = new ArrayList<>();
    }

    static final class ComprehensiveExam {
        String distributeId;
        List<String> openExamTimeIds = new ArrayList<>();
    }

    static final class Course {
        String courseId, courseIdZikao, courseName, eduSubjectID, siteId, memberType, endDate;
        String bookName, bookEditor, bookVersion, bookPress;
        int isShowCJ;
        List<ExamTime> examTimes = new ArrayList<>();
        ComprehensiveExam comprehensiveExam;
        List<Cware> cwares = new ArrayList<>();
        List<Stage> stages = new ArrayList<>();
    }

    static final class Bought {
        String courseId;
        String examTimeId;
    }

    static final class Member {
        String memberId;
        String uid;
        List<Bought> courses = new ArrayList<>();
    }

    static final class Point {
        String pointId, pointName, chapterName, siteCwID, siteCwName, lastTime;
        int correct, total, tests;
    }

    static final class Exam {
        String stageId, unionId, stageName, unionName, startDate, endDate;
        int posts;
        float bestAccuracy;
    }

    static final class Record {
        String memberId, courseId;
        int loginTimesJc, loginTimesCj, faqCount;
        float studyTimeJc, studyTimeCj;
        Map<String, String> learnProgress = new LinkedHashMap<>();
        Map<String, String> stageStudyTime = new LinkedHashMap<>();
        List<Point> points = new ArrayList<>();
        List<Exam> stageExams = new ArrayList<>();
        List<Exam> unionExams = new ArrayList<>();
    }

    static final class Grading {
        float finalPercent;
        int loginTimesMaxJc, loginTimesMinJc, loginTimesMaxCj, loginTimesMinCj;
        float loginTimesPercentJc, loginTimesPercentCj;
        float studyTimeMaxJc, studyTimeMinJc, studyTimeMaxCj, studyTimeMinCj;
        float studyTimePercentJc, studyTimePercentCj;
        int faqCountMax;
        float faqPercent, pointPercent, stagePercent, unionPercent;
    }

    static final class Column {
        int id;
        String className;
        String siteId;
    }

    static final class News {
        int columnId;
        String newsTitle, newsTime, newsImage, newsUrl;
    }

    /** One store's study data: the seed plus what the app has sent. */
    static final class Data {
        List<Course> courses = new ArrayList<>();
        Grading grading = new Grading();
        List<Member> members = new ArrayList<>();
        List<Record> records = new ArrayList<>();
        List<Column> columns = new ArrayList<>();
        List<News> news = new ArrayList<>();
        /** uploaded pictures: url → bytes */
        transient Map<String, byte[]> uploads = new LinkedHashMap<>();
        /** uid → url of the registered face */
        transient Map<String, String> faces = new LinkedHashMap<>();
        /** phone → last SMS code sent (what the user would read on the phone) */
        transient Map<String, String> smsCodes = new LinkedHashMap<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    /** The study data of a store, seeded on first use. */
    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.studySeed", "stubs/server/study-seed.json", Data.class);
            data.uploads = new LinkedHashMap<>();
            data.faces = new LinkedHashMap<>();
            data.smsCodes = new LinkedHashMap<>();
            DATA.put(store, data);
        }
        return data;
    }

    /** The SMS code last sent to a phone (null if none), as the user would read it. */
    public static synchronized String smsCode(Store store, String phone) {
        return data(store).smsCodes.get(phone);
    }

    /** Drops a member's study record of a course, as for a course not yet studied (no score yet). */
    public static void forgetRecord(Store store, String memberId, String courseId) {
        Data data = data(store);
        synchronized (data) {
            data.records.removeIf(r -> r.memberId.equals(memberId) && r.courseId.equals(courseId));
        }
    }

    @Override
    public void register(Routes routes) {
        routes.gateway("+/course/getUserBuyCourse", StudyHandlers::boughtCourses)
                .gateway("+/course/getLastExamTime", StudyHandlers::lastExamTime)
                .gateway("+/course/submitExamTime", StudyHandlers::submitExamTime)
                .gateway("+/course/getCourseDetail", StudyHandlers::courseDetail)
                .gateway("+/course/getAllGrade", StudyHandlers::allGrades)
                .gateway("+/news/getColumnList", StudyHandlers::columns)
                .gateway("+/news/getNewsList", StudyHandlers::newsPage)
                .path("/api/app/getStageInfoListByApp", StudyHandlers::stages)
                .path("/mapi/gckh/gckhPointRecord", StudyHandlers::pointRecords)
                .path("/mobilewap/wap/gckh/showExaminationSyllabus.shtm", StudyHandlers::syllabus)
                .path("/api/ctbs/isEnterComprehensiveExam", StudyHandlers::comprehensiveEntry)
                .path("/api/app/getScoreByJbph", StudyHandlers::schoolScore)
                .path("/api/app/getScoreToQualityGaoZhuan", StudyHandlers::schoolScore)
                .path("/school/verification/code/getMobilePhoneByUid", StudyHandlers::boundPhone)
                .path("/mapi/login/sendLoginMessageByFace", StudyHandlers::sendSmsCode)
                .path("/analysisApi/activity/getUploadParam.shtm", StudyHandlers::uploadParam)
                .path("/upload/faceImage", StudyHandlers::upload)
                .path("/upload/face/", StudyHandlers::uploaded)
                .path("/school/school/equipment/faceRegister", StudyHandlers::faceRegister)
                .path("/school/school/equipment/faceValidate", StudyHandlers::faceValidate)
                .path("/school/school/equipment/getFaceImage", StudyHandlers::faceImage);
    }

    // ---- courses ----

    static Object boughtCourses(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = member(data, request.param("memberId"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Bought bought : member.courses) {
                Course course = course(data, bought.courseId);
                if (course == null) {
                    continue;
                }
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("courseId", course.courseId);
                c.put("courseIdZikao", course.courseIdZikao);
                c.put("courseName", course.courseName);
                c.put("eduSubjectID", course.eduSubjectID);
                c.put("siteId", course.siteId);
                c.put("memberType", course.memberType);
                c.put("endDate", course.endDate);
                c.put("bookName", course.bookName);
                c.put("bookEditor", course.bookEditor);
                c.put("bookVersion", course.bookVersion);
                c.put("bookPress", course.bookPress);
                c.put("examTimeId", bought.examTimeId);
                ExamTime chosen = examTime(course, bought.examTimeId);
                c.put("examTimeName", chosen == null ? "" : chosen.examTimeName);
                c.put("courseTotalScore", grade(data, member.memberId, course).finalScore);
                List<Map<String, Object>> times = new ArrayList<>();
                for (ExamTime t : course.examTimes) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("examTimeId", t.examTimeId);
                    m.put("courseId", course.courseId);
                    m.put("examTimeName", t.examTimeName);
                    times.add(m);
                }
                c.put("examTimeBindCourseModelList", times);
                list.add(c);
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("courseList", list);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("result", inner);
            return result;
        }
    }

    /** The nearest exam still ahead among the member's chosen exam times, as days left. */
    static Object lastExamTime(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = member(data, request.param("memberId"));
            long today = startOfToday();
            ExamTime nearest = null;
            long nearestDay = Long.MAX_VALUE;
            for (Bought bought : member.courses) {
                Course course = course(data, bought.courseId);
                ExamTime t = course == null ? null : examTime(course, bought.examTimeId);
                if (t == null) {
                    continue;
                }
                long day = parseDay(t.examDate);
                if (day >= today && day < nearestDay) {
                    nearest = t;
                    nearestDay = day;
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            if (nearest == null) {
                result.put("code", "0");
                result.put("msg", "请先选择考试时间");
                return result;
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("countExamStart", String.valueOf((nearestDay - today) / 86_400_000L));
            inner.put("examTimeName", nearest.examTimeName);
            result.put("code", "1");
            result.put("msg", "");
            result.put("result", inner);
            return result;
        }
    }

    /** data is ",courseId=examTimeId,…"; every pair must name a bought course and one of its exam times. */
    static Object submitExamTime(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = member(data, request.param("memberId"));
            Map<Bought, String> chosen = new LinkedHashMap<>();
            for (String pair : request.param("data").split(",")) {
                if (pair.isEmpty()) {
                    continue;
                }
                String[] kv = pair.split("=", 2);
                Bought bought = kv.length == 2 ? bought(member, kv[0]) : null;
                Course course = bought == null ? null : course(data, bought.courseId);
                if (course == null || examTime(course, kv[1]) == null) {
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("code", "0");
                    result.put("msg", "考试时间不正确：" + pair);
                    return result;
                }
                chosen.put(bought, kv[1]);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            if (chosen.isEmpty()) {
                result.put("code", "0");
                result.put("msg", "没有提交考试时间");
                return result;
            }
            for (Map.Entry<Bought, String> e : chosen.entrySet()) {
                e.getKey().examTimeId = e.getValue();
            }
            result.put("code", "1");
            result.put("msg", "保存成功");
            return result;
        }
    }

    static Object courseDetail(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = member(data, request.param("memberId"));
            Course course = boughtCourse(data, member, request.param("courseId"));
            Record record = record(data, member.memberId, course.courseId);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Cware w : course.cwares) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("eduSubjectID", course.eduSubjectID);
                m.put("courseId", course.courseId);
                m.put("cwClassName", w.cwClassName);
                m.put("cwClassID", w.cwClassID);
                m.put("cwareID", w.cwareID);
                m.put("cwID", w.cwID);
                m.put("cwImg", w.cwImg);
                m.put("videoConStudyUrl", w.videoConStudyUrl);
                m.put("teacherName", w.teacherName);
                m.put("daYiUrl", w.daYiUrl);
                m.put("jieDuanUrl", w.jieDuanUrl);
                String progress = record.learnProgress.get(w.cwareID);
                m.put("learnProgress", progress == null ? "0" : progress);
                Grade g = grade(data, member.memberId, course);
                m.put("totalTimeScore", Math.round(g.studyTimeScoreJc + g.studyTimeScoreCj));
                m.put("loginTimesScore", Math.round(g.loginTimesScoreJc + g.loginTimesScoreCj));
                m.put("zikaoCourseId", w.zikaoCourseId);
                m.put("videoUrl", w.videoUrl);
                m.put("cwareUrl", w.cwareUrl);
                m.put("eduSubjectName", course.courseName);
                m.put("endDate", course.endDate);
                list.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("isShowCJ", course.isShowCJ);
            result.put("coursewareModelList", list);
            return result;
        }
    }

    /** The stages of a courseware: not yet (0), active while today lies within their dates (1), past (2). */
    static Routes.Response stages(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String cwareId = request.param("cwareID");
            Member member = memberByUid(data, request.param("userID"));
            long today = startOfToday();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Course course : data.courses) {
                Record record = member == null ? null : record(data, member.memberId, course.courseId);
                for (Stage s : course.stages) {
                    if (!s.cwareID.equals(cwareId)) {
                        continue;
                    }
                    long start = parseDay(s.startDate);
                    long end = parseDay(s.endDate);
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("stageId", s.stageId);
                    m.put("stageStatus", today < start ? 0 : today <= end ? 1 : 2);
                    m.put("studyStatus", start <= today);
                    m.put("stageName", s.stageName);
                    m.put("startDate", s.startDate);
                    m.put("endDate", s.endDate);
                    m.put("sumStageTime", s.sumStageTime);
                    String studied = record == null ? null : record.stageStudyTime.get(String.valueOf(s.stageId));
                    m.put("studyTime", studied == null ? "0" : studied);
                    m.put("videoIds", s.videoIds);
                    m.put("studyDayTip", start <= today && today <= end
                            ? "本阶段还剩" + ((end - today) / 86_400_000L + 1) + "天" : "");
                    list.add(m);
                }
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("courseType", list.isEmpty() ? 0 : 1);
            inner.put("courseStageList", list);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("result", inner);
            return Routes.Response.json(body);
        }
    }

    // ---- grades ----

    static final class Grade {
        float loginTimesScoreJc, loginTimesScoreCj, studyTimeScoreJc, studyTimeScoreCj, faqScore;
        float pointScore, stageScore, unionScore, finalScore;
    }

    static float part(float value, float max, float weight) {
        if (max <= 0) {
            return 0;
        }
        return round1(Math.min(value / max, 1f) * weight);
    }

    static float round1(float v) {
        return Math.round(v * 10) / 10f;
    }

    /** Each part earns its weight in proportion to how far the member reached its maximum. */
    static Grade grade(Data data, String memberId, Course course) {
        Grading r = data.grading;
        Record rec = record(data, memberId, course.courseId);
        Grade g = new Grade();
        g.loginTimesScoreJc = part(rec.loginTimesJc, r.loginTimesMaxJc, r.loginTimesPercentJc);
        g.loginTimesScoreCj = part(rec.loginTimesCj, r.loginTimesMaxCj, r.loginTimesPercentCj);
        g.studyTimeScoreJc = part(rec.studyTimeJc, r.studyTimeMaxJc, r.studyTimePercentJc);
        g.studyTimeScoreCj = part(rec.studyTimeCj, r.studyTimeMaxCj, r.studyTimePercentCj);
        g.faqScore = part(rec.faqCount, r.faqCountMax, r.faqPercent);
        for (Point p : rec.points) {
            g.pointScore += part(p.correct, p.total, r.pointPercent / rec.points.size());
        }
        for (Exam e : rec.stageExams) {
            g.stageScore += part(e.bestAccuracy, 100, r.stagePercent / rec.stageExams.size());
        }
        for (Exam e : rec.unionExams) {
            g.unionScore += part(e.bestAccuracy, 100, r.unionPercent / rec.unionExams.size());
        }
        g.finalScore = round1(g.loginTimesScoreJc + g.loginTimesScoreCj + g.studyTimeScoreJc + g.studyTimeScoreCj
                + g.faqScore + g.pointScore + g.stageScore + g.unionScore);
        return g;
    }

    static Object allGrades(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = member(data, request.param("memberId"));
            Course course = boughtCourse(data, member, request.param("courseId"));
            Record rec = record(data, member.memberId, course.courseId);
            Grading r = data.grading;
            Grade g = grade(data, member.memberId, course);

            Map<String, Object> score = new LinkedHashMap<>();
            score.put("finalScore", g.finalScore);
            score.put("finalPecent", r.finalPercent);
            score.put("allScore", 100);
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("scoreRecordLastTime", StartHandlers.now());
            Map<String, Object> faq = new LinkedHashMap<>();
            faq.put("faqCount", rec.faqCount);
            faq.put("faqCountMax", r.faqCountMax);
            faq.put("faqPecent", r.faqPercent);
            faq.put("faqScore", g.faqScore);
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("loginTimesJc", rec.loginTimesJc);
            login.put("loginTimesCj", rec.loginTimesCj);
            login.put("loginTimesMaxJc", r.loginTimesMaxJc);
            login.put("loginTimesMaxCj", r.loginTimesMaxCj);
            login.put("loginTimesMinJc", r.loginTimesMinJc);
            login.put("loginTimesMinCj", r.loginTimesMinCj);
            login.put("loginTimesScoreJc", g.loginTimesScoreJc);
            login.put("loginTimesScoreCj", g.loginTimesScoreCj);
            login.put("loginTimesPercentJC", r.loginTimesPercentJc);
            login.put("loginTimesPercentCj", r.loginTimesPercentCj);
            login.put("studyTimeJc", rec.studyTimeJc);
            login.put("studyTimeCj", rec.studyTimeCj);
            login.put("studyTimeMaxJc", r.studyTimeMaxJc);
            login.put("studyTimeMaxCj", r.studyTimeMaxCj);
            login.put("studyTimeMinJc", r.studyTimeMinJc);
            login.put("studyTimeMinCj", r.studyTimeMinCj);
            login.put("studyTimeScoreJc", g.studyTimeScoreJc);
            login.put("studyTimeScoreCj", g.studyTimeScoreCj);
            login.put("studyTimePercentJC", r.studyTimePercentJc);
            login.put("studyTimePercentCj", r.studyTimePercentCj);
            List<Map<String, Object>> points = new ArrayList<>();
            for (Point p : rec.points) {
                Map<String, Object> m = new LinkedHashMap<>();
                float accuracy = p.total == 0 ? 0 : 100f * p.correct / p.total;
                m.put("pointName", p.pointName);
                m.put("pointId", p.pointId);
                m.put("pointScore", part(p.correct, p.total, r.pointPercent / rec.points.size()));
                m.put("pointPecent", String.valueOf(round1(accuracy)));
                m.put("isGetSocre", accuracy >= 60);
                points.add(m);
            }
            List<Map<String, Object>> stages = new ArrayList<>();
            for (Exam e : rec.stageExams) {
                float weight = r.stagePercent / rec.stageExams.size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stageId", e.stageId);
                m.put("stageScore", part(e.bestAccuracy, 100, weight));
                m.put("stageMaxAccuracy", String.valueOf(round1(e.bestAccuracy)));
                m.put("stageName", e.stageName);
                m.put("stagePercent", String.valueOf(round1(weight)));
                m.put("stagePostNum", e.posts);
                m.put("stageTotalScore", round1(weight));
                stages.add(m);
            }
            List<Map<String, Object>> unions = new ArrayList<>();
            for (Exam e : rec.unionExams) {
                float weight = r.unionPercent / rec.unionExams.size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("unionId", e.unionId);
                m.put("unionScore", part(e.bestAccuracy, 100, weight));
                m.put("unionMaxAccuracy", String.valueOf(round1(e.bestAccuracy)));
                m.put("unionName", e.unionName);
                m.put("unionPercent", String.valueOf(round1(weight)));
                m.put("unionTotalScore", round1(weight));
                m.put("unionPostNum", e.posts);
                unions.add(m);
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("scoreData", score);
            inner.put("otherData", other);
            inner.put("faqData", faq);
            inner.put("loginStudyData", login);
            inner.put("pointDataList", points);
            inner.put("stageExamList", stages);
            inner.put("unionExamList", unions);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("code", "1");
            result.put("msg", "");
            result.put("result", inner);
            return result;
        }
    }

    /** The school-based (and GaoZhuan) score sheet: stages, comprehensive tests and ability part. */
    static Routes.Response schoolScore(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Member member = data.members.stream().filter(m -> m.memberId.equals(request.param("memberId"))).findFirst().orElse(null);
            Course course = member == null || bought(member, request.param("courseId")) == null ? null : course(data, request.param("courseId"));
            if (course == null) {
                body.put("success", false);
                body.put("errorCode", 1002);
                body.put("errorMsg", "未购买该课程");
                return Routes.Response.json(body);
            }
            Record rec = record(data, member.memberId, course.courseId);
            Grading r = data.grading;
            Grade g = grade(data, member.memberId, course);
            Store.User user = store.userByMemberId(member.memberId);
            Map<String, Object> score = new LinkedHashMap<>();
            score.put("finalScore", g.finalScore);
            score.put("homeWorkScore", String.valueOf(round1(g.stageScore)));
            score.put("finalPecent", r.finalPercent);
            score.put("allScore", 100);
            Map<String, Object> userData = new LinkedHashMap<>();
            userData.put("fullName", user == null ? "" : user.fullName);
            userData.put("memberId", member.memberId);
            userData.put("uid", member.uid);
            Map<String, Object> other = new LinkedHashMap<>();
            other.put("scoreRecordLastTime", StartHandlers.now());
            Map<String, Object> ability = new LinkedHashMap<>();
            float abilityScore = g.loginTimesScoreJc + g.loginTimesScoreCj + g.studyTimeScoreJc + g.studyTimeScoreCj;
            ability.put("abilityScoreStatus", abilityScore > 0);
            ability.put("finalAbilityScore", round1(abilityScore));
            ability.put("abilityPercent", String.valueOf(round1(r.loginTimesPercentJc + r.loginTimesPercentCj
                    + r.studyTimePercentJc + r.studyTimePercentCj)));
            List<Map<String, Object>> stages = new ArrayList<>();
            for (Exam e : rec.stageExams) {
                float weight = r.stagePercent / rec.stageExams.size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stageName", e.stageName);
                m.put("stageTotalScore", Math.round(weight));
                m.put("stagePercent", round1(weight));
                m.put("stageMaxAccuracy", round1(e.bestAccuracy));
                m.put("stagePostNum", e.posts);
                m.put("stageScore", String.valueOf(part(e.bestAccuracy, 100, weight)));
                m.put("stageStartDate", e.startDate);
                m.put("stageEndDate", e.endDate);
                m.put("stageId", e.stageId);
                stages.add(m);
            }
            List<Map<String, Object>> unions = new ArrayList<>();
            for (Exam e : rec.unionExams) {
                float weight = r.unionPercent / rec.unionExams.size();
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("unionName", e.unionName);
                m.put("unionMaxAccuracy", String.valueOf(round1(e.bestAccuracy)));
                m.put("unionPostNum", e.posts);
                m.put("unionScore", part(e.bestAccuracy, 100, weight));
                m.put("unionTotalScore", round1(weight));
                m.put("unionId", e.unionId);
                m.put("unionPercent", String.valueOf(round1(weight)));
                unions.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("scoreData", score);
            result.put("userData", userData);
            result.put("otherData", other);
            result.put("abilityData", ability);
            result.put("unionExamList", unions);
            result.put("stageExamList", stages);
            body.put("success", true);
            body.put("result", result);
            return Routes.Response.json(body);
        }
    }

    /** The knowledge-point tests of the course whose eduSubjectID is given, for the user userID. */
    static Routes.Response pointRecords(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Member member = memberByUid(data, request.param("userID"));
            Course course = null;
            for (Course c : data.courses) {
                if (c.eduSubjectID.equals(request.param("eduSubjectID"))) {
                    course = c;
                }
            }
            if (member == null || course == null || bought(member, course.courseId) == null) {
                body.put("code", "0");
                body.put("msg", "没有该课程的记录");
                return Routes.Response.json(body);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Point p : record(data, member.memberId, course.courseId).points) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("siteCwName", p.siteCwName);
                m.put("lastTime", p.lastTime);
                m.put("userScore", p.total == 0 ? 0 : round1(100f * p.correct / p.total));
                m.put("pointTestName", p.pointName);
                m.put("chapterName", p.chapterName);
                m.put("pointTestID", p.pointId);
                m.put("siteCwID", p.siteCwID);
                m.put("testCount", String.valueOf(p.tests));
                list.add(m);
            }
            body.put("code", "1");
            body.put("msg", "");
            body.put("pointRecordList", list);
            return Routes.Response.json(body);
        }
    }

    /** The syllabus page of a bought courseware: its course, class and teacher, then each chapter with its points. */
    static Routes.Response syllabus(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Member member = data.members.stream().filter(m -> m.memberId.equals(request.param("memberID"))).findFirst().orElse(null);
            for (Course course : data.courses) {
                for (Cware w : course.cwares) {
                    if (!w.cwareID.equals(request.param("cwareID")) || member == null || bought(member, course.courseId) == null) {
                        continue;
                    }
                    StringBuilder body = new StringBuilder("<h3>" + MineHandlers.escape(course.courseName) + " 考试大纲</h3><p>"
                            + MineHandlers.escape(w.cwClassName) + " · " + MineHandlers.escape(w.teacherName) + "</p>");
                    PlayerHandlers.Cware chapters = PlayerHandlers.cware(PlayerHandlers.data(store), w.cwareID);
                    for (PlayerHandlers.Chapter c : chapters == null ? new ArrayList<PlayerHandlers.Chapter>() : chapters.chapters) {
                        body.append("<h4>").append(MineHandlers.escape(c.chaptertname)).append("</h4><ul>");
                        for (PlayerHandlers.Video v : c.videos) {
                            body.append("<li>").append(MineHandlers.escape(v.videoname)).append("</li>");
                        }
                        body.append("</ul>");
                    }
                    return MineHandlers.html("考试大纲", body.toString());
                }
            }
            return MineHandlers.html("考试大纲", "<p>未购买该课程</p>");
        }
    }

    /** Entry is open when the course's comprehensive exam is open for the member's chosen exam time. */
    static Routes.Response comprehensiveEntry(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Object> body = new LinkedHashMap<>();
            Map<String, Object> result = new LinkedHashMap<>();
            Member member = data.members.stream().filter(m -> m.memberId.equals(request.param("memberId"))).findFirst().orElse(null);
            Bought bought = member == null ? null : bought(member, request.param("courseId"));
            Course course = bought == null ? null : course(data, bought.courseId);
            body.put("code", "1");
            if (course == null || !request.param("ssouid").equals(member.uid)) {
                result.put("code", 2);
                result.put("msg", "未购买该课程");
            } else if (bought.examTimeId == null || !bought.examTimeId.equals(request.param("examTimeId"))
                    || course.comprehensiveExam == null
                    || !course.comprehensiveExam.openExamTimeIds.contains(bought.examTimeId)) {
                result.put("code", 1);
                result.put("msg", "综合测验暂未开放");
            } else {
                String face = data.faces.get(member.uid);
                result.put("code", 0);
                result.put("msg", "");
                result.put("distributeId", course.comprehensiveExam.distributeId);
                result.put("photoUrl", face == null ? "" : face);
            }
            body.put("result", result);
            return Routes.Response.json(body);
        }
    }

    // ---- news ----

    static Object columns(Request request, Store store) {
        Data data = data(store);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Column c : data.columns) {
            if (c.siteId.equals(request.param("siteId"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("className", c.className);
                list.add(m);
            }
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("columnList", list);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", inner);
        return result;
    }

    /** Items beginNum..endNum (1-based, inclusive) of a column, newest first. */
    static Object newsPage(Request request, Store store) {
        Data data = data(store);
        int column = parseInt(request.param("id"), -1);
        int begin = Math.max(1, parseInt(request.param("beginNum"), 1));
        int end = parseInt(request.param("endNum"), begin + 9);
        List<News> items = new ArrayList<>();
        for (News n : data.news) {
            if (n.columnId == column) {
                items.add(n);
            }
        }
        items.sort((a, b) -> b.newsTime.compareTo(a.newsTime));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = begin - 1; i < Math.min(end, items.size()); i++) {
            News n = items.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("newsTitle", n.newsTitle);
            m.put("newsTime", n.newsTime);
            m.put("newsImage", n.newsImage);
            m.put("newsUrl", n.newsUrl);
            page.add(m);
        }
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put("newsList", page);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("result", inner);
        return result;
    }

    // ---- face ----

    static Routes.Response boundPhone(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        Store.User user = store.userByUid(request.param("userID"));
        if (user == null) {
            body.put("code", "0");
            body.put("msg", "用户不存在");
        } else {
            body.put("code", "1");
            body.put("msg", "");
            body.put("bindFlag", user.mobilePhone == null || user.mobilePhone.isEmpty() ? "0" : "1");
            body.put("mobilePhone", user.mobilePhone);
        }
        return Routes.Response.json(body);
    }

    /** Sends a 6-digit code to the member's bound phone; the app gets its salted digest to check input. */
    static Routes.Response sendSmsCode(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        String phone = request.param("phone");
        Store.User user = store.userByMemberId(request.param("memberID"));
        if (user == null || phone.isEmpty() || !phone.equals(user.mobilePhone)) {
            body.put("code", "0");
            body.put("msg", "手机号与绑定手机不一致");
            return Routes.Response.json(body);
        }
        String code = String.format("%06d", new Random().nextInt(1_000_000));
        synchronized (data) {
            data.smsCodes.put(phone, code);
        }
        body.put("code", "1");
        body.put("codeVerify", md5(code + SMS_SECRET));
        return Routes.Response.json(body);
    }

    static Routes.Response uploadParam(Request request, Store store) {
        Map<String, Object> body = new LinkedHashMap<>();
        String time = String.valueOf(System.currentTimeMillis());
        String origin = "face";
        Map<String, Object> pic = new LinkedHashMap<>();
        pic.put("fileServerUrl", FILE_SERVER);
        pic.put("time", time);
        pic.put("origin", origin);
        pic.put("securecode", md5(time + origin + UPLOAD_SECRET));
        body.put("code", "1");
        body.put("msg", "");
        body.put("picParam", pic);
        return Routes.Response.json(body);
    }

    /** Stores the picture of a correctly signed upload; answers a JSON array with its url. */
    static Routes.Response upload(Request request, Store store) {
        Data data = data(store);
        byte[] picture = request.files.get("hello");
        // A voice recording (the FAQ's ask screen) comes as the part "media" (a.amr).
        String kind = picture == null && request.files.containsKey("media") ? ".amr" : ".jpg";
        if (picture == null) {
            picture = request.files.get("media");
        }
        List<Map<String, Object>> reply = new ArrayList<>();
        String expected = md5(request.param("time") + request.param("origin") + UPLOAD_SECRET);
        if (picture != null && picture.length > 0 && expected.equals(request.param("securecode"))) {
            synchronized (data) {
                String url = "http://manage.mobile.example/upload/face/" + (data.uploads.size() + 1) + kind;
                data.uploads.put(url, picture);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("url", url);
                reply.add(m);
            }
        }
        return Routes.Response.json(reply);
    }

    /** An uploaded picture (or recording), at the url its upload handed out. */
    static Routes.Response uploaded(Request request, Store store) {
        Data data = data(store);
        byte[] bytes;
        synchronized (data) {
            bytes = data.uploads.get("http://manage.mobile.example" + request.path);
        }
        return bytes == null ? null : new Routes.Response(bytes, request.path.endsWith(".amr") ? "audio/amr" : "image/jpeg");
    }

    static Routes.Response faceRegister(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        String url = request.param("faceImgUrl");
        synchronized (data) {
            if (store.userByUid(request.param("userID")) == null) {
                body.put("code", "0");
                body.put("msg", "用户不存在");
            } else if (!data.uploads.containsKey(url)) {
                body.put("code", "0");
                body.put("msg", "图片不存在");
            } else if (!hasFace(data.uploads.get(url))) {
                body.put("code", "0");
                body.put("msg", "未检测到人脸");
            } else {
                data.faces.put(request.param("userID"), url);
                body.put("code", "1");
                body.put("msg", "注册成功");
            }
        }
        return Routes.Response.json(body);
    }

    static Routes.Response faceValidate(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (data) {
            String registered = data.faces.get(request.param("userID"));
            byte[] picture = data.uploads.get(request.param("faceImgUrl"));
            if (registered == null) {
                body.put("code", "0");
                body.put("msg", "请先注册人脸");
            } else if (picture == null) {
                body.put("code", "0");
                body.put("msg", "图片不存在");
            } else if (!sameFace(data.uploads.get(registered), picture)) {
                body.put("code", "0");
                body.put("msg", "人脸验证失败，请本人重新验证");
            } else {
                body.put("code", "1");
                body.put("msg", "验证成功");
            }
        }
        return Routes.Response.json(body);
    }

    static Routes.Response faceImage(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        String url;
        synchronized (data) {
            url = data.faces.get(request.param("userID"));
        }
        if (url == null) {
            body.put("code", "0");
            body.put("msg", "未注册人脸");
        } else {
            body.put("code", "1");
            body.put("faceImgUrl", url);
        }
        return Routes.Response.json(body);
    }

    /** 8x8 average hash of the picture's grey levels, or null when it is no readable image. */
    static long[] hash(byte[] jpeg) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(jpeg));
            if (img == null) {
                return null;
            }
            int[] grey = new int[64];
            long sum = 0;
            for (int y = 0; y < 8; y++) {
                for (int x = 0; x < 8; x++) {
                    int rgb = img.getRGB(x * img.getWidth() / 8, y * img.getHeight() / 8);
                    int v = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                    grey[y * 8 + x] = v;
                    sum += v;
                }
            }
            long bits = 0;
            for (int i = 0; i < 64; i++) {
                if (grey[i] * 64L >= sum) {
                    bits |= 1L << i;
                }
            }
            return new long[]{bits, sum / 64};
        } catch (IOException e) {
            return null;
        }
    }

    /** A face picture is a readable image that is not flat (some contrast). */
    static boolean hasFace(byte[] jpeg) {
        long[] h = hash(jpeg);
        return h != null && h[0] != 0 && h[0] != -1L;
    }

    /** Same person: the two pictures' average hashes differ in at most 10 of 64 bits. */
    static boolean sameFace(byte[] registered, byte[] picture) {
        long[] a = hash(registered);
        long[] b = hash(picture);
        if (a == null || b == null) {
            return Arrays.equals(registered, picture);
        }
        return Long.bitCount(a[0] ^ b[0]) <= 10;
    }

    // ---- lookups ----

    static Member member(Data data, String memberId) {
        for (Member m : data.members) {
            if (m.memberId.equals(memberId)) {
                return m;
            }
        }
        throw new GatewayException(1002, "用户不存在");
    }

    static Member memberByUid(Data data, String uid) {
        for (Member m : data.members) {
            if (m.uid.equals(uid)) {
                return m;
            }
        }
        return null;
    }

    static Course course(Data data, String courseId) {
        for (Course c : data.courses) {
            if (c.courseId.equals(courseId)) {
                return c;
            }
        }
        return null;
    }

    static Bought bought(Member member, String courseId) {
        for (Bought b : member.courses) {
            if (b.courseId.equals(courseId)) {
                return b;
            }
        }
        return null;
    }

    static Course boughtCourse(Data data, Member member, String courseId) {
        Course course = bought(member, courseId) == null ? null : course(data, courseId);
        if (course == null) {
            throw new GatewayException(1003, "未购买该课程");
        }
        return course;
    }

    static ExamTime examTime(Course course, String examTimeId) {
        for (ExamTime t : course.examTimes) {
            if (t.examTimeId.equals(examTimeId)) {
                return t;
            }
        }
        return null;
    }

    /** The member's activity in a course; none yet is all zero. */
    static Record record(Data data, String memberId, String courseId) {
        for (Record r : data.records) {
            if (r.memberId.equals(memberId) && r.courseId.equals(courseId)) {
                return r;
            }
        }
        Record r = new Record();
        r.memberId = memberId;
        r.courseId = courseId;
        data.records.add(r);
        return r;
    }

    static long startOfToday() {
        return parseDay(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MAX_VALUE;
        }
    }

    static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
