/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.obdera.zikao365.gcpj.mine.model.entity;

public class ScoreInquiryBean {
}
