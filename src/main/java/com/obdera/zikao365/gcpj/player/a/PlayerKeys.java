/*
 * Static, non-final key strings for the player's type and cware values.
 */
package com.obdera.zikao365.gcpj.player.a;

public class PlayerKeys {
    public static String KEY_TYPE = "type";
    public static String KEY_CWARE = "cware";
}
