/*
 * Drives MainActivity's connect flow under Robolectric through the Band helpers. Each test sets up
 * Bluetooth, Mi Fit and a bonded band as needed, presses Connect, and checks the texts, dialogs,
 * cookie bars, toasts and started activities that follow. Band.connect must come after startMain,
 * since it clicks that activity's Connect button and takes the newest BluetoothGatt the shadow
 * device holds. Values fed straight into MiBandSingleton's stepsInfo and batteryInfo reach the
 * screen once the main looper idles.
 */
package com.eldelix.miband2instantdata

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.eldelix.miband2instantdata.Band.text
import com.eldelix.miband2instantdata.MiBandCli.MiBandSingleton
import com.eldelix.miband2instantdata.sharedPreferences.MacAddressPreferences
import com.eldelix.miband2instantdata.view.ManuallyConnectActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    @Test
    fun connectReadsStepsDistanceCaloriesAndBattery() {
        val activity = Band.startMain()
        val gatt = Band.connect(activity)

        assertEquals("Connected", text(activity, R.id.connection))
        assertEquals("Update", text(activity, R.id.btnConnect))
        assertEquals("10000", text(activity, R.id.steps))
        // The default bytes carry 7500 metres, which is at least 1000, so the distance shows in
        // kilometres: 7500 / 1000 = 7.5.
        assertEquals("7.5", text(activity, R.id.distance))
        assertEquals("km", text(activity, R.id.distance_symbol))
        assertEquals("320", text(activity, R.id.calories))
        assertEquals("57%", text(activity, R.id.level))
        assertEquals(MiBandSingleton.batteryInfo.data, text(activity, R.id.lastCharged))
        // batteryBytes sets the last charge to month 3, day 14, so the formatted date must contain
        // 14 March.
        assertTrue(text(activity, R.id.lastCharged).contains("14 March"))
        val loading = ShadowDialog.getShownDialogs().single {
            Band.find(it.window!!.decorView) { view -> view is TextView && view.text.toString() == "Loading data…" } != null
        }
        assertFalse(loading.isShowing)
        // Last, the heart-rate notifications are switched on at the band.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).latestWrittenBytes)

        // The link drops: the shadow's connection ends first, so the app's own disconnect() on
        // the callback finds nothing left to disconnect, as on a phone.
        gatt.close()
        // Status 0 is GATT_SUCCESS, so this is a plain link loss, after which the screen must fall
        // back to Disconnected and Connect.
        shadowOf(Band.device("MI Band 2")).simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED)
        assertEquals("Disconnected", text(activity, R.id.connection))
        assertEquals("Connect", text(activity, R.id.btnConnect))
    }

    @Test
    fun connectWithoutBluetoothOrMiFitOrBand() {
        val activity = Band.startMain()
        shadowOf(Band.adapter).setEnabled(false)
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivity.action)
        // nextStartedActivity takes each intent off the shadow's queue, so this null shows the
        // click started only the enable request.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(Band.adapter).setEnabled(true)
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        // With Bluetooth on but no Mi Fit, the click raises a bottom cookie bar and starts
        // nothing.
        val bar = Band.cookieBar(activity, "Install Mi Fit")
        assertNotNull(bar)
        assertEquals(Gravity.BOTTOM, (bar!!.layoutParams as FrameLayout.LayoutParams).gravity)
        assertNull(shadowOf(activity).nextStartedActivity)

        Band.installMiFit()
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        // With Mi Fit but no bonded band, the manual screen opens. needsToast is read with a
        // default of true, so false proves the extra was set to false.
        val manual = shadowOf(activity).nextStartedActivity
        assertEquals(ManuallyConnectActivity::class.java.name, manual.component!!.className)
        assertTrue(manual.getBooleanExtra("needsToastNotFind", false))
        assertFalse(manual.getBooleanExtra("needsToast", true))

        // A bonded device that reports no name is not the band either.
        Band.bond(null)
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        assertTrue(shadowOf(activity).nextStartedActivity.getBooleanExtra("needsToastNotFind", false))
    }

    @Test
    fun connectAfterTheScreenIsRecreated() {
        val activity = Band.startMain(recreate = true)
        Band.connect(activity)
        assertEquals("10000", text(activity, R.id.steps))
        assertEquals("57%", text(activity, R.id.level))
    }

    @Test
    fun failedReadsOffTheMainThreadShowToasts() {
        // Marking the battery notify-only makes its read fail, and gattThread delivers the
        // connection on a thread with no Looper, yet the toast must still show.
        Band.connect(Band.startMain(), unreadable = Band.BATTERY, gattThread = true)
        assertEquals("Could not read the battery", ShadowToast.getTextOfLatestToast())

        // With Bluetooth off at launch, the first connection reads the steps 4 s later on a Timer
        // thread.
        val first = Band.startMain(bluetoothOn = false)
        shadowOf(Band.adapter).setEnabled(true)
        Band.connect(first, unreadable = Band.STEPS)
        // Idling the paused main looper does not advance a real Timer, so the test waits up to 10
        // s. It idles every 100 ms so the toast posted from that thread can show.
        val until = System.currentTimeMillis() + 10_000
        while (ShadowToast.getTextOfLatestToast() != "Could not read the steps" && System.currentTimeMillis() < until) {
            Thread.sleep(100)
            Band.idle()
        }
        assertEquals("Could not read the steps", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savedAddressIsUsedWithoutBondedBandAndNamelessDeviceGoesToManualScreen() {
        val activity = Band.startMain()
        Band.installMiFit()
        // There is only a saved address and a nameless device at it. With no bonded band the app
        // falls back to the saved MAC, and the missing name sends it to the manual screen with
        // needsToast.
        MacAddressPreferences.setMacAddress(activity, Band.MAC)
        Band.device(null)
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        val manual = shadowOf(activity).nextStartedActivity
        assertEquals(ManuallyConnectActivity::class.java.name, manual.component!!.className)
        assertTrue(manual.getBooleanExtra("needsToast", false))

        // Once the device at the same address has a name, the click connects through the saved
        // address and opens exactly one GATT link.
        val band = Band.device("MI Band 2")
        activity.findViewById<android.view.View>(R.id.btnConnect).performClick()
        assertEquals(Band.MAC, MiBandSingleton.macAddress)
        assertEquals(1, shadowOf(band).bluetoothGatts.size)
    }

    @Test
    fun nullStepsValueShowsNoInfo() {
        val activity = Band.startMain()
        val gatt = Band.connect(activity, steps = null)
        val steps = Band.characteristic(gatt, Band.STEPS)
        // Fires the read callback by hand with status 0 and the null value, which must raise the
        // No data bar.
        shadowOf(gatt).gattCallback.onCharacteristicRead(gatt, steps, 0)
        Band.idle()
        assertNotNull(Band.cookieBar(activity, "No data"))
    }

    @Test
    fun distanceUnderAndOver1000Metres() {
        val activity = Band.startMain()
        // 999 metres stays in metres, while 1000 is the first value shown as kilometres: 1000 /
        // 1000 = 1.0.
        Band.connect(activity, steps = Band.stepsBytes(1200, 999, 40))
        assertEquals("999", text(activity, R.id.distance))
        assertEquals("m", text(activity, R.id.distance_symbol))
        MiBandSingleton.stepsInfo.fromByte(Band.stepsBytes(1300, 1000, 45))
        assertEquals("1.0", MiBandSingleton.stepsInfo.distanceForUI)
        assertEquals("km", MiBandSingleton.stepsInfo.symbol)
    }

    @Test
    fun batteryIconRangesAndLowBatteryBar() {
        val activity = Band.startMain()
        Band.connect(activity, battery = Band.batteryBytes(16))
        // 16% raises no low-battery bar while 15% further down does, so the limit lies between
        // them.
        assertNull(Band.cookieBar(activity, "16% battery left"))
        val battery = MiBandSingleton.batteryInfo
        // Each pair hits a range end: 1-9 battery10, 10-22 battery20, 23-45 battery40, 46-55
        // battery50, 56-65 battery60, 66-85 battery80, 86-95 battery90 and 96-100 battery100. A
        // level of 0 also maps to battery100.
        val icons = mapOf(
            0 to R.drawable.battery100, 1 to R.drawable.battery10, 9 to R.drawable.battery10,
            10 to R.drawable.battery20, 22 to R.drawable.battery20, 23 to R.drawable.battery40,
            45 to R.drawable.battery40, 46 to R.drawable.battery50, 55 to R.drawable.battery50,
            56 to R.drawable.battery60, 65 to R.drawable.battery60, 66 to R.drawable.battery80,
            85 to R.drawable.battery80, 86 to R.drawable.battery90, 95 to R.drawable.battery90,
            96 to R.drawable.battery100, 100 to R.drawable.battery100
        )
        for ((level, icon) in icons) {
            battery.fromByte(Band.batteryBytes(level))
            assertEquals("level $level", icon, battery.icon)
        }
        battery.fromByte(Band.batteryBytes(15))
        Band.idle()
        val bar = Band.cookieBar(activity, "15% battery left")
        assertEquals(Gravity.TOP, (bar!!.layoutParams as FrameLayout.LayoutParams).gravity)
        assertEquals("15%", text(activity, R.id.level))
    }
}
