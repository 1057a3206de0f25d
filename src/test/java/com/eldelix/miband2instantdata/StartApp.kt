/*
 * Runs a cold start as a phone with Bluetooth LE would. It enables the feature and the default
 * adapter, then resolves each activity from an intent rather than a fixed class. The splash comes
 * from the manifest's launch intent, and the main activity comes from whatever intent the splash
 * started. Native graphics mode lets each window be drawn into a real bitmap and saved as a PNG.
 */
package com.eldelix.miband2instantdata

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Starts the app the way a phone with Bluetooth LE does: the launcher activity from the manifest,
 * then the activity that its splash starts. Screenshots of both go to target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Without this feature, MainActivity shows a toast and finishes at once, as NavigationTest
        // checks.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)

        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        screenshot(splash, "splash")
        // One second matches the splash delay that NavigationTest pins, so by now the splash has
        // recorded its next activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        screenshot(launch(shadowOf(splash).nextStartedActivity), "main")
    }

    private fun launch(intent: Intent): Activity {
        // The intent must name a component. An implicit intent fails on the !! here.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().get()
    }

    private fun screenshot(activity: Activity, name: String) {
        val view = activity.window.decorView
        // createBitmap throws for a zero width or height, so this needs the decor view laid out by
        // setup.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory. If the target folder is missing,
        // outputStream throws FileNotFoundException.
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
