/*
 * Abstract base for bindings of the fragment_battery layout. It exposes the layout's four views as
 * final fields and keeps the bound BatteryViewModel in mBattery, while the density-specific
 * subclasses implement setBattery. Each static factory either supplies DataBindingUtil's default
 * component or takes one explicitly. Each factory then hands R.layout.fragment_battery to
 * DataBindingUtil and casts the result to this type.
 */
package com.eldelix.miband2instantdata.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.viewModel.BatteryViewModel;

public abstract class FragmentBatteryBinding extends ViewDataBinding {
  @NonNull
  public final AdView adView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView lastCharged;

  @NonNull
  public final TextView level;

  /**
   * Written by subclasses in setBattery. getBattery returns null until a model has been set.
   */
  protected BatteryViewModel mBattery;

  protected FragmentBatteryBinding(@Nullable DataBindingComponent _bindingComponent, @Nullable View _root,
      int _localFieldCount, AdView adView, ImageView image, TextView lastCharged, TextView level) {
    // _localFieldCount tells the base class how many observable slots to track. The Hdpi
    // implementation passes 1, for the battery model.
    super(_bindingComponent, _root, _localFieldCount);
    this.adView = adView;
    this.image = image;
    this.lastCharged = lastCharged;
    this.level = level;
  }

  public abstract void setBattery(@Nullable BatteryViewModel battery);

  @Nullable
  public BatteryViewModel getBattery() {
    return mBattery;
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil returns a plain ViewDataBinding, so the cast narrows it. For this layout id,
    // DataBinderMapper builds only FragmentBattery implementations.
    return (FragmentBatteryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToRoot false, so the inflated tree is returned detached from
    // any parent.
    return (FragmentBatteryBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery, null, false, bindingComponent);
  }

  @NonNull
  public static FragmentBatteryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds an already inflated view. Its tag must match one of the fragment_battery variants, or
    // the mapper throws.
    return (FragmentBatteryBinding)bind(bindingComponent, view, R.layout.fragment_battery);
  }
}
