/*
 * A read-only user record filled by Gson. userId never returns null, and the expiry is kept as
 * epoch milliseconds with a formatted-day view on top.
 */
package model;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The pay backend's user info: who the user is and whether, and until when, they are VIP.
 */
public class ProductInfo {
    private String userId;
    private String userName;
    private boolean vip;
    private boolean forever;
    private long expireTimeMillis;
    private boolean subscribed;

    public String userId() {
        return userId == null ? "" : userId;
    }

    public String userName() {
        return userName;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isForever() {
        return forever;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }

    /** The expiry day, e.g. "2027-01-31". */
    public String getExpireTime() {
        // A new SimpleDateFormat is built per call because the class is not thread-safe. The day
        // is taken in the device's default time zone, so the same millis can give different days
        // on different devices.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(expireTimeMillis));
    }

    public boolean isSubscribed() {
        return subscribed;
    }
}
