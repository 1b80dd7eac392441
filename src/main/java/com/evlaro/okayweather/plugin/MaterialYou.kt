package com.evlaro.okayweather.plugin

import android.content.Context
import android.os.Build

/**
 * Reads the device's Material You (monet) palette and exposes it to the web layer. On Android 12+ the
 * system provides five tonal ramps (each from 0..1000); the plugin hands a subset of their stops to the
 * WebView. Returns null below Android 12.
 */
object MaterialYou {

    // Tonal stops to surface from each ramp.
    private val SHADES = intArrayOf(0, 10, 50, 100, 200, 300, 600, 700, 800, 900)

    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /** Map of "<ramp>_<stop>" -> hex color, or null when dynamic color is unavailable. */
    fun palette(context: Context): Map<String, String>? {
        // The system_accent and system_neutral color resources exist only from Android 12 (API
        // 31), so older devices get null before any lookup.
        if (!isSupported()) return null
        val out = mutableMapOf<String, String>()
        putRamp(out, context, "accent1", android.R.color.system_accent1_0)
        putRamp(out, context, "accent2", android.R.color.system_accent2_0)
        putRamp(out, context, "accent3", android.R.color.system_accent3_0)
        putRamp(out, context, "neutral1", android.R.color.system_neutral1_0)
        putRamp(out, context, "neutral2", android.R.color.system_neutral2_0)
        return out
    }

    private fun putRamp(out: MutableMap<String, String>, context: Context, name: String, firstId: Int) {
        // Every stop of a ramp in resource order. Adding an index to firstId assumes the ramp's 13
        // ids are consecutive, e.g. shade 600 is index 8, so firstId + 8.
        val stops = intArrayOf(0, 10, 50, 100, 200, 300, 400, 500, 600, 700, 800, 900, 1000)
        for (shade in SHADES) {
            val index = stops.indexOf(shade)
            // A SHADES entry not in stops is skipped, so it produces no key rather than a wrong
            // color.
            if (index < 0) continue
            val color = context.getColor(firstId + index)
            out["${name}_$shade"] = hex(color)
        }
    }

    /**
     * The mask drops alpha, e.g. 0xFF123456 becomes "#123456".
     */
    private fun hex(color: Int): String = "#%06X".format(0xFFFFFF and color)
}
