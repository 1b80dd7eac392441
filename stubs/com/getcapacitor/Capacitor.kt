// Stand-in for Capacitor, which needs AndroidX, Cordova and a WebView: a bridge that builds the
// registered plugins and runs the web layer's calls on them.
package com.getcapacitor

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.getcapacitor.annotation.CapacitorPlugin
import org.json.JSONObject

annotation class PluginMethod

open class Plugin {
    lateinit var context: Context
}

class JSObject : JSONObject() {
    override fun put(name: String, value: Boolean) = apply { super.put(name, value) }
    override fun put(name: String, value: Int) = apply { super.put(name, value) }
    override fun put(name: String, value: Any?) = apply { super.put(name, value) }
}

class PluginCall(private val data: JSONObject) {
    var result: JSObject? = null

    fun getString(name: String) = data.opt(name) as? String
    fun getInt(name: String) = data.opt(name) as? Int
    fun getBoolean(name: String) = data.opt(name) as? Boolean
    fun getDouble(name: String) = (data.opt(name) as? Number)?.toDouble()

    fun resolve(result: JSObject) = run { this.result = result }
}

open class BridgeActivity : Activity() {
    private val pluginClasses = mutableListOf<Class<out Plugin>>()
    private lateinit var plugins: Map<String, Plugin>

    fun registerPlugin(pluginClass: Class<out Plugin>) {
        pluginClasses += pluginClass
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        plugins = pluginClasses.associate {
            it.getAnnotation(CapacitorPlugin::class.java)!!.name to it.getDeclaredConstructor().newInstance()
        }
        plugins.values.forEach { it.context = this }
    }

    /** Runs the web layer's call of a plugin's @PluginMethod and returns what it resolved. */
    fun call(pluginName: String, methodName: String, data: JSONObject): JSObject? {
        val plugin = plugins.getValue(pluginName)
        val method = plugin.javaClass.getMethod(methodName, PluginCall::class.java)
        require(method.isAnnotationPresent(PluginMethod::class.java)) { "$methodName is no @PluginMethod" }
        // Unlike Capacitor, which answers the web layer asynchronously, this runs the method on
        // the calling thread and returns what it resolved, or null.
        return PluginCall(data).also { method.invoke(plugin, it) }.result
    }
}
