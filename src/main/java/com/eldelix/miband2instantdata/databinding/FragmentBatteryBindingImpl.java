/*
 * Binds a BatteryViewModel to a layout with a battery icon, a level text, a last-charged text and
 * an ad view, copying model values into those views. setBattery (or setVariable with id 1)
 * registers the model for change callbacks and marks it dirty. onFieldChange and onChangeBattery
 * turn each reported property id into a bit in mDirtyFlags. executeBindings takes and clears those
 * bits in one step, then refreshes only the views whose mask overlaps them. Every read and write
 * of mDirtyFlags is synchronized on the instance, so changes reported between passes merge into
 * one pending rebind.
 */
package com.eldelix.miband2instantdata.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.viewModel.BatteryViewModel;
import com.eldelix.miband2instantdata.viewModel.DataBindingAdapters;

import java.util.Calendar;

public class FragmentBatteryBindingImpl extends FragmentBatteryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.adView, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentBatteryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and collects 5 views, which must exist before the superclass
        // constructor can store them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable locals; slot 0 is the only one, used by setBattery and
        // onFieldChange.
        super(bindingComponent, root, 1
            , (AdView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.image.setTag(null);
        this.lastCharged.setTag(null);
        this.level.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding, so DataBindingUtil.getBinding(root) can find it.
        setRootTag(root);
        // Forces a first pass that fills every view even with no model set: level 0 and a null
        // last-charged date both show "--", and icon 0 and color 0 are applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 falls inside every mask that executeBindings tests (0x89, 0xe1, 0x83, 0x85,
                // 0x91), so this single bit refreshes all views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the battery variable, the same id that setBattery passes to
        // notifyPropertyChanged; any other id returns false because this layout has no such
        // variable.
        if (1 == variableId) {
            setBattery((BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBattery(@Nullable BatteryViewModel Battery) {
        // Moves the slot-0 change listener onto the new model, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Battery);
        this.mBattery = Battery;
        synchronized(this) {
            // 0x1 is in every mask, so a new model, or null, refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered; any other slot returns false, meaning nothing was marked
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeBattery((BatteryViewModel) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the view model to its dirty flag
    private boolean onChangeBattery(BatteryViewModel Battery, int fieldId) {
        // Id 0 sets 0x1, the bit every mask includes, so all views refresh.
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
            // Copying and clearing under the lock means a change that arrives during this pass
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the model is null or a value's mask is clean.
        int batteryBatteryLevel = 0;
        String lastChargedText = null;
        boolean levelIsZero = false;
        boolean lastChargedIsNull = false;
        Calendar batteryLastCharged = null;
        int batteryIcon = 0;
        String batteryDataToString = null;
        String levelText = null;
        int batteryTextColorPrimary = 0;
        String batteryLevelPercent = null;
        String batteryData = null;
        int batteryIconColor = 0;

        BatteryViewModel battery = mBattery;
        // 0xff covers bits 0x1 to 0x80; the higher bits 0x100 to 0x800 are only added to the local
        // copy inside this pass.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x89L) != 0) {
                if (battery != null) {
                    batteryBatteryLevel = battery.getBatteryLevel();
                }
                // A level of 0, which is also the result with no model, becomes "--"; a level of
                // 57 sets 0x400 and later shows "57%".
                levelIsZero = (batteryBatteryLevel) == (0);
                // 0x800 selects "--", 0x400 the percentage text
                if ((dirtyFlags & 0x89L) != 0) {
                    if (levelIsZero) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            if ((dirtyFlags & 0xe1L) != 0) {
                if (battery != null) {
                    batteryLastCharged = battery.getLastCharged();
                }
                // With no model or a null date, the text becomes "--" and getData is never read.
                lastChargedIsNull = (batteryLastCharged) == (null);
                // 0x200 selects "--", 0x100 the data text
                if ((dirtyFlags & 0xe1L) != 0) {
                    if (lastChargedIsNull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            // Each getter runs only when its own mask is dirty and a model exists; otherwise its
            // default of 0 is applied.
            if ((dirtyFlags & 0x83L) != 0 && battery != null) {
                batteryIcon = battery.getIcon();
            }
            if ((dirtyFlags & 0x91L) != 0 && battery != null) {
                batteryTextColorPrimary = battery.getTextColorPrimary();
            }
            if ((dirtyFlags & 0x85L) != 0 && battery != null) {
                batteryIconColor = battery.getIconColor();
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Built only when the level is non-zero, for example 57 becomes "57%".
            batteryLevelPercent = new StringBuilder().append(batteryBatteryLevel).append("%").toString();
        }
        if ((dirtyFlags & 0x100L) != 0) {
            if (battery != null) {
                // Read only when the last-charged date is non-null; a null result leaves the text
                // null.
                batteryData = battery.getData();
            }
            if (batteryData != null) {
                batteryDataToString = batteryData.toString();
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            lastChargedText = ((lastChargedIsNull) ? ("--") : (batteryDataToString));
        }
        if ((dirtyFlags & 0x89L) != 0) {
            levelText = ((levelIsZero) ? ("--") : (batteryLevelPercent));
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // Passes the resource id to the project's adapter, which receives 0 when there is no
            // model.
            DataBindingAdapters.setImageResource(this.image, batteryIcon);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // api target 21
            if(getBuildSdkInt() >= 21) {
                // The int color is wrapped as a single-color ColorStateList; below API 21 the icon
                // stays untinted.
                this.image.setImageTintList(Converters.convertColorToColorStateList(batteryIconColor));
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            TextViewBindingAdapter.setText(this.lastCharged, lastChargedText);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.level, levelText);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.level.setTextColor(batteryTextColorPrimary);
        }
    }
    /**
     * Pending dirty bits shared with the change callbacks; the constructor's invalidateAll
     * replaces the all-ones start value with 0x80.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
