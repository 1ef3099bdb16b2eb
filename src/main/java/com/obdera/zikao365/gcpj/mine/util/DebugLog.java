/*
 * Logs a message prefixed with the calling method and line number, gated by isDebugEnabled, which
 * returns false, so d writes nothing as shown. When enabled, recordCaller copies the caller's
 * details into static fields and buildLogMessage formats them.
 */
package com.obdera.zikao365.gcpj.mine.util;

import android.util.Log;

/**
 * 带调用位置的调试日志输出
 *
 */

public class DebugLog {


    /**
     * 调用者的文件名
     */
    static String callerFile;
    /**
     * 调用者的方法名
     */
    static String callerMethod;
    /**
     * 调用者方法所在的行号
     */
    static int callerLine;


    /**
     * 输出调试信息，只内部调试使用到的方法
     *
     * @param message 要显示的信息
     */
    public static void d(String message) {
        if (isDebugEnabled()) {
            Throwable throwable = new Throwable();
            StackTraceElement[] stackTraceElements = throwable.getStackTrace();
            recordCaller(stackTraceElements);
            // Logged at error level with the caller's file name as the tag.
            Log.e(callerFile, buildLogMessage(message));
        }
    }

    /**
     * 用于判断是否需要调试信息
     */
    public static boolean isDebugEnabled() {
        return false;
    }

    /**
     * 记录调用的堆栈信息
     */
    private static void recordCaller(StackTraceElement[] stackTraceElements) {

        // Index 0 is d itself, where the Throwable was created, so index 1 is whoever called d.
        callerFile = stackTraceElements[1].getFileName();
        // 获得调用的方法名
        callerMethod = stackTraceElements[1].getMethodName();
        // 获得调用的地方在文件中的行号
        callerLine = stackTraceElements[1].getLineNumber();
    }

    /**
     * 创建一个带行号的输出信息
     *
     * @param message 要显示的信息
     *
     * @return 创建一个带行号的String
     */
    private static String buildLogMessage(String message) {
        StringBuffer sb = new StringBuffer();
        // Produces text like [onCreate:42]message from the fields set by recordCaller.
        sb.append("[").append(callerMethod).append(":").append(callerLine)
                .append("]")
                .append(message);
        return sb.toString();

    }


}
