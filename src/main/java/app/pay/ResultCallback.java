package app.pay;

import model.PushMessage;

/**
 * Outcome callback. Both branches receive the same PushMessage.
 */
public interface ResultCallback {
    void onSuccess(PushMessage pushMsg);

    void onFailure(PushMessage pushMsg);
}
