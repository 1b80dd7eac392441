/*
 * Builds one RemoteViews from the weather WeatherRefresh stored and pushes it to every placed
 * WeatherWidgetReceiver widget. A placeholder is shown until a refresh has stored an icon.
 */
package com.evlaro.okayweather.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.evlaro.okayweather.R
import com.evlaro.okayweather.weather.WeatherRefresh
import com.evlaro.okayweather.weather.WidgetSettings
import kotlin.math.roundToInt

/** Paints every placed widget from the kept weather, in the chosen icon pack. */
object WeatherWidget {

    fun refreshAppearance(context: Context) {
        // Stops when no widget manager is available.
        val manager = AppWidgetManager.getInstance(context) ?: return
        val kept = WeatherRefresh.kept(context)
        val icon = kept.getString("icon", null)
        val views = RemoteViews(context.packageName, R.layout.weather_widget)
        // No stored icon means no refresh has succeeded yet, and the icon view is left unset.
        if (icon == null) {
            views.setTextViewText(R.id.widget_temp, context.getString(R.string.widget_temp_placeholder))
            views.setTextViewText(R.id.widget_rain, context.getString(R.string.widget_no_data))
        } else {
            // For example, pack candy and icon 10d give "wi_candy_10d", found by name at runtime.
            // getIdentifier gives 0 when there is no such drawable.
            val name = "wi_${WidgetSettings.iconPack(context).id}_$icon"
            views.setImageViewResource(R.id.widget_icon, context.resources.getIdentifier(name, "drawable", context.packageName))
            // roundToInt rounds half up, so 7.4 gives "7°" and -2.6 gives "-3°".
            views.setTextViewText(R.id.widget_temp, "${kept.getFloat("temp", 0f).roundToInt()}°")
            views.setTextViewText(R.id.widget_rain, kept.getString("rain", ""))
        }
        // All placed widgets get the same views in one call.
        manager.updateAppWidget(manager.getAppWidgetIds(ComponentName(context, WeatherWidgetReceiver::class.java)), views)
    }
}
