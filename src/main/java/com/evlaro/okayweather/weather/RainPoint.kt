package com.evlaro.okayweather.weather

/** One rain timeline sample: minute offset, and precipitation amount. */
data class RainPoint(val minute: Int, val mm: Double)
