package com.evlaro.okayweather.weather

/**
 * The upcoming rain timeline: sample points plus the short summary and peak.
 */
data class UpcomingRain(
    val hasRain: Boolean,
    val points: List<RainPoint>,
    val summary: String,
    val peakMm: Double,
) {
    companion object {
        /**
         * Shared no-rain value: no points, empty summary, zero peak.
         */
        val NONE = UpcomingRain(false, emptyList(), "", 0.0)
    }
}
