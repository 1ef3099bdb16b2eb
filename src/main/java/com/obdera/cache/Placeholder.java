package com.obdera.cache;

/**
 * 占位类
 */
public class Placeholder {
}
