/*
 * Reads the PERSONAL_KEY3 property once, at class initialisation, for request signatures.
 */
package com.obdera.zikao365.gcpj.faq.model.config;

import com.obdera.framework.common.util.ConfigManager;

public class FaqConfig {
    public static final String personalKey = ConfigManager.getInstance().getProperties().getProperty("PERSONAL_KEY3");
}
