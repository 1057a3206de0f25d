/*
 * Holds the UUIDs the app looks up on the band, with one nested object per GATT service, so each
 * characteristic is found under its own service.
 */
package com.eldelix.miband2instantdata.MiBandCli

import java.util.UUID

/**
 * The band's GATT services and characteristics that MiBandGattCallBack reads, writes and listens
 * to.
 */
class MibandCharacteristics {

    object Basic {
        val service: UUID = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb")
        /**
         * Battery and steps use a vendor base UUID, not the standard Bluetooth base that the
         * services and the other characteristics use.
         */
        val batteryCharacteristic: UUID = UUID.fromString("00000006-0000-3512-2118-0009af100700")
        val steps: UUID = UUID.fromString("00000007-0000-3512-2118-0009af100700")
    }

    object HeartRate {
        val service: UUID = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb")
        val measurementCharacteristic: UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb")
        val controlCharacteristic: UUID = UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb")
        /**
         * This is the standard client configuration descriptor, and writing it switches
         * notifications on.
         */
        val descriptor: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    object AlertNotification {
        val service: UUID = UUID.fromString("00001802-0000-1000-8000-00805f9b34fb")
        val alertCharacteristic: UUID = UUID.fromString("00002a06-0000-1000-8000-00805f9b34fb")
    }
}
