/*
 * Reads and writes the widget's settings in the "widget_settings" preferences: the refresh
 * interval (default 30 minutes), whether to use the device's location, the picked place with its
 * name, and the icon pack. Each setter applies right away, and setPlace also switches device
 * location off.
 */
package com.evlaro.okayweather.weather

import android.content.Context

/** The widget's settings, in the app's SharedPreferences. */
object WidgetSettings {

    private fun prefs(context: Context) = context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)

    fun refreshIntervalMinutes(context: Context) = prefs(context).getInt("interval_minutes", 30)

    fun setRefreshIntervalMinutes(context: Context, minutes: Int) =
        prefs(context).edit().putInt("interval_minutes", minutes).apply()

    /** True until a place is picked: with none, the device's location is the only one. */
    fun useDeviceLocation(context: Context) = prefs(context).getBoolean("device_location", true)

    /**
     * This overload writes the flag that the one-argument overload above reads.
     */
    fun useDeviceLocation(context: Context, use: Boolean) =
        prefs(context).edit().putBoolean("device_location", use).apply()

    fun placeName(context: Context) = prefs(context).getString("place_name", null)

    /**
     * Gives null until a place has been stored. lat and lon are kept as the raw bits of their
     * doubles, because SharedPreferences has no double type, so they round-trip exactly. setPlace
     * always writes lon together with lat.
     */
    fun place(context: Context) = prefs(context).takeIf { it.contains("lat") }
        ?.let { Double.fromBits(it.getLong("lat", 0)) to Double.fromBits(it.getLong("lon", 0)) }

    /** Picks a place, and turns device location off so that the place is used. */
    fun setPlace(context: Context, lat: Double, lon: Double, name: String) =
        prefs(context).edit().putLong("lat", lat.toRawBits()).putLong("lon", lon.toRawBits())
            .putString("place_name", name).putBoolean("device_location", false).apply()

    /**
     * IconPack.from receives null when no pack has been set.
     */
    fun iconPack(context: Context) = IconPack.from(prefs(context).getString("icon_pack", null))

    fun setIconPack(context: Context, id: String) = prefs(context).edit().putString("icon_pack", id).apply()
}
