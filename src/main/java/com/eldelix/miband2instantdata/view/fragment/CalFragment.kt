/*
 * Shows the calories screen: a MyFragment subclass whose onCreateView replaces the base one
 * without calling it, so it repeats the inflate and banner-ad steps itself before tinting the icon
 * and calorie text from the shared color theme. Destroying the banner is left to the inherited
 * onDestroyView, which needs mAdView assigned here.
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

class CalFragment : MyFragment() {
    override var fragmentName = "Calories"

    override var fragmentId = R.layout.fragment_cal

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(fragmentId, container, false)

        mAdView = rootView!!.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)

        val icon = rootView.findViewById<ImageView>(R.id.icon)
        // Color.parseColor throws IllegalArgumentException when the theme string is not a valid
        // color, which would make view creation fail.
        icon?.setColorFilter(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))

        val calories = rootView.findViewById<TextView>(R.id.calories)
        calories?.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))

        return rootView
    }

    companion object {
        val ARG_OBJECT = "calories"
    }
}
