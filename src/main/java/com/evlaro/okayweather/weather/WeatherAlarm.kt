package com.evlaro.okayweather.weather

import android.app.AlarmManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.evlaro.okayweather.widget.WeatherWidgetReceiver

/**
 * Schedules the recurring widget refresh.
 *
 * The widget refreshes on the interval read from [WidgetSettings], using an inexact
 * (`setAndAllowWhileIdle`) alarm that delivers [ACTION_TICK] to [WeatherAlarmReceiver].
 */
object WeatherAlarm {

    const val ACTION_TICK = "com.evlaro.okayweather.REFRESH_TICK"
    private const val TAG = "WeatherAlarm"

    /** Arm the next refresh tick. No-op (and tears any existing alarm down) when no widget is placed. */
    fun arm(context: Context) {
        // Cancelling here keeps ticks from continuing after the last widget is removed.
        if (!hasWidgets(context)) {
            cancel(context)
            return
        }
        // The Long literal makes the product Long, e.g. 30 minutes gives 1,800,000 ms.
        val intervalMs = WidgetSettings.refreshIntervalMinutes(context) * 60_000L
        val alarm = context.getSystemService(AlarmManager::class.java) ?: return
        val triggerAt = System.currentTimeMillis() + intervalMs
        try {
            // Schedules a single tick; ticks recur only if arm is called again.
            alarm.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                triggerAt,
                pendingIntent(context),
            )
        } catch (e: SecurityException) {
            Log.w(TAG, "Could not arm refresh alarm", e)
        }
    }

    /** Stop future ticks. */
    fun cancel(context: Context) {
        context.getSystemService(AlarmManager::class.java)?.cancel(pendingIntent(context))
    }

    fun hasWidgets(context: Context): Boolean {
        val manager = AppWidgetManager.getInstance(context) ?: return false
        val component = ComponentName(context, WeatherWidgetReceiver::class.java)
        // An empty id array means no widget of this receiver is placed.
        return manager.getAppWidgetIds(component).isNotEmpty()
    }

    private fun pendingIntent(context: Context): PendingIntent {
        val intent = Intent(context, WeatherAlarmReceiver::class.java).setAction(ACTION_TICK)
        // Request code 0, the same action and the same component give the same PendingIntent, so
        // cancel matches what arm set and re-arming replaces the pending alarm.
        return PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )
    }
}
