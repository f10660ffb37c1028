/*
 * Defines the callbacks that a push message's display and its tap are reported to.
 */
package app.pay;

import model.PushMessage;

/**
 * Handler of a push message: when it is shown and when it is tapped. Both receive the same PushMessage.
 */
public interface PushMessageHandler {
    void onShown(PushMessage pushMessage);

    void onClick(PushMessage pushMessage);
}
