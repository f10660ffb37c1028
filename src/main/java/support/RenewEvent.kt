/*
 * A mutable payload whose mIsFromNotification stays false unless the poster sets it.
 */
package support

/** Posted on EventBus when a renewal notification is shown. */
class RenewEvent {
    var mIsFromNotification = false
}
