/*
 * Holds the same battery binding logic as FragmentBatteryBindingImpl for the same four views: ad
 * view, icon, level text and last-charged text. Assigning a BatteryViewModel registers it in
 * observable slot 0 and marks bit 0x1 dirty. Property-change callbacks are mapped to single dirty
 * bits, and executeBindings snapshots and clears the bits, then reapplies only the affected views.
 * The level shows "--" for zero and "N%" otherwise, and the last-charged text shows "--" when the
 * date is null. mDirtyFlags is always touched under the instance lock.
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

public class FragmentBatteryBindingLdpiImpl extends FragmentBatteryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slot 4 of the mapped array holds the ad view, which is referenced but bound to no
        // expression.
        sViewsWithIds.put(R.id.adView, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentBatteryBindingLdpiImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers the 5 views first, because the superclass constructor stores them before any
        // fields here can be set.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryBindingLdpiImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable local is declared, and it is the slot later used for the model's change
        // listener.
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
        // Registers this binding on the root so it can be looked up from the view.
        setRootTag(root);
        // Schedules a full first pass; a missing model yields "--" for both texts and zeros for
        // the icon and colors.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings contains 0x80, so this one bit updates
                // every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the one from invalidateAll, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 1 is handled here; any other id returns false.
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
        // Re-registers slot 0 on the new model so its property changes are delivered to
        // onFieldChange.
        updateRegistration(0, Battery);
        this.mBattery = Battery;
        synchronized(this) {
            // Bit 0x1 belongs to all masks, so changing the model rebinds every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered local; anything else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBattery((BatteryViewModel) object, fieldId);
        }
        return false;
    }
    // Maps the changed property id of the view model to its dirty flag
    private boolean onChangeBattery(BatteryViewModel Battery, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 10) {
            // Trace: id 10 sets 0x2, which matches only mask 0x83, so only the icon resource is
            // reapplied; ids 11, 2 and 14 likewise reach only the tint, the level text and the
            // level color.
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
            // Ids 12 and 5 both feed mask 0xe1, so either one recomputes the last-charged text.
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
        // An unrecognised id leaves the flags unchanged and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together keeps any change made during this pass for the
            // next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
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
        // Bits above 0x80 are never in the shared field; they only steer this pass's choice of
        // texts.
        if ((dirtyFlags & 0xffL) != 0) {
            if ((dirtyFlags & 0x89L) != 0) {
                if (battery != null) {
                    batteryBatteryLevel = battery.getBatteryLevel();
                }
                // For example, level 0 takes the "--" branch and skips building "0%".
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
                // The null check uses the last-charged date, while the text shown comes from
                // getData.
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
            // Only runs when 0x400 was chosen, so a zero level never builds a percent string.
            batteryLevelPercent = new StringBuilder().append(batteryBatteryLevel).append("%").toString();
        }
        if ((dirtyFlags & 0x100L) != 0) {
            if (battery != null) {
                batteryData = battery.getData();
            }
            // With no model or a null data value, the text stays null.
            if (batteryData != null) {
                batteryDataToString = batteryData.toString();
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            // When the date is null, "--" is used and the data string is never consulted.
            lastChargedText = ((lastChargedIsNull) ? ("--") : (batteryDataToString));
        }
        if ((dirtyFlags & 0x89L) != 0) {
            levelText = ((levelIsZero) ? ("--") : (batteryLevelPercent));
        }
        if ((dirtyFlags & 0x83L) != 0) {
            DataBindingAdapters.setImageResource(this.image, batteryIcon);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // api target 21
            if(getBuildSdkInt() >= 21) {
                // Tinting needs API 21; older devices skip it and keep the icon's own colors.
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
            // Uses the model's primary text color, or 0 when there is no model.
            this.level.setTextColor(batteryTextColorPrimary);
        }
    }
    /**
     * The field is changed only under the instance lock, by the callbacks, setBattery,
     * invalidateAll and executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
