/*
 * Tests the theme picker opened from the navigation drawer, and the mapping from a primary colour
 * to theme data. The first test picks blue in the dialog. It checks the dialog's marks and restart
 * button, the notice and the saved preferences. It then starts a second MainActivity in the same
 * test and expects its theme and views to use the saved colours. The second test sets
 * ColorThemeSingleton.colors directly and reads back the theme name and the resource ids derived
 * from it.
 */
package com.eldelix.miband2instantdata

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.design.widget.NavigationView
import android.support.v7.widget.Toolbar
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.eldelix.miband2instantdata.model.Colors
import com.eldelix.miband2instantdata.sharedPreferences.ColorPreferences
import com.eldelix.miband2instantdata.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThemeTest {
    private val blue = Color.parseColor("#4694e9")
    private val darkBlue = Color.parseColor("#4167b2")

    /**
     * The result of the menu action is dropped. The dialog is taken as the last one shown, so the
     * drawer item must open it before performIdentifierAction returns.
     */
    private fun themeDialog(activity: MainActivity) =
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.nav_theme, 0)
            .let { ShadowDialog.getLatestDialog() }

    @Test
    fun choosingBlueIsSavedAndTakenOnTheNextStart() {
        val first = Band.startMain()
        val dialog = themeDialog(first)
        assertEquals("Theme colour", dialog.findViewById<Toolbar>(R.id.toolbarTheme).title)
        // Before any choice, green is marked and restart is hidden. Choosing blue moves the mark
        // to blue, leaves green INVISIBLE rather than GONE, and shows restart.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.checkGreen).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.btn_restart).visibility)
        dialog.findViewById<Button>(R.id.btnSelectBlue).performClick()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.checkBlue).visibility)
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.checkGreen).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.btn_restart).visibility)
        assertNotNull(Band.cookieBar(first, "New theme saved"))
        // Mode 0 is MODE_PRIVATE. The choice is stored as colour strings plus the style resource
        // id under the "theme" key.
        val saved = first.getSharedPreferences(ColorPreferences.PREFS_NAME, 0)
        assertEquals("#4694e9", saved.getString("colorPrimary", null))
        assertEquals("#4694e9", saved.getString("colorAccent", null))
        // Blue fills both primary and accent. Dark blue goes only into colorPrimaryDark, which the
        // second start expects on the connect button, the connection text and the drawer header
        // title.
        assertEquals("#4167b2", saved.getString("colorPrimaryDark", null))
        assertEquals(R.style.AppThemeBlue, saved.getInt("theme", 0))

        // Preferences stay for the rest of the test, so this second activity can only show blue if
        // it loads them while starting.
        val next = Band.startMain()
        // Passing true resolves references, so data holds the colour int itself rather than a
        // resource id.
        val primary = TypedValue().also { next.theme.resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, it, true) }
        assertEquals(blue, primary.data)
        assertEquals(blue, (next.findViewById<View>(R.id.toolbar).background as ColorDrawable).color)
        assertEquals(blue, (next.findViewById<View>(R.id.bar).background as ColorDrawable).color)
        assertEquals(darkBlue, (next.findViewById<View>(R.id.btnConnect).background as ColorDrawable).color)
        assertEquals(darkBlue, next.findViewById<TextView>(R.id.connection).currentTextColor)
        val header = next.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals(darkBlue, header.findViewById<TextView>(R.id.txtTitleNavHead).currentTextColor)
        assertEquals(View.VISIBLE, themeDialog(next).findViewById<View>(R.id.checkBlue).visibility)
    }

    @Test
    fun primaryColourMapsToThemeNameAndColourResources() {
        val expected = listOf(
            Triple("#26a69a", "green", R.color.colorPrimary to R.color.colorPrimaryDark),
            Triple("#4694e9", "blue", R.color.colorPrimaryBlue to R.color.colorPrimaryDarkBlue),
            Triple("#ff80ab", "pink", R.color.colorPrimaryRose to R.color.colorPrimaryDarkRose),
            Triple("#123456", "green", 0 to 0)
        )
        for ((primary, name, resources) in expected) {
            // Only colorPrimary is set. The name and both ids must follow from it alone, so the
            // other colour fields play no part in them.
            ColorThemeSingleton.colors = Colors().apply { colorPrimary = primary }
            assertEquals(name, ColorThemeSingleton.selectedTheme)
            assertEquals(resources, ColorThemeSingleton.colorPrimaryRes to ColorThemeSingleton.colorPrimaryDarkRes)
        }
    }
}
