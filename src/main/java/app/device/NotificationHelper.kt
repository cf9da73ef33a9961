/*
 * Promotes a service to the foreground with a low-priority notification on the given channel. show
 * builds the notification and, on Android O and later, creates the channel once per id, recording
 * it in channelRegistry. It then calls startForeground through ServiceCompat on newer releases, or
 * directly on older ones.
 */
package app.device

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import com.belredor.eostoolspro.R
import java.util.Random

object NotificationHelper {
    class ForegroundNotifier {
        companion object {
            fun show(service: Service, title: String, text: String, notificationChannel: String) {
                // This is a shared, process-wide map, so a channel id created by one call is not
                // created again by later calls in the same process.
                val channelRegistry = NotificationHelper.channelRegistry
                val drawable =
                    BitmapFactory.decodeResource(service.resources, R.drawable.eos_notification_icon)
                val notificationBuilder = NotificationCompat.Builder(service, notificationChannel)
                notificationBuilder.setSmallIcon(R.drawable.eos_notification_icon)
                notificationBuilder.setLargeIcon(drawable)
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
                notificationBuilder.setContentTitle(title)
                notificationBuilder.setContentText(text)
                notificationBuilder.setAutoCancel(true)
                notificationBuilder.setChannelId(notificationChannel)
                val notificationManager =
                    service.getSystemService("notification") as NotificationManager
                // Channels exist only from Android O, so below it the registry is neither read nor
                // written.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelRegistry[notificationChannel] != true) {
                    val notificationBuilder1 = NotificationChannel(
                        notificationChannel,
                        "Field Kit Notification",
                        2
                    )
                    notificationBuilder1.enableLights(false)
                    notificationBuilder1.enableVibration(false)
                    notificationManager.createNotificationChannel(notificationBuilder1)
                    channelRegistry[notificationChannel] = true
                }
                // From API 34 the call goes through ServiceCompat and passes the foreground
                // service types declared in the manifest. Older releases use the two-argument
                // startForeground. Both branches pick the notification id at random.
                if (Build.VERSION.SDK_INT > 33) ServiceCompat.startForeground(
                    service,
                    Random().nextInt(),
                    notificationBuilder.build(),
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
                )
                else service.startForeground(Random().nextInt(), notificationBuilder.build())
                Log.i("ForegroundNotification", "Posted notification to Notification manager")
            }
        }
    }

    /**
     * Maps a channel id to true once its channel is created. Values are only ever set to true, and
     * a missing id reads as null, which the != true check treats as not yet created.
     */
    val channelRegistry: MutableMap<String, Any> = mutableMapOf()

}
