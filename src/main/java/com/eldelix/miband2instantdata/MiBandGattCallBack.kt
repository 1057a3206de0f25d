/*
 * Connects to a band over GATT and runs a fixed start-up chain: read steps, read battery, then
 * turn on heart-rate notifications. Android delivers the callbacks here on a binder thread.
 * onServicesDiscovered starts the chain, and each onCharacteristicRead or onDescriptorWrite raises
 * index and sends the next request, so the chain has one request in flight at a time. Parsed
 * values go into MiBandSingleton, and view changes are posted through zzahf.runOnUiThread.
 * startScanHeartRate, startVibrate and stopVibrate write control characteristics outside the
 * chain, and they need services to have been discovered first.
 */
package com.eldelix.miband2instantdata

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.gmail.samehadar.iosdialog.IOSDialog
import com.google.android.gms.internal.zzahf
import com.eldelix.miband2instantdata.MiBandCli.MiBandSingleton
import com.eldelix.miband2instantdata.MiBandCli.MibandCharacteristics.AlertNotification
import com.eldelix.miband2instantdata.MiBandCli.MibandCharacteristics.Basic
import com.eldelix.miband2instantdata.MiBandCli.MibandCharacteristics.HeartRate
import com.eldelix.miband2instantdata.view.MainActivity
import com.eldelix.miband2instantdata.view.fragment.CalFragment
import com.eldelix.miband2instantdata.view.fragment.DistanceFragment
import com.eldelix.miband2instantdata.view.fragment.StepsFragment

import java.util.Timer
import java.util.TimerTask

/**
 * Building this object starts the connection at once. isFirstTimeBluetooth only decides whether
 * the steps read is delayed.
 */
class MiBandGattCallBack(
    private var myPagerAdapter: MyPagerAdapter,
    private var isFirstTimeBluetooth:Boolean,
    bluetoothDevice: BluetoothDevice,
    private var context: Context
) : BluetoothGattCallback() {
    /**
     * Step number for setNotification: 0 reads steps, 1 reads battery, 2 turns on heart rate.
     * Values above 2 match no branch, so the chain stops there.
     */
    private var index = 0
    private var isListeningHeartRate = false
    private val bluetoothGatt: BluetoothGatt
    private var heartRateDialog: IOSDialog
    private var dataDialog:IOSDialog
    /**
     * Set true in stateConnected and false in stateDisconnected. It is public so other code can
     * check the link.
     */
    var connected: Boolean = false

    init {

        // With autoConnect set to true, the system connects whenever the band becomes reachable.
        // All GATT events for this link come back to this object.
        bluetoothGatt = bluetoothDevice.connectGatt(context, true, this)
        heartRateDialog = loadDataDialog(context.getString(R.string.load_heart_rate))
        dataDialog = loadDataDialog(context.getString(R.string.load_data))
        // The data dialog stays up until setNotification reaches step 1, which happens only after
        // the steps read has returned.
        dataDialog.show()
    }

    // Each completed read or descriptor write advances to the next step
    private fun next() {
        // index is raised before dispatch, so setNotification runs the step after the one that
        // just finished.
        index++
        setNotification()
    }

    /**
     * ColorThemeSingleton.colors must be set before this class is built, because colorPrimaryRes
     * reads it when each dialog is made.
     */
    private fun loadDataDialog(message: String):IOSDialog{
        return IOSDialog.Builder(context)
            .setSpinnerColorRes(ColorThemeSingleton.colorPrimaryRes)
            .setMessageColorRes(R.color.standard_white)
            .setTitleColorRes(ColorThemeSingleton.colorPrimaryRes)
            .setMessageContent(message)
            .setCancelable(true)
            .setSpinnerClockwise(false)
            .setSpinnerDuration(120)
            .setMessageContentGravity(Gravity.END)
            .build()
    }

    private fun setNotification() {
        // First called from onServicesDiscovered while index is 0, then from next(). For example,
        // once the steps read returns, index becomes 1 and the battery read is sent.
        when (index) {
            0 -> getSteps()
            1 -> {
                // Reaching step 1 means the steps read has completed, so the loading dialog can
                // close.
                dataDialog.dismiss()
                getBatteryStatus()
            }
            // The descriptor write from this step triggers onDescriptorWrite, which moves index
            // from 2 to 3 and ends the chain.
            2 -> listenHeartRate()

        }
    }

    override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)
        Log.v("test", "onConnectionStateChange")
        // Other states, such as connecting, fall through with no action, and status is not looked
        // at.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            stateConnected()

        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            stateDisconnected()

        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
        super.onServicesDiscovered(gatt, status)
        Log.v("test", "onServicesDiscovered")
        // Starts the chain at the current index, which is 0 on the first discovery.
        setNotification()
    }

    override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)
        Log.d("test", "onCharacteristicRead")
        val data = characteristic.value
        Log.d("test","1")
        // Each read ends up here. The UUID tells the steps result apart from the battery result.
        if (characteristic.uuid == Basic.steps) {
            Log.d("test","2")
            // Parses into the shared stepsInfo, which supplies the steps, distanceForUI, calories
            // and symbol values shown below.
            MiBandSingleton.stepsInfo.fromByte(data)

            // Pages 0, 1 and 2 must be StepsFragment, DistanceFragment and CalFragment, as
            // MyPagerAdapter.getFragment orders them, or these casts throw. Each fragment must
            // also be attached, so that activity is not null.
            val root0 = (myPagerAdapter.getFragment(0) as StepsFragment).activity!!
            val steps = root0.findViewById<TextView>(R.id.steps)

            val root1 = (myPagerAdapter.getFragment(1) as DistanceFragment).activity!!
            val distance = root1.findViewById<TextView>(R.id.distance)
            val distanceSymbol = root1.findViewById<TextView>(R.id.distance_symbol)

            val root2 = (myPagerAdapter.getFragment(2) as CalFragment).activity!!
            val calories = root2.findViewById<TextView>(R.id.calories)
            // TextViews may only be changed on the main thread, and this callback runs on a binder
            // thread.
            zzahf.runOnUiThread(object : Runnable {

                override fun run() {
                    steps.text = MiBandSingleton.stepsInfo.steps.toString()
                    distance.text = MiBandSingleton.stepsInfo.distanceForUI
                    calories.text = MiBandSingleton.stepsInfo.calories.toString()
                    distanceSymbol.text = MiBandSingleton.stepsInfo.symbol

                }
            })
        } else if (characteristic.uuid == Basic.batteryCharacteristic) {
            MiBandSingleton.batteryInfo.fromByte(data)

        }
        // Runs after every read, whatever the UUID or status, so the chain always moves on.
        next()

    }

    override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)
        Log.v("test", "onCharacteristicWrite")
    }

    /**
     * Fires for each heart-rate notification once listenHeartRate has turned them on. The first
     * one closes the measuring dialog.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
        super.onCharacteristicChanged(gatt, characteristic)
        Log.d("test", "onCharacteristicChanged")
        val data = characteristic.value
        heartRateDialog.dismiss()
        // The value is only parsed into heartSensor here; this callback updates no view.
        MiBandSingleton.heartSensor.fromByte(data)
    }

    override fun onDescriptorRead(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorRead(gatt, descriptor, status)
        Log.v("test", "onDescriptorRead")
    }

    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        super.onDescriptorWrite(gatt, descriptor, status)
        Log.v("test", "onDescriptorWrite")
        // In this class only listenHeartRate writes a descriptor, so this moves index from 2 to 3
        // and the chain ends.
        next()
    }

    override fun onReliableWriteCompleted(gatt: BluetoothGatt, status: Int) {
        super.onReliableWriteCompleted(gatt, status)
        Log.v("test", "onReliableWriteCompleted")
    }

    override fun onReadRemoteRssi(gatt: BluetoothGatt, rssi: Int, status: Int) {
        super.onReadRemoteRssi(gatt, rssi, status)
        Log.d("test", "onReadRemoteRssi")
    }

    override fun onMtuChanged(gatt: BluetoothGatt, mtu: Int, status: Int) {
        super.onMtuChanged(gatt, mtu, status)
        Log.v("test", "onMtuChanged")
    }

    private fun stateConnected() {

        // Discovery comes first. Its result arrives in onServicesDiscovered, which starts the read
        // chain.
        bluetoothGatt.discoverServices()
        connected = true
        Log.d("test", "connected")
        // context must be a MainActivity, or this cast throws.
        val root = context as MainActivity
        val connection = root.findViewById<TextView>(R.id.connection)
        zzahf.runOnUiThread(object : Runnable {

            override fun run() {
                connection.text = context.getString(R.string.connected)
                connection.setTextColor(Color.WHITE)
                root.findViewById<Button>(R.id.btnConnect).text = context.getString(R.string.update)
            }
        })
    }

    private fun stateDisconnected() {

        bluetoothGatt.disconnect()
        // Once closed, this BluetoothGatt cannot be used again. Connecting again needs a new
        // MiBandGattCallBack.
        bluetoothGatt.close()
        connected = false
        Log.d("test", "disconnected")
        val root = context as MainActivity
        val connection = root.findViewById<TextView>(R.id.connection)
        zzahf.runOnUiThread(object : Runnable {

            override fun run() {
                connection.text = context.getString(R.string.disconnected)
                // Parses the hex string in colors.colorPrimaryDark, so colors must already be set.
                connection.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))
                root.findViewById<Button>(R.id.btnConnect).text = "Connect"
            }
        })
    }


    /**
     * The dialog closes on the next onCharacteristicChanged. This write finishes in
     * onCharacteristicWrite, which does not call next(), so it leaves the start-up chain alone.
     */
    fun startScanHeartRate() {
        heartRateDialog.show()
        val service = HeartRate.service
        val bchar = bluetoothGatt.getService(service).getCharacteristic(HeartRate.controlCharacteristic)
        bchar.value = byteArrayOf(0x15, 0x02, 0x01)
        bluetoothGatt.writeCharacteristic(bchar)

    }

    private fun listenHeartRate() {
        val service = HeartRate.service
        val bchar = bluetoothGatt.getService(service).getCharacteristic(HeartRate.measurementCharacteristic)
        // Both steps are needed. setCharacteristicNotification turns on local delivery, and
        // writing ENABLE_NOTIFICATION_VALUE to the descriptor asks the band to send notifications.
        bluetoothGatt.setCharacteristicNotification(bchar, true)
        val descriptor = bchar.getDescriptor(HeartRate.descriptor)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

        bluetoothGatt.writeDescriptor(descriptor)
        isListeningHeartRate = true
    }


    private fun getBatteryStatus() {
            val service = Basic.service
            val bchar = bluetoothGatt.getService(service).getCharacteristic(Basic.batteryCharacteristic)
            // readCharacteristic returns false when the request cannot start, for example while
            // another request is still pending. On success, the value arrives in
            // onCharacteristicRead.
            val result = bluetoothGatt.readCharacteristic(bchar)
            if (!result) {
                // This runs on a binder thread, so the Toast is posted rather than shown directly.
                zzahf.runOnUiThread { Toast.makeText(context, context.getString(R.string.failed_battery), Toast.LENGTH_SHORT).show() }
            }

    }


    private fun getSteps() {
        // On the first connection the steps read waits 4000 ms on a Timer thread; otherwise it is
        // sent at once. Both branches send the same read.
        if(isFirstTimeBluetooth){
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    val service = Basic.service
                    val bchar = bluetoothGatt.getService(service).getCharacteristic(Basic.steps)
                    val result = bluetoothGatt.readCharacteristic(bchar)
                    if (!result) {
                        zzahf.runOnUiThread { Toast.makeText(context, context.getString(R.string.failed_steps), Toast.LENGTH_SHORT).show() }
                    }
                }


            }, 4000)
        }else {
            val service = Basic.service
            val bchar = bluetoothGatt.getService(service).getCharacteristic(Basic.steps)
            val result = bluetoothGatt.readCharacteristic(bchar)
            if (!result) {
                zzahf.runOnUiThread { Toast.makeText(context, context.getString(R.string.failed_steps), Toast.LENGTH_SHORT).show() }
            }
        }

    }

    /**
     * These writes do not depend on index, and their completion does not call next(). The Toast is
     * shown on the calling thread, so this must be called from a thread with a Looper, such as the
     * UI thread.
     */
    fun startVibrate() {
        val service = AlertNotification.service
        val bchar = bluetoothGatt.getService(service).getCharacteristic(AlertNotification.alertCharacteristic)
        bchar.value = byteArrayOf(0x02)
        if (!bluetoothGatt.writeCharacteristic(bchar)) {
            Toast.makeText(context, context.getString(R.string.failed_vibrate), Toast.LENGTH_SHORT).show()
        }
    }

    fun stopVibrate() {
        val service = AlertNotification.service
        val bchar = bluetoothGatt.getService(service).getCharacteristic(AlertNotification.alertCharacteristic)
        bchar.value = byteArrayOf(0x00)
        if (!bluetoothGatt.writeCharacteristic(bchar)) {
            Toast.makeText(context, context.getString(R.string.failed_stop_vibrate), Toast.LENGTH_SHORT).show()
        }
    }
}
