/*
 * Shows the heart-rate screen: it inflates a data-bound layout, wraps a fragment-owned HeartSensor
 * in a new HeartViewModel and binds it as the layout's heartSensor variable. It then loads a
 * banner ad and tints the image and the text view with id steps from the shared color theme. The
 * HeartSensor instance persists across view rebuilds, while the view model is replaced each time
 * onCreateView runs. onDestroyView destroys the banner and depends on mAdView having been set in
 * onCreateView.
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
import com.eldelix.miband2instantdata.databinding.FragmentHeartBinding
import com.eldelix.miband2instantdata.model.HeartSensor
import com.eldelix.miband2instantdata.viewModel.HeartViewModel

class HeartFragment : Fragment() {
    private var heartViewModel: HeartViewModel? = null

    private lateinit var mAdView: AdView

    private var heart = HeartSensor()

    /**
     * Gives outside callers the current view model, or null before the first onCreateView.
     */
    fun heartViewModel(): HeartViewModel? {
        return heartViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.inflate<FragmentHeartBinding>(inflater,
                R.layout.fragment_heart, container, false)

        val myView = binding.root

        heartViewModel = HeartViewModel(heart, myView.context)

        binding.heartSensor = heartViewModel

        mAdView = myView.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)

        val icon = myView.findViewById<ImageView>(R.id.image)
        icon?.setColorFilter(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))

        val steps = myView.findViewById<TextView>(R.id.steps)
        steps?.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))
        return myView
    }

    override fun onDestroyView() {
        // Releases the banner with its view.
        mAdView.destroy()
        super.onDestroyView()
    }

    companion object {
        val ARG_OBJECT = "heart"
    }
}
