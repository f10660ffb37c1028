package pay

/** Told of VIP changes; VipManager keeps one. */
interface VipListener
