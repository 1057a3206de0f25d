/*
 * Turns a battery status packet into bindable state for a data-binding layout, and raises a
 * low-battery banner. fromByte is the single entry point: it writes the level and last-charge time
 * into the shared BatteryInfo, then notifies the bound properties so the layout re-reads them
 * through their getters. Every getter computes its value from BatteryInfo or ColorThemeSingleton
 * each time it is read. The date getters dereference lastCharged with !!, so fromByte must run
 * before data or its helpers are read.
 */
package com.eldelix.miband2instantdata.viewModel

import android.content.Context
import android.databinding.BaseObservable
import android.databinding.Bindable
import android.graphics.Color
import android.os.Build
import android.view.Gravity

import com.google.android.gms.internal.zzahf
import com.eldelix.miband2instantdata.BR
import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R
import com.eldelix.miband2instantdata.model.BatteryInfo
import com.eldelix.miband2instantdata.view.MainActivity

import java.util.Calendar
import java.util.Locale

import org.aviran.cookiebar2.CookieBar

class BatteryViewModel(private var batteryInfo: BatteryInfo, private var context: Context) : BaseObservable() {
    @get:Bindable
    val batteryLevel: Int
        get() = batteryInfo.batteryLevel

    @get:Bindable
    val lastCharged: Calendar?
        get() = batteryInfo.lastCharged

    fun fromByte(b: ByteArray) {
        // Byte 1 is the charge percentage. It is stored before the change is fired so that the
        // bound getter reads the new level.
        batteryInfo.batteryLevel = b[1].toInt()
        notifyPropertyChanged(BR.batteryLevel)
        // Only month, day, hour and minute come from the packet (bytes 13 to 16), so seconds stay
        // at the current time, and the year too unless that puts the charge in the future, when it
        // is last year. The month byte is 1-based while Calendar.MONTH is 0-based, hence the minus
        // one.
        batteryInfo.lastCharged = Calendar.getInstance()
        batteryInfo.lastCharged!!.set(Calendar.MONTH, b[13] - 1)
        batteryInfo.lastCharged!!.set(Calendar.DAY_OF_MONTH, b[14].toInt())
        batteryInfo.lastCharged!!.set(Calendar.HOUR_OF_DAY, b[15].toInt())
        batteryInfo.lastCharged!!.set(Calendar.MINUTE, b[16].toInt())
        if (batteryInfo.lastCharged!!.after(Calendar.getInstance())) {
            batteryInfo.lastCharged!!.add(Calendar.YEAR, -1)
        }

        // icon and data are derived from the level and lastCharged, so they are notified as well.
        // getMessage runs last, once the model holds the new level.
        notifyPropertyChanged(BR.lastCharged)
        notifyPropertyChanged(BR.icon)
        notifyPropertyChanged(BR.data)
        getMessage()
    }


    @get:Bindable
    val iconColor: Int
        get() = Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimaryDark)



    @get:Bindable
    val textColorPrimary: Int
        get() = Color.parseColor(ColorThemeSingleton.Factory.colors.colorPrimary)



    /**
     * The later checks overwrite earlier ones, but the ranges do not overlap, so at most one
     * matches. For example, 50 falls in 46..55 and gives battery50, while 0 or any value above 100
     * matches none and keeps the battery100 default.
     */
    @get:Bindable
    val icon: Int
        get() {
            var idIcon = R.drawable.battery100
            val batteryLevel = batteryInfo.batteryLevel
            if (1 <= batteryLevel && 9 >= batteryLevel) {
                idIcon = R.drawable.battery10
            }
            if (10 <= batteryLevel && 22 >= batteryLevel) {
                idIcon = R.drawable.battery20
            }
            if (23 <= batteryLevel && 45 >= batteryLevel) {
                idIcon = R.drawable.battery40
            }
            if (46 <= batteryLevel && 55 >= batteryLevel) {
                idIcon = R.drawable.battery50
            }
            if (56 <= batteryLevel && 65 >= batteryLevel) {
                idIcon = R.drawable.battery60
            }
            if (66 <= batteryLevel && 85 >= batteryLevel) {
                idIcon = R.drawable.battery80
            }
            if (86 <= batteryLevel && 95 >= batteryLevel) {
                idIcon = R.drawable.battery90
            }
            if (96 <= batteryLevel && 100 >= batteryLevel) {
                idIcon = R.drawable.battery100
            }
            return idIcon
        }

    @get:Bindable
    private val dayOfWeek: String
        get() = dayConverter()

    @get:Bindable
    private val dayOfMonth: String
        get() {
            val c = batteryInfo.lastCharged
            return c?.get(Calendar.DAY_OF_MONTH).toString()
        }

    private val month: String
        @Bindable
        get() = monthConverter()

    private val hourAM_PM: String
        get() {

            val c = batteryInfo.lastCharged
            if (c != null) {

                val amPm = c.get(Calendar.AM_PM)

                return if (amPm == Calendar.AM) {
                    "AM"
                } else "PM"
            } else {

                return "PM"
            }


        }

    /**
     * On API 24 and later this uses the first entry of the configuration's locale list, and before
     * that the single locale field. Day and month names are rendered in this locale.
     */
    private val currentLocation: Locale
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0)
        } else {

            context.resources.configuration.locale
        }

    /**
     * The R.string.locale resource picks the format: "DEF" gives the 12-hour form with AM/PM, and
     * any other value gives the 24-hour form. Both forms end with ')' to close the parenthesis
     * that data opens before the weekday. For 3:05 PM they give "3:05 PM )" and "15:05)".
     */
    private val hour: String
        get() {
            val c = batteryInfo.lastCharged
            var hour = c!!.get(Calendar.HOUR)
            if (context.getString(R.string.locale) == "DEF") {

                return "" + hour + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + " " + hourAM_PM + " )"
            } else {


                // 24-hour display: shift afternoon hours
                if (c.get(Calendar.AM_PM) == Calendar.PM) {
                    hour = hour + 12
                }
                return "" + hour + ":" + String.format("%02d", c.get(Calendar.MINUTE)) + ")"
            }

        }

    @get:Bindable
    val data: String
        get() {

            // daysOnBattery is evaluated twice, once for the number and once to choose the plural
            // form.
            return context.getString(R.string.at) + "  " + daysOnBattery() + " " + context.resources.getQuantityString(R.plurals.days, daysOnBattery().toInt()) + "  " + dayOfMonth + " " + month + " (" + dayOfWeek + context.getString(R.string.at_hour) + " " + hour
        }

    private fun dayConverter(): String {

        return batteryInfo.lastCharged!!
                .getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, currentLocation)
    }

    private fun monthConverter(): String {

        return batteryInfo.lastCharged!!
                .getDisplayName(Calendar.MONTH, Calendar.LONG, currentLocation)
    }

    /**
     * The millisecond gap between the charge time and now is divided by one day, truncated toward
     * zero, then made positive. A charge 36 hours ago gives -129600000 / 86400000 = -1, which is
     * returned as 1.
     */
    private fun daysOnBattery(): Long {

        val c = batteryInfo.lastCharged

        val days = (c!!.time.time - Calendar.getInstance().time.time) / (24 * 60 * 60 * 1000)

        return Math.abs(days)
    }

    private fun getMessage() {
        // Only levels below 16 raise a banner. For level 12 the title is "12% " followed by the
        // low-battery text.
        if (batteryInfo.batteryLevel < 16) {
            val title = batteryInfo.batteryLevel.toString() + "% " + context.getString(R.string.low_battery)
            val mess = context.getString(R.string.put_charge)
            createMessage(title, mess)
        }
    }

    private fun createMessage(title: String, msg: String) {
        zzahf.runOnUiThread(Runnable {
            // The context must be a MainActivity, or the cast throws ClassCastException. The
            // banner is shown at the top for two seconds.
            CookieBar.Build(context as MainActivity)
                    .setTitle(title)
                    .setLayoutGravity(Gravity.TOP)
                    .setBackgroundColor(ColorThemeSingleton.Factory.colorPrimaryDarkRes)
                    .setMessage(msg)
                    .setIcon(R.drawable.ic_info)
                    .setDuration(2000).show()
        })
    }
}
