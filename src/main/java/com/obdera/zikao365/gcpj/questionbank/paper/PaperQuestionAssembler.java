/*
 * Joins the separately fetched pieces of an exam paper into one ordered list of questions for
 * display. Each question info is matched by question ID to its paper-question row, its options and
 * its points, and merged into a PaperQuestionInfoBean. The merged beans are grouped by paper part
 * in part-sequence order and sorted by sequence within each part. A parent question of type 5 is
 * replaced in the output by its child questions, and each child carries a ParentBean copied from
 * the parent. Both public methods sort the caller's paperParts list in place; one returns the list
 * directly and the other wraps it in an Observable.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperPartBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionOptionBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionPointBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperQuestionAssembler {

    /**
     * Every question info's ID must be a key in paperQuestions; otherwise the lookup yields null
     * and buildPaperQuestionInfo throws NullPointerException. Worked example: part 10 has sequence
     * 1 and part 20 has sequence 2. q1 is top-level type 1 in part 20, q2 (ID "2") is top-level
     * type 5 in part 10, and q3 and q4 sit in part 10 with parentID 2 and sequences 1 and 0. The
     * result is [q4, q3, q1], with q2 attached as the parent of q4 and q3 and itself left out.
     */
    public static List<PaperQuestionInfoBean> assemblePaperQuestions(List<PaperQuestionBean> paperQuestions,
                                                                     List<QuestionInfoBean> questionInfos,
                                                                     List<QuestionOptionBean> options,
                                                                     List<QuestionPointBean> points,
                                                                     List<PaperPartBean> paperParts) {

        // Keyed by question ID, so if two rows share an ID the later one wins.
        Map<String, PaperQuestionBean> map = new HashMap<>();
        for (PaperQuestionBean b : paperQuestions) {
            map.put(b.getQuestionID(), b);
        }

        // Sorts the caller's list in place in ascending sequence; this order decides the order of
        // parts in the output. Comparing by subtraction assumes sequence differences fit in an
        // int.
        Collections.sort(paperParts, new Comparator<PaperPartBean>() {
            @Override
            public int compare(PaperPartBean o1, PaperPartBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });

        Map<Integer, String> viewPair = new HashMap<>();
        for (PaperPartBean part : paperParts) {
            viewPair.put(part.getPartID(), part.getPartName());
        }

        final List<PaperQuestionInfoBean> result = new ArrayList<>();
        List<PaperQuestionInfoBean> temp = new ArrayList<>();
        List<PaperQuestionInfoBean> modifyList = new ArrayList<>();
        List<PaperQuestionInfoBean> combineList = new ArrayList<>();
        List<PaperQuestionInfoBean> tmp = new ArrayList<>();
        // Builds one merged bean per question info, in input order. Options and points are found
        // by scanning their whole lists for each question, so the cost grows with questions times
        // options.
        for (QuestionInfoBean questionInfo : questionInfos) {
            String questionID = questionInfo.getQuestionID();
            PaperQuestionBean paperQuestionBean = map.get(questionID);
            final List<QuestionOptionBean> questionOptions = getQuestionOptions(options, questionInfo);
            final List<QuestionPointBean> questionPoints = getQuestionPoints(points, questionInfo);
            PaperQuestionInfoBean paperQuestionInfo = buildPaperQuestionInfo(questionInfo, paperQuestionBean, questionOptions, questionPoints);
            result.add(paperQuestionInfo);
        }
        result.size();
        // Going part by part in sequence order, parentID 0 marks a top-level question and any
        // other value a child. A question whose partID matches no part is never copied onward and
        // drops out of the result, and a part ID listed twice copies its questions twice.
        for (PaperPartBean paperPartBean : paperParts) {
            int partID = paperPartBean.getPartID();
            for (PaperQuestionInfoBean paperQuestionInfoBean : result) {
                if (partID == paperQuestionInfoBean.getPartID()) {
                    // The part name is set only here, not in buildPaperQuestionInfo, so the
                    // ParentBean built below reads this value as its view type name.
                    paperQuestionInfoBean.setPartName(paperPartBean.getPartName());
                    if (paperQuestionInfoBean.getParentID() == 0) {
                        temp.add(paperQuestionInfoBean);
                    } else {
                        modifyList.add(paperQuestionInfoBean);
                    }
                }
            }
            // Sorting temp per part and appending it to tmp orders top-level questions by part
            // sequence first and question sequence second. Clearing temp keeps one part's
            // questions out of the next part's sort.
            Collections.sort(temp, new Comparator<PaperQuestionInfoBean>() {
                @Override
                public int compare(PaperQuestionInfoBean o1, PaperQuestionInfoBean o2) {
                    return o1.getSequence() - o2.getSequence();
                }
            });
            tmp.addAll(temp);
            temp.clear();
        }
        // Children are sorted once across all parts, so each parent's children come out below in
        // ascending sequence.
        Collections.sort(modifyList, new Comparator<PaperQuestionInfoBean>() {
            @Override
            public int compare(PaperQuestionInfoBean o1, PaperQuestionInfoBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        combineList.addAll(modifyList);

        final List<PaperQuestionInfoBean> list = new ArrayList<>();
        // A type-5 question contributes only its children; if it has none, it vanishes from the
        // result. Children whose parent is not a type-5 question in tmp are never output.
        for (PaperQuestionInfoBean questioninfo : tmp) {
            // question type 5 is a parent question: it is replaced by its child questions
            if (questioninfo.getQuesTypeID() == 5) {
                for (PaperQuestionInfoBean paperQuestionInfo2 : combineList) {
                    // parentID is an int and is turned into text to compare with the string
                    // question ID, so parentID 2 matches "2" but not "02".
                    if (questioninfo.getQuestionID().equals(paperQuestionInfo2.getParentID() + "")) {
                        // A fresh ParentBean is made for each child, so children never share one
                        // parent object.
                        PaperQuestionInfoBean.ParentBean parent = new PaperQuestionInfoBean.ParentBean();
                        parent.setContent(questioninfo.getContent());
                        parent.setQuestionID(questioninfo.getQuestionID());
                        parent.setQuesViewType(questioninfo.getQuesViewType());
                        parent.setViewTypeName(questioninfo.getPartName());
                        paperQuestionInfo2.setParent(parent);
                        list.add(paperQuestionInfo2);
                    }
                }
            } else {
                list.add(questioninfo);
            }
        }
        return list;
    }

    /**
     * Runs exactly the same steps as assemblePaperQuestions, except that the list is passed to
     * Observable.just. Any change to one must be copied to the other.
     */
    public static Observable<List<PaperQuestionInfoBean>>
    assemblePaperQuestionsResult(List<PaperQuestionBean> paperQuestions, List<QuestionInfoBean> questionInfos,
                                 List<QuestionOptionBean> options, List<QuestionPointBean> points, List<PaperPartBean> paperParts) {

        Map<String, PaperQuestionBean> map = new HashMap<>();
        for (PaperQuestionBean b : paperQuestions) {
            map.put(b.getQuestionID(), b);
        }

        // The caller's paperParts list is reordered here as well, and the caller sees the new
        // order after this call returns.
        Collections.sort(paperParts, new Comparator<PaperPartBean>() {
            @Override
            public int compare(PaperPartBean o1, PaperPartBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });

        Map<Integer, String> viewPair = new HashMap<>();
        for (PaperPartBean part : paperParts) {
            viewPair.put(part.getPartID(), part.getPartName());
        }

        final List<PaperQuestionInfoBean> result = new ArrayList<>();
        List<PaperQuestionInfoBean> temp = new ArrayList<>();
        List<PaperQuestionInfoBean> modifyList = new ArrayList<>();
        List<PaperQuestionInfoBean> combineList = new ArrayList<>();
        List<PaperQuestionInfoBean> tmp = new ArrayList<>();
        for (QuestionInfoBean questionInfo : questionInfos) {
            String questionID = questionInfo.getQuestionID();
            PaperQuestionBean paperQuestionBean = map.get(questionID);
            final List<QuestionOptionBean> questionOptions = getQuestionOptions(options, questionInfo);
            final List<QuestionPointBean> questionPoints = getQuestionPoints(points, questionInfo);
            PaperQuestionInfoBean paperQuestionInfo = buildPaperQuestionInfo(questionInfo, paperQuestionBean, questionOptions, questionPoints);
            result.add(paperQuestionInfo);
        }
        result.size();
        for (PaperPartBean paperPartBean : paperParts) {
            int partID = paperPartBean.getPartID();
            for (PaperQuestionInfoBean paperQuestionInfoBean : result) {
                if (partID == paperQuestionInfoBean.getPartID()) {
                    paperQuestionInfoBean.setPartName(paperPartBean.getPartName());
                    if (paperQuestionInfoBean.getParentID() == 0) {
                        temp.add(paperQuestionInfoBean);
                    } else {
                        modifyList.add(paperQuestionInfoBean);
                    }
                }
            }
            Collections.sort(temp, new Comparator<PaperQuestionInfoBean>() {
                @Override
                public int compare(PaperQuestionInfoBean o1, PaperQuestionInfoBean o2) {
                    return o1.getSequence() - o2.getSequence();
                }
            });
            tmp.addAll(temp);
            temp.clear();
        }
        Collections.sort(modifyList, new Comparator<PaperQuestionInfoBean>() {
            @Override
            public int compare(PaperQuestionInfoBean o1, PaperQuestionInfoBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        combineList.addAll(modifyList);

        final List<PaperQuestionInfoBean> list = new ArrayList<>();
        for (PaperQuestionInfoBean questioninfo : tmp) {
            // question type 5 is a parent question: it is replaced by its child questions
            if (questioninfo.getQuesTypeID() == 5) {
                for (PaperQuestionInfoBean paperQuestionInfo2 : combineList) {
                    if (questioninfo.getQuestionID().equals(paperQuestionInfo2.getParentID() + "")) {
                        PaperQuestionInfoBean.ParentBean parent = new PaperQuestionInfoBean.ParentBean();
                        parent.setContent(questioninfo.getContent());
                        parent.setQuestionID(questioninfo.getQuestionID());
                        parent.setQuesViewType(questioninfo.getQuesViewType());
                        parent.setViewTypeName(questioninfo.getPartName());
                        paperQuestionInfo2.setParent(parent);
                        list.add(paperQuestionInfo2);
                    }
                }
            } else {
                list.add(questioninfo);
            }
        }

        // All the work above runs when this method is called, not on subscription; Observable.just
        // then emits the finished list once and completes.
        return Observable.just(list);
    }

    /**
     * Returns a new list sorted by option sequence, or an empty list when the question has no
     * options. An option with a null question ID throws NullPointerException from equals.
     */
    private static List<QuestionOptionBean> getQuestionOptions(List<QuestionOptionBean> options, QuestionInfoBean questionInfo) {
        final List<QuestionOptionBean> questionOptions = new ArrayList<>();
        for (QuestionOptionBean option : options) {
            if (option.getQuestionID().equals(questionInfo.getQuestionID())) {
                questionOptions.add(option);
            }
        }
        Collections.sort(questionOptions, new Comparator<QuestionOptionBean>() {
            @Override
            public int compare(QuestionOptionBean o1, QuestionOptionBean o2) {
                return o1.getSequence() - o2.getSequence();
            }
        });
        return questionOptions;
    }

    /**
     * Uses the same filter as getQuestionOptions but does not sort, so points keep their order
     * from the input list.
     */
    private static List<QuestionPointBean> getQuestionPoints(List<QuestionPointBean> points, QuestionInfoBean questionInfo) {
        final List<QuestionPointBean> questionPoints = new ArrayList<>();
        for (QuestionPointBean point : points) {
            if (point.getQuestionID().equals(questionInfo.getQuestionID())) {
                questionPoints.add(point);
            }
        }
        return questionPoints;
    }

    private static PaperQuestionInfoBean buildPaperQuestionInfo(QuestionInfoBean questionInfo, PaperQuestionBean paperQuestionBean,
                                                                List<QuestionOptionBean> questionOptions, List<QuestionPointBean> questionPoints) {
        // Part, score, paper, sequence, creator, time, limit and question ID fields come from the
        // paper-question row; content, answer and type fields come from the question info. The
        // sequence used by every sort in the assembly is therefore the paper-question row's.
        // partName and parent are left unset here and are filled in by the assembly loop.
        final PaperQuestionInfoBean paperQuestionInfo = new PaperQuestionInfoBean();
        paperQuestionInfo.setPartID(paperQuestionBean.getPartID());
        paperQuestionInfo.setScore(paperQuestionBean.getScore());
        paperQuestionInfo.setPaperID(paperQuestionBean.getPaperID());
        paperQuestionInfo.setSequence(paperQuestionBean.getSequence());
        paperQuestionInfo.setCreateTime(paperQuestionBean.getCreateTime());
        paperQuestionInfo.setCreator(paperQuestionBean.getCreator());
        paperQuestionInfo.setLimitMinute(paperQuestionBean.getLimitMinute());
        paperQuestionInfo.setQuestionID(paperQuestionBean.getQuestionID());
        paperQuestionInfo.setParentID(questionInfo.getParentID());
        paperQuestionInfo.setSplitScore(questionInfo.getSplitScore());
        paperQuestionInfo.setStatus(questionInfo.getStatus());
        paperQuestionInfo.setWrongRate(questionInfo.getWrongRate());
        paperQuestionInfo.setContent(questionInfo.getContent());
        paperQuestionInfo.setModifyStatus(questionInfo.getModifyStatus());
        paperQuestionInfo.setQuesViewType(questionInfo.getQuesViewType());
        paperQuestionInfo.setQuesTypeID(questionInfo.getQuesTypeID());
        paperQuestionInfo.setOptNum(questionInfo.getOptNum());
        paperQuestionInfo.setLecture(questionInfo.getLecture());
        paperQuestionInfo.setAnswer(questionInfo.getAnswer());
        paperQuestionInfo.setAnalysis(questionInfo.getAnalysis());
        paperQuestionInfo.setOptions(questionOptions);
        paperQuestionInfo.setPoints(questionPoints);
        paperQuestionInfo.setUserAnswer(questionInfo.getUserAnswer());
        return paperQuestionInfo;
    }
}
