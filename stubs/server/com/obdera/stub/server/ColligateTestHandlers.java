/*
 * Serves the comprehensive-test requests from seeded exams kept in memory for each Store. Each
 * handler checks the md5 signature, finds the exam by distributeId and, while holding the lock on
 * that store's Data, reads or changes its attempt list. start appends an open attempt and returns
 * the paper, answers and analysis included. submit closes one open attempt; for type 1 it scores
 * by comparing normalised answers with each question's answer. details and results derive counts,
 * state and best score from the same list.
 */
package com.obdera.stub.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Stand-in for the comprehensive-test (综合测验) server on the exam host: a distribution's details,
 * the start of an attempt with its paper, the face check during an attempt, the submission (which
 * this server scores against the paper's answers) and the list of attempts. Exams are seeded from
 * stubs/server/colligate-seed.json (one per distributeId, the id the study entry hands out); the
 * course and the candidate come from the study data; attempts are made from what the app sends.
 * Every request is signed: pKey = md5(fields + time + app key).
 */
public class ColligateTestHandlers implements Routes.Module {

    static final String APP_KEY = "YOUR_APP_KEY";

    // ---- seed shapes ----
    static final class Part {
        int partID, sequence;
        String partName;
    }

    static final class Question {
        String questionID, content, answer, analysis;
        int partID, sequence, quesTypeID;
        float score;
        List<List<String>> options = new ArrayList<>();
    }

    static final class Exam {
        String distributeId, paperViewId, paperId, siteName, examStartTime, examEndTime, facePassScore;
        int examCount, testTime, minimumTime, signInState, faceFlag;
        List<Integer> faceSettingList = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    /** One attempt: open from its start until a submission closes it. */
    static final class Attempt {
        String distributeTimeId, cacheKey, ssouid, startTime, examTime, remark = "";
        boolean open = true;
        float score;
        double accuracy;
        int spendTime, auditStatus, submitType;
    }

    static final class Data {
        List<Exam> exams = new ArrayList<>();
        /** distributeId → attempts, oldest first */
        transient Map<String, List<Attempt>> attempts = new LinkedHashMap<>();
    }

    /**
     * The map is keyed weakly by Store, so each store gets its own seeded copy on first use and
     * its attempts go away with it. data() is synchronized, so two concurrent first calls cannot
     * seed twice.
     */
    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.colligateSeed", "stubs/server/colligate-seed.json", Data.class);
            data.attempts = new LinkedHashMap<>();
            DATA.put(store, data);
        }
        return data;
    }

    @Override
    public void register(Routes routes) {
        routes.path("/api/ctbs/getAppExamDetails", ColligateTestHandlers::details)
                .path("/api/ctbs/showExamMsg", ColligateTestHandlers::instructions)
                .path("/api/ctbs/startAppExam", ColligateTestHandlers::start)
                .path("/api/ctbs/checkFaceRecognition", ColligateTestHandlers::checkFace)
                .path("/api/ctbs/submitAppExam", ColligateTestHandlers::submit)
                .path("/api/ctbs/getAppExamResults", ColligateTestHandlers::results);
    }

    // ---- requests ----

    /** The distribution's details for the candidate: times, state, attempts left, best score. */
    static Routes.Response details(Request request, Store store) {
        Data data = data(store);
        String distributeId = request.param("distributeId");
        if (!signed(request, distributeId + request.param("memberType"))) {
            return failure("签名错误");
        }
        Exam exam = exam(data, distributeId);
        StudyHandlers.Course course = course(store, distributeId);
        if (exam == null || course == null) {
            return failure("考试不存在");
        }
        synchronized (data) {
            List<Attempt> attempts = attempts(data, distributeId);
            int started = attempts.size();
            int submitted = 0;
            float best = 0;
            boolean open = false;
            for (Attempt a : attempts) {
                if (a.open) {
                    open = true;
                } else {
                    submitted++;
                    if (a.auditStatus == 0) {
                        best = Math.max(best, a.score);
                    }
                }
            }
            int state = state(exam);
            int button;
            if (state == 0) {
                button = 1;
            } else if (state == 2) {
                button = 4;
            } else if (exam.signInState != 2) {
                button = 3;
            } else if (started >= exam.examCount) {
                button = 6;
            } else {
                button = 2;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("courseName", course.courseName);
            result.put("siteName", exam.siteName);
            result.put("examStartTime", exam.examStartTime);
            result.put("examEndTime", exam.examEndTime);
            result.put("examState", state);
            result.put("signInState", exam.signInState);
            result.put("examStatus", open ? 1 : 0);
            result.put("buttonViewStatus", button);
            result.put("paperViewId", exam.paperViewId);
            result.put("examCount", exam.examCount);
            result.put("examTimes", submitted);
            result.put("examResidueTimes", Math.max(0, exam.examCount - started));
            result.put("maxScore", number(best));
            result.put("paperMaxScore", (int) total(exam));
            result.put("testTime", exam.testTime);
            result.put("minimumTime", exam.minimumTime);
            result.put("faceFlag", exam.faceFlag);
            result.put("facePassScore", exam.facePassScore);
            result.put("faceSettingList", exam.faceSettingList);
            String owner = owner(store, distributeId);
            String face = owner == null ? null : StudyHandlers.data(store).faces.get(owner);
            result.put("photoUrl", face == null ? "" : face);
            return success(result);
        }
    }

    /** The rules page the instructions screen shows before the start. */
    static Routes.Response instructions(Request request, Store store) {
        String html = "<html><head><meta charset=\"utf-8\"><title>考试须知</title></head><body>"
                + "<h3>综合测验考试须知</h3><ol>"
                + "<li>本次测验共可参加 " + escape(request.param("examCount")) + " 次。</li>"
                + "<li>每次考试时长 " + escape(request.param("testTime")) + " 分钟，时间到系统自动交卷。</li>"
                + "<li>开考 " + escape(request.param("minimumTime")) + " 分钟后方可交卷。</li>"
                + "<li>考试中途退出视为异常退出，下次进入时需先提交上一套试卷。</li>"
                + "</ol></body></html>";
        return new Routes.Response(html, "text/html; charset=utf-8");
    }

    /** Starts an attempt for the candidate and hands out the paper. */
    static Routes.Response start(Request request, Store store) {
        Data data = data(store);
        String distributeId = request.param("distributeId");
        String paperViewId = request.param("paperViewID");
        String ssouid = request.param("ssouid");
        if (!signed(request, ssouid + distributeId + paperViewId)) {
            return failure("签名错误");
        }
        Exam exam = exam(data, distributeId);
        if (exam == null || !exam.paperViewId.equals(paperViewId)) {
            return failure("试卷不存在");
        }
        if (!ssouid.equals(owner(store, distributeId))) {
            return failure("您没有参加该考试的资格");
        }
        synchronized (data) {
            List<Attempt> attempts = attempts(data, distributeId);
            if (state(exam) != 1) {
                return failure("不在考试时间内");
            }
            if (exam.signInState != 2) {
                return failure("请先签到再进行考试");
            }
            if (attempts.size() >= exam.examCount) {
                return failure("考试次数已满" + exam.examCount + "次，不可再抽卷");
            }
            Attempt attempt = new Attempt();
            attempt.distributeTimeId = distributeId + "-" + (attempts.size() + 1);
            attempt.cacheKey = UUID.randomUUID().toString().replace("-", "");
            attempt.ssouid = ssouid;
            attempt.startTime = now();
            attempts.add(attempt);

            List<Map<String, Object>> parts = new ArrayList<>();
            for (Part p : exam.parts) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("partID", p.partID);
                m.put("partName", p.partName);
                m.put("sequence", p.sequence);
                parts.add(m);
            }
            List<Map<String, Object>> paperQuestions = new ArrayList<>();
            List<Map<String, Object>> infos = new ArrayList<>();
            List<Map<String, Object>> options = new ArrayList<>();
            for (Question q : exam.questions) {
                Map<String, Object> pq = new LinkedHashMap<>();
                pq.put("questionID", q.questionID);
                pq.put("paperID", exam.paperId);
                pq.put("partID", q.partID);
                pq.put("sequence", q.sequence);
                pq.put("score", q.score);
                pq.put("parentID", 0);
                paperQuestions.add(pq);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("questionID", q.questionID);
                info.put("parentID", 0);
                info.put("content", q.content);
                info.put("quesTypeID", q.quesTypeID);
                info.put("score", number(q.score));
                info.put("answer", q.answer);
                info.put("analysis", q.analysis);
                info.put("optNum", String.valueOf(q.options.size()));
                infos.add(info);
                int sequence = 1;
                for (List<String> o : q.options) {
                    Map<String, Object> option = new LinkedHashMap<>();
                    option.put("questionID", q.questionID);
                    option.put("quesValue", o.get(0));
                    option.put("quesOption", o.get(1));
                    option.put("sequence", sequence++);
                    options.add(option);
                }
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("cacheKey", attempt.cacheKey);
            result.put("distributeTimeId", attempt.distributeTimeId);
            result.put("paperPartList", parts);
            result.put("paperQuestionList", paperQuestions);
            result.put("questionInfoList", infos);
            result.put("questionOptionList", options);
            return success(result);
        }
    }

    /**
     * Compares the picture taken during the attempt with the candidate's registered face (the
     * photo the app names, else the one the face service holds for the candidate).
     */
    static Routes.Response checkFace(Request request, Store store) {
        String ssouid = request.param("ssouid");
        String distributeTimeId = request.param("distributeTimeId");
        if (!signed(request, ssouid + distributeTimeId)) {
            return failure("签名错误");
        }
        StudyHandlers.Data study = StudyHandlers.data(store);
        Map<String, Object> result = new LinkedHashMap<>();
        synchronized (study) {
            String photo = request.param("photoUrl");
            if (!study.uploads.containsKey(photo)) {
                photo = study.faces.get(ssouid);
            }
            byte[] registered = photo == null ? null : study.uploads.get(photo);
            byte[] picture = study.uploads.get(faceUrl(request.param("faceUrl")));
            if (registered == null) {
                result.put("passStatus", 0);
                result.put("msg", "未找到您的注册照片");
            } else if (picture == null) {
                result.put("passStatus", 0);
                result.put("msg", "照片上传失败");
            } else if (!StudyHandlers.sameFace(registered, picture)) {
                result.put("passStatus", 0);
                result.put("msg", "人脸识别未通过");
            } else {
                result.put("passStatus", 1);
                result.put("msg", "认证成功");
            }
        }
        return success(result);
    }

    /**
     * Closes an attempt. Submit type 1 scores the answers against the paper; any other type gives
     * the attempt up (score 0). An audit status of 1 (face check failed, the candidate went on)
     * keeps the score for manual review.
     */
    static Routes.Response submit(Request request, Store store) {
        Data data = data(store);
        String distributeId = request.param("distributeId");
        String submitType = request.param("submitType");
        String auditStatus = request.param("auditStatus");
        if (!signed(request, distributeId + submitType + auditStatus)) {
            return failure("签名错误");
        }
        Exam exam = exam(data, distributeId);
        if (exam == null) {
            return failure("考试不存在");
        }
        synchronized (data) {
            Attempt attempt = null;
            for (Attempt a : attempts(data, distributeId)) {
                // The first open attempt wins unless a later open one matches distributeTimeId.
                // With open attempts X-1 and X-2, the id X-2 selects X-2, while an unknown or
                // empty id selects X-1.
                if (a.open && (attempt == null || a.distributeTimeId.equals(request.param("distributeTimeId")))) {
                    attempt = a;
                }
            }
            if (attempt == null) {
                return failure("没有需要提交的试卷");
            }
            String ssouid = request.param("ssouid");
            if (!ssouid.isEmpty() && !ssouid.equals(attempt.ssouid)) {
                return failure("您没有提交该试卷的权限");
            }
            attempt.submitType = StudyHandlers.parseInt(submitType, 1);
            attempt.examTime = now();
            attempt.spendTime = (int) ((System.currentTimeMillis() - parse(attempt.startTime)) / 1000);
            if (attempt.submitType == 1) {
                Map<String, String> answers = new LinkedHashMap<>();
                Map<?, ?> scores = Store.GSON.fromJson(request.param("paperScores"), Map.class);
                Object list = scores == null ? null : scores.get("paperScores");
                if (list instanceof List && !((List<?>) list).isEmpty()) {
                    Map<?, ?> paper = (Map<?, ?>) ((List<?>) list).get(0);
                    Object spend = paper.get("spendTime");
                    if (spend != null) {
                        attempt.spendTime = StudyHandlers.parseInt(String.valueOf(spend), attempt.spendTime);
                    }
                    Object given = paper.get("answers");
                    if (given instanceof List) {
                        for (Object o : (List<?>) given) {
                            Map<?, ?> a = (Map<?, ?>) o;
                            answers.put(String.valueOf(a.get("questionID")), String.valueOf(a.get("userAnswer")));
                        }
                    }
                }
                float score = 0;
                int right = 0;
                for (Question q : exam.questions) {
                    String answer = answers.get(q.questionID);
                    // A question with no options never scores, so a submitted score can stay below
                    // total(exam) even when every answer matches.
                    if (!q.options.isEmpty() && answer != null && normalise(answer).equals(normalise(q.answer))) {
                        score += q.score;
                        right++;
                    }
                }
                attempt.score = score;
                attempt.accuracy = exam.questions.isEmpty() ? 0 : (double) right / exam.questions.size();
                attempt.auditStatus = "1".equals(auditStatus) ? 1 : 0;
                attempt.remark = attempt.auditStatus == 1 ? "人脸识别存在疑似非本人情况，成绩待人工审核" : "";
            } else {
                attempt.score = 0;
                attempt.accuracy = 0;
                attempt.auditStatus = 2;
                attempt.remark = "已放弃作答，成绩清零";
            }
            attempt.open = false;
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("errorMsg", "");
            return Routes.Response.json(body);
        }
    }

    /** The best score and one entry per closed attempt, newest first. */
    static Routes.Response results(Request request, Store store) {
        Data data = data(store);
        String distributeId = request.param("distributeId");
        if (!signed(request, distributeId + request.param("maxScore"))) {
            return failure("签名错误");
        }
        Exam exam = exam(data, distributeId);
        if (exam == null) {
            return failure("考试不存在");
        }
        synchronized (data) {
            List<Map<String, Object>> list = new ArrayList<>();
            float best = 0;
            List<Attempt> attempts = attempts(data, distributeId);
            for (int i = attempts.size() - 1; i >= 0; i--) {
                Attempt a = attempts.get(i);
                if (a.open) {
                    continue;
                }
                if (a.auditStatus == 0) {
                    best = Math.max(best, a.score);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("maxScore", number(total(exam)));
                m.put("spendTime", a.spendTime);
                m.put("auditStatus", a.auditStatus);
                m.put("examScore", number(a.score));
                m.put("examAccuracy", a.accuracy);
                m.put("examTime", a.examTime);
                m.put("remark", a.remark);
                list.add(m);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("maxExamScore", number(best));
            result.put("examScore", list);
            return success(result);
        }
    }

    // ---- helpers ----

    static Exam exam(Data data, String distributeId) {
        for (Exam e : data.exams) {
            if (e.distributeId.equals(distributeId)) {
                return e;
            }
        }
        return null;
    }

    static List<Attempt> attempts(Data data, String distributeId) {
        return data.attempts.computeIfAbsent(distributeId, k -> new ArrayList<>());
    }

    /** The study course whose comprehensive test is this distribution. */
    static StudyHandlers.Course course(Store store, String distributeId) {
        StudyHandlers.Data study = StudyHandlers.data(store);
        for (StudyHandlers.Course c : study.courses) {
            if (c.comprehensiveExam != null && distributeId.equals(c.comprehensiveExam.distributeId)) {
                return c;
            }
        }
        return null;
    }

    /** The uid of the member who bought that course, i.e. the candidate. */
    static String owner(Store store, String distributeId) {
        StudyHandlers.Course course = course(store, distributeId);
        if (course == null) {
            return null;
        }
        for (StudyHandlers.Member m : StudyHandlers.data(store).members) {
            // The first member in list order who bought the course counts as the candidate. When
            // several members bought it, only that one passes the owner check in start.
            if (StudyHandlers.bought(m, course.courseId) != null) {
                return m.uid;
            }
        }
        return null;
    }

    /** 0 before the start, 1 between start and end, 2 after the end. */
    static int state(Exam exam) {
        long now = System.currentTimeMillis();
        if (now < parse(exam.examStartTime)) {
            return 0;
        }
        return now > parse(exam.examEndTime) ? 2 : 1;
    }

    static long parse(String time) {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern).parse(time).getTime();
            } catch (ParseException | NullPointerException e) {
                // next pattern
            }
        }
        // An unparseable or null time gives 0. An unparseable start therefore counts as already
        // begun, and an unparseable end makes state() answer 2.
        return 0;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static float total(Exam exam) {
        float sum = 0;
        for (Question q : exam.questions) {
            sum += q.score;
        }
        return sum;
    }

    static String number(float value) {
        // For example, 5.0 gives "5" and 2.5 gives "2.5".
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    /** Options in any order and case: "db" and "BD" are the same answer. */
    static String normalise(String answer) {
        char[] c = answer.trim().toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    /** The upload answers a JSON array with the picture's url; the app may pass either. */
    static String faceUrl(String value) {
        String v = value.trim();
        if (v.startsWith("[")) {
            List<?> list = Store.GSON.fromJson(v, List.class);
            if (list != null && !list.isEmpty() && list.get(0) instanceof Map) {
                Object url = ((Map<?, ?>) list.get(0)).get("url");
                return url == null ? "" : String.valueOf(url);
            }
        }
        return v;
    }

    static boolean signed(Request request, String fields) {
        return StudyHandlers.md5(fields + request.param("time") + APP_KEY).equals(request.param("pKey"));
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static Routes.Response success(Object result) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "1");
        body.put("success", true);
        body.put("errorMsg", "");
        body.put("result", result);
        return Routes.Response.json(body);
    }

    static Routes.Response failure(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0");
        body.put("success", false);
        body.put("errorCode", "0");
        body.put("errorMsg", message);
        return Routes.Response.json(body);
    }
}
