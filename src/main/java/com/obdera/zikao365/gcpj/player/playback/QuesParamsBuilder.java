/*
 * Turns a list of point tests into a Gson JSON array of objects holding testID and pointOpenType,
 * used as request parameters for the matching exercises.
 */
package com.obdera.zikao365.gcpj.player.playback;

import com.obdera.b.storage.GsonHelper;
import com.obdera.zikao365.gcpj.player.model.entity.QuesParamsBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoPointTestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 习题参数构建工具类
 * 根据课堂练习列表构建习题请求参数的JSON字符串
 */
public class QuesParamsBuilder {

    /**
     * 构建习题请求参数的JSON字符串
     *
     * 将课堂练习列表转换为包含testID和pointOpenType的JSON数组，
     * 用于向服务器请求对应的习题数据。
     *
     * @param ques 课堂练习列表
     * @return JSON字符串，列表为空时返回空字符串
     */
    public static String buildQuesParams(List<VideoPointTestBean.PointTestTimeListBean> ques) {

        List<QuesParamsBean> list = new ArrayList<QuesParamsBean>();
        StringBuffer parametStr = new StringBuffer();

        String params = "";
        // A null or empty list skips the loop and returns an empty string.
        if (ques != null) {
            for (int i = 0; i < ques.size(); i++) {

                // 遍历课堂练习列表，构建习题参数对象
                VideoPointTestBean.PointTestTimeListBean pointTestTimeListBean = ques.get(i);
                QuesParamsBean paramBeen = new QuesParamsBean();
                String pointOpenType = pointTestTimeListBean.getPointOpenType();

                // 设置习题ID和开放类型
                paramBeen.setTestID(pointTestTimeListBean.getTestID());
                paramBeen.setPointOpenType(pointOpenType);
                list.add(paramBeen);

                // The whole list is serialized again after each addition, so the last pass holds
                // every entry; if a pass fails, the string from the previous pass is kept.
                try {
                    // 根据格式要求构建此格式的JSON的字符串
                    params = GsonHelper.getInstance().toJson(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return params;
    }
}
