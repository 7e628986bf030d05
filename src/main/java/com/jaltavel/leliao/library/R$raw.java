/*
 * Holds integer identifiers for raw resources as compile-time constants, so referencing code
 * inlines each value.
 */
package com.jaltavel.leliao.library;

public final class R$raw {
    public static final int call = 2131755008;
    public static final int end = 2131755009;
    public static final int match_musicbg = 2131755010;
    public static final int message = 2131755011;
    public static final int message_voice = 2131755012;
    public static final int ps_click_music = 2131755013;
}
