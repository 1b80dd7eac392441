/*
 * Runs the whole app under Robolectric against a local forecast server from serve(). The tests
 * wait for launched refreshes with awaitRefresh and read the widget back with painted. They cover
 * refreshing on resume, the palette and config calls through the plugin bridge, the rules for
 * settings, device location, failed refreshes, and the alarm tick and job schedules.
 */
package com.evlaro.okayweather

import android.Manifest
import android.app.AlarmManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.evlaro.okayweather.weather.*
import com.evlaro.okayweather.widget.WeatherWidgetReceiver
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppTest {

    /**
     * The shadow records the alarms the app sets, so tests can read and fire them.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /**
     * Adding 9,999 ms before dividing keeps the elapsed time since arming from rounding down. For
     * example, 45 min armed and 200 ms passed gives (2,699,800 + 9,999) / 60,000 = 45. The result
     * is null when no alarm is set.
     */
    private fun tickInMinutes() = alarms.peekNextScheduledAlarm()?.let { (it.triggerAtTime - System.currentTimeMillis() + 9_999) / 60_000 }

    private fun refresh() = WeatherRefresh.refreshNow(app).also { awaitRefresh() }

    private fun pickOslo() = WidgetSettings.setPlace(app, 59.91, 10.75, "Oslo")

    @Test
    fun everyResumeRefreshes() {
        val stub = serve()
        pickOslo()
        // setup() brings the first resume, and resume() a second one, so two forecast queries are
        // expected.
        Robolectric.buildActivity(MainActivity::class.java).setup().pause().resume()
        awaitRefresh()
        assertEquals(2, stub.queries.size)
    }

    @Test
    fun palette() {
        val colors = start().call("getMaterialYouPalette").getJSONObject("colors")
        assertEquals(50, colors.length())
        // The expected string masks off alpha and pads to six hex digits, so 0xFF1A73E8 becomes
        // #1A73E8.
        assertEquals("#%06X".format(app.getColor(android.R.color.system_accent1_600) and 0xFFFFFF), colors["accent1_600"])
        // Pretending to be API 30 should report the palette as unavailable.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
        assertEquals("""{"available":false}""", start().call("getMaterialYouPalette").toString())
    }

    @Test
    fun defaultConfig() {
        assertEquals("""{"refreshIntervalMinutes":30,"useDeviceLocation":true,"iconPack":"modern","hasWidget":false}""",
            start().call("getWidgetConfig").toString())
    }

    @Test
    fun setConfigThenRefresh() {
        val stub = serve()
        val widget = placeWidget()
        val main = start()
        val set = """{"refreshIntervalMinutes":45,"iconPack":"candy","lat":59.91,"lon":10.75,"placeName":"Oslo"}"""
        // Setting a place is expected to switch device location off and start a refresh, which is
        // awaited before the checks.
        assertEquals("""{"ok":true}""", main.call("setWidgetConfig", set).toString())
        awaitRefresh()
        assertEquals("""{"refreshIntervalMinutes":45,"useDeviceLocation":false,"placeName":"Oslo","iconPack":"candy","hasWidget":true}""",
            main.call("getWidgetConfig").toString())
        // The default served forecast gives 7.4 °C, which rounds to 7°, and rain first at minute
        // 3, peaking at 1.6.
        assertEquals(listOf("wi_candy_10d", "7°", "Rain in 3 min, peak 1.6 mm/h"), painted(widget))
        assertEquals(45 * 60_000L, app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single().intervalMillis)
        assertEquals(45L, tickInMinutes())
        // With the server stopped, any refresh fails, so the new icon is expected to come from a
        // repaint of the stored weather. The loop polls for up to about two seconds for it.
        stub.server.stop(0)
        main.call("setWidgetConfig", """{"iconPack":"classic"}""")
        for (i in 1..99) if (painted(widget)[0] != "wi_classic_10d") Thread.sleep(20)
        assertEquals("wi_classic_10d", painted(widget)[0])
    }

    @Test
    fun settingRules() {
        serve()
        val main = start()
        // The unknown pack "nope" is expected to be dropped while the place is still taken.
        main.call("setWidgetConfig", """{"iconPack":"nope","lat":9,"lon":9,"placeName":"Oslo"}""")
        // Coordinates without a name are expected to change nothing.
        main.call("setWidgetConfig", """{"lat":1,"lon":2}""")
        assertEquals("Oslo modern false", with(WidgetSettings) { "${placeName(app)} ${iconPack(app).id} ${useDeviceLocation(app)}" })
        // Turning device location on is expected to make the same call ignore the place it
        // carries, so the name stays Oslo.
        main.call("setWidgetConfig", """{"useDeviceLocation":true,"lat":1,"lon":2,"placeName":"Quito"}""")
        assertEquals("Oslo true", with(WidgetSettings) { "${placeName(app)} ${useDeviceLocation(app)}" })
    }

    @Test
    fun deviceLocationAndFailedRefresh() {
        // No place is picked, so the device location is used. All-zero minutes mean no rain.
        val stub = serve("temp=-2.6\nicon=13n\nminutes=0 0")
        val widget = placeWidget()
        val last = Location("passive").apply { latitude = 48.85; longitude = 2.35 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation("passive", last)
        // Without the permission granted, this refresh must not reach the server.
        refresh()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        refresh()
        // Only the refresh after the grant queried, with the passive fix's coordinates.
        assertEquals(listOf("lat=48.85&lon=2.35&units=metric"), stub.queries)
        stub.server.stop(0)
        refresh()
        // The failed third refresh leaves the stored -2.6, shown as "-3°", and the empty rain
        // line.
        assertEquals(listOf("wi_modern_13n", "-3°", ""), painted(widget))
    }

    @Test
    fun placingAndRemovingTheWidget() {
        val widget = placeWidget()
        // Placing triggers a refresh, but with no permission or place nothing is stored, so the
        // placeholders show.
        assertEquals(listOf("", "--°", "No weather yet"), painted(widget))
        assertEquals(30L, tickInMinutes())
        // Removing the widget from the shadow's map makes hasWidget false before the broadcast.
        ReflectionHelpers.getField<MutableMap<Int, Any>>(widgets, "widgetInfos").remove(widget)
        WeatherWidgetReceiver().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        assertEquals(null, tickInMinutes())
        assertEquals(false, start().call("getWidgetConfig")["hasWidget"])
        // A tick that arrives with no widget placed is expected to arm nothing.
        WeatherAlarmReceiver().onReceive(app, Intent(WeatherAlarm.ACTION_TICK))
        assertEquals(null, tickInMinutes())
    }

    @Test
    fun tickRefreshesAndArmsTheNext() {
        val stub = serve()
        val widget = placeWidget()
        pickOslo()
        // Sending the alarm's PendingIntent queues the broadcast; idling the main looper delivers
        // it to WeatherAlarmReceiver before the refresh is awaited.
        alarms.getNextScheduledAlarm()!!.operation!!.send()
        ShadowLooper.idleMainLooper()
        awaitRefresh()
        assertEquals(listOf(1, "7°", 30L), listOf(stub.queries.size, painted(widget)[1], tickInMinutes()))
    }
}
