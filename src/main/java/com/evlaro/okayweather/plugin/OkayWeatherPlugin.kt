/*
 * Exposes native widget settings and the Material You palette to the web layer as a Capacitor
 * plugin. Reads return plain JSObjects built from MaterialYou, WidgetSettings and WeatherAlarm.
 * Writes store only the arguments that were passed, then always reschedule refresh work, rearm the
 * alarm and request an immediate refresh before resolving. Icon redraws run on a coroutine scope
 * owned by the plugin instance.
 */
package com.evlaro.okayweather.plugin

import com.getcapacitor.JSObject
import com.getcapacitor.Plugin
import com.getcapacitor.PluginCall
import com.getcapacitor.PluginMethod
import com.getcapacitor.annotation.CapacitorPlugin
import com.evlaro.okayweather.weather.WeatherAlarm
import com.evlaro.okayweather.weather.WeatherRefresh
import com.evlaro.okayweather.weather.WidgetSettings
import com.evlaro.okayweather.widget.WeatherWidget
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@CapacitorPlugin(name = "OkayWeatherNative")
class OkayWeatherPlugin : Plugin() {

    /**
     * SupervisorJob keeps one failed redraw from cancelling the scope, so later launches still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @PluginMethod
    fun getMaterialYouPalette(call: PluginCall) {
        val palette = MaterialYou.palette(context)
        // Below Android 12 this is false and the "colors" key is left out entirely.
        val result = JSObject().put("available", palette != null)
        if (palette != null) {
            val colors = JSObject()
            // Keys such as "accent1_100" are copied unchanged, with values like "#RRGGBB".
            palette.forEach { (name, value) -> colors.put(name, value) }
            result.put("colors", colors)
        }
        call.resolve(result)
    }

    @PluginMethod
    fun getWidgetConfig(call: PluginCall) {
        call.resolve(
            JSObject()
                .put("refreshIntervalMinutes", WidgetSettings.refreshIntervalMinutes(context))
                .put("useDeviceLocation", WidgetSettings.useDeviceLocation(context))
                .put("placeName", WidgetSettings.placeName(context))
                .put("iconPack", WidgetSettings.iconPack(context).id)
                .put("hasWidget", WeatherAlarm.hasWidgets(context))
        )
    }

    /**
     * Saves the widget settings and pushes them to any placed widget right away.
     * Every argument is optional so a single setting can be changed on its own. Location sources:
     * `useDeviceLocation`, else a picked `lat`/`lon` + `placeName`. `iconPack` swaps the forecast artwork.
     */
    @PluginMethod
    fun setWidgetConfig(call: PluginCall) {
        call.getInt("refreshIntervalMinutes")?.let { WidgetSettings.setRefreshIntervalMinutes(context, it) }

        call.getString("iconPack")?.let {
            WidgetSettings.setIconPack(context, it)
            // Swap the artwork the widget paints right away, not just when it next redraws.
            scope.launch { WeatherWidget.refreshAppearance(context) }
        }

        val useDeviceLocation = call.getBoolean("useDeviceLocation")
        val lat = call.getDouble("lat")
        val lon = call.getDouble("lon")
        val placeName = call.getString("placeName")
        // Device location wins. A place is saved only when lat, lon and placeName are all present,
        // so {lat: 1.0, lon: 2.0} alone, or useDeviceLocation false alone, stores nothing.
        when {
            useDeviceLocation == true -> WidgetSettings.useDeviceLocation(context, true)
            lat != null && lon != null && placeName != null -> WidgetSettings.setPlace(context, lat, lon, placeName)
        }

        // Runs even when no argument changed. arm cancels the alarm when no widget is placed.
        WeatherRefresh.schedule(context)
        WeatherAlarm.arm(context)
        WeatherRefresh.refreshNow(context)
        call.resolve(JSObject().put("ok", true))
    }
}
