package com.eldelix.miband2instantdata

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.eldelix.miband2instantdata.view.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/**
 * The Mi Band 2 as Robolectric's Bluetooth shadows play it: a bonded device whose GATT server
 * holds the band's services and answers with the band's bytes, given to the app through the
 * BluetoothGatt callback that the app itself registered.
 */
object Band {
    const val MAC = "C8:0F:10:AA:BB:CC"
    const val MI_FIT = "com.xiaomi.hm.health"
    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")
    private fun band(short: String) = UUID.fromString("0000$short-0000-3512-2118-0009af100700")
    val STEPS: UUID = band("0007")
    val BATTERY: UUID = band("0006")
    val HEART_MEASUREMENT: UUID = uuid("2a37")
    val HEART_CONTROL: UUID = uuid("2a39")
    val ALERT_LEVEL: UUID = uuid("2a06")

    val adapter: BluetoothAdapter get() = BluetoothAdapter.getDefaultAdapter()

    /** The steps value: steps in bytes 1-2, metres in 5-8 and calories in 9-12, little-endian. */
    fun stepsBytes(steps: Int, metres: Int, calories: Int) =
        byteArrayOf(12, steps.toByte(), (steps shr 8).toByte(), 0, 0) + int(metres) + int(calories)

    private fun int(value: Int) = ByteArray(4) { (value shr (8 * it)).toByte() }

    /** The battery value: level in byte 1, last charge month, day, hour and minute in 13-16. */
    fun batteryBytes(level: Int) = ByteArray(20).also {
        it[1] = level.toByte()
        it[13] = 3; it[14] = 14; it[15] = 10; it[16] = 30
    }

    /** A phone with Bluetooth LE, on or off, and MainActivity started on it, then recreated if asked. */
    fun startMain(bluetoothOn: Boolean = true, recreate: Boolean = false): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(adapter).setEnabled(bluetoothOn)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (recreate) main.recreate()
        return main.get()
    }

    fun installMiFit() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        shadowOf(pm).installPackage(PackageInfo().apply { packageName = MI_FIT })
    }

    fun device(name: String?): BluetoothDevice =
        adapter.getRemoteDevice(MAC).also { shadowOf(it).setName(name) }

    fun bond(name: String? = "MI Band 2") = shadowOf(adapter).setBondedDevices(setOf(device(name)))

    /**
     * Presses Connect with Mi Fit and a bonded band, and lets the band accept the connection, on a
     * thread with no Looper as a phone's Binder thread when gattThread is set. The unreadable
     * characteristic refuses reads.
     */
    fun connect(
        activity: MainActivity,
        steps: ByteArray? = stepsBytes(10000, 7500, 320),
        battery: ByteArray = batteryBytes(57),
        unreadable: UUID? = null,
        gattThread: Boolean = false
    ): BluetoothGatt {
        installMiFit()
        bond()
        activity.findViewById<Button>(R.id.btnConnect).performClick()
        val gatt = shadowOf(device("MI Band 2")).bluetoothGatts.last()
        for (service in services(steps, battery, unreadable)) shadowOf(gatt).addDiscoverableService(service)
        if (gattThread) Thread { shadowOf(gatt).notifyConnection(MAC) }.apply { start(); join() }
        else shadowOf(gatt).notifyConnection(MAC)
        idle()
        return gatt
    }

    private fun services(steps: ByteArray?, battery: ByteArray, unreadable: UUID?): List<BluetoothGattService> {
        val read = { id: UUID -> if (id == unreadable) BluetoothGattCharacteristic.PROPERTY_NOTIFY else BluetoothGattCharacteristic.PROPERTY_READ }
        val basic = service("fee0", characteristic(STEPS, steps, read(STEPS)), characteristic(BATTERY, battery, read(BATTERY)))
        val measurement = characteristic(HEART_MEASUREMENT, null, BluetoothGattCharacteristic.PROPERTY_NOTIFY)
        measurement.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        val control = characteristic(HEART_CONTROL, null, BluetoothGattCharacteristic.PROPERTY_WRITE)
        val alert = characteristic(ALERT_LEVEL, null, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)
        return listOf(basic, service("180d", measurement, control), service("1802", alert))
    }

    private fun service(short: String, vararg characteristics: BluetoothGattCharacteristic) =
        BluetoothGattService(uuid(short), BluetoothGattService.SERVICE_TYPE_PRIMARY).also { service ->
            characteristics.forEach { service.addCharacteristic(it) }
        }

    private fun characteristic(id: UUID, value: ByteArray?, property: Int = BluetoothGattCharacteristic.PROPERTY_READ) =
        BluetoothGattCharacteristic(id, property, 0).also { it.value = value }

    fun characteristic(gatt: BluetoothGatt, id: UUID): BluetoothGattCharacteristic =
        gatt.services.flatMap { it.characteristics }.first { it.uuid == id }

    /** Sends a heart-rate measurement notification, rate in byte 1. */
    fun notifyHeartRate(gatt: BluetoothGatt, rate: Int) {
        val measurement = characteristic(gatt, HEART_MEASUREMENT)
        measurement.value = byteArrayOf(0, rate.toByte())
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, measurement, measurement.value)
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The bar (a CookieBar) whose title is title, or null when none shows. */
    fun cookieBar(activity: Activity, title: String): View? =
        find(activity.window.decorView) { it is TextView && it.text.toString() == title }
            ?.let { it.parent.parent as View }

    fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }
}
