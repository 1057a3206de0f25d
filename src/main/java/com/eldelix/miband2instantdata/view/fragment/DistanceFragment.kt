/*
 * Shows the distance screen the same way as the other MyFragment subclasses: it overrides
 * onCreateView entirely, inflating fragment_distance, loading a banner into the inherited mAdView,
 * and tinting the icon_dis image and the distance text from the shared theme colors. The inherited
 * onDestroyView later destroys that banner.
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

class DistanceFragment : MyFragment() {
    override var fragmentName = "Distance"

    override var fragmentId = R.layout.fragment_distance

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(fragmentId, container, false)

        mAdView = rootView!!.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)

        val icon = rootView.findViewById<ImageView>(R.id.icon_dis)
        icon?.setColorFilter(Color.parseColor(ColorThemeSingleton.colors.colorPrimaryDark))

        // The ?. skips tinting when the layout has no view with this id, because findViewById then
        // returns null.
        val distance = rootView.findViewById<TextView>(R.id.distance)
        distance?.setTextColor(Color.parseColor(ColorThemeSingleton.colors.colorPrimary))
        return rootView
    }

    companion object {
        val ARG_OBJECT = "distance"
    }
}
