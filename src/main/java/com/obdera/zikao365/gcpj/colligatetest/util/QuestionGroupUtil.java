/*
 * Turns a flat list of paper question beans into numbered groups and per-part summaries.
 * groupQuestions gives each question ID a part index, question number and child number, and
 * children of the same parent share one question number. sortAndBuildParts orders those groups by
 * part index and passes them to buildParts, which totals question count and score per part through
 * the ID-to-bean map that indexBeansById produces. countParentIds separately counts how many beans
 * reference each non-zero parent ID, and all methods are static with no state kept between calls.
 */
package com.obdera.zikao365.gcpj.colligatetest.util;

import android.text.TextUtils;

import com.obdera.zikao365.gcpj.colligatetest.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分组问题数据
 */

public class QuestionGroupUtil {

    /**
     * A newly created array is returned without being stored, so a caller that wants it kept must
     * put it into the map itself.
     */
    public static QuestionArray getOrCreateArray(HashMap<String, QuestionArray> questionHashMap, String questionId) {
        QuestionArray array = questionHashMap.get(questionId);
        if (array == null) {
            array = createArray(questionId);
        }
        return array;
    }

    public static QuestionArray createArray(String questionId) {
        QuestionArray array = new QuestionArray();
        array.setQuestionId(questionId);
        // Part name starts as an empty string rather than null.
        array.setPartName("");
        return array;
    }

    public static String getPartTitle(int type) {
        return QuestionHelper.toChineseNumeral(type);
    }


    /**
     * 排序大题信息
     */
    public static QuesPart[] sortAndBuildParts(HashMap<String, QuestionArray> groupMap, HashMap<String, PaperQuestionInfoBean> paperQuestionInfoBeanHashMap) {

        ArrayList<QuestionArray> sortList = new ArrayList<>();

        for (Map.Entry<String, QuestionArray> entry : groupMap.entrySet()) {
            QuestionArray array = entry.getValue();
            sortList.add(array);
        }

        // Ascending by part index; within one part the order follows HashMap iteration and is
        // unspecified, which buildParts tolerates because it only sums counts and scores per part.
        Collections.sort(sortList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                QuestionArray array0 = (QuestionArray)o1;
                QuestionArray array1 = (QuestionArray)o2;
                return comparePartIndex(array0, array1);
            }

            public int comparePartIndex(QuestionArray array0, QuestionArray array1) {
                return array0.getPartIndex() - array1.getPartIndex();
            }
        });

        return buildParts(sortList, paperQuestionInfoBeanHashMap);
    }

    /**
     * Expects entries grouped by part index, as sortAndBuildParts provides: a new QuesPart opens
     * whenever the index differs from the previous entry, so interleaved indexes 1,2,1 would give
     * three parts. Each questionId must be a key of the bean map, or the score lookup throws
     * NullPointerException. Example: indexes 1,1,2 with scores 2,3,5 give parts (2 questions, 5.0)
     * and (1 question, 5.0); an empty list gives an empty array.
     */
    public static QuesPart[] buildParts(ArrayList<QuestionArray> sortList, HashMap<String, PaperQuestionInfoBean> paperQuestionInfoBeanHashMap) {

        ArrayList<QuesPart> array = new ArrayList<>();
        // Starts at -1 so the first entry opens a part, provided no part index is -1;
        // groupQuestions numbers parts from 1.
        int partIndex = -1;

        QuesPart part = null;

        int questionCount = 0;
        float questionScore = 0;

        for (QuestionArray each : sortList) {
            if (each.getPartIndex() != partIndex) {
                questionScore = paperQuestionInfoBeanHashMap.get(each.getQuestionId()).getScore();
                questionCount = 1;

                part = new QuesPart();
                // The part takes the name of whichever entry comes first for its index.
                part.setName(each.getPartName());
                part.setScore(questionScore);
                part.setQuestionCount(1);
                array.add(part);

                partIndex = each.getPartIndex();
            } else {
                questionScore = questionScore + paperQuestionInfoBeanHashMap.get(each.getQuestionId()).getScore();
                questionCount = questionCount + 1;

                part.setQuestionCount(questionCount);
                part.setScore(questionScore);
            }
        }

        return array.toArray(new QuesPart[array.size()]);
    }

    /**
     * 大题分组
     */
    public static HashMap<String, QuestionArray> groupQuestions(List<PaperQuestionInfoBean> paperQuestionInfoBeen) {
        HashMap<String, QuestionArray> groupMap = new HashMap<>();

        // Holds the part name of the last grouped entry; a part boundary is any change of name
        // between consecutive entries, so a name that returns after another one opens a new part
        // with a higher index, e.g. X, Y, X gives parts 1, 2, 3.
        String partName = null;
        int partIndex = 0;
        int questionIndex = 0;

        for (int i = 0; i < paperQuestionInfoBeen.size(); i++) {
            // Provisional increment, undone below when this ID was already grouped, so a whole
            // parent family counts as one question number.
            questionIndex = questionIndex + 1;
            PaperQuestionInfoBean bean = paperQuestionInfoBeen.get(i);

            // 大题类型名称
            String newPartName = "";
            if (bean.getParent() != null) {
                newPartName = bean.getParent().getViewTypeName();
            } else {
                newPartName = bean.getPartName();
            }

            String questionId = bean.getQuestionID();
            // 查询重复问题id
            if (groupMap.containsKey(questionId)) {
                // Reached for later siblings, which the first sibling's scan already grouped;
                // their scan then adds nothing.
                questionIndex = questionIndex - 1;
            }

            // 判断是否存在父级
            if (bean.getParent() != null) {
                // On the first sibling met, this scan walks the whole list and groups every
                // ungrouped bean under the same parent question ID, giving them one question
                // number and child numbers 1, 2, ... in list order. Example: A with no parent in
                // part X, then B and C under parent P whose view type name is Y: A gets part 1,
                // question 1; B and C get part 2, question 1, children 1 and 2; at C its increment
                // is undone and nothing is added.
                int childQuestionIndex = 0;

                for (PaperQuestionInfoBean childBean : paperQuestionInfoBeen) {
                    // 存在父级
                    if (childBean.getParent() != null) {
                        // 查询重复问题id
                        if (groupMap.containsKey(childBean.getQuestionID())) {
                            continue;
                        }

                        // 添加parent族
                        if (bean.getParent().getQuestionID().equals(childBean.getParent().getQuestionID())) {
                            // newPartName belongs to the outer bean and is fixed during this scan,
                            // so only the first match can open a new part.
                            if (partName == null || !partName.equals(newPartName)) {
                                partName = newPartName;
                                partIndex = partIndex + 1;
                                questionIndex = 1;
                            }

                            // 子问题的分类编号
                            childQuestionIndex = childQuestionIndex + 1;

                            // 组成分组信息
                            QuestionArray array = new QuestionArray();
                            array.setQuestionId(childBean.getQuestionID());
                            array.setPartName(partName);
                            array.setChildIndex(childQuestionIndex);
                            array.setPartIndex(partIndex);
                            array.setQuestionIndex(questionIndex);

                            groupMap.put(childBean.getQuestionID(), array);
                        }
                    }
                }

            } else {
                // A question with no parent keeps the running number in the current part or
                // restarts at 1 in a new part; child index 0 marks it as having no parent.
                if (partName == null || !partName.equals(newPartName)) {
                    partName = newPartName;
                    partIndex = partIndex + 1;
                    questionIndex = 1;
                }

                // 组成分组信息
                QuestionArray array = new QuestionArray();
                array.setQuestionId(questionId);
                array.setPartName(partName);
                array.setChildIndex(0);
                array.setPartIndex(partIndex);
                array.setQuestionIndex(questionIndex);
                groupMap.put(questionId, array);
            }
        }

        return groupMap;
    }

    public static HashMap<String, PaperQuestionInfoBean> indexBeansById(List<PaperQuestionInfoBean> paperQuestionInfoBeen) {
        HashMap<String, PaperQuestionInfoBean> paperQuestionInfoBeanHashMap = new HashMap<>();
        // List （Item）变为 （questionId）产生Map
        for (PaperQuestionInfoBean bean : paperQuestionInfoBeen) {
            // If two beans share a question ID, the later one in the list replaces the earlier.
            paperQuestionInfoBeanHashMap.put(bean.getQuestionID(), bean);
        }
        return paperQuestionInfoBeanHashMap;
    }

    /**
     * 查询parentId的数量
     */
    public static HashMap<String, Integer> countParentIds(List<PaperQuestionInfoBean> paperQuestionInfoBeen) {
        HashMap<String, Integer> parentHashMap = new HashMap<String, Integer>();

        ArrayList<Integer> parentIds = new ArrayList<>();
        for (PaperQuestionInfoBean bean : paperQuestionInfoBeen) {
            // Beans with parent ID 0 are treated as having no parent and are not counted.
            if (TextUtils.isEmpty("" + bean.getParentID()) || bean.getParentID() == 0) {
                continue;
            }
            parentIds.add(bean.getParentID());
        }

        // Each distinct ID is counted at its first position by scanning forward for equal entries,
        // so the count is its total number of occurrences, and later positions are skipped through
        // the map. Example: 5, 7, 5 gives {"5": 2, "7": 1}; keys are the IDs' string forms.
        if (parentIds.size() > 0) {
            for (int i = 0; i < parentIds.size(); i++) {
                Integer id = parentIds.get(i);
                String key = String.valueOf(id);
                if (!parentHashMap.containsKey(key)) {
                    int childCount = 1;
                    for (int j = i + 1; j < parentIds.size(); j++) {
                        if (parentIds.get(i).equals(parentIds.get(j))) {
                            childCount++;
                        }
                    }
                    parentHashMap.put(key, childCount);
                }
            }
        }

        return parentHashMap;
    }

    public static boolean isType2Or22(int type) {
        return type == 2 || type == 22;
    }

    public static boolean isType1(int type) {
        return type == 1;
    }

    public static boolean isType3(int type) {
        return type == 3;
    }
}
