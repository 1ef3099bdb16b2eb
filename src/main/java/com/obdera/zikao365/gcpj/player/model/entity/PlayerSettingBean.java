/*
 * Carries a text colour and a paper background colour in public fields; the one constructor sets
 * both, and they stay mutable afterwards.
 */
package com.obdera.zikao365.gcpj.player.model.entity;

import java.io.Serializable;

public class PlayerSettingBean implements Serializable {

    public String paperTextColor;     //字体颜色
    public String paperBackground;  //纸张色


    public PlayerSettingBean(String paperTextColor, String paperBackground) {
        this.paperTextColor = paperTextColor;
        this.paperBackground = paperBackground;
    }

}
