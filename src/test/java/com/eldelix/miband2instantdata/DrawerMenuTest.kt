/*
 * Checks the drawer, the options menu and FeedbackActivity by picking items and reading the
 * intents, dialogs, snackbars, toasts and GATT writes that follow. drawerItem opens the drawer
 * without animation, runs the item, settles the closing slide and asserts the drawer ends closed,
 * so every drawer test also checks that picking an item shuts it. Launches are read with
 * nextStartedActivity, which removes each intent as it is read, so every check sees only the
 * newest launch.
 */
package com.eldelix.miband2instantdata

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.support.design.R as DesignR
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.Toolbar
import android.widget.ImageView
import android.widget.TextView
import com.eldelix.miband2instantdata.Band.text
import com.eldelix.miband2instantdata.view.FeedbackActivity
import com.eldelix.miband2instantdata.view.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun drawerItem(activity: MainActivity, id: Int) {
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        drawer.openDrawer(GravityCompat.START, false)
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
    }

    /** Runs the drawer's slide frame by frame, as drawing would. */
    private fun settle(drawer: DrawerLayout) = repeat(60) {
        // 60 frames of 16 ms give about 0.96 s of looper time, and computeScroll moves the drawer
        // one step per frame.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS)
        drawer.computeScroll()
    }

    private fun started(activity: MainActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun vibrateAndStopVibrate() {
        val activity = Band.startMain()
        drawerItem(activity, R.id.nav_vibrate)
        // While disconnected, vibrate only raises a snackbar. Its action, coloured #26a69a, starts
        // the connect flow, which without Mi Fit ends at the Install Mi Fit bar.
        assertEquals("Disconnected", text(activity, DesignR.id.snackbar_text))
        val action = activity.findViewById<TextView>(DesignR.id.snackbar_action)
        assertEquals(Color.parseColor("#26a69a"), action.currentTextColor)
        action.performClick()
        assertNotNull(Band.cookieBar(activity, "Install Mi Fit"))

        val gatt = Band.connect(activity)
        drawerItem(activity, R.id.nav_vibrate)
        // Vibrate writes 0x02 and stop writes 0x00, each checked as the latest write on the link.
        assertArrayEquals(byteArrayOf(0x02), shadowOf(gatt).latestWrittenBytes)
        drawerItem(activity, R.id.nav_stop_vibrate)
        assertArrayEquals(byteArrayOf(0x00), shadowOf(gatt).latestWrittenBytes)
        // From here the shadow answers writes with 257 rather than success, so the vibrate write
        // fails and the app toasts instead.
        shadowOf(gatt).setWriteCharacteristicResult(257)
        drawerItem(activity, R.id.nav_vibrate)
        assertEquals("Could not make the band vibrate", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun infoDialogFromDrawerAndMenu() {
        val activity = Band.startMain()
        drawerItem(activity, R.id.nav_info)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Information", dialog.findViewById<Toolbar>(R.id.toolbarDialog).title)
        // The dialog's text is the first child of its included layout and must match info_content
        // in full.
        val content = dialog.findViewById<android.view.ViewGroup>(R.id.include).getChildAt(0) as TextView
        assertEquals(app.getString(R.string.info_content), content.text.toString())
        dialog.findViewById<TextView>(R.id.btn_back).performClick()
        assertFalse(dialog.isShowing)

        shadowOf(activity).clickMenuItem(R.id.action_info)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // The menu item builds a new dialog rather than showing the dismissed one again.
        assertTrue(ShadowDialog.getLatestDialog() !== dialog)
    }

    @Test
    fun shareOffersTheRecommendationAndStoreLink() {
        val activity = Band.startMain()
        drawerItem(activity, R.id.nav_share)
        val chooser = started(activity)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Choose one", chooser.getStringExtra(Intent.EXTRA_TITLE))
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(app.getString(R.string.instant), send.getStringExtra(Intent.EXTRA_SUBJECT))
        // The text is a newline, the recommend string, a blank line, the store link and a blank
        // line.
        assertEquals(
            "\n" + app.getString(R.string.recommend) + "\n\n" +
                "https://play.google.com/store/apps/details?id=com.eldelix.miband2instantdata\n\n",
            send.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun feedbackCardOpensTheStoreAppOrElseTheWebPage() {
        val main = Band.startMain()
        drawerItem(main, R.id.nav_rate)
        // The drawer's intent starts FeedbackActivity, so the screen sees exactly what the app
        // sent.
        val feedback = Robolectric.buildActivity(FeedbackActivity::class.java, started(main)).setup().get()
        assertEquals("Feedback", feedback.supportActionBar!!.title)
        val star = feedback.findViewById<ImageView>(R.id.star5).colorFilter as PorterDuffColorFilter
        assertEquals(Color.parseColor("#00796b"), star.color)
        val market = Uri.parse("market://details?id=com.eldelix.miband2instantdata")
        // With activity checks off every start succeeds, so the card's first choice, the market
        // link, is what goes out.
        feedback.findViewById<android.view.View>(R.id.card_view).performClick()
        assertEquals(market, shadowOf(feedback).nextStartedActivity.data)

        // A phone without a store app: only the browser takes the link.
        val web = Uri.parse("https://play.google.com/store/apps/details?id=com.eldelix.miband2instantdata")
        // Only the https link resolves, to a browser. With checkActivities on, starting the market
        // link finds no activity, and the card must fall back to the web page.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), browser)
        shadowOf(app).checkActivities(true)
        feedback.findViewById<android.view.View>(R.id.card_view).performClick()
        assertEquals(web, shadowOf(feedback).nextStartedActivity.data)

        // Tapping the toolbar's child at index 1 must finish the screen.
        feedback.findViewById<Toolbar>(R.id.toolbar).getChildAt(1).performClick()
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun playStoreAndMiFit() {
        val activity = Band.startMain()
        drawerItem(activity, R.id.nav_play_store)
        assertEquals(Uri.parse("market://details?id=com.eldelix.miband2instantdata"), started(activity).data)
        // Without Mi Fit installed, the Mi Fit menu item opens its store page instead.
        shadowOf(activity).clickMenuItem(R.id.action_mifit)
        assertEquals(Uri.parse("market://details?id=${Band.MI_FIT}"), started(activity).data)

        // Mi Fit is installed with a MAIN and LAUNCHER activity, and the menu item must then start
        // that component rather than the store.
        Band.installMiFit()
        val miFit = ComponentName(Band.MI_FIT, "${Band.MI_FIT}.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(miFit)
        shadowOf(app.packageManager).addIntentFilterForActivity(
            miFit, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) }
        )
        shadowOf(activity).clickMenuItem(R.id.action_mifit)
        assertEquals(miFit, started(activity).component)
    }

    @Test
    fun backClosesTheDrawerFirst() {
        val activity = Band.startMain()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // With the drawer open, back must only close it and leave the activity running.
        drawer.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(activity.isFinishing)
    }
}
