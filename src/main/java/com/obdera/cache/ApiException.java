/*
 * Checked exception that carries an integer error code beside its message, readable through
 * getErrorCode.
 */
package com.obdera.cache;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorCode;

    public ApiException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    /**
     * 返回异常码
     */
    public int getErrorCode() {
        return errorCode;
    }

}
