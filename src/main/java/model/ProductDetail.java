/*
 * A read-only holder filled by Gson. renewTime and renewAmount are boxed Longs, so they stay null
 * when the backend omits them, and callers must check before unboxing.
 */
package model;

/**
 * The pay backend's subscription info of the user: its subscribe state, and the next renewal's
 * time (ms) and amount (fen) while one is due.
 */
public class ProductDetail {
    private int subscribeState;
    private Long renewTime;
    private Long renewAmount;

    public int subscribeState() {
        return subscribeState;
    }

    public Long renewTime() {
        return renewTime;
    }

    public Long renewAmount() {
        return renewAmount;
    }
}
