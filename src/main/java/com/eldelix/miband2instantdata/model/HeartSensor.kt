/*
 * Mutable holder for one heart-rate reading, which is zero until set.
 */
package com.eldelix.miband2instantdata.model

class HeartSensor {
    var heartRate: Int = 0
}
