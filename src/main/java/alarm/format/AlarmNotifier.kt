/*
 * Posts an alarm notification whose title is the given text and whose tap brings the main activity
 * forward. On Android O and later it first makes sure the low-importance alarm channel exists. The
 * id both keys the PendingIntent and identifies the notification, so a later call with the same id
 * replaces the earlier one.
 */
package alarm.format

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.belredor.eostoolspro.ui.MainActivity

object AlarmNotifier {

    fun showAlarmNotification(context: Context, id: Int, text: String) {
        val resultIntent = Intent(context, MainActivity::class.java)
        // REORDER_TO_FRONT brings an existing main activity instance to the top instead of
        // starting a new one.
        resultIntent.flags = Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        var resultPendingIntent: PendingIntent? = null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The notification id is passed as request code, so each id gets its own PendingIntent
            // even though the intent is the same for all ids.
            resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent, PendingIntent.FLAG_IMMUTABLE)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            resultPendingIntent = PendingIntent.getActivity(context, id, resultIntent, 0)
        }
        // The drawable used as the small icon is also decoded into a Bitmap for the large icon.
        val largeBm: Bitmap = BitmapFactory.decodeResource(context.resources, com.belredor.eostoolspro.R.drawable.eos_notification_icon)


        // The channel id string is reused by setGroup, so all alarm notifications bundle into one
        // group.
        val notificationBuilder = NotificationCompat.Builder(context, "eos.alarm.notification")
            .setSmallIcon(com.belredor.eostoolspro.R.drawable.eos_notification_icon)
            .setLargeIcon(largeBm)
            .setColor( Color.WHITE)
            .setContentTitle(text)
            .setContentText("Open app for details")
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
            .setGroup("eos.alarm.notification")

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var notificationChannelGet: NotificationChannel? = null
            try {
                // An existing channel is looked up first so that it is not created again; any
                // exception is logged and the channel is treated as missing.
                notificationChannelGet = mNotificationManager.getNotificationChannel("eos.alarm.notification")
            }
            catch (e: Exception) {
                e.printStackTrace()
            }
            if (notificationChannelGet == null) {
                // Low importance posts without sound, and lights and vibration are switched off as
                // well.
                val importance = NotificationManager.IMPORTANCE_LOW
                val notificationChannel = NotificationChannel("eos.alarm.notification", "Survey Kit Alarm", importance)
                notificationChannel.enableLights(false)
                notificationChannel.enableVibration(false)
                mNotificationManager.createNotificationChannel(notificationChannel)
            }
        }

        NotificationManagerCompat.from(context).apply {
            // notify with an id that is already showing replaces that notification.
            notify(id, notificationBuilder.build())
        }

    }
}
