/*
 * Extends the base price record with an item type, a subscribe type and an optional record for the
 * next billing period, and turns them into display text. getPriceDescText builds a unit label from
 * durationUnit and duration, then joins it with getPrice: through a free-description resource when
 * isExGratia holds, otherwise as price slash unit. getNextSubscribe returns the stored next-period
 * record when it is usable, and otherwise builds one from this item's own fields.
 */
package com.global.pay.response;

import android.content.Context;

import androidx.annotation.Keep;

import com.drasabex.lens.R;

import e7.b_2;

import r9.e_2;
import r9.g_2;

@Keep
public final class SubProductItem extends SubProductItemBase {

    @b_2("itemType")
    private final String itemType; //subscribe:可以订阅
    /**
     * Only the values 0 and 1 change behaviour, and only in isExGratia; any other value makes that
     * method return false.
     */
    @b_2("subscribeType")
    private final int subscribeType;
    /**
     * May be null; getNextSubscribe uses it only when it is non-null and has a durationUnit.
     */
    @b_2("nextSubscribeInfo")
    private final SubProductItemBase nextSubscribeInfo;

    public SubProductItem(int id, int totalFee, Integer nextFee, int duration, String durationUnit, String itemType, int subscribeType, SubProductItemBase nextSubscribeInfo) {
        super(id, totalFee, nextFee, duration, durationUnit);
        this.itemType = itemType;
        this.subscribeType = subscribeType;
        this.nextSubscribeInfo = nextSubscribeInfo;
    }

    // Defaults: bit 0 -> id = 0, bit 6 -> subscribeType = 0
    public SubProductItem(int id, int totalFee, Integer nextFee, int duration, String durationUnit, String itemType, int subscribeType, SubProductItemBase nextSubscribeInfo, int mask, e_2 marker) {
        // The mask bits replace the given arguments before delegation; for example, mask 65 sets
        // both id and subscribeType to 0, and mask 0 keeps every argument as passed.
        this((mask & 1) != 0 ? 0 : id, totalFee, nextFee, duration, durationUnit, itemType, (mask & 64) != 0 ? 0 : subscribeType, nextSubscribeInfo);
    }

    public final String getItemType() {
        return this.itemType;
    }

    public final SubProductItemBase getNextSubscribe() {
        // getTotalFee returns an int, so the boxed value is never null once nextSubscribeInfo is
        // non-null; in effect this line checks only that the record exists.
        if ((this.nextSubscribeInfo != null ? Integer.valueOf(this.nextSubscribeInfo.getTotalFee()) : null) != null) {
            // A record without a durationUnit is treated as unusable and falls through to the
            // derived one below.
            if ((this.nextSubscribeInfo != null ? this.nextSubscribeInfo.getDurationUnit() : null) != null) {
                return this.nextSubscribeInfo;
            }
        }
        // The derived record keeps this item's id, duration and unit but charges nextFee when it
        // is set; for example, totalFee 990 with nextFee 1990 gives a record with totalFee 1990,
        // and a null nextFee keeps 990.
        return new SubProductItemBase(getId(), getNextFee() != null ? getNextFee().intValue() : getTotalFee(), getNextFee(), getDuration(), getDurationUnit());
    }

    public final SubProductItemBase getNextSubscribeInfo() {
        return this.nextSubscribeInfo;
    }

    public final String getPriceDescText(Context context) {
        String string;
        g_2.f(context, "context");
        String durationUnit = getDurationUnit();
        if (durationUnit != null) {
            // hash codes of "WEEK", "YEAR" and "FOREVER"
            switch (durationUnit.hashCode()) {
                case 2660340:
                    if (durationUnit.equals("WEEK")) {
                        // Duration 0 or below is treated like 1 and gets the singular week text;
                        // duration 3 gives "3" followed by the plural week text with no separator.
                        if (getDuration() <= 1) {
                            string = context.getString(R.string.vip_sub_unit_week_one);
                            g_2.e(string, "{\n                    co\u2026ek_one)\n                }");
                            break;
                        } else {
                            string = new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_week)).toString();
                            break;
                        }
                    }
                    // Reached only when the hash matched but the text was not WEEK, so the unit is
                    // handled as months.
                    if (getDuration() > 1) {
                        string = String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
                        break;
                    } else {
                        string = context.getString(R.string.vip_sub_unit_month_one);
                        g_2.e(string, "{\n                    co\u2026th_one)\n                }");
                        break;
                    }
                case 2719805:
                    if (durationUnit.equals("YEAR")) {
                        if (getDuration() <= 1) {
                            string = context.getString(R.string.vip_sub_unit_year_one);
                            g_2.e(string, "{\n                contex\u2026t_year_one)\n            }");
                            break;
                        } else {
                            string = new StringBuilder().append(getDuration()).append(context.getString(R.string.vip_sub_unit_year)).toString();
                            break;
                        }
                    }
                    if (getDuration() > 1) {
                        string = String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
                        break;
                    } else {
                        string = context.getString(R.string.vip_sub_unit_month_one);
                        g_2.e(string, "{\n                    co\u2026th_one)\n                }");
                        break;
                    }
                case 40320327:
                    if (durationUnit.equals("FOREVER")) {
                        // FOREVER ignores duration entirely.
                        string = context.getString(R.string.vip_sub_unit_forever);
                        break;
                    }
                    if (getDuration() > 1) {
                        string = String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
                        break;
                    } else {
                        string = context.getString(R.string.vip_sub_unit_month_one);
                        g_2.e(string, "{\n                    co\u2026th_one)\n                }");
                        break;
                    }
                default:
                    // Unknown units and, below, a null unit are both treated as months: the count
                    // is passed into the months format only when it is above 1.
                    if (getDuration() > 1) {
                        string = String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
                    } else {
                        string = context.getString(R.string.vip_sub_unit_month_one);
                        g_2.e(string, "{\n                    co\u2026th_one)\n                }");
                        break;
                    }
            }
        } else if (getDuration() > 1) {
            string = String.valueOf(context.getString(R.string.vip_sub_unit_months, String.valueOf(getDuration())));
        } else {
            string = context.getString(R.string.vip_sub_unit_month_one);
            g_2.e(string, "{\n                    co\u2026th_one)\n                }");
        }
        g_2.e(string, "when (durationUnit) {\n  \u2026}\n            }\n        }");
        // For example, totalFee 990 and a one-year unit outside the free case give getPrice's
        // "9.90" text followed by a slash and the singular year text.
        if (isExGratia()) {
            string = context.getString(R.string.vip_sub_free_desc, getPrice(), string);
            g_2.e(string, "{\n            context.ge\u2026tPrice(), unit)\n        }");
        } else {
            string = getPrice() + "/" + string;
        }
        return string;
    }

    public final int getSubscribeType() {
        return this.subscribeType;
    }

    public final boolean isExGratia() {
        // For example, subscribeType 0 with nextFee 1990 gives true, while subscribeType 0 with a
        // null or zero nextFee gives false.
        if (this.subscribeType == 1 ||
                (this.subscribeType == 0 && (getNextFee() != null ? getNextFee().intValue() : 0) != 0)) {
            return true;
        }
        return false;
    }

    public final boolean isSubProduct() {
        return g_2.a("subscribe", this.itemType);
    }
}
