/*
 * Tests the heart page. measure() reaches it through the bottom bar and checks that measuring
 * while disconnected only raises a Disconnected snackbar. It then connects and follows a
 * measurement from the control write, through notifications, to the shown rate and bar. It runs
 * under default and xxhdpi qualifiers to cover both layouts. eachRateRangeRaisesItsBar feeds
 * HeartViewModel raw bytes and checks the bar at each range edge.
 */
package com.eldelix.miband2instantdata

import android.support.design.R as DesignR
import android.widget.Button
import com.eldelix.miband2instantdata.Band.text
import com.eldelix.miband2instantdata.model.HeartSensor
import com.eldelix.miband2instantdata.viewModel.HeartViewModel
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HeartRateTest {

    @Test
    fun heartPageMeasuresAndShowsTheRate() = measure()

    @Test
    @Config(qualifiers = "xxhdpi")
    fun heartPageMeasuresOnXxhdpi() = measure()

    private fun measure() {
        val activity = Band.startMain()
        // Index 3 of the bottom bar opens the page with R.id.btn and R.id.heart.
        activity.findViewById<BottomNavigationBar>(R.id.bar).getChildAt(3).performClick()
        Band.idle()
        activity.findViewById<Button>(R.id.btn).performClick()
        Band.idle()
        assertEquals("Disconnected", text(activity, DesignR.id.snackbar_text))

        val gatt = Band.connect(activity)
        assertEquals("--", text(activity, R.id.heart))
        activity.findViewById<Button>(R.id.btn).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Measuring writes 0x15 0x02 0x01 to the band and shows a dialog that the first
        // notification dismisses.
        assertArrayEquals(byteArrayOf(0x15, 0x02, 0x01), shadowOf(gatt).latestWrittenBytes)

        Band.notifyHeartRate(gatt, 72)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("72", text(activity, R.id.heart))
        assertNotNull(Band.cookieBar(activity, "Ideal heart rate"))
        Band.notifyHeartRate(gatt, 150)
        assertEquals("150", text(activity, R.id.heart))
        assertNotNull(Band.cookieBar(activity, "High heart rate"))
        Band.notifyHeartRate(gatt, 0)
        assertEquals("--", text(activity, R.id.heart))
        assertNotNull(Band.cookieBar(activity, "No reading"))
    }

    @Test
    fun eachRateRangeRaisesItsBar() {
        val activity = Band.startMain()
        val model = HeartViewModel(HeartSensor(), activity)
        val titles = listOf("No reading", "Low heart rate", "Ideal heart rate", "High heart rate")
        // Each rate maps to an index in titles, or to null for no bar; 40-59 and 81-130 raise
        // none.
        val expected = listOf(
            0 to 0, 1 to 1, 39 to 1, 40 to null, 59 to null, 60 to 2, 80 to 2,
            81 to null, 130 to null, 131 to 3, 150 to 3, 255 to 3
        )
        for ((rate, bar) in expected) {
            // 255.toByte() is -1, yet heartRate must read back 255, so the byte is taken unsigned.
            model.fromByte(byteArrayOf(0, rate.toByte()))
            assertEquals(rate, model.heartRate)
            val shown = titles.filter { Band.cookieBar(activity, it) != null }
            assertEquals("rate $rate", listOfNotNull(bar?.let { titles[it] }), shown)
            // Each bar goes after its four seconds.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        }
    }
}
