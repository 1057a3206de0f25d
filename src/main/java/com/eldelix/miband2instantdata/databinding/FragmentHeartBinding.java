/*
 * Declares the views and the HeartViewModel variable of the fragment_heart layout, with static
 * factories that inflate or bind that layout through DataBindingUtil and return this type. Every
 * overload without a DataBindingComponent passes the default component to the overload that takes
 * one. A subclass fills the view fields through the constructor and implements setHeartSensor.
 */
package com.eldelix.miband2instantdata.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldelix.miband2instantdata.viewModel.HeartViewModel;

public abstract class FragmentHeartBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.gms.ads.AdView adView;
    @NonNull
    public final android.widget.Button btn;
    @NonNull
    public final android.widget.TextView heart;
    @Nullable
    public final android.widget.ImageView image;
    /**
     * Written by a subclass's setHeartSensor and returned by getHeartSensor; it stays null until a
     * model is set.
     */
    protected HeartViewModel mHeartSensor;

    protected FragmentHeartBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable View root, int localFieldCount
        , com.google.android.gms.ads.AdView adView
        , android.widget.Button btn
        , android.widget.TextView heart
        , android.widget.ImageView image
        ) {
        // localFieldCount tells the base class how many observed fields to track.
        super(bindingComponent, root, localFieldCount);
        this.adView = adView;
        this.btn = btn;
        this.heart = heart;
        this.image = image;
    }
    public abstract void setHeartSensor(@Nullable HeartViewModel heartSensor);
    @Nullable
    public HeartViewModel getHeartSensor() {
        return mHeartSensor;
    }
    @NonNull
    public static FragmentHeartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHeartBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHeartBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentHeartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentHeartBinding>inflate(inflater, com.eldelix.miband2instantdata.R.layout.fragment_heart, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentHeartBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentHeartBinding>inflate(inflater, com.eldelix.miband2instantdata.R.layout.fragment_heart, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentHeartBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Works on a view already inflated from fragment_heart; the cast relies on that layout id
        // yielding a FragmentHeartBinding.
        return (FragmentHeartBinding)bind(bindingComponent, view, com.eldelix.miband2instantdata.R.layout.fragment_heart);
    }
}
