/*
 * View contract for question selection. It shows or empties a list of strings, reports deletions
 * and type changes, and can open login or any intent. It also toggles loading and editing and
 * reports the currently selected id.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import android.content.Intent;

import java.util.ArrayList;

public interface QuesSelectView extends QuestionBankView {
    void showSelectList(ArrayList<String> dataList);
    void showSelectEmpty();
    void onDeleteSuccess(String questionId);
    void onQuesTypeChanged(String typeDesc);
    void gotoLogin();
    // 选择某一项
    void selectItem(String name, int position);
    // 显示或隐藏加载
    void setLoadingVisible(boolean visible);
    // 控制是否可编辑
    void setEditable(boolean editable);
    void openIntent(Intent intent);
    long getSelectedId();
}
