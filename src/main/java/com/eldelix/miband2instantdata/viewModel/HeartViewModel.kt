/*
 * Turns a heart-rate packet into a bindable rate and shows a banner for the band the rate falls
 * in. fromByte stores the reading in the shared HeartSensor and fires the change so the bound
 * heartRate getter re-reads it. getMessage then classifies the stored value. The colour getters
 * read the current theme from ColorThemeSingleton on each access.
 */
package com.eldelix.miband2instantdata.viewModel

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.graphics.Color
import android.view.Gravity

import com.google.android.gms.internal.zzahf
import com.eldelix.miband2instantdata.BR
import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R
import com.eldelix.miband2instantdata.model.HeartSensor
import com.eldelix.miband2instantdata.view.MainActivity

import org.aviran.cookiebar2.CookieBar

class HeartViewModel(private var heartSensor: HeartSensor, private var context: Context) : BaseObservable() {

    @get:Bindable
    val heartRate: Int
        get() = heartSensor.heartRate

    fun fromByte(data: ByteArray) {
        // Byte 1 holds the rate as an unsigned byte, so data needs at least 2 bytes.
        heartSensor.heartRate = data[1].toInt() and 0xff
        notifyPropertyChanged(BR.heartRate)
        getMessage()
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the theme string is not a colour it can
     * parse.
     */
    @get:Bindable
    val iconColor: Int
        get() = Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark)



    @get:Bindable
    val textColorPrimary: Int
        get() = Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimary)

    /**
     * The four bands are 0, 1 to 39, 60 to 80 and above 130. They do not overlap, so a reading
     * shows at most one banner. For example, 72 shows the ideal message, while 50 or 100 show
     * none.
     */
    private fun getMessage() {

        if (heartSensor.heartRate == 0) {

            val titlemessage = context.getString(R.string.bpm)
            val auxmessage = context.getString(R.string.no_precision_message)
            createMessage(titlemessage, auxmessage)

        }
        if (60 <= (heartSensor.heartRate)) {
            if (80 >= (heartSensor.heartRate)) {

                val titlemessage = context.getString(R.string.bpm_ideal)
                val auxmessage = context.getString(R.string.ideal_message)
                createMessage(titlemessage, auxmessage)
            }
        }
        if (heartSensor.heartRate > 130) {
            val titlemessage = context.getString(R.string.heigh_bpm)
            val auxmessage = context.getString(R.string.heigh_bpm_message)
            createMessage(titlemessage, auxmessage)
        }
        if (1 <= heartSensor.heartRate) {
            if (39 >= heartSensor.heartRate) {
                val titlemessage = context.getString(R.string.bpm_below)
                val auxmessage = context.getString(R.string.bpm_below_message)
                createMessage(titlemessage, auxmessage)
            }
        }

    }

    private fun createMessage(titlemessage: String, auxmessage: String) {
        zzahf.runOnUiThread(Runnable {
            // The context must be a MainActivity, or the cast throws. Heart banners sit at the
            // bottom and last four seconds.
            CookieBar.Build(context as MainActivity)
                    .setTitle(titlemessage)
                    .setLayoutGravity(Gravity.BOTTOM)
                    .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                    .setMessage(auxmessage)
                    .setIcon(R.drawable.ic_info)
                    .setDuration(4000).show()
        })
    }
}
