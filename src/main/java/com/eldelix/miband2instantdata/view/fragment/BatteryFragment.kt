/*
 * Shows the battery screen: it inflates a data-bound layout, builds a BatteryViewModel over a
 * fragment-owned BatteryInfo and hands it to the binding, loads a banner ad, and tints the icon
 * and level text from the shared color theme. The BatteryInfo object lives as long as the fragment
 * instance, while a new view model is built on every onCreateView, so a rebuilt view gets a fresh
 * view model over the same model object. onDestroyView destroys the banner, so it depends on
 * onCreateView having assigned mAdView first.
 */
package com.eldelix.miband2instantdata.view.fragment

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBinding
import com.eldelix.miband2instantdata.model.BatteryInfo
import com.eldelix.miband2instantdata.viewModel.BatteryViewModel

class BatteryFragment : Fragment() {
    private var batteryViewModel: BatteryViewModel? = null

    private lateinit var mAdView: AdView

    private var battery = BatteryInfo()

    /**
     * Returns null until onCreateView has run; after that it returns the view model of the latest
     * view.
     */
    fun batteryViewModel(): BatteryViewModel? {
        return batteryViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<FragmentBatteryBinding>(inflater,
                R.layout.fragment_battery, container, false)

        val myView = binding.root

        batteryViewModel = BatteryViewModel(battery, myView.context)

        binding.battery = batteryViewModel

        mAdView = myView.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)

        val icon = myView.findViewById<ImageView>(R.id.image)
        icon?.setColorFilter(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))

        val level = myView.findViewById<TextView>(R.id.level)
        level?.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        return myView
    }

    override fun onDestroyView() {
        // Releases the banner with its view.
        mAdView.destroy()
        super.onDestroyView()
    }

    companion object {
        val ARG_OBJECT = "battery"
    }
}
