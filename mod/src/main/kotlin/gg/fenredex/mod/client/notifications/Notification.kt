/*
 * A plain value type with data-class equality; status defaults to INFO and action to null.
 */
package gg.fenredex.mod.client.notifications

/**
 * A message shown in the notification overlay for [duration] milliseconds; a click on it runs [action].
 */
data class Notification(
    val title: String,
    val message: String,
    val duration: Long,
    val status: Status = Status.INFO,
    val action: (() -> Unit)? = null
) {
    /**
     * The manager logs ERROR as an error and WARNING as a warning; INFO and SUCCESS both log as
     * info.
     */
    enum class Status {
        INFO,
        SUCCESS,
        WARNING,
        ERROR
    }
}
