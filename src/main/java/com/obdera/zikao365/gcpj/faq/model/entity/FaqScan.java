/*
 * Groups the extra fields of a scan question: two String flags and four nested parts for the
 * scanned question, knowledge point, question and callback result.
 */
package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 扫描特殊字段内容
 */
public class FaqScan implements Serializable {

    /**
     * The values are the Strings "1" and "2", so compare with equals; null until set.
     */
    private String askOrAgainAsk; // 是否追问接口（是 1 ： 否2 ）

    /**
     * Nothing here ties this code to which of scanPoint or scanQuestion is filled; both can be set
     * at once, so readers pick by this value themselves.
     */
    private String askScanPoint; // 扫描的代码（1 : 扫描知识点 2 ： 扫描题目 ）

    private ScanFaq scanFaq;

    private ScanPoint scanPoint; // 扫描知识点

    private ScanQuestion scanQuestion; // 扫描题目

    private ScanResult scanResult; // 扫描回调结果

    public ScanPoint getScanPoint() {
        return scanPoint;
    }

    public void setScanPoint(ScanPoint scanPoint) {
        this.scanPoint = scanPoint;
    }

    public ScanFaq getScanFaq() {
        return scanFaq;
    }

    public void setScanFaq(ScanFaq scanFaq) {
        this.scanFaq = scanFaq;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public ScanQuestion getScanQuestion() {
        return scanQuestion;
    }

    public void setScanQuestion(ScanQuestion scanQuestion) {
        this.scanQuestion = scanQuestion;
    }

    public String getAskOrAgainAsk() {
        return askOrAgainAsk;
    }

    public void setAskOrAgainAsk(String askOrAgainAsk) {
        this.askOrAgainAsk = askOrAgainAsk;
    }

    public String getAskScanPoint() {
        return askScanPoint;
    }

    public void setAskScanPoint(String askScanPoint) {
        this.askScanPoint = askScanPoint;
    }
}
