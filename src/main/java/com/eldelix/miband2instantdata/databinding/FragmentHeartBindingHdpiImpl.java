package com.eldelix.miband2instantdata.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * The hdpi fragment_heart holds the same views and bindings as the xxhdpi one.
 */
public class FragmentHeartBindingHdpiImpl extends FragmentHeartBindingXxhdpiImpl {
    public FragmentHeartBindingHdpiImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
