package com.evlaro.okayweather.weather

/** One minute of precipitation: timestamp and amount. */
data class MinutelyPrecip(val dt: Long, val mm: Double)
