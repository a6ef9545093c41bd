/*
 * Posts local notifications on a "library" channel about issues that were revoked or hidden,
 * either for one issue by name or for a count of issues. Each public method formats its text from
 * a string or plural resource and hands it to notify. notify creates the channel on Android O and
 * later, builds an auto-cancelling notification titled with the library title, and posts it.
 */
package app.base.core.common.framework.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.audiencemedia.app286.R

/**
 * Local notifications telling the user that issues left the library (revoked or hidden).
 */
class PushNotificationManager(private val context: Context) {

    fun showRevokedIssueNotification(issueName: String) =
        notify(context.getString(R.string.notification_issue_revoked, issueName))

    fun showHiddenIssueNotification(issueName: String) =
        notify(context.getString(R.string.notification_issue_hidden, issueName))

    /**
     * The count is passed twice, once to choose the plural form and once as the format argument.
     * For example, 3 selects the resource's form for three and prints 3.
     */
    fun showRevokedIssuesNotification(size: Int) =
        notify(context.resources.getQuantityString(R.plurals.notification_issues_revoked, size, size))

    fun showHiddenIssuesNotification(size: Int) =
        notify(context.resources.getQuantityString(R.plurals.notification_issues_hidden, size, size))

    private fun notify(message: String) {
        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not add a second one, so calling this on every notification is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.my_library_title), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_tab_read)
            .setContentTitle(context.getString(R.string.my_library_title))
            .setContentText(message)
            .setAutoCancel(true)
            .build()
        // The id is the message's hash, so posting the same message again replaces the earlier
        // notification instead of adding another. Different messages with equal hashes also
        // replace each other.
        NotificationManagerCompat.from(context).notify(message.hashCode(), notification)
    }

    private companion object {
        const val CHANNEL_ID = "library"
    }
}
