/*
 * Holds the connected band's MAC address and name, plus its battery, steps and heart view models,
 * in static fields shared across the whole process.
 */
package com.eldelix.miband2instantdata.MiBandCli

import android.annotation.SuppressLint
import com.eldelix.miband2instantdata.viewModel.BatteryViewModel
import com.eldelix.miband2instantdata.viewModel.HeartViewModel
import com.eldelix.miband2instantdata.viewModel.StepsViewModel

class MiBandSingleton {

    companion object Factory {
        /**
         * Reading any of these lateinit fields before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var macAddress: String
        lateinit var name: String

        @SuppressLint("StaticFieldLeak")
        lateinit var batteryInfo: BatteryViewModel

        @SuppressLint("StaticFieldLeak")
        lateinit var stepsInfo: StepsViewModel

        @SuppressLint("StaticFieldLeak")
        lateinit var heartSensor: HeartViewModel
    }
}
