/*
 * A Robolectric test that replays a JSON list of plugin calls against the app with a widget
 * placed, printing each result and then the widget as painted. The same file holds the helpers
 * AppTest shares: serve starts a local forecast server and points WeatherRefresh at it, start and
 * call drive MainActivity's bridge, placeWidget and awaitRefresh wait for launched refreshes, and
 * painted reads the widget's views back.
 */
package com.evlaro.okayweather

import ForecastStub
import android.appwidget.AppWidgetManager
import android.widget.ImageView
import android.widget.TextView
import com.evlaro.okayweather.weather.WeatherRefresh
import com.evlaro.okayweather.widget.WeatherWidgetReceiver
import kotlinx.coroutines.*
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Starts the app with a widget placed and sends the calls of the file -Dcalls through the bridge. */
@RunWith(RobolectricTestRunner::class)
class Launch {

    @Test
    fun run() {
        // Without -Dforecast, the URL stays as it is.
        System.getProperty("forecast")?.let { WeatherRefresh.forecastUrl = it }
        val widget = placeWidget()
        val main = start()
        // The file holds an array of objects with plugin, method and an optional data object,
        // which defaults to {}.
        val calls = JSONArray(File(System.getProperty("calls")).readText())
        for (i in 0 until calls.length()) {
            val call = calls.getJSONObject(i)
            println("$call -> ${main.call(call.getString("plugin"), call.getString("method"), call.optJSONObject("data") ?: JSONObject())}")
        }
        // Waits for refreshes the calls started, so the printed widget shows their result.
        awaitRefresh()
        println("widget: ${painted(widget)}")
    }
}

/**
 * Re-read on each use, so each test gets its own application.
 */
val app get() = RuntimeEnvironment.getApplication()

val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

/** Serves [forecast] from the stand-in and points the app at it. */
fun serve(forecast: String = "temp=7.4\nicon=10d\nminutes=0 0 0 0.4 1.6 0.8") =
    ForecastStub(0, File.createTempFile("forecast", "").apply { writeText(forecast) }.toPath())
        .also { WeatherRefresh.forecastUrl = "http://127.0.0.1:${it.server.address.port}/?" }

fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * The !! makes a method that never resolved fail the test.
 */
fun MainActivity.call(method: String, data: String = "{}") = call("OkayWeatherNative", method, JSONObject(data))!!

/**
 * Placing runs onUpdate, whose refresh is awaited here.
 */
fun placeWidget() = widgets.createWidget(WeatherWidgetReceiver::class.java, R.layout.weather_widget).also { awaitRefresh() }

/**
 * Joins only the refreshes running at this moment. Ones launched afterwards are not waited for.
 */
fun awaitRefresh() = runBlocking { WeatherRefresh.scope.coroutineContext.job.children.toList().joinAll() }

/** The widget as painted: icon, temperature, rain. */
fun painted(widget: Int): List<String> {
    val view = widgets.getViewFor(widget)
    // A resource name is recoverable only if the shadow recorded the drawable's resource id. With
    // no icon set, the list holds "".
    val icon = view.requireViewById<ImageView>(R.id.widget_icon).drawable?.let { shadowOf(it).createdFromResId }
    val text = { id: Int -> view.requireViewById<TextView>(id).text.toString() }
    return listOf(icon?.let(app.resources::getResourceEntryName).orEmpty(), text(R.id.widget_temp), text(R.id.widget_rain))
}
