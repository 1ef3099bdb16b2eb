/*
 * Turns a paper's ordered list of question beans into per-question position records keyed by
 * question ID. Each record holds a part index, a number within the part, a child index and a part
 * name. The grouping methods build these maps, and typeName gives the part names for numeric type
 * codes. buildParts sorts the map's records by part index and passes them to summarizeParts, which
 * merges them into per-part question counts and score totals. That step needs a bean for every
 * question ID in the second map. The remaining helpers test answers, count children per parent and
 * score answers by type. No static state is kept.
 */
package com.obdera.zikao365.gcpj.questionbank.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionArray;
import com.obdera.zikao365.gcpj.questionbank.model.entity.UserAnswer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionHelper {
    /**
     * 保持屏幕常亮
     */
    public static void keepScreenOn(Activity activity) {
        // The flag stays on the activity's window until it is cleared; this class never clears it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static QuestionArray getQuestionArray(
            HashMap<String, QuestionArray> map, String quesId){
        QuestionArray arr = map.get(quesId);
        // A missing ID gets a placeholder record that has only the ID and the "未配置题型" part name,
        // so a non-null record is returned for any ID.
        if (arr == null){
            arr = createUnconfiguredArray(quesId);
        }
        return arr;
    }

    public static QuestionArray createUnconfiguredArray(String quesId){
        QuestionArray arr = new QuestionArray();
        arr.setQuestionId(quesId);
        arr.setPartName("未配置题型，请联系客服");
        return arr;
    }

    public static String toChineseNumeral(int n){
        String num = "";
        // Only 1 to 20 are mapped; any other n, including 0 and negatives, returns an empty
        // string.
        switch (n){
            case 1: num = "一"; break;
            case 2: num = "二"; break;
            case 3: num = "三"; break;
            case 4: num = "四"; break;
            case 5: num = "五"; break;
            case 6: num = "六"; break;
            case 7: num = "七"; break;
            case 8: num = "八"; break;
            case 9: num = "九"; break;
            case 10: num = "十"; break;
            case 11: num = "十一"; break;
            case 12: num = "十二"; break;
            case 13: num = "十三"; break;
            case 14: num = "十四"; break;
            case 15: num = "十五"; break;
            case 16: num = "十六"; break;
            case 17: num = "十七"; break;
            case 18: num = "十八"; break;
            case 19: num = "十九"; break;
            case 20: num = "二十"; break;
        }
        return num;
    }


    public static boolean isAnswerEmpty(UserAnswer userAnswer) {
        if (userAnswer.isZhuGuanQues()){
            // A subjective question counts as empty only when its answer text is empty and its
            // score is 0, so a score alone marks it answered.
            return TextUtils.isEmpty(userAnswer.getUserAnswer())
                    && (TextUtils.isEmpty("" + userAnswer.getUserScore())
                    || userAnswer.getUserScore() == 0 || userAnswer.getUserScore() == 0f);
        }
        // Objective questions depend only on the answer text; TextUtils.isEmpty treats null and ""
        // alike as empty.
        return TextUtils.isEmpty(userAnswer.getUserAnswer());
    }

    public static QuesPart[] buildParts(HashMap<String, QuestionArray> quesArrMap,
                                        HashMap<String,PaperQuestionInfoBean> bqAnswerInfoMap) {
        ArrayList<QuestionArray> questionList = new ArrayList<>();
        for (Map.Entry<String, QuestionArray> entry : quesArrMap.entrySet()){
            if(entry != null){
                questionList.add(entry.getValue());
            }
        }
        // Collections.sort is stable, so records with equal part indexes keep HashMap iteration
        // order. That order does not affect the counts or the totals.
        Collections.sort(questionList, new Comparator(){
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareParts((QuestionArray) lhs,(QuestionArray) rhs);
            }

            public int compareParts(QuestionArray arraya, QuestionArray arrayb){
                return arraya.getPartIndex() - arrayb.getPartIndex();
            }
        });
        return QuestionHelper.summarizeParts(questionList,bqAnswerInfoMap);
    }

    public static QuesPart[] summarizeParts(ArrayList<QuestionArray> questions,
                                            HashMap<String, PaperQuestionInfoBean> bqAnswerInfoMap) {
        ArrayList<QuesPart> parts = new ArrayList<>();
        // Starting at -1 makes the first record open a part unless its own index is -1.
        int lastPartIndex = -1;
        int currentPartIndex;
        int questionCount = 0;
        float partScore = 0f;
        //按index的顺序添加进parts中
        for (QuestionArray questionArray : questions){
            currentPartIndex = questionArray.getPartIndex();
            // Records must arrive sorted so that equal part indexes are next to each other. For
            // example, indexes 1,1,2 with scores 2,2,5 give two parts: 2 questions worth 4 and 1
            // question worth 5.
            if (currentPartIndex != lastPartIndex){
                // Each question ID must have a bean in bqAnswerInfoMap, or get(...) returns null
                // and getScore throws.
                partScore = bqAnswerInfoMap.get(questionArray.getQuestionId()).getScore();
                questionCount = 1;
                QuesPart quesPart = new QuesPart();
                quesPart.setName(questionArray.getPartName());
                quesPart.setScore(partScore);
                quesPart.setQuestionCount(1);
                parts.add(quesPart);
            }else {
                partScore += bqAnswerInfoMap.get(questionArray.getQuestionId()).getScore();
                questionCount += 1;
                QuesPart quesPart = parts.get(parts.size() - 1);
                quesPart.setQuestionCount(questionCount);
                quesPart.setScore(partScore);
            }
            lastPartIndex = currentPartIndex;
        }

        return parts.toArray(new QuesPart[parts.size()]);
    }


    /**
     * 根据题型分类，填入PartName信息
     * @param list 已排好序的list
     * @return 已填入PartName信息的Map
     */
    public static HashMap<String, QuestionArray> groupByQuesType(
            List<PaperQuestionInfoBean> list) {
        HashMap<String, QuestionArray> typeMap = new HashMap<>();
        if (list == null || list.size() == 0) {
            return typeMap;
        }
        String partName = null; // 当前题型名称
        String lastTypeName = null; // 上一个题型名称
        int partIndex = 0; // 题型序号计数器
        int questionIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            partName = typeName(list.get(i).getQuesTypeID() + ""); // 根据quesTypeID来判断相应题型
            String questionId = list.get(i).getQuestionID();
            // A part changes only when the name differs from the previous item's name, so a type
            // that returns later starts a new part. For example, type codes 1,1,3,1 give part
            // indexes 1,1,2,3 and question indexes 1,2,1,1.
            if (lastTypeName != null && lastTypeName.equals(partName)) { // 类型相同
                partName = lastTypeName;
            } else {
                partIndex++;
                questionIndex = 1;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(partName);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(questionIndex);
            // A repeated question ID replaces the earlier record.
            typeMap.put(questionId, questionArray);
            lastTypeName = partName;
        }
        return typeMap;
    }

    public static HashMap<String, QuestionArray> groupByParent(
            List<PaperQuestionInfoBean> list) {
        HashMap<String, QuestionArray> typeMap = new HashMap<>();
        String partName = null; // 当前题型名称
        String lastTypeName = null; // 上一个题型名称
        int partIndex = 0; // 题型序号计数器
        int questionIndex = 0;
        // The list must not be null; unlike the sibling methods, this one has no empty check.
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            PaperQuestionInfoBean current = list.get(i);
            if (current.getParent() != null) {
                partName = current.getParent().getViewTypeName(); // 获得它父题题型名称
            } else {
                partName = current.getPartName(); // 独眼龙,无父题
            }
            String questionId = current.getQuestionID();
            // A child already placed by a sibling's scan has its increment undone, so the whole
            // child group shares one question number.
            if (typeMap.containsKey(questionId)) { // 已添加过的不计数
                questionIndex--;
            }
            if (current.getParent()!= null){ // 有父题，收集整合小题放在一起
                //检查所有子题，将同父题子题字部分并入
                int childIndex = 0;
                // The first child reached places every sibling not yet in the map, numbering them
                // childIndex 1, 2, … under the same questionIndex. Example: A (no parent, type X),
                // then B and C (parent P, type Y). A gets part 1, question 1. B and C get part 2,
                // question 1, children 1 and 2. When the loop reaches C it finds C already mapped
                // and adds nothing.
                for (PaperQuestionInfoBean child : list){
                    if (child.getParent() != null &&
                            !typeMap.containsKey(child.getQuestionID()) && // 防重复
                            current.getParent().getQuestionID().equals(child.getParent().getQuestionID())){ //是子题

                        if (lastTypeName != null && lastTypeName.equals(partName)) { // 类型相同
                            partName = lastTypeName;
                        } else {
                            partIndex++;
                            questionIndex = 1;
                            lastTypeName = partName;
                        }
                        childIndex++;
                        QuestionArray questionArray = new QuestionArray();
                        questionArray.setQuestionId(child.getQuestionID());
                        questionArray.setPartName(lastTypeName);
                        questionArray.setChildIndex(childIndex);
                        questionArray.setPartIndex(partIndex);
                        questionArray.setQuestionIndex(questionIndex);
                        typeMap.put(child.getQuestionID(),questionArray);
                    }
                }
            }else { //没有父题
                if (lastTypeName != null && lastTypeName.equals(partName)) { // 类型相同
                    partName = lastTypeName;
                } else {
                    partIndex++;
                    questionIndex = 1;
                    lastTypeName = partName;
                }
                QuestionArray questionArray = new QuestionArray();
                questionArray.setQuestionId(questionId);
                questionArray.setPartName(partName);
                questionArray.setChildIndex(0);
                questionArray.setPartIndex(partIndex);
                questionArray.setQuestionIndex(questionIndex);
                typeMap.put(questionId, questionArray);
            }
        }
        return typeMap;
    }


    /**
     * 根据题型分类，填入PartName信息
     * @param list 已排好序的list
     * @return 已填入PartName信息的Map
     */
    public static HashMap<String, QuestionArray> groupByQuesTypeSimple(
            List<PaperQuestionInfoBean> list) {
        // Follows the same steps as groupByQuesType, so the same list gives the same map.
        HashMap<String, QuestionArray> typeMap = new HashMap<>();
        if (list == null || list.size() == 0) {
            return typeMap;
        }
        String partName = null; // 当前题型名称
        String lastTypeName = null; // 上一个题型名称
        int partIndex = 0; // 题型序号计数器
        int questionIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            partName = typeName(list.get(i).getQuesTypeID() + ""); // 根据quesTypeID来判断相应题型
            String questionId = list.get(i).getQuestionID();
            if (lastTypeName != null && lastTypeName.equals(partName)) { // 类型相同
                partName = lastTypeName;
            } else {
                partIndex++;
                questionIndex = 1;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(partName);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(questionIndex);
            typeMap.put(questionId, questionArray);
            lastTypeName = partName;
        }
        return typeMap;
    }

    public static HashMap<String, QuestionArray> groupByViewType(
            List<PaperQuestionInfoBean> list) {
        HashMap<String, QuestionArray> typeMap = new HashMap<>();
        if (list == null || list.size() == 0) {
            return typeMap;
        }
        String partName = null; // 当前题型名称
        String lastTypeName = null; // 上一个题型名称
        int partIndex = 0; // 题型序号计数器
        int questionIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            questionIndex++;
            // View type codes are looked up in the same typeName table as question type codes.
            partName = typeName(list.get(i).getQuesViewType()+""); // 根据viewTypeID来判断相应题型
            String questionId = list.get(i).getQuestionID();
            if (lastTypeName != null && lastTypeName.equals(partName)) { // 类型相同
                partName = lastTypeName;
            } else {
                partIndex++;
                questionIndex = 1;
            }
            QuestionArray questionArray = new QuestionArray();
            questionArray.setQuestionId(questionId);
            questionArray.setPartName(partName);
            questionArray.setChildIndex(0);
            questionArray.setPartIndex(partIndex);
            questionArray.setQuestionIndex(questionIndex);
            typeMap.put(questionId, questionArray);
            lastTypeName = partName;
        }
        return typeMap;
    }

    /**
     * 定义一个题目模型HashMap
     * @param paperQuestionInfoBean list
     * @return map
     */
    public static HashMap<String, PaperQuestionInfoBean> mapById(
            List<PaperQuestionInfoBean> paperQuestionInfoBean){
        HashMap<String, PaperQuestionInfoBean> map = new HashMap<>();
        for (PaperQuestionInfoBean questionInfoBean : paperQuestionInfoBean){
            String courseId = questionInfoBean.getQuestionID();
            // A later bean with the same ID replaces the earlier one.
            map.put(courseId, questionInfoBean);
        }
        return map;
    }

    /**
     * 定义一个计算出哪个提组下有几个子题的HashMap，
     * @param paperQuestionInfoBean list
     * @return 初始有某提组下的题目量 map(parentId, count)
     */
    public static HashMap<String, Integer> countByParentId(
            List<PaperQuestionInfoBean> paperQuestionInfoBean) {
        HashMap<String, Integer> map = new HashMap<>();
        List<Integer> parentIds = new ArrayList<>();
        for (PaperQuestionInfoBean questionInfoBean : paperQuestionInfoBean) {
            if (!TextUtils.isEmpty("" + questionInfoBean.getParentID())
                    &&questionInfoBean.getParentID() != 0){ // 不为空，且不为0
                parentIds.add(questionInfoBean.getParentID());
            }
        }
        if (parentIds.size() > 0){
            for (int i = 0; i < parentIds.size(); i++){
                int parentId = parentIds.get(i);
                // Counting happens only at an ID's first occurrence, by scanning the rest of the
                // list. For example, [5,7,5] gives {"5":2, "7":1}.
                if (!map.containsKey(String.valueOf(parentId))){
                    int count = 1;
                    for (int j = (i + 1); j < parentIds.size(); j++){
                        if (parentIds.get(i).equals(parentIds.get(j))){
                            count += 1;
                        }
                    }
                    map.put(String.valueOf(parentId), count);
                }
            }
        }
        return map;
    }

    /**
     * 是否是多选题
     *
     * @param quesTypeID 题型ID
     * @return true 是多选
     */
    public static boolean isMultipleChoice(int quesTypeID) {
        // Code 22 also counts as multiple choice here.
        return quesTypeID == 2 || quesTypeID == 22;
    }

    public static boolean isSingleChoice(int quesTypeId){
        return quesTypeId == 1;
    }

    /**
     * 是否是判断题
     *
     * @param quesTypeID 题型ID
     * @return true 是判断题
     */
    public static boolean isJudgment(int quesTypeID) {
        return quesTypeID == 3;
    }

    /**
     * 题型分类
     *
     * @param id 题型ID
     * @return 题型名称
     */
    public static String typeName(String id) {
        String found;
        try {
            // Codes other than 1–4 map to "综合题". Text that is not an integer also ends there,
            // after its stack trace is printed.
            switch (Integer.parseInt(id)) {
                case 1:
                    found = "单项选择题";
                    break;
                case 2:
                    found = "多项选择题";
                    break;
                case 3:
                    found = "判断题";
                    break;
                case 4:
                    found = "简答题";
                    break;
                default:
                    found = "综合题";
            }
            return found;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return "综合题";
    }


    // 按给出的类型计算分数
    public static float calculateScore(int quesTypeID, String answer, String yourAnswer,
                                       float quesScore, float correctionRatio) {
        // Type codes other than 1, 2 and 3 score 0.
        float score = 0.0f;

        switch (quesTypeID) {
            case 1:
                // yourAnswer must not be null. The match is exact string equality, so a wrong
                // single-choice answer falls through to the multiple-choice rules.
                if (yourAnswer.equals(answer)) {
                    score = quesScore;
                    break;
                }
                // 答错时按多选的规则计分
            case 2:
                if (!yourAnswer.equals(answer)) {
                    // A ratio of 0 or below is returned as the score itself, either 0 or a
                    // penalty.
                    if (correctionRatio <= 0) {
                        score = correctionRatio; // 否则就是负数
                        break;
                    }
                    int b = 0;
                    // b counts the matching pairs between chosen letters and answer letters. For
                    // example, answer "ABD" and choice "AB" give b = 2; with a ratio of 0.5 and
                    // quesScore 2, the score is 1.0.
                    for (int i = 0; i < yourAnswer.length(); i++) {
                        String yt = yourAnswer.substring(i, i + 1);
                        for (int j = 0; j < answer.length(); j++) {
                            String c = answer.substring(j, j + 1);
                            if (yt.equals(c)) {
                                b++;
                            }
                        }
                    }
                    // With distinct letters, b equals the choice's length only when every chosen
                    // letter is in the answer, so "AC" against "ABD" gives b = 1 and a score of 0.
                    if (b != yourAnswer.length()) { // 选项中有答案外的答案返回0
                        score = 0;
                    } else {
                        score = b * correctionRatio;
                        // Partial credit is capped at quesScore. Letters in a different order are
                        // not equal strings, so "BA" against "AB" takes the partial rule: 2 *
                        // ratio, capped.
                        if (score > quesScore) {
                            score = quesScore;
                        }
                    }
                    break;
                }
                score = quesScore;
                break;
            case 3: {
                if (!yourAnswer.equals(answer)) {
                    // Taken together, a wrong judgment answer scores 0 when the ratio is positive,
                    // and the ratio itself otherwise.
                    if (correctionRatio > 0){
                        score = 0;
                    }else {
                        score = correctionRatio;
                    }
                    if (correctionRatio <= 0) {
                        score = correctionRatio; // 否则就是负数
                        break;
                    }
                    break;
                }
                score = quesScore;
            }
        }
        return score;
    }
}
