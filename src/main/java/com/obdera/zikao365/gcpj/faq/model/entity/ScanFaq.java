package com.obdera.zikao365.gcpj.faq.model.entity;

import java.io.Serializable;

/**
 * 类名称：扫描提问时的答疑信息（FaqScan 的字段，扫描提问不提交）
 */
public class ScanFaq implements Serializable {
}
