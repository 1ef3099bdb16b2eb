/*
 * Holds a board-list reply: an int code and a result list of boards, each with an int id and a
 * name.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 类名称：答疑板列表（getBoardListByUser）
 */
public class FaqBoardListEntivity {
    private int code;
    private List<Board> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Board> getResult() {
        return result;
    }

    public void setResult(List<Board> result) {
        this.result = result;
    }

    /**
     * Board is Serializable while the outer reply is not, so a single board can go into a
     * serialized extra or stream without the reply around it.
     */
    public static class Board implements Serializable {
        private int boardID;
        private String boardName;

        public int getBoardID() {
            return boardID;
        }

        public void setBoardID(int boardID) {
            this.boardID = boardID;
        }

        public String getBoardName() {
            return boardName;
        }

        public void setBoardName(String boardName) {
            this.boardName = boardName;
        }
    }
}
