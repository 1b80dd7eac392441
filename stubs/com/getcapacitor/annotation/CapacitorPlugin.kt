// Stand-in for Capacitor's annotation (see ../Capacitor.kt).
package com.getcapacitor.annotation

/**
 * Keeps only name. Capacitor's annotation also has permissions and request codes.
 */
annotation class CapacitorPlugin(val name: String)
