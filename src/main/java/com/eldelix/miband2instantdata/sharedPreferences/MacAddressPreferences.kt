/*
 * Stores the band's MAC address under the key macAddress in a private shared-preferences file,
 * written in the background through apply.
 */
package com.eldelix.miband2instantdata.sharedPreferences

import android.content.Context

object MacAddressPreferences {

    var PREFS_NAME = "MacAddressPrefsFile"
        private set

    fun setMacAddress(context: Context, macAddress: String) {
        val settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val editor = settings.edit()
        editor.putString("macAddress", macAddress)
        editor.apply()
    }
}
