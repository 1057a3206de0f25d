/*
 * Tests ManuallyConnectActivity, where a MAC address is typed as six two-digit hex fields. Before
 * each test the drawer's nav_mac item yields the launch intent, so every screen starts from the
 * intent the app itself builds. Tests copy that intent to vary the arrival extras. Saved addresses
 * are read straight from SharedPreferences.
 */
package com.eldelix.miband2instantdata

import android.content.Intent
import android.support.design.widget.NavigationView
import android.widget.EditText
import com.eldelix.miband2instantdata.sharedPreferences.MacAddressPreferences
import com.eldelix.miband2instantdata.view.ManuallyConnectActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ManuallyConnectTest {
    /**
     * The six fields in left-to-right order, matching the colon-joined address.
     */
    private val fields = listOf(R.id.hex1, R.id.hex2, R.id.hex3, R.id.hex4, R.id.hex5, R.id.hex6)
    private lateinit var fromDrawer: Intent

    @Before
    fun openFromTheDrawer() {
        val main = Band.startMain()
        main.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_mac, 0)
        fromDrawer = shadowOf(main).nextStartedActivity
    }

    private fun open(intent: Intent = fromDrawer) =
        Robolectric.buildActivity(ManuallyConnectActivity::class.java, intent).setup().get()

    /**
     * hex needs at least six entries, one per field, or indexing fails before Save is pressed.
     */
    private fun save(screen: ManuallyConnectActivity, vararg hex: String) {
        fields.forEachIndexed { i, id -> screen.findViewById<EditText>(id).setText(hex[i]) }
        screen.findViewById<android.view.View>(R.id.btnSave).performClick()
    }

    /**
     * Mode 0 is MODE_PRIVATE, and null means nothing was saved under macAddress.
     */
    private fun savedAddress() = RuntimeEnvironment.getApplication()
        .getSharedPreferences(MacAddressPreferences.PREFS_NAME, 0).getString("macAddress", null)

    @Test
    fun validAddressIsSavedAndShownAgain() {
        val screen = open()
        assertEquals("MAC address", screen.supportActionBar!!.title)
        // Lowercase input is stored uppercase and joined with colons.
        save(screen, "aa", "bb", "cc", "dd", "ee", "ff")
        assertEquals("AA:BB:CC:DD:EE:FF", savedAddress())
        assertNotNull(Band.cookieBar(screen, "Saved"))
        assertNotNull(Band.find(screen.window.decorView) {
            it is android.widget.TextView && it.text.toString() == "Mac Address: AA:BB:CC:DD:EE:FF"
        })
        // A new screen fills its fields back from the saved address.
        val again = open()
        assertEquals(listOf("AA", "BB", "CC", "DD", "EE", "FF"), fields.map { again.findViewById<EditText>(it).text.toString() })
    }

    @Test
    fun emptyOneDigitAndNonHexFieldsAreRefused() {
        // One empty field, one single digit, and a G that is not hex must each be refused.
        val refused = listOf(
            arrayOf("AA", "", "CC", "DD", "EE", "FF"),
            arrayOf("AA", "B", "CC", "DD", "EE", "FF"),
            arrayOf("AA", "BB", "CC", "DD", "EE", "FG")
        )
        for (hex in refused) {
            val screen = open()
            save(screen, *hex)
            assertNotNull(hex.joinToString(":"), Band.cookieBar(screen, "Not a valid address"))
            assertNull(savedAddress())
        }
    }

    @Test
    fun arrivalBannersFollowTheFlags() {
        // needsToast alone shows Device not available and needsToastNotFind alone shows No paired
        // band found; neither shows the other's bar.
        val unnamed = open(Intent(fromDrawer).putExtra("needsToast", true).putExtra("needsToastNotFind", false))
        assertNotNull(Band.cookieBar(unnamed, "Device not available"))
        assertNull(Band.cookieBar(unnamed, "No paired band found"))
        val notFound = open(Intent(fromDrawer).putExtra("needsToast", false).putExtra("needsToastNotFind", true))
        assertNotNull(Band.cookieBar(notFound, "No paired band found"))
        assertNull(Band.cookieBar(notFound, "Device not available"))
    }
}
