/*
 * Lets the user view and edit the stored MAC address in six two-character fields. onCreate first
 * shows up to two notices that the caller asks for through boolean intent extras. It then sets up
 * the themed toolbar and fills the fields from the address kept in MacAddressPreferences. The save
 * button joins the fields with colons and checks the result with isValidAddress. If the check
 * passes, it shows a confirmation and stores the address through
 * MacAddressPreferences.setMacAddress; otherwise it shows an error notice and stores nothing.
 */
package com.eldelix.miband2instantdata.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.widget.Button
import android.widget.EditText

import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R
import com.eldelix.miband2instantdata.sharedPreferences.MacAddressPreferences

import org.aviran.cookiebar2.CookieBar

class ManuallyConnectActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(ColorThemeSingleton.Factory.theme)
        setContentView(R.layout.activity_manually_connect)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val bundle = intent.extras
        if (bundle != null) {
            // getBoolean returns false when a key is absent, so each notice shows only when the
            // caller set its flag; if both flags are set, two notices appear.
            if (bundle.getBoolean("needsToast")) {
                CookieBar.Build(this)
                        .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                        .setTitle(getString(R.string.mac_not_available))
                        .setMessage(getString(R.string.mac_not_correct))
                        .setIcon(R.drawable.ic_info).show()
            }

            if (bundle.getBoolean("needsToastNotFind")) {
                CookieBar.Build(this)
                        .setTitle(getString(R.string.miband_not_found))
                        .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                        .setMessage(R.string.configure)
                        .setIcon(R.drawable.ic_info).show()
            }


        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.manual_title)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimary)))
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        val preferences = getSharedPreferences(MacAddressPreferences.PREFS_NAME, Context.MODE_PRIVATE)
        // The "nomac" default means no address has been saved yet, and in that case the six fields
        // stay empty.
        val macAddress = preferences.getString("macAddress", "nomac")
        val hex1 = findViewById<EditText>(R.id.hex1)
        val hex2 = findViewById<EditText>(R.id.hex2)
        val hex3 = findViewById<EditText>(R.id.hex3)
        val hex4 = findViewById<EditText>(R.id.hex4)
        val hex5 = findViewById<EditText>(R.id.hex5)
        val hex6 = findViewById<EditText>(R.id.hex6)
        // Split the stored "XX:XX:XX:XX:XX:XX" address into its six fields
        if (macAddress != "nomac") {
            // Indices 0-1, 3-4, 6-7, 9-10, 12-13 and 15-16 pick out each byte and skip the
            // separators at 2, 5, 8, 11 and 14; for "C8:0F:10:AB:CD:EF", hex1 gets "C8" and hex6
            // gets "EF".
            hex1.setText("" + macAddress[0] + macAddress[1])
            hex2.setText("" + macAddress[3] + macAddress[4])
            hex3.setText("" + macAddress[6] + macAddress[7])
            hex4.setText("" + macAddress[9] + macAddress[10])
            hex5.setText("" + macAddress[12] + macAddress[13])
            hex6.setText("" + macAddress[15] + macAddress[16])
        }

        val btnSave = findViewById<Button>(R.id.btnSave)
        btnSave.setBackgroundColor(Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark))
        btnSave.setOnClickListener {
            // Each field is upper-cased before joining, so entering aa, bb, cc, dd, ee, ff gives
            // "AA:BB:CC:DD:EE:FF"; an empty or three-character field breaks the pattern and fails
            // the check below.
            val macAddress = hex1.text.toString().toUpperCase() + ":" +
                    hex2.text.toString().toUpperCase() + ":" +
                    hex3.text.toString().toUpperCase() + ":" +
                    hex4.text.toString().toUpperCase() + ":" +
                    hex5.text.toString().toUpperCase() + ":" +
                    hex6.text.toString().toUpperCase()

            if (isValidAddress(macAddress)) {
                CookieBar.Build(this)
                        .setTitle(getString(R.string.saved))
                        .setLayoutGravity(Gravity.BOTTOM)
                        .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                        .setMessage("Mac Address: $macAddress")
                        .setIcon(R.drawable.ic_info).show()
                // Only this branch writes to preferences, so an invalid entry leaves the
                // previously stored address in place.
                MacAddressPreferences.setMacAddress(this, macAddress)
            } else {
                CookieBar.Build(this)
                        .setTitle(getString(R.string.non_valid_address))
                        .setLayoutGravity(Gravity.BOTTOM)
                        .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                        .setMessage(R.string.verify_address)
                        .setIcon(R.drawable.ic_info).show()
            }
        }
    }

    /**
     * Accepts exactly six pairs of hexadecimal digits separated by colons or hyphens, anchored at
     * both ends; a field holding a hyphen or a non-hex letter such as G makes the joined address
     * fail.
     */
    private fun isValidAddress(address: String): Boolean {

        return address.matches("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$".toRegex())

    }
}
