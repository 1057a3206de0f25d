/*
 * Base for simple screens that carry an ad: subclasses supply a layout id and a name, and
 * onCreateView inflates that layout, finds the adView in it and loads a banner ad. onDestroyView
 * destroys the same banner, so any subclass that overrides onCreateView must still assign mAdView,
 * or the lateinit read throws.
 */
package com.eldelix.miband2instantdata.view.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.eldelix.miband2instantdata.R

abstract class MyFragment : Fragment() {
    abstract var fragmentName: String
    /**
     * Layout resource inflated by this fragment.
     */
    abstract var fragmentId: Int

    /**
     * Internal rather than private so that subclasses overriding onCreateView can assign it.
     */
    internal lateinit var mAdView: AdView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(fragmentId, container, false)
        mAdView = rootView!!.findViewById(R.id.adView)
        val adRequest = AdRequest.Builder()
                .build()
        mAdView.loadAd(adRequest)
        return rootView
    }

    override fun onDestroyView() {
        // Releases the banner with its view.
        mAdView.destroy()
        super.onDestroyView()
    }
}
