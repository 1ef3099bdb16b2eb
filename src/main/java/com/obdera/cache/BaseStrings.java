package com.obdera.cache;

/**
 * Base of the classes that hold shared message strings (QuestionTypeStrings).
 */
public class BaseStrings {
}
