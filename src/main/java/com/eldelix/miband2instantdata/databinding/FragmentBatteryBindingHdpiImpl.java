/*
 * Binds a BatteryViewModel to the hdpi variant of the battery layout through a bitmask of dirty
 * flags. The constructor collects the layout's views into a five-slot array, clears their tags and
 * marks the whole binding dirty. Property changes from the observed model arrive through
 * onFieldChange and set one bit each under a lock. setBattery sets bit 0, which forces a full
 * refresh. executeBindings takes and clears the flags, then reads only the getters whose bits are
 * set. It derives the display strings, using bits 8 to 11 for the null and zero branches, and
 * writes only to the views those bits affect.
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
import com.eldelix.miband2instantdata.BR;
import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.viewModel.BatteryViewModel;
import com.eldelix.miband2instantdata.viewModel.DataBindingAdapters;

import java.util.Calendar;

public class FragmentBatteryBindingHdpiImpl extends FragmentBatteryBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Places adView in bindings slot 4 by its resource id, since no expression is bound to it.
        sViewsWithIds.put(R.id.adView, 4);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentBatteryBindingHdpiImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots in the five-entry array: 0 holds the root ConstraintLayout, 1 image, 2 level, 3
        // lastCharged and 4 adView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryBindingHdpiImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 is the single observable slot, index 0, used for the battery model.
        super(bindingComponent, root, 1
            , (AdView) bindings[4]
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // The tags served only to locate views during mapping, so they are cleared. setRootTag
        // then attaches this binding to the root view.
        this.image.setTag(null);
        this.lastCharged.setTag(null);
        this.level.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 7 alone. Every per-view mask in executeBindings (0x89, 0xe1, 0x83,
                // 0x91, 0x85) includes 0x80, so the next pass rewrites every bound view.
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
        // Accepts only BR.battery and returns false for any other id. A value of another type
        // fails the cast with a ClassCastException.
        if (BR.battery == variableId) {
            setBattery((BatteryViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBattery(@Nullable BatteryViewModel Battery) {
        // Moves the change listener in slot 0 from the previous model to the new one. After that,
        // the new model's notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Battery);
        this.mBattery = Battery;
        synchronized(this) {
            // Flag 0 is in every view mask, so replacing the model refreshes all views on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.battery);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBattery((BatteryViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBattery(BatteryViewModel Battery, int fieldId) {
        // Turns a property id into its dirty bit. For example, BR.batteryLevel (3) sets 0x8, which
        // only the 0x89 mask contains, so only the level text is recomputed. An unknown id returns
        // false and sets no bit.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.iconColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.batteryLevel) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.textColorPrimary) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.lastCharged) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.data) {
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
            // Copies and clears the flags in one locked step. A change that arrives during this
            // pass sets fresh bits and is handled on the next pass, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int batteryLevelInt = 0;
        String lastChargedToStringJavaLangString = null;
        boolean batteryLevelInt0 = false;
        boolean lastChargednull = false;
        Calendar lastCharged2 = null;
        int icon = 0;
        String dataToString = null;
        String batteryLevelToString = null;
        int textColorPrimary = 0;
        String batteryLevelToStringJavaLangString = null;
        String data = null;
        int iconColor = 0;
        // Reads mBattery once into a local. If it is null, every value keeps its default of 0 or
        // null, so level 0 displays as "--".
        BatteryViewModel Battery = mBattery;

        if ((dirtyFlags & 0xffL) != 0) {

            // The 0x89 mask covers the model, batteryLevel and the full invalidate. This block
            // picks bit 11 when the level is 0 and bit 10 when it is not.
            if ((dirtyFlags & 0x89L) != 0) {
                if (Battery != null) {
                    // read Battery.batteryLevel
                    batteryLevelInt = Battery.getBatteryLevel();
                }
                // batteryLevelInt == 0
                batteryLevelInt0 = (batteryLevelInt) == 0;
                if((dirtyFlags & 0x89L) != 0) {
                    if(batteryLevelInt0) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
            // The 0xe1 mask covers the model, lastCharged, data and the full invalidate. This
            // block picks bit 9 when lastCharged is null and bit 8 when it is not.
            if ((dirtyFlags & 0xe1L) != 0) {
                if (Battery != null) {
                    // read Battery.lastCharged
                    lastCharged2 = Battery.getLastCharged();
                }
                // lastCharged == null
                lastChargednull = (lastCharged2) == (null);
                if((dirtyFlags & 0xe1L) != 0) {
                    if(lastChargednull) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (Battery != null) {
                    // read Battery.icon
                    icon = Battery.getIcon();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (Battery != null) {
                    // read Battery.textColorPrimary
                    textColorPrimary = Battery.getTextColorPrimary();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (Battery != null) {
                    // read Battery.iconColor
                    iconColor = Battery.getIconColor();
                }
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // read ("") + (Battery.batteryLevel) + ("%")
            batteryLevelToStringJavaLangString = ("") + (batteryLevelInt) + ("%");
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // getData is read only when lastCharged is non-null (bit 8). A null lastCharged
            // displays "--" without calling getData at all.
            if (Battery != null) {
                // read Battery.data
                data = Battery.getData();
            }
            // If getData returns null while lastCharged is not null, dataToString stays null and
            // the view's text is set to null.
            if (data != null) {
                // read Battery.data.toString()
                dataToString = data.toString();
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            // read Battery.lastCharged == null ? "--" : Battery.data.toString()
            lastChargedToStringJavaLangString = (lastChargednull) ? ("--") : (dataToString);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // read Battery.batteryLevel == 0 ? "--" : ("") + (Battery.batteryLevel) + ("%")
            batteryLevelToString = (batteryLevelInt0) ? ("--") : (batteryLevelToStringJavaLangString);
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // Runs when the model or its icon changes (mask 0x83). The image resource is set
            // through DataBindingAdapters.setImageResource.
            DataBindingAdapters.setImageResource(this.image, icon);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // image tinting needs API 21
            if (getBuildSdkInt() >= 21) {

                this.image.setImageTintList(Converters.convertColorToColorStateList(iconColor));
            }
        }
        if ((dirtyFlags & 0xe1L) != 0) {
            TextViewBindingAdapter.setText(this.lastCharged, lastChargedToStringJavaLangString);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.level, batteryLevelToString);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // If the model is null, textColorPrimary stays 0 and is still applied to the level
            // text.
            this.level.setTextColor(textColorPrimary);
        }
    }
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites the value with 0x80
     * before the first bind.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): battery
        flag 1 (0x2L): battery.icon
        flag 2 (0x4L): battery.iconColor
        flag 3 (0x8L): battery.batteryLevel
        flag 4 (0x10L): battery.textColorPrimary
        flag 5 (0x20L): battery.lastCharged
        flag 6 (0x40L): battery.data
        flag 7 (0x80L): null
        flag 8 (0x100L): Battery.lastCharged != null
        flag 9 (0x200L): Battery.lastCharged == null
        flag 10 (0x400L): Battery.batteryLevel != 0
        flag 11 (0x800L): Battery.batteryLevel == 0
    flag mapping end*/
}
