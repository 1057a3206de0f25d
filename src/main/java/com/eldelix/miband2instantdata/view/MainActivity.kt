/*
 * Hosts the main screen for reading a fitness band over Bluetooth LE: a toolbar, a navigation
 * drawer, and a five-page ViewPager with a matching bottom bar (steps, distance, calories, heart,
 * battery). Saved colour preferences are loaded first and set the theme and widget colours. A
 * connect request goes through onSearch, then bluetoothAvailability, miBandAvailability and
 * startConnecting, which picks a MAC address from bonded devices or saved preferences and builds a
 * MiBandGattCallBack. The heart and battery fragments' view models and the shared steps model are
 * placed in MiBandSingleton before connecting. Vibrate and heart-rate actions only reach the
 * callback while isConnectionAvailable holds; otherwise a snackbar offers to reconnect.
 */
package com.eldelix.miband2instantdata.view

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.NavigationView
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v4.view.GravityCompat
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.eightbitlab.bottomnavigationbar.BottomBarItem
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar
import com.google.android.gms.ads.MobileAds
import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.MiBandCli.MiBandSingleton
import com.eldelix.miband2instantdata.MiBandGattCallBack
import com.eldelix.miband2instantdata.MyPagerAdapter
import com.eldelix.miband2instantdata.R
import com.eldelix.miband2instantdata.ShowInformationDialog
import com.eldelix.miband2instantdata.ShowThemeColorDialog
import com.eldelix.miband2instantdata.model.Colors
import com.eldelix.miband2instantdata.model.StepsInfo
import com.eldelix.miband2instantdata.sharedPreferences.ColorPreferences
import com.eldelix.miband2instantdata.sharedPreferences.MacAddressPreferences
import com.eldelix.miband2instantdata.view.fragment.BatteryFragment
import com.eldelix.miband2instantdata.view.fragment.HeartFragment
import com.eldelix.miband2instantdata.viewModel.StepsViewModel

import org.aviran.cookiebar2.CookieBar

/**
 * Builds the main screen, handles drawer and options-menu actions, and drives the
 * search-and-connect flow toward the band.
 */
class MainActivity : AppCompatActivity(),
    NavigationView.OnNavigationItemSelectedListener {
    private lateinit var bluetoothAdapter: BluetoothAdapter
    private lateinit var bluetoothDevice: BluetoothDevice
    /**
     * Stays null until startConnecting finds a named device, so every use is null-checked.
     */
    private var miBandGattCallBack: MiBandGattCallBack? = null
    /**
     * One-based index of the visible page, kept at position + 1 by the bottom bar and the pager
     * listener; for example, the heart tab at position 3 gives 4.
     */
    private var currentFragmentId = 1
    /**
     * Request code used by both places that ask the user to turn Bluetooth on.
     */
    private val REQUEST_ENABLE_BT = 1
    /**
     * True only when the adapter was off at startup; it is passed to the first MiBandGattCallBack
     * and then cleared, so later connections receive false.
     */
    private var isFirstTimeBluetooth = true
    private lateinit var myPagerAdapter: MyPagerAdapter
    private lateinit var mViewPager: ViewPager
    private lateinit var bottomNavigationBar: BottomNavigationBar
    private lateinit var colorSettings: SharedPreferences
    private val colors = Colors()
    /**
     * Stays false until the heart button has been pressed once; until then, each time the heart
     * page is selected its click listener is attached again.
     */
    var btnHeartCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setTheme and setContentView, because it fills ColorThemeSingleton.theme
        // and initialises colorSettings, which the action bar and setNavigationBar read.
        getColorPreferences()
        // A theme only takes effect if it is set before the layout is inflated.
        setTheme(ColorThemeSingleton.theme)
        setContentView(R.layout.activity_main)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.apply {
            setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        colorSettings.getString(
                            "colorPrimary",
                            "#26a69a"
                        )
                    )
                )
            )
        }

        // finish() does not leave onCreate, so the rest of the setup below still runs on devices
        // without BLE.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, getString(R.string.ble_not_supported), Toast.LENGTH_SHORT).show()
            finish()
        } else {
            val bm = getSystemService(BLUETOOTH_SERVICE) as BluetoothManager

            bluetoothAdapter = bm.adapter
            // Asks the user to enable Bluetooth. If it is already on, the first connection is
            // marked as not first-time.
            if (!bluetoothAdapter.isEnabled) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            } else {
                isFirstTimeBluetooth = false
            }
        }
        findViewById<Toolbar>(R.id.toolbar).title = getString(R.string.main_activity_name)


        // Starts the mobile ads SDK with the app id before any ad view loads.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000")
        setNavigationBar()

        // Links the drawer to the toolbar's hamburger icon. syncState makes the icon match the
        // drawer's current open or closed state.
        val toggle = ActionBarDrawerToggle(
            this,
            findViewById<DrawerLayout>(R.id.drawer_layout),
            findViewById<Toolbar>(R.id.toolbar),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(toggle)
        toggle.syncState()


        // colors now holds the saved values, because getColorPreferences filled it earlier in
        // onCreate.
        findViewById<TextView>(R.id.connection).setTextColor(Color.parseColor(colors.colorPrimaryDark))
        val btnConnect = findViewById<Button>(R.id.btnConnect)
        btnConnect.setBackgroundColor(Color.parseColor(colors.colorPrimaryDark))
        btnConnect.setOnClickListener { onSearch() }
        findViewById<NavigationView>(R.id.nav_view).setNavigationItemSelectedListener(this)
        // Marks the first drawer entry as selected when the screen opens.
        findViewById<NavigationView>(R.id.nav_view).menu.getItem(0).isChecked = true
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        val headerView = navigationView.getHeaderView(0)
        val title = headerView.findViewById<TextView>(R.id.txtTitleNavHead)
        // ColorThemeSingleton.colors is the same Colors object filled above, so this matches the
        // connect button's colour.
        title.setTextColor(
            Color.parseColor(
                ColorThemeSingleton.colors.colorPrimaryDark
            )
        )


    }

    override fun onBackPressed() {
        // Back closes an open drawer first and leaves the activity only when the drawer is already
        // shut.
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Handle navigation view item clicks here.
        when (item.itemId) {
            R.id.nav_theme -> {
                ShowThemeColorDialog.onCreateDialog(this@MainActivity)
            }
            R.id.nav_stop_vibrate -> {
                onStopVibrateClick()
            }
            R.id.nav_vibrate -> {
                onStarVibrateClick()
            }
            R.id.nav_share -> {
                shareApp()
            }
            R.id.nav_rate -> {
                onFeedBack()
            }
            R.id.nav_info -> {
                ShowInformationDialog.onCreateDialogShowInfo(
                    this@MainActivity,
                    R.layout.info_content
                )
            }
            R.id.nav_mac -> {
                val intent = Intent(this@MainActivity, ManuallyConnectActivity::class.java)
                startActivity(intent)
            }
            R.id.nav_play_store -> {
                val appName = "com.eldelix.miband2instantdata"
                openAppInPlayStore(appName)
            }
        }

        // Every entry, including unknown ids, closes the drawer and returns true so the tapped
        // item shows as selected.
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    private fun onFeedBack() {
        val intent = Intent(this@MainActivity, FeedbackActivity::class.java)
        startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for the three handled actions. Any other item falls back to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.action_connect -> {
            onSearch()
            true
        }
        R.id.action_mifit ->{
            onMiFit()
            true
        }
        R.id.action_info -> {
            ShowInformationDialog.onCreateDialogShowInfo(
                this@MainActivity,
                R.layout.info_content
            )
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Both vibrate actions and readHeartRate follow the same pattern: act only through the
     * callback when connected, otherwise show the reconnect snackbar.
     */
    private fun onStarVibrateClick() {
        if (isConnectionAvailable()) {
            miBandGattCallBack?.startVibrate()
        } else {
            snackbarNoConnection()
        }
    }

    private fun onStopVibrateClick() {
        if (isConnectionAvailable()) {
            miBandGattCallBack?.stopVibrate()
        } else {
            snackbarNoConnection()
        }
    }

    fun readHeartRate() {
        if (isConnectionAvailable()) {
            miBandGattCallBack?.startScanHeartRate()
        } else {
            snackbarNoConnection()
        }
    }


    /**
     * Requires the adapter to be on, a callback to exist and its connected flag to be set. When
     * the adapter is off, the check also launches the enable-Bluetooth prompt as a side effect.
     */
    private fun isConnectionAvailable(): Boolean {
        return (bluetoothAvailability() && miBandGattCallBack != null &&
                miBandGattCallBack!!.connected)
    }


    /**
     * The snackbar's action retries the whole onSearch flow, and its text takes the current theme
     * colour.
     */
    private fun snackbarNoConnection() {
        Snackbar.make(
            findViewById(android.R.id.content),
            getString(R.string.disconnected),
            Snackbar.LENGTH_LONG
        )
            .setAction(getString(R.string.action_connect)) { onSearch() }
            .setActionTextColor(ContextCompat.getColor(this, ColorThemeSingleton.colorPrimaryRes))
            .show()
    }

    /**
     * Opens the companion app if it is installed, otherwise its store page.
     * getLaunchIntentForPackage returns null for a package with no launcher activity, and then
     * nothing happens.
     */
    private fun onMiFit(){
        val packageAddress = "com.xiaomi.hm.health"

        if(appInstalledOrNot(packageAddress)){
            this.packageManager.getLaunchIntentForPackage(packageAddress)?.apply {
                startActivity(this)
            }

        }else
            openAppInPlayStore(packageAddress)
    }

    /**
     * Tries the store app's market scheme first and falls back to the web store page when no
     * activity can handle that scheme.
     */
    private fun openAppInPlayStore(appPackageName: String) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is absent, which maps to
     * false.
     */
    private fun appInstalledOrNot(uri: String): Boolean {
        val pm = packageManager
        return try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }


    /**
     * Scans every bonded device and stores the address of each one whose name contains the search
     * text, so the last match wins. Null names are skipped by the safe call compared with true.
     */
    private fun isMibandOnBoundedDevices(): Boolean {
        var isFind = false
        val boundedDevice = bluetoothAdapter.bondedDevices
        for (bd in boundedDevice)
            if (bd.name?.contains("MI Band 2") == true) {
                MiBandSingleton.macAddress = bd.address
                isFind = true
            }
        return isFind
    }

    /**
     * Decides how to connect. Without the companion app, a bottom CookieBar asks for it to be
     * installed. With a bonded match, it connects directly. With no bonded match and the "nomac"
     * default stored, it opens manual entry with the not-found toast. Otherwise it connects to the
     * saved address.
     */
    private fun miBandAvailability() {
        if (!appInstalledOrNot("com.xiaomi.hm.health")) {
            CookieBar.Build(this)
                .setTitle(getString(R.string.install_mi_fit))
                .setLayoutGravity(Gravity.BOTTOM)
                .setBackgroundColor(ColorThemeSingleton.colorPrimaryDarkRes)
                .setMessage(R.string.mifit_not_found)
                .setIcon(R.drawable.mifit)
                .show()
        } else {

            // For example, no bonded match and a saved address lead to the else branch and use
            // that address. No bonded match and "nomac" lead to the manual-entry screen.
            if (isMibandOnBoundedDevices() || getMacAddressPreferences() == "nomac") {
                if (isMibandOnBoundedDevices()) {
                    startConnecting()
                } else {
                    val intent = Intent(this@MainActivity, ManuallyConnectActivity::class.java)
                    intent.putExtra("needsToast", false)
                    intent.putExtra("needsToastNotFind", true)
                    startActivity(intent)
                }
            } else {

                MiBandSingleton.macAddress = getMacAddressPreferences()
                startConnecting()
            }

        }
    }

    /**
     * Returns whether the adapter is on. When it is off, it also starts the enable prompt, so the
     * caller should stop and let the user retry.
     */
    private fun bluetoothAvailability(): Boolean {
        if (bluetoothAdapter.isEnabled)
            return true
        else {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            return false
        }
    }

    private fun onSearch() {
        if (bluetoothAvailability())
            miBandAvailability()
    }

    /**
     * The heart and battery view models come from pager pages 3 and 4, matching the tab order. The
     * !! throws if either fragment has not created its model yet.
     */
    private fun startConnecting() {
        MiBandSingleton.stepsInfo = StepsViewModel(StepsInfo(), this)
        MiBandSingleton.name = "Mi Band 2"

        MiBandSingleton.heartSensor =
            (myPagerAdapter.getFragment(3) as HeartFragment).heartViewModel()!!
        MiBandSingleton.batteryInfo =
            (myPagerAdapter.getFragment(4) as BatteryFragment).batteryViewModel()!!

        if (bluetoothAvailability()) {
            // getRemoteDevice throws IllegalArgumentException for a malformed address. A null name
            // means the system knows nothing about the device, so the user is sent to manual entry
            // with a toast.
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(MiBandSingleton.macAddress)

            if (bluetoothDevice.name == null) {
                val intent = Intent(this@MainActivity, ManuallyConnectActivity::class.java)
                intent.putExtra("needsToast", true)
                intent.putExtra("needsToastNotFind", false)
                startActivity(intent)

            } else {
                MiBandSingleton.name = bluetoothDevice.name
                Log.d("test", myPagerAdapter.toString())
                // Building the callback starts its work with the pager adapter and this activity.
                // The first-time flag is then cleared for any later reconnects.
                miBandGattCallBack = MiBandGattCallBack(
                    myPagerAdapter,
                    isFirstTimeBluetooth,
                    bluetoothDevice,
                    this@MainActivity
                )
                isFirstTimeBluetooth = false

            }
        }

    }

    /**
     * Sends a plain-text share with the store link through a chooser. Any exception is swallowed,
     * so a failure shows nothing.
     */
    private fun shareApp() {
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.instant))
            var sAux = "\n" + getString(R.string.recommend) + "\n\n"
            sAux += "https://play.google.com/store/apps/details?id=com.eldelix.miband2instantdata\n\n"
            i.putExtra(Intent.EXTRA_TEXT, sAux)
            startActivity(Intent.createChooser(i, getString(R.string.choose_one)))
        } catch (e: Exception) {
        }

    }


    /**
     * Tabs are added in the same order as the pager pages, so a tab's position equals its page
     * index. Both the bottom bar listener and the page listener keep currentFragmentId one higher
     * than that index.
     */
    private fun setNavigationBar() {


        myPagerAdapter = MyPagerAdapter(supportFragmentManager)

        mViewPager = findViewById(R.id.pager)
        mViewPager.adapter = myPagerAdapter
        bottomNavigationBar = findViewById(R.id.bar)

        val itemSteps = BottomBarItem(R.drawable.steps, R.string.steps)
        bottomNavigationBar.addTab(itemSteps)
        val itemDistance = BottomBarItem(R.drawable.distance, R.string.distance)
        bottomNavigationBar.addTab(itemDistance)
        val itemCal = BottomBarItem(R.drawable.calories, R.string.cal)
        bottomNavigationBar.addTab(itemCal)
        val itemHeart = BottomBarItem(R.drawable.heart, R.string.heart)
        bottomNavigationBar.addTab(itemHeart)
        val itemBattery = BottomBarItem(R.drawable.battery100, R.string.battery)
        bottomNavigationBar.addTab(itemBattery)

        bottomNavigationBar.setOnSelectListener { position ->
            mViewPager.currentItem = position
            currentFragmentId = position + 1
        }

        bottomNavigationBar.setBackgroundColor(
            Color.parseColor(
                colorSettings.getString(
                    "colorPrimary",
                    colors.colorPrimary
                )
            )
        )


        val btn = findViewById<FloatingActionButton>(R.id.fab)
        // Moves to the next page, wrapping from the last one back to the first
        btn.setOnClickListener {
            // With the one-based id, id 5 (battery) maps to item 0 and every other id maps to the
            // next page.
            when (currentFragmentId) {
                1 -> mViewPager.currentItem = 1
                2 -> mViewPager.currentItem = 2
                3 -> mViewPager.currentItem = 3
                4 -> mViewPager.currentItem = 4
                5 -> mViewPager.currentItem = 0

            }
        }

        // A limit of 5 keeps all five pages alive while off-screen, so the fragments and view
        // models read by startConnecting are not torn down.
        mViewPager.offscreenPageLimit = 5

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Keeps the bottom bar in step when the user swipes.
            override fun onPageSelected(position: Int) {
                mViewPager.currentItem = position
                currentFragmentId = position + 1
                bottomNavigationBar.selectTab(position, true)
                // Position 3 is the heart page. The button is looked up through the fragment's
                // host activity, which is this activity's view tree.
                if (position == 3 && !btnHeartCreated) {
                    (myPagerAdapter.getFragment(3) as HeartFragment).activity!!
                        .findViewById<Button>(R.id.btn).setOnClickListener {

                        readHeartRate()
                        btnHeartCreated = true

                    }
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

    /**
     * Loads the saved colours and theme, using the default hex strings and AppTheme when nothing
     * is stored. It also publishes them to ColorThemeSingleton for other screens and dialogs.
     */
    private fun getColorPreferences() {
        colorSettings = getSharedPreferences(ColorPreferences.PREFS_NAME, MODE_PRIVATE)
        colors.colorAccent = colorSettings.getString(
            "colorAccent",
            "#26a69a"
        )
        colors.colorPrimary = colorSettings.getString(
            "colorPrimary",
            "#26a69a"
        )
        colors.colorPrimaryDark = colorSettings.getString(
            "colorPrimaryDark",
            "#00796b"
        )
        ColorThemeSingleton.colors = colors
        ColorThemeSingleton.theme = colorSettings.getInt(
            "theme",
            R.style.AppTheme
        )
    }

    /**
     * Returns the saved band address, or the sentinel "nomac" that miBandAvailability checks when
     * none has been stored.
     */
    private fun getMacAddressPreferences(): String {

        val macSettings: SharedPreferences =
            getSharedPreferences(MacAddressPreferences.PREFS_NAME, MODE_PRIVATE)
        return macSettings.getString(
            "macAddress",
            "nomac"
        )
    }

}
