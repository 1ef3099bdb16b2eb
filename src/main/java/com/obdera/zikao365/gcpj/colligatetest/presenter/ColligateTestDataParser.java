/*
 * Turns the start-exam reply's four lists into the ordered question list the test screen shows. A
 * question is kept only when its id appears in both the paper-question and question-info lists and
 * its part is listed. Its fields are merged from both entries and its options are attached.
 * Top-level questions are then ordered by part and by sequence, and each type 5 question is
 * swapped for its children in sequence order.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.QuestionInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.QuestionOptionBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins the lists of the start-exam reply (paper questions, question infos, options, parts) into
 * PaperQuestionInfoBeans: parts by sequence, then top-level questions by sequence within their
 * part. A parent question (type 5) is replaced by its children, each carrying the parent's stem.
 */
public class ColligateTestDataParser {

    public static List<PaperQuestionInfoBean> parsePaperQuestions(List<PaperQuestionBean> paperQuestions,
                                                                  List<QuestionInfoBean> questionInfos,
                                                                  List<QuestionOptionBean> options,
                                                                  List<PaperPartBean> paperParts) {
        List<PaperQuestionInfoBean> list = new ArrayList<>();
        // Options may be null, which gives empty option lists, but a null in any of these three
        // yields an empty result.
        if (paperQuestions == null || questionInfos == null || paperParts == null) {
            return list;
        }
        Map<String, PaperQuestionBean> paperQuestionMap = new HashMap<>();
        for (PaperQuestionBean bean : paperQuestions) {
            // Keyed by question id, so a duplicate id keeps the last entry.
            paperQuestionMap.put(bean.getQuestionID(), bean);
        }
        // Sorting a copy leaves the caller's list in its original order.
        List<PaperPartBean> parts = new ArrayList<>(paperParts);
        Collections.sort(parts, new Comparator<PaperPartBean>() {
            @Override
            public int compare(PaperPartBean o1, PaperPartBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        Comparator<PaperQuestionInfoBean> bySequence = new Comparator<PaperQuestionInfoBean>() {
            @Override
            public int compare(PaperQuestionInfoBean o1, PaperQuestionInfoBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        };

        List<PaperQuestionInfoBean> all = new ArrayList<>();
        for (QuestionInfoBean questionInfo : questionInfos) {
            PaperQuestionBean paperQuestion = paperQuestionMap.get(questionInfo.getQuestionID());
            if (paperQuestion != null) {
                // Question infos whose id has no paper question are dropped here.
                all.add(build(questionInfo, paperQuestion, optionsOf(options, questionInfo.getQuestionID())));
            }
        }

        List<PaperQuestionInfoBean> topLevel = new ArrayList<>();
        List<PaperQuestionInfoBean> children = new ArrayList<>();
        // Each part scans every built question, so questions of unlisted parts never reach
        // topLevel or children; the part name is set on both kinds.
        for (PaperPartBean part : parts) {
            List<PaperQuestionInfoBean> partQuestions = new ArrayList<>();
            for (PaperQuestionInfoBean bean : all) {
                if (bean.getPartID() == part.getPartID()) {
                    bean.setPartName(part.getPartName());
                    if (bean.getParentID() == 0) {
                        partQuestions.add(bean);
                    } else {
                        children.add(bean);
                    }
                }
            }
            Collections.sort(partQuestions, bySequence);
            topLevel.addAll(partQuestions);
        }
        // Children are sorted across all parts at once, so siblings come out in their own sequence
        // order whichever part they belong to.
        Collections.sort(children, bySequence);

        for (PaperQuestionInfoBean question : topLevel) {
            // Example: part A holds q10 (sequence 2) and q11 (type 5, sequence 1), and q11 has
            // children q12 (sequence 1) and q13 (sequence 2); the output for A is q12, q13, q10.
            // The type 5 question itself is never added, so one with no children disappears from
            // the result.
            if (question.getQuesTypeID() == 5) {
                for (PaperQuestionInfoBean child : children) {
                    // parentID is turned into text and compared with the parent's string id, so
                    // "11" matches a parentID of 11.
                    if (question.getQuestionID().equals(child.getParentID() + "")) {
                        PaperQuestionInfoBean.ParentBean parent = new PaperQuestionInfoBean.ParentBean();
                        parent.setContent(question.getContent());
                        parent.setQuestionID(question.getQuestionID());
                        parent.setQuesViewType(question.getQuesViewType());
                        // The parent's view type name is its part name, not its own view type.
                        parent.setViewTypeName(question.getPartName());
                        child.setParent(parent);
                        list.add(child);
                    }
                }
            } else {
                // Questions of other types go in as they are, and children whose parent is not
                // type 5 are never output.
                list.add(question);
            }
        }
        return list;
    }

    /** This question's options, by sequence. */
    private static List<QuestionOptionBean> optionsOf(List<QuestionOptionBean> options, String questionId) {
        List<QuestionOptionBean> result = new ArrayList<>();
        if (options != null) {
            for (QuestionOptionBean option : options) {
                // questionId must be non-null, because equals is called on it.
                if (questionId.equals(option.getQuestionID())) {
                    result.add(option);
                }
            }
        }
        Collections.sort(result, new Comparator<QuestionOptionBean>() {
            @Override
            public int compare(QuestionOptionBean o1, QuestionOptionBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        return result;
    }

    private static PaperQuestionInfoBean build(QuestionInfoBean questionInfo, PaperQuestionBean paperQuestion,
                                               List<QuestionOptionBean> options) {
        PaperQuestionInfoBean bean = new PaperQuestionInfoBean();
        // Part, score, sequence and timing come from the paper question, so the ordering follows
        // the paper's sequence; the remaining fields come from the question info.
        bean.setPartID(paperQuestion.getPartID());
        bean.setScore(paperQuestion.getScore());
        bean.setPaperID(paperQuestion.getPaperID());
        bean.setSequence(paperQuestion.getSequence());
        bean.setCreateTime(paperQuestion.getCreateTime());
        bean.setCreator(paperQuestion.getCreator());
        bean.setLimitMinute(paperQuestion.getLimitMinute());
        bean.setQuestionID(paperQuestion.getQuestionID());
        bean.setParentID(questionInfo.getParentID());
        bean.setSplitScore(questionInfo.getSplitScore());
        bean.setStatus(questionInfo.getStatus());
        bean.setWrongRate(questionInfo.getWrongRate());
        bean.setContent(questionInfo.getContent());
        bean.setModifyStatus(questionInfo.getModifyStatus());
        bean.setQuesViewType(questionInfo.getQuesViewType());
        bean.setQuesTypeID(questionInfo.getQuesTypeID());
        bean.setOptNum(questionInfo.getOptNum());
        bean.setLecture(questionInfo.getLecture());
        bean.setAnswer(questionInfo.getAnswer());
        bean.setAnalysis(questionInfo.getAnalysis());
        bean.setOptions(options);
        bean.setUserAnswer(questionInfo.getUserAnswer());
        return bean;
    }
}
