/*
 * Holds an order as Gson fills it from the pay backend's result. Every field may be null when the
 * answer lacks it.
 */
package d8;

/**
 * An order created by the pay backend, with what WeChat Pay (appId to sign) or Alipay
 * (aliPayParams: an order string, or a gateway URL for a recurring-payment signing) needs to pay it.
 */
public class PayRequest {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String payOrderId;
    private String aliPayParams;

    /**
     * Never returns null: a missing value becomes an empty string.
     */
    public String aliPayParams() {
        return aliPayParams == null ? "" : aliPayParams;
    }
}
