/*
 * Binds a HeartViewModel to the heart fragment's views: a button, a heart-rate text, an icon image
 * and an ad view. Assigning the view model or a change notification from it only sets bits in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, reads only the getters whose bits are set, and writes the results to the views. The button
 * background and text color follow the primary text color, the text shows the heart rate or "--"
 * when it is zero, and the image tint follows the icon color.
 */
package com.eldelix.miband2instantdata.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.viewModel.HeartViewModel;

public class FragmentHeartBindingXxhdpiImpl extends FragmentHeartBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The ad view is found by its id and placed in slot 4 of the array that mapBindings fills.
        sViewsWithIds.put(R.id.adView, 4);
    }
    // views
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;

    public FragmentHeartBindingXxhdpiImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five view slots are used below: 0 is the root ConstraintLayout, 1 the image, 2 the
        // button, 3 the heart text and 4 the ad view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHeartBindingXxhdpiImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 holds the view model registered in
        // setHeartSensor.
        super(bindingComponent, root, 1
            , (com.google.android.gms.ads.AdView) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.btn.setTag(null);
        this.heart.setTag(null);
        this.image.setTag(null);
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Starts with only the 0x10 bit, which lies inside the 0x13, 0x15 and 0x19 masks, so the
        // first executeBindings updates every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x10 alone already reaches every update branch.
                mDirtyFlags = 0x10L;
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
        // 9: heartSensor
        if (9 == variableId) {
            setHeartSensor((HeartViewModel) variable);
        }
        else {
            // Any other id returns false so the caller knows this binding has no such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeartSensor(@Nullable HeartViewModel HeartSensor) {
        // Registers the new model in local field slot 0 so its property changes reach
        // onFieldChange in place of the previous model's.
        updateRegistration(0, HeartSensor);
        this.mHeartSensor = HeartSensor;
        synchronized(this) {
            // Bit 0x1 is in all three update masks, so a new model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeartSensor((HeartViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeartSensor(HeartViewModel HeartSensor, int fieldId) {
        // Field id 0 means all properties changed, so it marks the whole model like a new
        // assignment; ids 11, 14 and 8 set the iconColor, textColorPrimary and heartRate bits
        // listed in the flag table.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // False for any other property tells the framework this change needs no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a change arriving during the update sets fresh
        // bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String heartSensorJavaLangStringHeartRate = null;
        int heartSensorGetIconColor = 0;
        int heartSensorGetTextColorPrimary = 0;
        boolean heartSensorHeartRateEqualsZero = false;
        com.eldelix.miband2instantdata.viewModel.HeartViewModel heartSensor = mHeartSensor;
        java.lang.String heartSensorHeartRateEqualsZeroHeartSensorJavaLangStringHeartRate = null;
        int heartSensorGetHeartRate = 0;

        if ((dirtyFlags & 0x1fL) != 0) {


            // Each mask combines the model bit 0x1, the initial 0x10 and one property bit; for
            // example, a heartRate change alone gives 0x8, which hits 0x19 but not 0x13 or 0x15,
            // so only the text is rewritten.
            if ((dirtyFlags & 0x13L) != 0) {
                    // With a null model every value stays 0, so the views get color 0 and the text
                    // shows "--".
                    if (heartSensor != null) {
                        // read heartSensor.getIconColor()
                        heartSensorGetIconColor = heartSensor.getIconColor();
                    }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                    if (heartSensor != null) {
                        // read heartSensor.getTextColorPrimary()
                        heartSensorGetTextColorPrimary = heartSensor.getTextColorPrimary();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                    if (heartSensor != null) {
                        // read heartSensor.getHeartRate()
                        heartSensorGetHeartRate = heartSensor.getHeartRate();
                    }


                    // read heartSensor.getHeartRate() == 0
                    heartSensorHeartRateEqualsZero = heartSensorGetHeartRate == 0;
                // The 0x40 and 0x20 bits are set only in this local copy to pick which string is
                // built; they never reach mDirtyFlags.
                if((dirtyFlags & 0x19L) != 0) {
                    if(heartSensorHeartRateEqualsZero) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
        }

        // The number text is built only for a nonzero rate, so 72 becomes "72".
        if ((dirtyFlags & 0x20L) != 0) {

                // read ("" + heartSensor.getHeartRate())
                heartSensorJavaLangStringHeartRate = ("" + heartSensorGetHeartRate);
        }

        // With a rate of 0 the 0x20 branch was skipped, and "--" is chosen here instead of the
        // null number string.
        if ((dirtyFlags & 0x19L) != 0) {

                // read heartSensor.getHeartRate() == 0 ? "--" : ("" + heartSensor.getHeartRate())
                heartSensorHeartRateEqualsZeroHeartSensorJavaLangStringHeartRate = (heartSensorHeartRateEqualsZero ? ("--") : (heartSensorJavaLangStringHeartRate));
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The button background and the heart text color both come from the primary text
            // color.
            ViewBindingAdapter.setBackground(this.btn, Converters.convertColorToDrawable(heartSensorGetTextColorPrimary));
            this.heart.setTextColor(heartSensorGetTextColorPrimary);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.heart, heartSensorHeartRateEqualsZeroHeartSensorJavaLangStringHeartRate);
        }
        // setImageTintList needs API 21, so on older devices the icon keeps its default tint.
        if ((dirtyFlags & 0x13L) != 0) {
            // api target 21

            if (getBuildSdkInt() >= 21) {
                this.image.setImageTintList(Converters.convertColorToColorStateList(heartSensorGetIconColor));
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): heartSensor
        flag 1 (0x2L): heartSensor.iconColor
        flag 2 (0x4L): heartSensor.textColorPrimary
        flag 3 (0x8L): heartSensor.heartRate
        flag 4 (0x10L): null
        flag 5 (0x20L): heartSensor.getHeartRate() != 0
        flag 6 (0x40L): heartSensor.getHeartRate() == 0
    flag mapping end*/
}
