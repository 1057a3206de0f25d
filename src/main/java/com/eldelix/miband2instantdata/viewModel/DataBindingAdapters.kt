package com.eldelix.miband2instantdata.viewModel

import android.databinding.BindingAdapter
import android.widget.ImageView

object DataBindingAdapters {

    /**
     * Lets a layout bind a drawable resource id, such as BatteryViewModel.icon, to android:src.
     */
    @JvmStatic
    @BindingAdapter("android:src")
    fun setImageResource(imageView: ImageView, resource: Int) {
        imageView.setImageResource(resource)
    }
}
