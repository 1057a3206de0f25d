/*
 * Checks under Robolectric how the app moves between screens. The splash activity hands over to
 * MainActivity at the one-second mark. MainActivity shows a message and closes when the device
 * reports no Bluetooth LE. On the main screen, the bottom bar, the pager and the floating button
 * keep the selected page in step. Each test builds its own activity. The timing test advances the
 * main looper by hand, so no delayed task runs between its idle calls.
 */
package com.eldelix.miband2instantdata

import android.content.pm.PackageManager
import android.graphics.Color
import android.support.design.widget.FloatingActionButton
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar
import com.eldelix.miband2instantdata.view.InitActivity
import com.eldelix.miband2instantdata.view.MainActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @Test
    fun splashOpensMainAfterOneSecond() {
        val splash = Robolectric.buildActivity(InitActivity::class.java).setup().get()
        // Idling 900 ms and then the last 100 ms pins the handover to one second. If it came
        // sooner, the null check fails. If it came later, nextStartedActivity is still null at the
        // second check and that check fails.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withoutBluetoothLeMainSaysSoAndCloses() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        // The feature is turned off before the activity is built, because the toast and the finish
        // are already expected right after setup.
        shadowOf(pm).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("Bluetooth LE is not supported on this device", ShadowToast.getTextOfLatestToast())
        assertTrue(main.isFinishing)
    }

    @Test
    fun tabsSwipesAndTheButtonMoveBetweenThePages() {
        val main = Band.startMain()
        val pager = main.findViewById<ViewPager>(R.id.pager)
        val bar = main.findViewById<BottomNavigationBar>(R.id.bar)
        // Five tabs, one for each of the five pages that the loop below checks.
        assertEquals(5, bar.childCount)
        val values = listOf(R.id.steps, R.id.distance, R.id.calories)
        // With no theme saved, the values show the default green, the same colour ThemeTest maps
        // to the green theme.
        for (id in values) assertEquals(Color.parseColor("#26a69a"), main.findViewById<TextView>(id).currentTextColor)
        for (page in 0 until 5) {
            // The !! makes the test fail unless every page already has a view right after start,
            // including pages not on screen.
            val view = (pager.adapter as MyPagerAdapter).getFragment(page)!!.view!!
            assertTrue(view.findViewById<android.view.View>(R.id.adView) is AdView)
        }

        // A tab click must move the pager to that position.
        bar.getChildAt(2).performClick()
        assertEquals(2, pager.currentItem)
        // Moving the pager directly must move the bar's selection, so the link works both ways.
        pager.currentItem = 4
        assertTrue(bar.getChildAt(4).isSelected)
        assertFalse(bar.getChildAt(2).isSelected)
        // The button moves one page forward and wraps after the last page: 4 goes to 0, then 0
        // goes to 1.
        main.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertEquals(0, pager.currentItem)
        assertTrue(bar.getChildAt(0).isSelected)
        main.findViewById<FloatingActionButton>(R.id.fab).performClick()
        assertEquals(1, pager.currentItem)
    }
}
