/*
 * On each widget update this paints the stored weather at once, arms the alarm tick and starts a
 * refresh that repaints when it lands. When the last widget is removed, the tick is cancelled.
 */
package com.evlaro.okayweather.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import com.evlaro.okayweather.weather.WeatherAlarm
import com.evlaro.okayweather.weather.WeatherRefresh

/** The home-screen widget: paints, and keeps the ticks going while any is placed. */
class WeatherWidgetReceiver : AppWidgetProvider() {

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        WeatherWidget.refreshAppearance(context)
        WeatherAlarm.arm(context)
        WeatherRefresh.refreshNow(context)
    }

    /**
     * The platform sends onDisabled only when the last instance of this widget is removed.
     */
    override fun onDisabled(context: Context) = WeatherAlarm.cancel(context)
}
