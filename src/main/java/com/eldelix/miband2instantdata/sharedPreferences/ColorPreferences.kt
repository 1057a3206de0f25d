/*
 * Saves three color strings and a theme number under fixed keys in a private shared-preferences
 * file.
 */
package com.eldelix.miband2instantdata.sharedPreferences

import android.content.Context

object ColorPreferences {
    var PREFS_NAME = "MyColorPrefsFile"
        private set

    fun setColors(context: Context, colorAccent: String, colorPrimary: String, colorPrimaryDark: String, theme: Int) {
        val settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString("colorAccent", colorAccent)
        editor.putString("colorPrimary", colorPrimary)
        editor.putString("colorPrimaryDark", colorPrimaryDark)
        editor.putInt("theme", theme)
        // apply updates the values in memory at once and writes them to disk in the background.
        editor.apply()
    }
}
