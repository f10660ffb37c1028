package push

/** Posted on EventBus when a payment started from a message ends. */
class PaymentEvent(val success: Boolean)
