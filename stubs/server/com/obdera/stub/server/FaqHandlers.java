package com.obdera.stub.server;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The FAQ (答疑) requests on the member host: majors and their subjects, a subject's boards, a
 * board's ask categories with their chapters and input modes, whether a board takes voice, the
 * free-question count, marking a question read, the question detail, and asking (saveFaq,
 * saveFaqLecture, saveQuestionFaq), which stores the question and answers with the board's reply
 * time; plus the FAQ web pages (board home, my questions, question detail, related questions,
 * lecture and exam-question Q&A) drawn from the stored questions. Pictures and voices go to the file
 * server that getUploadParam names (StudyHandlers).
 * Boards, categories and one answered question are seeded from stubs/server/faq-seed.json, one
 * copy per store; the rest is made from what the app sends.
 */
public class FaqHandlers implements Routes.Module {

    static final String PAGES = "/mobilewap/wap/school/faq/";

    // ---- seed shapes ----
    static final class Subject {
        String boardID, eduSubjectName;
    }

    static final class Major {
        String courseEduID, courseEduName, majorSeqence;
        List<Subject> subjectList = new ArrayList<>();
    }

    static final class Board {
        int boardID;
        String boardName, subjectID;
        int isVoice, answerHours;
    }

    static final class Mode {
        String modeView, modeName;
    }

    static final class Chapter {
        String chapterID, chapterName;
    }

    static final class Category {
        int boardID, categoryID, listID, categoryType;
        String categoryName;
        List<Mode> modes = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
    }

    /** One asked question: type "board" (saveFaq), "lecture" or "question" (an exam question). */
    static final class Question {
        int faqID, topicID;
        String uid, type, boardID, categoryID, majorID, title, content;
        String chapterNum, pageNum, questionNum, nodeNum;
        String qNo, siteCourseID, cwID, lecFromStr, jyUrl;
        String createTime, answer, answerTime;
        boolean read;
    }

    static final class Data {
        int freeQuestions;
        int answerHours;
        List<Major> majors = new ArrayList<>();
        List<Board> boards = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
    }

    private static final Map<Store, Data> DATA = new WeakHashMap<>();
    /** Escapes <, > and & inside the pages' scripts. */
    private static final Gson PAGE_GSON = new Gson();

    static synchronized Data data(Store store) {
        Data data = DATA.get(store);
        if (data == null) {
            data = Store.seed("stub.faqSeed", "stubs/server/faq-seed.json", Data.class);
            DATA.put(store, data);
        }
        return data;
    }

    @Override
    public void register(Routes routes) {
        routes.path("/mapi/version40/classroom/course/mobileMajorJson", FaqHandlers::majors)
                .path("/mapi/version40/faq/getBoardListByUser", FaqHandlers::boards)
                .path("/mapi/versionm/classroom/faq/getBoardAskCategoryList", FaqHandlers::categories)
                .path("/mapi/versionm/classroom/faq/getFaqInfoList", FaqHandlers::faqInfo)
                .path("/mapi/version40/faq/getIsVoice", FaqHandlers::isVoice)
                .path("/mapi/versionm/classroom/faq/getFreeFaqCnt", FaqHandlers::freeCount)
                .path("/mapi/school/faq/updateFaqIsRead", FaqHandlers::markRead)
                .path("/mapi/versionm/classroom/faq/getQuestionDetail", FaqHandlers::questionDetail)
                .path("/mapi/versionm/classroom/faq/saveFaq", (r, s) -> save(r, s, "board"))
                .path("/mapi/versionm/classroom/faq/saveFaqLecture", (r, s) -> save(r, s, "lecture"))
                .path("/mapi/versionm/classroom/faq/saveQuestionFaq", (r, s) -> save(r, s, "question"))
                .path(PAGES + "dybInitNew.shtm", FaqHandlers::boardPage)
                .path(PAGES + "quesDybNew.shtm", FaqHandlers::questionPage)
                .path(PAGES + "dyxgwd.shtm", FaqHandlers::relatedPage)
                .path(PAGES + "getFaqLecture.shtm", (r, s) -> lecturePage(r, s, false))
                .path(PAGES + "getMyFaqLecture.shtm", (r, s) -> lecturePage(r, s, true));
    }

    // ---- lists ----

    static Routes.Response majors(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (data) {
            body.put("code", 1);
            body.put("coursesMsg", data.majors);
            body.put("selectSubjectList", new ArrayList<>());
        }
        return Routes.Response.json(body);
    }

    /** The boards of a subject, for a known user. */
    static Routes.Response boards(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        if (store.userByUid(request.param("uid")) == null) {
            body.put("code", 0);
            body.put("msg", "请先登录");
            return Routes.Response.json(body);
        }
        List<Map<String, Object>> result = new ArrayList<>();
        synchronized (data) {
            for (Board board : data.boards) {
                if (!board.subjectID.isEmpty() && board.subjectID.equals(request.param("subjectID"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("boardID", board.boardID);
                    m.put("boardName", board.boardName);
                    result.add(m);
                }
            }
        }
        body.put("code", 1);
        body.put("result", result);
        return Routes.Response.json(body);
    }

    static Routes.Response categories(Request request, Store store) {
        Data data = data(store);
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (data) {
            for (Category c : data.categories) {
                if (String.valueOf(c.boardID).equals(request.param("boardID"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("boardID", c.boardID);
                    m.put("categoryID", c.categoryID);
                    m.put("listID", c.listID);
                    m.put("categoryType", c.categoryType);
                    m.put("categoryName", c.categoryName);
                    list.add(m);
                }
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", 1);
        body.put("myQueList", list);
        return Routes.Response.json(body);
    }

    /** How a category is asked about: its input modes and chapters. */
    static Routes.Response faqInfo(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (data) {
            Category category = null;
            for (Category c : data.categories) {
                if (String.valueOf(c.listID).equals(request.param("listID"))
                        && String.valueOf(c.categoryID).equals(request.param("categoryID"))) {
                    category = c;
                }
            }
            if (category == null) {
                body.put("code", "0");
                body.put("msg", "分类不存在");
            } else {
                body.put("code", "1");
                body.put("faqInfoList", category.modes);
                body.put("chapterInfoList", category.chapters);
            }
        }
        return Routes.Response.json(body);
    }

    static Routes.Response isVoice(Request request, Store store) {
        Data data = data(store);
        Board board = board(data, request.param("boardID"));
        Map<String, Object> value = new LinkedHashMap<>();
        value.put("isVoice", board == null ? 0 : board.isVoice);
        value.put("boardID", board == null ? StudyHandlers.parseInt(request.param("boardID"), 0) : board.boardID);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "1");
        body.put("resultValue", value);
        return Routes.Response.json(body);
    }

    /** Free questions left: the allowance less the questions the user has asked. */
    static Routes.Response freeCount(Request request, Store store) {
        Data data = data(store);
        String uid = request.param("uid");
        Map<String, Object> body = new LinkedHashMap<>();
        if (store.userByUid(uid) == null) {
            body.put("code", "0");
            body.put("faqCnt", 0);
            return Routes.Response.json(body);
        }
        int asked = 0;
        synchronized (data) {
            for (Question q : data.questions) {
                if (uid.equals(q.uid)) {
                    asked++;
                }
            }
            body.put("code", "1");
            body.put("faqCnt", Math.max(0, data.freeQuestions - asked));
        }
        return Routes.Response.json(body);
    }

    static Routes.Response markRead(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (data) {
            Question q = byFaqId(data, request.param("faqID"));
            if (q == null) {
                body.put("code", 0);
            } else {
                q.read = true;
                body.put("code", 1);
            }
        }
        return Routes.Response.json(body);
    }

    /** The latest question asked about an original question (exam question or lecture line). */
    static Routes.Response questionDetail(Request request, Store store) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        synchronized (data) {
            Question found = null;
            for (Question q : data.questions) {
                if (!request.param("questionID").isEmpty() && request.param("questionID").equals(q.qNo)) {
                    found = q;
                }
            }
            if (found == null) {
                body.put("code", 0);
                body.put("msg", "没有该题的答疑");
            } else {
                body.put("code", 1);
                body.put("question", detail(data, found));
            }
        }
        return Routes.Response.json(body);
    }

    // ---- asking ----

    /**
     * Stores a question of a logged-in user and answers with the reply time of its board. An empty
     * question (no text, picture or voice) and a board question without a known board are refused.
     */
    static Routes.Response save(Request request, Store store, String type) {
        Data data = data(store);
        Map<String, Object> body = new LinkedHashMap<>();
        String uid = request.param("uid");
        String content = request.param("content").trim();
        if (store.userByUid(uid) == null) {
            body.put("code", "0");
            body.put("msg", "请先登录");
            return Routes.Response.json(body);
        }
        if (content.isEmpty()) {
            body.put("code", "0");
            body.put("msg", "请输入问题内容");
            return Routes.Response.json(body);
        }
        synchronized (data) {
            Board board = board(data, request.param("boardID"));
            if ("board".equals(type) && board == null) {
                body.put("code", "0");
                body.put("msg", "答疑板不存在");
                return Routes.Response.json(body);
            }
            Question q = new Question();
            q.faqID = data.questions.size() + 1;
            for (Question other : data.questions) {
                q.faqID = Math.max(q.faqID, other.faqID + 1);
            }
            // Asking again (a topicID of an existing question) continues that topic.
            Question topic = null;
            for (Question other : data.questions) {
                if (String.valueOf(other.topicID).equals(request.param("topicID"))) {
                    topic = other;
                }
            }
            q.topicID = topic == null ? q.faqID : topic.topicID;
            q.uid = uid;
            q.type = type;
            q.boardID = board == null ? request.param("boardID") : String.valueOf(board.boardID);
            q.categoryID = request.param("categoryID");
            q.majorID = request.param("majorID");
            q.title = request.param("title");
            q.content = content;
            q.chapterNum = request.param("chapterNum");
            q.pageNum = request.param("pageNum");
            q.questionNum = request.param("questionNum");
            q.nodeNum = request.param("nodeNum");
            q.qNo = request.param("QNo");
            q.siteCourseID = request.param("siteCourseID");
            q.cwID = request.param("cwID");
            q.lecFromStr = request.param("lecFromStr");
            q.jyUrl = request.param("Jy_url");
            q.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            data.questions.add(q);

            body.put("code", "1");
            body.put("msg", "提交成功");
            body.put("createTime", q.createTime);
            body.put("topicID", q.topicID);
            body.put("boardID", board == null ? 0 : board.boardID);
            body.put("answerHours", board == null ? data.answerHours : board.answerHours);
        }
        return Routes.Response.json(body);
    }

    // ---- pages ----

    /**
     * Type 1: the user's questions (all boards for board 1216 or none); type 2: the board home,
     * every question of the board, with the ask button.
     */
    static Routes.Response boardPage(Request request, Store store) {
        Data data = data(store);
        boolean mine = "1".equals(request.param("type"));
        String boardID = request.param("boardID");
        boolean allBoards = boardID.isEmpty() || "1216".equals(boardID);
        List<Question> list = new ArrayList<>();
        String title;
        synchronized (data) {
            for (Question q : data.questions) {
                if (mine ? request.param("userID").equals(q.uid) && (allBoards || boardID.equals(q.boardID))
                        : boardID.equals(q.boardID)) {
                    list.add(q);
                }
            }
            Board board = board(data, boardID);
            title = mine ? "我的答疑" : (board == null ? "答疑板" : board.boardName + "答疑板");
            Map<String, String> ask = null;
            if (!mine) {
                ask = new LinkedHashMap<>();
                ask.put("boardID", boardID);
                ask.put("eduSubjectID", request.param("eduSubjectID"));
            }
            return page(data, title, list, ask, mine ? "您还没有提问过，点击提问吧" : "这个答疑板还没有问题");
        }
    }

    /** A question with the other questions of its topic, and their answers. */
    static Routes.Response questionPage(Request request, Store store) {
        Data data = data(store);
        List<Question> list = new ArrayList<>();
        synchronized (data) {
            Question first = byFaqId(data, request.param("faqID"));
            for (Question q : data.questions) {
                if (first != null ? q.topicID == first.topicID
                        : !request.param("QNo").isEmpty() && request.param("QNo").equals(q.qNo)) {
                    list.add(q);
                }
            }
            return page(data, "答疑详情", list, null, "没有找到这个问题");
        }
    }

    /** Questions of the same board and category as the given one. */
    static Routes.Response relatedPage(Request request, Store store) {
        Data data = data(store);
        List<Question> list = new ArrayList<>();
        synchronized (data) {
            Question of = byFaqId(data, request.param("faqID"));
            for (Question q : data.questions) {
                if (of != null && q != of && q.topicID != of.topicID && q.boardID.equals(of.boardID)
                        && String.valueOf(q.categoryID).equals(String.valueOf(of.categoryID))) {
                    list.add(q);
                }
            }
            return page(data, "相关问题", list, null, "暂无相关问题");
        }
    }

    /**
     * Questions about a courseware (type "lecture") or an exam question (type "question"), all or
     * the user's own.
     */
    static Routes.Response lecturePage(Request request, Store store, boolean mine) {
        Data data = data(store);
        String searchID = request.param("serachID");
        List<Question> list = new ArrayList<>();
        synchronized (data) {
            for (Question q : data.questions) {
                boolean about = "question".equals(request.param("type")) ? searchID.equals(q.qNo) : searchID.equals(q.cwID);
                if (!searchID.isEmpty() && about && (!mine || request.param("userID").equals(q.uid))) {
                    list.add(q);
                }
            }
            return page(data, mine ? "我的答疑" : "相关答疑", list, null, mine ? "您还没有提问过，点击提问吧" : "暂无答疑");
        }
    }

    /**
     * A list page: each question opens its detail through the page's JavaScriptInterface; a voice
     * plays through startPlayVoice; ask (when given) calls jumpAskboard.
     */
    private static Routes.Response page(Data data, String title, List<Question> list, Map<String, String> ask, String empty) {
        List<Map<String, String>> items = new ArrayList<>();
        StringBuilder html = new StringBuilder();
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(title))
                .append("</title></head><body><h3>").append(escape(title)).append("</h3>");
        if (ask != null) {
            html.append("<button id=\"ask\" onclick=\"ask()\">我要提问</button>");
        }
        if (list.isEmpty()) {
            html.append("<p class=\"empty\">").append(escape(empty)).append("</p>");
        }
        for (int i = 0; i < list.size(); i++) {
            Question q = list.get(i);
            items.add(detail(data, q));
            html.append("<div class=\"faq\" onclick=\"detail(").append(i).append(")\"><p class=\"title\">")
                    .append(escape(q.title)).append("</p><div class=\"content\">").append(render(q.content))
                    .append("</div><p class=\"time\">").append(escape(q.createTime)).append("</p>");
            if (q.answer == null) {
                html.append("<p class=\"answer\">老师正在解答，请耐心等待</p>");
            } else {
                html.append("<p class=\"answer\">老师回复：").append(escape(q.answer)).append("</p>");
            }
            html.append("</div>");
        }
        html.append("<script>var items=").append(PAGE_GSON.toJson(items)).append(";var askInfo=")
                .append(PAGE_GSON.toJson(ask)).append(";var js=window.JavaScriptInterface;")
                .append("function detail(i){if(!js)return;var s=JSON.stringify(items[i]);")
                .append("if(js.jumpDYDetailClass){js.jumpDYDetailClass(s);}else if(js.jumpDYCourseDetailClass){js.jumpDYCourseDetailClass(s);}}")
                .append("function ask(){if(js&&js.jumpAskboard){js.jumpAskboard(JSON.stringify(askInfo));}}")
                .append("function voice(e,url){e.stopPropagation();if(js&&js.startPlayVoice){js.startPlayVoice(JSON.stringify({voice:url}));}}")
                .append("</script></body></html>");
        return new Routes.Response(html.toString(), "text/html; charset=utf-8");
    }

    private static final Pattern TAG = Pattern.compile("<img src=\"([^\"]*)\"/>|<cdel_voice>(.*?)</cdel_voice>");

    /** The question's text escaped; its pictures as images and its voice as a play button. */
    private static String render(String content) {
        StringBuilder out = new StringBuilder();
        Matcher m = TAG.matcher(content == null ? "" : content);
        int last = 0;
        while (m.find()) {
            out.append(escape(content.substring(last, m.start())));
            if (m.group(1) != null) {
                out.append("<img src=\"").append(escape(m.group(1))).append("\"/>");
            } else {
                out.append("<button onclick=\"voice(event,").append(escape(PAGE_GSON.toJson(m.group(2))))
                        .append(")\">播放语音</button>");
            }
            last = m.end();
        }
        out.append(escape(content == null ? "" : content.substring(last)));
        return out.toString();
    }

    /** The fields the app reads when a question is opened (all as text). */
    private static Map<String, String> detail(Data data, Question q) {
        Map<String, String> m = new LinkedHashMap<>();
        Board board = board(data, q.boardID);
        m.put("boardID", q.boardID);
        m.put("boardName", board == null ? "" : board.boardName);
        m.put("categoryID", q.categoryID);
        m.put("majorID", q.majorID);
        m.put("title", q.title);
        m.put("questionID", q.qNo == null ? "" : q.qNo);
        m.put("source", "1");
        m.put("questionFlag", "1");
        m.put("topicID", String.valueOf(q.topicID));
        m.put("faqID", String.valueOf(q.faqID));
        return m;
    }

    private static Board board(Data data, String boardID) {
        for (Board b : data.boards) {
            if (String.valueOf(b.boardID).equals(boardID)) {
                return b;
            }
        }
        return null;
    }

    private static Question byFaqId(Data data, String faqID) {
        for (Question q : data.questions) {
            if (String.valueOf(q.faqID).equals(faqID)) {
                return q;
            }
        }
        return null;
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}
