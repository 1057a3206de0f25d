/*
 * Shows the steps screen: it overrides MyFragment.onCreateView without calling it, inflating
 * fragment_steps, loading a banner into the inherited mAdView, and tinting the icon and steps text
 * with the theme's colors. The inherited onDestroyView releases the banner.
 */
package com.eldelix.miband2instantdata.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.eldelix.miband2instantdata.ColorThemeSingleton
import com.eldelix.miband2instantdata.R

class StepsFragment : MyFragment() {
    override var fragmentName = "Steps"

    override var fragmentId = R.layout.fragment_steps

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreate(savedInstanceState)
        val rootView = inflater.inflate(fragmentId, container, false)
        mAdView = rootView!!.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)

        val icon = rootView.findViewById<ImageView>(R.id.icon)
        // colorPrimaryDark goes to the icon and colorPrimary to the steps text, matching the other
        // fragments.
        icon?.setColorFilter(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))

        val steps = rootView.findViewById<TextView>(R.id.steps)
        steps?.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))
        return rootView
    }

    companion object {
        val ARG_OBJECT = "steps"
    }
}
