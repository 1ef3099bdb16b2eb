/*
 * Answers the question-bank routes from one Data per Store, which data() builds on first use from
 * the JSON seed, gives new empty lists and maps for submissions, wrong questions, favourites and
 * point tests, and keeps in a WeakHashMap, so the entry can be dropped once its Store is no longer
 * strongly reachable. Each route handler gets that Data and then works while synchronized on it,
 * so the shared lists and per-user maps are read and changed under that one lock. Papers are
 * looked up by paperID, by paperViewID or by the cache key, which is "ck" followed by the
 * paperViewID. Record counts, best scores and record details come from the submissions that
 * savePaper stored, and the wrong-question and favourite lists come from what saveErrors and
 * saveFavourite stored. Some fields are set to fixed values rather than worked out: isFree and
 * paperOpenStatus are "1", and a listed question with no paper item gets a score of 1.
 */
package com.obdera.stub.server;

import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The question-bank requests: paper lists of the practice centre and the stage tests, paper parts
 * and questions, submit counts, submitted papers and their records and answers, the wrong-question
 * book and the favourites (by block and by knowledge point), point-pop test results and the stage
 * paper info of a courseware. Papers and questions are seeded from stubs/server/qbank-seed.json,
 * one copy per store; records, wrong questions and favourites are made from what the app sends.
 */
public class QuestionBankHandlers implements Routes.Module {

    // ---- seed shapes ----
    static final class Center {
        String centerID, centerName, centerType, siteCourseID, eduSubjectID;
    }

    static final class Point {
        int pointID;
        String pointName;
    }

    static final class Question {
        String questionID, content, answer, analysis;
        int quesTypeID, parentID;
        float splitScore;
        List<List<String>> options = new ArrayList<>();
        List<Integer> points = new ArrayList<>();
    }

    static final class Part {
        int partID, sequence;
        String partName;
    }

    static final class Item {
        String questionID;
        int partID, sequence;
        float score;
    }

    static final class Paper {
        String paperID, paperViewID, paperName, centerID, cwareID;
        int contestTimes, contestTimeLimit, stageId;
        List<Part> parts = new ArrayList<>();
        List<Item> items = new ArrayList<>();
    }

    // ---- what the app sends ----
    static final class Answer {
        String questionID, userAnswer, userScore;
    }

    static final class PaperScore {
        String paperScoreID, paperViewID, siteCourseID, autoScore, lastScore, paperScore, spendTime, centerID,
                createTime, userID, cacheKey, simPaperID;
        List<Answer> answers = new ArrayList<>();
    }

    /** One submitted paper. */
    static final class Submission {
        String id, userID, paperViewID, createTime;
        boolean stage;
        PaperScore score;
        int rightNum;
    }

    /** One question in the wrong-question book or the favourites. */
    static final class Marked {
        String questionID, siteCourseID, userAnswer, lastTime;
        int times;
    }

    static final class Data {
        List<Center> centers = new ArrayList<>();
        List<Point> points = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Paper> papers = new ArrayList<>();
        transient List<Submission> submissions = new ArrayList<>();
        /** userID → questionID → entry, newest last */
        transient Map<String, Map<String, Marked>> errors = new LinkedHashMap<>();
        transient Map<String, Map<String, Marked>> favourites = new LinkedHashMap<>();
        /** the point-pop test results as received */
        transient List<String> pointTests = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();

    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.qbankSeed", "stubs/server/qbank-seed.json", Data.class);
            data.submissions = new ArrayList<>();
            data.errors = new LinkedHashMap<>();
            data.favourites = new LinkedHashMap<>();
            data.pointTests = new ArrayList<>();
            DATA.put(store, data);
        }
        return data;
    }

    @Override
    public void register(Routes routes) {
        routes.path("/mapi/gckh/gckhCenterPaper", QuestionBankHandlers::centerPapers)
                .path("/mapi/gckh/gckhPaperRecordStatistics", QuestionBankHandlers::recordStatistics)
                .path("/mapi/classroom/versionm/paper/getPaperParts", QuestionBankHandlers::paperParts)
                .path("/mapi/gckh/getSimPaperParts", QuestionBankHandlers::paperParts)
                .path("/mapi/classroom/versionm/paper/getPaperQuestionAllInfos", QuestionBankHandlers::paperQuestionsAsParam)
                .path("/mapi/gckh/getSimPaperQuestionAllInfos", QuestionBankHandlers::paperQuestions)
                .path("/mapi/classroom/versionm/paper/getUserPaperQuestionInfos", QuestionBankHandlers::paperQuestions)
                .path("/mapi/classroom/versionm/paper/getPaperSubmitCnt", QuestionBankHandlers::submitCount)
                .path("/mapi/classroom/versionm/record/saveBatchMessage", QuestionBankHandlers::savePaper)
                .path("/mapi/gckh/saveSimBatchMessage", QuestionBankHandlers::savePaper)
                .path("/mapi/classroom/versionm/paper/getUserPaperScore", QuestionBankHandlers::records)
                .path("/mapi/gckh/getUserSimPaperScore", QuestionBankHandlers::records)
                .path("/mapi/classroom/versionm/paper/getUserPaperQuestionInfo", QuestionBankHandlers::recordInfo)
                .path("/mapi/gckh/getUserSimPaperQuestionInfo", QuestionBankHandlers::recordInfo)
                .path("/mapi/gckh/getUserSimPaperQuestionInfos", QuestionBankHandlers::recordAnswers)
                .path("/mapi/classroom/versionm/question/saveErrorQuestions", QuestionBankHandlers::saveErrors)
                .path("/mapi/classroom/versionm/question/updateErrorQuestion", QuestionBankHandlers::updateError)
                .path("/mapi/classroom/versionm/question/saveFavQuestions", QuestionBankHandlers::saveFavourite)
                .path("/mapi/classroom/versionm/question/deleteFavQuestions", QuestionBankHandlers::deleteFavourite)
                .path("/mapi/school/course/getMyErrorQuesByEduSubjectID", QuestionBankHandlers::errorBlock)
                .path("/mapi/school/course/getFavQuestionByEduSubjectID", QuestionBankHandlers::favouriteBlock)
                .path("/mapi/school/course/getMyErrorPoints", QuestionBankHandlers::errorPoints)
                .path("/mapi/school/course/getMyFavoritesPoints", QuestionBankHandlers::favouritePoints)
                .path("/mapi/classroom/versionm/question/getMyErrorQuesByPoint", QuestionBankHandlers::errorsByPoint)
                .path("/mapi/classroom/versionm/question/getQuestionByPointID", QuestionBankHandlers::questionsByPoint)
                .path("/mapi/gckh/savePointTestQzResultBatch", QuestionBankHandlers::savePointTests)
                .path("/api/app/findStagePaperInfoByMemberId", QuestionBankHandlers::stagePaperInfo);
    }

    // ---- lookups ----

    static Center center(Data data, String centerID) {
        for (Center c : data.centers) {
            if (c.centerID.equals(centerID)) {
                return c;
            }
        }
        return null;
    }

    static Question question(Data data, String questionID) {
        for (Question q : data.questions) {
            if (q.questionID.equals(questionID)) {
                return q;
            }
        }
        return null;
    }

    /** By paperID, paperViewID or the cache key handed out with the paper. */
    static Paper paper(Data data, String id) {
        for (Paper p : data.papers) {
            if (p.paperID.equals(id) || p.paperViewID.equals(id) || cacheKey(p).equals(id)) {
                return p;
            }
        }
        return null;
    }

    static String cacheKey(Paper paper) {
        return "ck" + paper.paperViewID;
    }

    static String eduSubjectOf(Data data, Paper paper) {
        Center c = center(data, paper.centerID);
        return c == null ? "" : c.eduSubjectID;
    }

    /** The paper of the subject whose items hold the question, or null. */
    static Paper paperOfQuestion(Data data, String questionID, String eduSubjectID) {
        for (Paper p : data.papers) {
            if (eduSubjectID != null && !eduSubjectID.equals(eduSubjectOf(data, p))) {
                continue;
            }
            for (Item i : p.items) {
                if (i.questionID.equals(questionID)) {
                    return p;
                }
            }
        }
        return null;
    }

    static Item item(Paper paper, String questionID) {
        for (Item i : paper.items) {
            if (i.questionID.equals(questionID)) {
                return i;
            }
        }
        return null;
    }

    static float total(Paper paper) {
        float sum = 0;
        for (Item i : paper.items) {
            sum += i.score;
        }
        return sum;
    }

    static String number(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    static int intParam(Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Map<String, Object> result(int code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return body;
    }

    // ---- papers ----

    static Map<String, Object> paperItem(Data data, Paper paper) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("paperID", paper.paperID);
        m.put("paperViewID", paper.paperViewID);
        m.put("paperName", paper.paperName);
        m.put("paperViewName", paper.paperName);
        m.put("centerID", paper.centerID);
        m.put("contestTimes", paper.contestTimes);
        m.put("contestTimeLimit", paper.contestTimeLimit);
        m.put("totalScore", number(total(paper)));
        m.put("quesNum", String.valueOf(paper.items.size()));
        m.put("isFree", "1");
        m.put("paperOpenStatus", "1");
        m.put("courseID", eduSubjectOf(data, paper));
        return m;
    }

    /** Versions 15 (stage tests, centerType 7) and 16 (practice centre, centerType 2). */
    static Routes.Response centerPapers(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String subject = request.param("eduSubjectID");
            String type = request.param("centerType");
            List<Object> papers = new ArrayList<>();
            List<Center> centers = new ArrayList<>();
            for (Center c : data.centers) {
                if (c.eduSubjectID.equals(subject) && c.centerType.equals(type)) {
                    centers.add(c);
                    for (Paper p : data.papers) {
                        if (p.centerID.equals(c.centerID)) {
                            papers.add(paperItem(data, p));
                        }
                    }
                }
            }
            Map<String, Object> body = result(1, papers.isEmpty() ? "暂无试卷" : "获取成功");
            body.put("paperList", papers);
            body.put("centerList", centers);
            return Routes.Response.json(body);
        }
    }

    static Routes.Response paperParts(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String id = request.params.containsKey("cacheKey") ? request.param("cacheKey") : request.param("paperID");
            Paper paper = paper(data, id);
            if (paper == null) {
                return Routes.Response.json(result(0, "试卷不存在"));
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("paperPartList", paper.parts);
            return Routes.Response.json(body);
        }
    }

    /** The whole paper: questions, options, points and the paper's items; answers of a record if asked. */
    static Map<String, Object> allInfo(Data data, Paper paper, Submission record) {
        List<Object> infos = new ArrayList<>();
        List<Object> options = new ArrayList<>();
        List<Object> points = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Item item : paper.items) {
            Question q = question(data, item.questionID);
            if (q == null) {
                continue;
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("questionID", q.questionID);
            info.put("parentID", q.parentID);
            info.put("content", q.content);
            info.put("quesTypeID", q.quesTypeID);
            info.put("optNum", String.valueOf(q.options.size()));
            info.put("score", number(item.score));
            info.put("splitScore", q.splitScore);
            info.put("answer", q.answer);
            info.put("analysis", q.analysis);
            if (record != null) {
                for (Answer a : record.score.answers) {
                    if (q.questionID.equals(a.questionID)) {
                        info.put("userAnswer", a.userAnswer);
                    }
                }
            }
            infos.add(info);
            for (int i = 0; i < q.options.size(); i++) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("questionID", q.questionID);
                o.put("quesValue", q.options.get(i).get(0));
                o.put("quesOption", q.options.get(i).get(1));
                o.put("sequence", i + 1);
                options.add(o);
            }
            for (Integer pointID : q.points) {
                for (Point p : data.points) {
                    if (p.pointID == pointID) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("questionID", q.questionID);
                        m.put("pointName", p.pointName);
                        points.add(m);
                    }
                }
            }
            Map<String, Object> pq = new LinkedHashMap<>();
            pq.put("questionID", q.questionID);
            pq.put("paperID", paper.paperID);
            pq.put("partID", item.partID);
            pq.put("sequence", item.sequence);
            pq.put("score", item.score);
            pq.put("parentID", q.parentID);
            pq.put("splitScore", String.valueOf(q.splitScore));
            items.add(pq);
        }
        Map<String, Object> body = result(1, "获取成功");
        body.put("cacheKey", cacheKey(paper));
        body.put("questionInfoList", infos);
        body.put("questionOptionList", options);
        body.put("questionpointList", points);
        body.put("paperQuestionList", items);
        return body;
    }

    /** Versions 23 and 26: the paper by view id (26 with the answers of record paperScoreID). */
    static Routes.Response paperQuestions(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Paper paper = paper(data, request.param("paperViewID"));
            if (paper == null) {
                return Routes.Response.json(result(0, "试卷不存在"));
            }
            Submission record = submission(data, request.param("paperScoreID"));
            return Routes.Response.json(allInfo(data, paper, record));
        }
    }

    /** Version 4: the same paper content, handed over as a JSON string in paramValue. */
    static Routes.Response paperQuestionsAsParam(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Paper paper = paper(data, request.param("paperViewID"));
            if (paper == null) {
                return Routes.Response.json(result(0, "试卷不存在"));
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("paramValue", Store.GSON.toJson(allInfo(data, paper, null)));
            return Routes.Response.json(body);
        }
    }

    // ---- submissions and records ----

    static Submission submission(Data data, String id) {
        for (Submission s : data.submissions) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    static Routes.Response submitCount(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String view = request.param("paperViewID");
            Store.User member = store.userByMemberId(request.param("memberID"));
            int times = 0;
            for (Submission s : data.submissions) {
                if (s.paperViewID.equals(view) && member != null && s.userID.equals(member.uid)) {
                    times++;
                }
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("submitTimes", times);
            body.put("paperViewID", view);
            body.put("userID", request.param("userID"));
            return Routes.Response.json(body);
        }
    }

    /**
     * Versions 6 (practice paper) and 25 (stage test): keeps each paper score with the score the
     * app computed, counts the right answers against the key, and answers with the best score.
     */
    static Routes.Response savePaper(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            List<PaperScore> scores;
            try {
                Map<String, List<PaperScore>> wrapper = Store.GSON.fromJson(request.param("paperScores"),
                        new TypeToken<Map<String, List<PaperScore>>>() { }.getType());
                scores = wrapper == null ? null : wrapper.get("paperScores");
            } catch (RuntimeException e) {
                scores = null;
            }
            if (scores == null || scores.isEmpty()) {
                return Routes.Response.json(result(0, "试卷数据错误"));
            }
            String userID = request.param("userID");
            float best = 0;
            float last = 0;
            float accuracy = 0;
            for (PaperScore score : scores) {
                Paper paper = paper(data, score.paperViewID);
                if (paper == null) {
                    return Routes.Response.json(result(0, "试卷不存在"));
                }
                Submission s = new Submission();
                s.id = String.valueOf(600000 + data.submissions.size() + 1);
                s.userID = userID.isEmpty() ? String.valueOf(score.userID) : userID;
                s.paperViewID = paper.paperViewID;
                s.createTime = score.createTime == null ? now() : score.createTime;
                s.stage = request.path.endsWith("saveSimBatchMessage");
                s.score = score;
                for (Answer a : score.answers) {
                    Question q = question(data, a.questionID);
                    if (q != null && !q.answer.isEmpty() && q.answer.equals(a.userAnswer)) {
                        s.rightNum++;
                    }
                }
                data.submissions.add(s);
                last = parse(score.autoScore);
                accuracy = paper.items.isEmpty() ? 0 : (float) s.rightNum / paper.items.size();
                for (Submission other : data.submissions) {
                    if (other.userID.equals(s.userID) && other.paperViewID.equals(s.paperViewID)) {
                        best = Math.max(best, parse(other.score.autoScore));
                    }
                }
            }
            Map<String, Object> body = result(1, "试卷提交成功");
            body.put("maxScore", number(best));
            body.put("score", number(last));
            body.put("accuracy", accuracy);
            return Routes.Response.json(body);
        }
    }

    static float parse(String number) {
        try {
            return Float.parseFloat(number);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Version 27: best score and number of records per paper view id. */
    static Routes.Response recordStatistics(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            List<Object> list = new ArrayList<>();
            for (String view : request.param("paperViewIDs").split(",")) {
                if (view.trim().isEmpty()) {
                    continue;
                }
                float best = 0;
                int count = 0;
                for (Submission s : data.submissions) {
                    if (s.paperViewID.equals(view.trim()) && s.userID.equals(request.param("userID"))) {
                        count++;
                        best = Math.max(best, parse(s.score.autoScore));
                    }
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("paperViewID", view.trim());
                m.put("maxScore", number(best));
                m.put("recordNum", String.valueOf(count));
                list.add(m);
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("userPaperRecordStat", list);
            return Routes.Response.json(body);
        }
    }

    /** Versions 17 (finished papers of a subject) and 21 (records of one stage paper), newest first. */
    static Routes.Response records(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            boolean stage = request.path.endsWith("getUserSimPaperScore");
            String subject = request.param("eduSubjectID");
            String view = request.param("paperViewID");
            List<Object> list = new ArrayList<>();
            for (int i = data.submissions.size() - 1; i >= 0; i--) {
                Submission s = data.submissions.get(i);
                Paper paper = paper(data, s.paperViewID);
                if (s.stage != stage || !s.userID.equals(request.param("userID"))
                        || !subject.equals(eduSubjectOf(data, paper)) || (stage && !view.isEmpty() && !view.equals(s.paperViewID))) {
                    continue;
                }
                Center center = center(data, paper.centerID);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put(stage ? "simPaperID" : "quesRecordID", s.id);
                m.put("paperID", paper.paperID);
                m.put("paperViewID", paper.paperViewID);
                m.put("paperName", paper.paperName);
                m.put("createTime", s.createTime);
                m.put("siteCourseID", center == null ? "" : center.siteCourseID);
                m.put("centerID", paper.centerID);
                m.put("centerName", center == null ? "" : center.centerName);
                m.put("cacheKey", cacheKey(paper));
                list.add(m);
            }
            int from = Math.max(1, intParam(request, "fromRow", 1));
            int to = Math.min(list.size(), intParam(request, "toRow", list.size()));
            List<Object> page = from > to ? new ArrayList<>() : new ArrayList<>(list.subList(from - 1, to));
            for (int i = 0; i < page.size(); i++) {
                ((Map<String, Object>) page.get(i)).put("rowNum", from + i);
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("recordList", page);
            return Routes.Response.json(body);
        }
    }

    /** Versions 20 and 22: score, counts and time of one record. */
    static Routes.Response recordInfo(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String id = request.params.containsKey("simPaperID") ? request.param("simPaperID") : request.param("paperScoreID");
            Submission s = submission(data, id);
            if (s == null) {
                return Routes.Response.json(result(0, "记录不存在"));
            }
            Paper paper = paper(data, s.paperViewID);
            Map<String, Object> body = result(1, "获取成功");
            body.put("paperScoreID", s.id);
            body.put("totalScore", number(parse(s.score.autoScore)));
            body.put("userID", s.userID);
            body.put("quesAnswerNum", s.score.answers.size());
            body.put("quesTotalNum", paper.items.size());
            body.put("quesRightNum", s.rightNum);
            body.put("totalTime", (int) parse(s.score.spendTime));
            return Routes.Response.json(body);
        }
    }

    /** Version 30: the answers of a stage-test record, with the points each earned. */
    static Routes.Response recordAnswers(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Submission s = submission(data, request.param("simPaperID"));
            if (s == null) {
                return Routes.Response.json(result(0, "记录不存在"));
            }
            List<Object> list = new ArrayList<>();
            for (Answer a : s.score.answers) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("questionID", a.questionID);
                m.put("userAnswer", a.userAnswer);
                m.put("score", parse(a.userScore));
                m.put("time", s.createTime);
                list.add(m);
            }
            Map<String, Object> body = result(1, "获取成功");
            body.put("questionInfoList", list);
            return Routes.Response.json(body);
        }
    }

    // ---- wrong questions and favourites ----

    static Map<String, Marked> marks(Map<String, Map<String, Marked>> all, String userID) {
        Map<String, Marked> m = all.get(userID);
        if (m == null) {
            m = new LinkedHashMap<>();
            all.put(userID, m);
        }
        return m;
    }

    /** Version 10: {errors:[{questionID, recordID, userAnswer, siteCourseID}]}. */
    static Routes.Response saveErrors(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, List<Marked>> wrapper;
            try {
                wrapper = Store.GSON.fromJson(request.param("errorQuestions"),
                        new TypeToken<Map<String, List<Marked>>>() { }.getType());
            } catch (RuntimeException e) {
                return Routes.Response.json(result(0, "错题数据错误"));
            }
            Map<String, Marked> book = marks(data.errors, request.param("userID"));
            int saved = 0;
            if (wrapper != null && wrapper.get("errors") != null) {
                for (Marked m : wrapper.get("errors")) {
                    if (m.questionID == null || question(data, m.questionID) == null) {
                        continue;
                    }
                    Marked old = book.remove(m.questionID);
                    m.times = old == null ? 1 : old.times + 1;
                    m.lastTime = now();
                    book.put(m.questionID, m);
                    saved++;
                }
            }
            return Routes.Response.json(result(1, "保存错题" + saved + "道"));
        }
    }

    /** Version 31: status false takes the question out of the wrong-question book. */
    static Routes.Response updateError(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Marked> book = marks(data.errors, request.param("userID"));
            if ("1".equals(request.param("status"))) { // "1" takes the question out (the app sends it for isAdded false)
                return Routes.Response.json(book.remove(request.param("questionID")) == null
                        ? result(0, "错题不存在") : result(1, "删除错题成功"));
            }
            return Routes.Response.json(result(1, "已更新"));
        }
    }

    /** Version 8: code 1 when newly collected, 2 when it was already. */
    static Routes.Response saveFavourite(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String questionID = request.param("questionID");
            if (question(data, questionID) == null) {
                return Routes.Response.json(result(0, "试题不存在"));
            }
            Map<String, Marked> favs = marks(data.favourites, request.param("userID"));
            if (favs.containsKey(questionID)) {
                return Routes.Response.json(result(2, "已收藏"));
            }
            Marked m = new Marked();
            m.questionID = questionID;
            m.siteCourseID = request.param("siteCourseID");
            m.lastTime = now();
            m.times = 1;
            favs.put(questionID, m);
            return Routes.Response.json(result(1, "收藏成功"));
        }
    }

    static Routes.Response deleteFavourite(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            Map<String, Marked> favs = marks(data.favourites, request.param("userID"));
            int removed = 0;
            for (String id : request.param("questionID").split(",")) {
                if (favs.remove(id.trim()) != null) {
                    removed++;
                }
            }
            return Routes.Response.json(removed > 0 ? result(1, "取消收藏成功") : result(0, "未收藏该题"));
        }
    }

    /** A question as the lists show it (PaperQuestionInfoBean). */
    static Map<String, Object> listQuestion(Data data, Question q, Paper paper, Marked mark) {
        Item item = paper == null ? null : item(paper, q.questionID);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("questionID", q.questionID);
        m.put("content", q.content);
        m.put("quesTypeID", q.quesTypeID);
        m.put("answer", q.answer);
        m.put("analysis", q.analysis);
        m.put("score", item == null ? 1 : item.score);
        m.put("splitScore", q.splitScore);
        m.put("parentID", 0);
        if (q.parentID != 0) {
            Question parent = question(data, String.valueOf(q.parentID));
            if (parent != null) {
                Map<String, Object> p = new LinkedHashMap<>();
                p.put("questionID", parent.questionID);
                p.put("content", parent.content);
                m.put("parent", p);
            }
        }
        String partName = "";
        if (paper != null && item != null) {
            for (Part part : paper.parts) {
                if (part.partID == item.partID) {
                    partName = part.partName;
                }
            }
        }
        m.put("viewTypeName", partName);
        m.put("partName", partName);
        Center center = paper == null ? null : center(data, paper.centerID);
        m.put("siteCourseID", mark != null && mark.siteCourseID != null && !mark.siteCourseID.isEmpty()
                ? mark.siteCourseID : center == null ? "" : center.siteCourseID);
        m.put("lastTime", mark == null ? "" : mark.lastTime);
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
        List<Object> points = new ArrayList<>();
        for (Integer pointID : q.points) {
            for (Point p : data.points) {
                if (p.pointID == pointID) {
                    Map<String, Object> pm = new LinkedHashMap<>();
                    pm.put("questionID", q.questionID);
                    pm.put("pointName", p.pointName);
                    points.add(pm);
                }
            }
        }
        m.put("points", points);
        return m;
    }

    /** The marked questions of a subject, newest first. */
    static List<Marked> marked(Data data, Map<String, Marked> book, String subject) {
        List<Marked> list = new ArrayList<>();
        for (Marked m : book.values()) {
            if (paperOfQuestion(data, m.questionID, subject) != null) {
                list.add(0, m);
            }
        }
        return list;
    }

    static Routes.Response block(Data data, Map<String, Marked> book, Request request) {
        String subject = request.param("eduSubjectID");
        List<Marked> all = marked(data, book, subject);
        int from = Math.max(1, intParam(request, "fromRow", 1));
        int to = Math.min(all.size(), intParam(request, "toRow", all.size()));
        List<Object> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            Marked m = all.get(i - 1);
            list.add(listQuestion(data, question(data, m.questionID), paperOfQuestion(data, m.questionID, subject), m));
        }
        Map<String, Object> body = result(1, all.isEmpty() ? "暂无题目" : "获取成功");
        body.put("totalQuesCount", all.size());
        body.put("questionsList", list);
        return Routes.Response.json(body);
    }

    /** Version 11: rows fromRow..toRow of the wrong-question book of a subject. */
    static Routes.Response errorBlock(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            return block(data, marks(data.errors, request.param("userID")), request);
        }
    }

    /** Version 12: the same for the favourites. */
    static Routes.Response favouriteBlock(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            return block(data, marks(data.favourites, request.param("userID")), request);
        }
    }

    static Routes.Response points(Data data, Map<String, Marked> book, Request request, boolean errors) {
        String subject = request.param("eduSubjectID");
        List<Marked> all = marked(data, book, subject);
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        Map<Integer, String> siteCourses = new LinkedHashMap<>();
        for (Marked m : all) {
            Question q = question(data, m.questionID);
            Center center = center(data, paperOfQuestion(data, m.questionID, subject).centerID);
            for (Integer pointID : q.points) {
                counts.put(pointID, counts.getOrDefault(pointID, 0) + 1);
                siteCourses.put(pointID, center == null ? "0" : center.siteCourseID);
            }
        }
        List<Object> list = new ArrayList<>();
        int row = 0;
        int from = Math.max(1, intParam(request, "fromRow", 1));
        int to = intParam(request, "toRow", Integer.MAX_VALUE);
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            row++;
            if (row < from || row > to) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rowNum", row);
            m.put("pointID", e.getKey());
            String name = "";
            for (Point p : data.points) {
                if (p.pointID == e.getKey()) {
                    name = p.pointName;
                }
            }
            m.put("pointName", name);
            m.put(errors ? "pointErrorQuesCnt" : "pointFavQuesCnt", e.getValue());
            m.put("siteCourseID", (int) parse(siteCourses.get(e.getKey())));
            list.add(m);
        }
        Map<String, Object> body = result(1, counts.isEmpty() ? "暂无知识点" : "获取成功");
        body.put(errors ? "totalErrorQuesCnt" : "totalFavQuesCnt", all.size());
        body.put("relatedPointCnt", counts.size());
        body.put(errors ? "pointErrors" : "pointFavs", list);
        return Routes.Response.json(body);
    }

    /** Version 14: knowledge points of the wrong questions, with their counts. */
    static Routes.Response errorPoints(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            return points(data, marks(data.errors, request.param("userID")), request, true);
        }
    }

    /** Version 13: the same for the favourites. */
    static Routes.Response favouritePoints(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            return points(data, marks(data.favourites, request.param("userID")), request, false);
        }
    }

    static boolean hasPoint(Question q, String pointID) {
        for (Integer p : q.points) {
            if (String.valueOf(p).equals(pointID)) {
                return true;
            }
        }
        return false;
    }

    /** Version 28: the user's wrong questions of a point, up to toRow. */
    static Routes.Response errorsByPoint(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            List<Object> list = new ArrayList<>();
            int to = intParam(request, "toRow", Integer.MAX_VALUE);
            List<Marked> book = new ArrayList<>(marks(data.errors, request.param("userID")).values());
            for (int i = book.size() - 1; i >= 0 && list.size() < to; i--) {
                Question q = question(data, book.get(i).questionID);
                if (q != null && hasPoint(q, request.param("pointID"))) {
                    list.add(listQuestion(data, q, paperOfQuestion(data, q.questionID, null), book.get(i)));
                }
            }
            Map<String, Object> body = result(1, list.isEmpty() ? "暂无题目" : "获取成功");
            body.put("errorQuesList", list);
            return Routes.Response.json(body);
        }
    }

    /** Version 29: the user's favourites of a point, up to toRow. */
    static Routes.Response questionsByPoint(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            List<Object> list = new ArrayList<>();
            int to = intParam(request, "toRow", Integer.MAX_VALUE);
            List<Marked> favs = new ArrayList<>(marks(data.favourites, request.param("userID")).values());
            for (int i = favs.size() - 1; i >= 0 && list.size() < to; i--) {
                Question q = question(data, favs.get(i).questionID);
                if (q != null && q.quesTypeID != 5 && hasPoint(q, request.param("pointID"))) {
                    list.add(listQuestion(data, q, paperOfQuestion(data, q.questionID, null), favs.get(i)));
                }
            }
            Map<String, Object> body = result(1, list.isEmpty() ? "暂无题目" : "获取成功");
            body.put("questionsList", list);
            return Routes.Response.json(body);
        }
    }

    // ---- point-pop tests and stages ----

    /** Version 19: keeps the answers of the point tests a video asked. */
    static Routes.Response savePointTests(Request request, Store store) {
        Data data = data(store);
        synchronized (data) {
            String json = request.param("questionInfos");
            Map<?, ?> parsed;
            try {
                parsed = Store.GSON.fromJson(json, Map.class);
            } catch (RuntimeException e) {
                parsed = null;
            }
            if (parsed == null || !(parsed.get("questionInfos") instanceof List)) {
                return Routes.Response.json(result(0, "答案数据错误"));
            }
            data.pointTests.add(json);
            return Routes.Response.json(result(1, "答案已接收"));
        }
    }

    /**
     * Version 32: the stages of a courseware (from the study data) with the stage paper of each:
     * before its window 0, after it 1, inside it 3 once the stage was studied long enough, else 2.
     */
    static Routes.Response stagePaperInfo(Request request, Store store) {
        StudyHandlers.Data study = StudyHandlers.data(store);
        Data data = data(store);
        synchronized (data) {
            String cwareID = request.param("cwareID");
            StudyHandlers.Course course = null;
            for (StudyHandlers.Course c : study.courses) {
                for (StudyHandlers.Cware w : c.cwares) {
                    if (w.cwareID.equals(cwareID)) {
                        course = c;
                    }
                }
            }
            if (course == null) {
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("code", "0");
                body.put("msg", "课件不存在");
                return Routes.Response.json(body);
            }
            StudyHandlers.Record record = StudyHandlers.record(study, request.param("memberID"), course.courseId);
            long today = StudyHandlers.startOfToday();
            List<Object> list = new ArrayList<>();
            for (StudyHandlers.Stage s : course.stages) {
                if (!s.cwareID.equals(cwareID)) {
                    continue;
                }
                Paper stagePaper = null;
                for (Paper p : data.papers) {
                    if (cwareID.equals(p.cwareID) && p.stageId == s.stageId) {
                        stagePaper = p;
                    }
                }
                if (stagePaper == null) {
                    continue;
                }
                long start = StudyHandlers.parseDay(s.startDate);
                long end = StudyHandlers.parseDay(s.endDate);
                String studied = record == null ? null : record.stageStudyTime.get(String.valueOf(s.stageId));
                int status;
                if (today < start) {
                    status = 0;
                } else if (today > end) {
                    status = 1;
                } else {
                    status = parse(studied) >= parse(s.sumStageTime) ? 3 : 2;
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("stagePaperId", stagePaper.paperViewID);
                m.put("startDate", s.startDate);
                m.put("endDate", s.endDate);
                m.put("stageId", s.stageId);
                m.put("stageName", s.stageName);
                m.put("stagePaperStatus", status == 3);
                m.put("stageStudyStatus", status);
                list.add(m);
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("memberType", (int) parse(course.memberType));
            inner.put("courseStageList", list);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("code", "1");
            body.put("result", inner);
            return Routes.Response.json(body);
        }
    }

}
