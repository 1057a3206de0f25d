/*
 * Binds a BatteryViewModel to a battery layout, setting the level text and its colour, a status
 * image and its tint, and a last-charged text; the ad view has no bound value. mDirtyFlags gathers
 * one bit per changed input, set by setBattery, by the model's property notifications or by
 * invalidateAll, always under the instance lock. executeBindings then takes and clears those bits
 * and touches only the views whose masks they hit. Bit 0x80 from invalidateAll and bit 0x1 from a
 * new model appear in every mask.
 */
package com.eldelix.miband2instantdata.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldelix.miband2instantdata.R;

public class FragmentBatteryBindingXxhdpiImpl extends FragmentBatteryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the ad view is looked up by id, into slot 4; slots 0 to 3 are the root and the
        // bound views cast in the private constructor.
        sViewsWithIds.put(R.id.adView, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentBatteryBindingXxhdpiImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots, one for each view cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryBindingXxhdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; the battery model becomes field 0 in
        // setBattery.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.image.setTag(null);
        this.lastCharged.setTag(null);
        this.level.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pass fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Each view mask tests 0x80, so assigning this bit alone covers all earlier bits.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means at least one view still waits for a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one handled; others return false, and a value of another type
        // throws ClassCastException at the cast.
        if (1 == variableId) {
            setBattery((com.eldelix.miband2instantdata.viewModel.BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBattery(@Nullable com.eldelix.miband2instantdata.viewModel.BatteryViewModel Battery) {
        // Observes the model as local field 0, which is why onFieldChange only handles case 0.
        updateRegistration(0, Battery);
        this.mBattery = Battery;
        synchronized(this) {
            // 0x1 appears in every view mask, so swapping the model redraws everything.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBattery((com.eldelix.miband2instantdata.viewModel.BatteryViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Translates a model property id into a dirty bit: 0 sets 0x1 (everything), 10 sets 0x2, 11
     * sets 0x4, 2 sets 0x8, 14 sets 0x10, 12 sets 0x20 and 5 sets 0x40. Any other id returns false
     * and marks nothing.
     */
    private boolean onChangeBattery(com.eldelix.miband2instantdata.viewModel.BatteryViewModel Battery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 5) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means bits set during this pass survive for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        int batteryLevel = 0;
        boolean viewModelBatteryBatteryLevelInt0 = false;
        boolean lastChargedIsNull = false;
        java.util.Calendar lastChargedDate = null;
        int statusIcon = 0;
        java.lang.String lastChargedToString = null;
        int textColorPrimary = 0;
        java.lang.String batteryLevelToString = null;
        java.lang.String batteryData = null;
        int iconColor = 0;
        // A single read of mBattery keeps the pass consistent. When it is null no getter runs, so
        // both texts become "--" and the icon and colours are 0.
        com.eldelix.miband2instantdata.viewModel.BatteryViewModel Battery = mBattery;

        if ((dirtyFlags & 0xffL) != 0) {
            // 0x89 = 0x80 | 0x8 | 0x1: invalidateAll, field id 2 or a new model.
            if ((dirtyFlags & 0x89L) != 0) {
                if (Battery != null) {
                    batteryLevel = Battery.getBatteryLevel();
                }
                // A level of exactly 0 shows "--" instead of "0%".
                viewModelBatteryBatteryLevelInt0 = (batteryLevel) == (0);
                // 0x800: level shown as "--", 0x400: level shown as percentage
                if((dirtyFlags & 0x89L) != 0) {
                    if(viewModelBatteryBatteryLevelInt0) {
                            // These bits exist only in the local copy, above the 0xff stored
                            // range, and decide the level text later.
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // 0xe1 = 0x80 | 0x40 | 0x20 | 0x1, so field ids 5 and 12 both reach the last-charged
            // text.
            if ((dirtyFlags & 0xe1L) != 0) {
                if (Battery != null) {
                    lastChargedDate = Battery.getLastCharged();
                }
                // A null getLastCharged gives "--"; otherwise the shown text comes from getData.
                lastChargedIsNull = (lastChargedDate) == (null);
                // 0x200: last charge shown as "--", 0x100: last charge shown from data
                if((dirtyFlags & 0xe1L) != 0) {
                    if(lastChargedIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // Icon (0x83, id 10), text colour (0x91, id 14) and icon colour (0x85, id 11) are each
            // fetched only when their own mask matches.
            if ((dirtyFlags & 0x83L) != 0) {
                if (Battery != null) {
                    statusIcon = Battery.getIcon();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (Battery != null) {
                    textColorPrimary = Battery.getTextColorPrimary();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (Battery != null) {
                    iconColor = Battery.getIconColor();
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
                // For example, 42 becomes "42%".
                batteryLevelToString = batteryLevel + "%";
        }
        if ((dirtyFlags & 0x100L) != 0) {
                if (Battery != null) {
                    // Only fetched when a date exists; a null result leaves the text null.
                    batteryData = Battery.getData();
                }
                if (batteryData != null) {
                    lastChargedToString = batteryData.toString();
                }
        }
        if ((dirtyFlags & 0x83L) != 0) {
            com.eldelix.miband2instantdata.viewModel.DataBindingAdapters.setImageResource(this.image, statusIcon);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // Tinting needs API 21, so on earlier builds the image keeps its own colours.
            if (getBuildSdkInt() >= 21) { this.image.setImageTintList(android.databinding.adapters.Converters.convertColorToColorStateList(iconColor));
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastCharged, lastChargedIsNull ? "--" : lastChargedToString);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.level, viewModelBatteryBatteryLevelInt0 ? "--" : batteryLevelToString);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.level.setTextColor(textColorPrimary);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
