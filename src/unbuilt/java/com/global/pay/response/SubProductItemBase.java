/*
 * Holds one purchasable price option (id, fee in hundredths, optional next-period fee, and a
 * duration with its unit) and formats it for display. getPrice turns totalFee into a two-decimal
 * price string, and getSubProductCycle turns duration and durationUnit into a localized period
 * label. The subclass reads these fields through the getters.
 */
package com.global.pay.response;

import android.content.Context;

import androidx.annotation.Keep;

import com.drasabex.lens.R;

import e7.b_2;

import r9.e_2;
import r9.g_2;

@Keep
public class SubProductItemBase {
    @b_2("duration")
    private final int duration;
    @b_2("durationUnit")
    private final String durationUnit;
    /**
     * The only mutable field; setId can change it after construction.
     */
    @b_2("id")
    private int id;
    /**
     * Boxed so it can be absent; callers treat null as no separate next-period fee.
     */
    @b_2("nextFee")
    private final Integer nextFee;
    /**
     * Stored in hundredths of the currency unit, as the division by 100 in getPrice shows.
     */
    @b_2("totalFee")
    private final int totalFee;

    public SubProductItemBase(int id, int totalFee, Integer nextFee, int duration, String durationUnit) {
        this.id = id;
        this.totalFee = totalFee;
        this.nextFee = nextFee;
        this.duration = duration;
        this.durationUnit = durationUnit;
    }

    // Defaults: bit 0 -> id = 0
    public SubProductItemBase(int id, int totalFee, Integer nextFee, int duration, String durationUnit,
                                             int mask, e_2 marker) {
        // Bit 0 of the mask replaces id with 0; the other arguments pass through as given.
        this((mask & 1) != 0 ? 0 : id, totalFee, nextFee, duration, durationUnit);
    }

    public int getDuration() {
        return this.duration;
    }

    public String getDurationUnit() {
        return this.durationUnit;
    }

    public int getId() {
        return this.id;
    }

    public Integer getNextFee() {
        return this.nextFee;
    }

    public final String getPrice() {
        // For example, totalFee 1990 becomes 19.90 after the prefix sign; String.format uses the
        // default locale, so the decimal separator can differ by device.
        String format = String.format("\uffe5%.2f", Float.valueOf(((float) getTotalFee()) / 100.0f));
        g_2.e(format, "format(format, *args)");
        return format;
    }

    public final String getSubProductCycle(Context context) {
        String string;
        g_2.f(context, "context");
        String durationUnit = getDurationUnit();
        if (durationUnit != null) {
            // hash codes of "WEEK", "YEAR" and "FOREVER"
            switch (durationUnit.hashCode()) {
                case 2660340:
                    if (durationUnit.equals("WEEK")) {
                        // Unlike the subclass, a duration of 1 or less uses the plain week text
                        // rather than a singular variant; duration 2 gives "2" followed by the
                        // week text.
                        if (getDuration() > 1) {
                            return new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_week)).toString();
                        }
                        string = context.getString(R.string.vip_sub_unit_week);
                        g_2.e(string, "{\n                    co\u2026t_week)\n                }");
                        return string;
                    }
                    break;
                case 2719805:
                    if (durationUnit.equals("YEAR")) {
                        if (getDuration() > 1) {
                            return new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_year)).toString();
                        }
                        string = context.getString(R.string.vip_sub_unit_year);
                        g_2.e(string, "{\n                contex\u2026_unit_year)\n            }");
                        return string;
                    }
                    break;
                case 40320327:
                    if (durationUnit.equals("FOREVER")) {
                        string = context.getString(R.string.vip_sub_unit_forever);
                        g_2.e(string, "context.getString(R.string.vip_sub_unit_forever)");
                        return string;
                    }
                    break;
            }
        }
        // Reached for a null unit, an unrecognised unit or a hash collision; durations of 1 or
        // less get the plain month text.
        if (getDuration() > 1) {
            return String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
        }
        string = context.getString(R.string.vip_sub_unit_month);
        g_2.e(string, "{\n                    co\u2026_month)\n                }");
        return string;
    }

    public int getTotalFee() {
        return this.totalFee;
    }

    public void setId(int id) {
        this.id = id;
    }
}
