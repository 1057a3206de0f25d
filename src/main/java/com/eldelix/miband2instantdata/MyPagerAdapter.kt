/*
 * Supplies the five pages of a ViewPager in a fixed order: steps, distance, calories, heart,
 * battery. getItem, getFragment and getCount all follow this order. The fields always point at the
 * fragment in use for each page, so getFragment(i) gives outside code the instance whose views are
 * on screen.
 */
package com.eldelix.miband2instantdata

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.eldelix.miband2instantdata.view.fragment.BatteryFragment
import com.eldelix.miband2instantdata.view.fragment.CalFragment
import com.eldelix.miband2instantdata.view.fragment.DistanceFragment
import com.eldelix.miband2instantdata.view.fragment.HeartFragment
import com.eldelix.miband2instantdata.view.fragment.StepsFragment

/**
 * All five fragments are created once and reused. getItem and getFragment return the same
 * instances, so the GATT callback can reach the pages' views. When the fragment manager restores
 * saved pages, as on rotation, instantiateItem takes those in their place.
 */
class MyPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    private var batteryFragment: BatteryFragment
    private var stepsFragment:StepsFragment
    private var distanceFragment:DistanceFragment
    private var heartFragment:HeartFragment
    private var calFragment:CalFragment
    init {
        batteryFragment = BatteryFragment()
        stepsFragment = StepsFragment()
        distanceFragment = DistanceFragment()
        heartFragment = HeartFragment()
        calFragment = CalFragment()
    }


    /**
     * Each call builds a fresh Bundle holding the one-based page number; for example, position 2
     * gives CalFragment the value 3. Positions outside 0 to 4 return null.
     */
    override fun getItem(i: Int): Fragment? {
        val args = Bundle()
        when (i) {
            0 -> {
                args.putInt(StepsFragment.ARG_OBJECT, i + 1)
                stepsFragment.arguments = args
                return stepsFragment
            }
            1 -> {
                args.putInt(DistanceFragment.ARG_OBJECT, i + 1)
                distanceFragment.arguments = args
                return distanceFragment
            }
            2 -> {
                args.putInt(CalFragment.ARG_OBJECT, i + 1)
                calFragment.arguments = args
                return calFragment
            }
            3 -> {
                args.putInt(HeartFragment.ARG_OBJECT, i + 1)
                heartFragment.arguments = args
                return heartFragment
            }
            4 -> {
                args.putInt(BatteryFragment.ARG_OBJECT, i + 1)
                batteryFragment.arguments = args
                return batteryFragment
            }
        }
        return null
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super returns the fragment the FragmentManager already holds for this page if there is
        // one, or else asks getItem. Updating the matching field keeps getFragment in line with
        // what is shown.
        val fragment = super.instantiateItem(container, position)
        when (fragment) {
            is StepsFragment -> stepsFragment = fragment
            is DistanceFragment -> distanceFragment = fragment
            is CalFragment -> calFragment = fragment
            is HeartFragment -> heartFragment = fragment
            is BatteryFragment -> batteryFragment = fragment
        }
        return fragment
    }

    override fun getCount(): Int {
        // Must stay in step with the branches of getItem and getFragment.
        return 5
    }

    /**
     * Returns null for indexes outside 0 to 4. MiBandGattCallBack casts indexes 0 to 2 to their
     * fragment types.
     */
    fun getFragment(i: Int): Fragment? {
        return when (i) {
            0 -> this.stepsFragment
            1 -> this.distanceFragment
            2 -> this.calFragment
            3 -> this.heartFragment
            4 -> this.batteryFragment
            else -> null
        }
    }
}
