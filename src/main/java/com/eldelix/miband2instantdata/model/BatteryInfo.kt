/*
 * Mutable holder for a battery percentage and an optional last-charge time.
 */
package com.eldelix.miband2instantdata.model

import java.util.Calendar

class BatteryInfo {

    var batteryLevel: Int = 0
    var lastCharged: Calendar? = null
}
