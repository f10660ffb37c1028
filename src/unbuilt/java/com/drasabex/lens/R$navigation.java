/*
 * Maps navigation graph resource names to IDs, used when inflating or setting a NavController's
 * graph.
 */
package com.drasabex.lens;

public final class R$navigation {
    public static final int nav_classify = 2131689472;
    public static final int nav_graph = 2131689473;
    public static final int nav_msg_detail = 2131689474;
    public static final int nav_plant = 2131689475;
    public static final int nav_range = 2131689476;
}
