package model;

/**
 * The pay backend's SKU configuration. The pay page only waits for it to load.
 */
public class SubscriptionInfo {
}
