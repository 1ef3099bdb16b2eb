/*
 * Declares an empty type with no fields or methods in this package.
 */
package com.obdera.zikao365.gcpj.information.entities;

public class InformationBean {
}
