package com.obdera.zikao365.gcpj.mine.model.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply for version 6: the professions of one course level. The list is mutable, because the
 * presenter adds a placeholder row to an empty one. A row is an option of the level/profession
 * picker.
 */
public class UserProInfoEntity {
    private String code;
    private List<ResultBean> result = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean implements IPickerViewData {
        private int proId;
        private String proName;

        public ResultBean() {
        }

        public ResultBean(int proId, String proName) {
            this.proId = proId;
            this.proName = proName;
        }

        public int getProId() {
            return proId;
        }

        public void setProId(int proId) {
            this.proId = proId;
        }

        public String getProName() {
            return proName;
        }

        public void setProName(String proName) {
            this.proName = proName;
        }

        @Override
        public String getPickerViewText() {
            return proName;
        }
    }
}
