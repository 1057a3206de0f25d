/*
 * Exposes step count, distance and calories from a StepsInfo to data binding, together with theme
 * colors parsed from ColorThemeSingleton. fromByte decodes a raw byte packet into the StepsInfo; a
 * null packet instead shows a notice at the bottom of the screen, posted to the UI thread of the
 * MainActivity held as context. Distance is shown in meters below 1000 and in kilometers from 1000
 * up, and getDistanceForUI and getSymbol use the same threshold.
 */
package com.eldelix.miband2instantdata.viewModel;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.Color;
import android.view.Gravity;

import com.eldelix.miband2instantdata.ColorThemeSingleton;
import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.model.StepsInfo;
import com.eldelix.miband2instantdata.view.MainActivity;

import org.aviran.cookiebar2.CookieBar;

public class StepsViewModel extends BaseObservable {
    private final StepsInfo stepsInfo;
    /**
     * This must be a MainActivity, because createMessageNoSteps casts it.
     */
    private final Context context;

    @Bindable
    public int getColorPrimaryDark() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return Color.parseColor(ColorThemeSingleton.colors.getColorPrimaryDark());
    }

    @Bindable
    public int getColorPrimary() {
        return Color.parseColor(ColorThemeSingleton.colors.getColorPrimary());
    }

    public StepsViewModel(StepsInfo stepsInfo, Context context) {
        this.stepsInfo = stepsInfo;
        this.context = context;
    }


    public int getDistance() {
        return stepsInfo.getDistance();
    }


    public int getSteps() {
        return stepsInfo.getSteps();
    }

    public int getCalories() {
        return stepsInfo.getCalories();
    }

    public void fromByte(byte[] value) {
        if (value == null) {
            createMessageNoSteps();
        } else {
            // Fields are little-endian: steps in bytes 1-2, distance in 5-8 and calories in 9-12,
            // so a packet shorter than 13 bytes throws. For example, bytes 1=0x10 and 2=0x27 give
            // 0x2710, which is 10000 steps.
            stepsInfo.setSteps((value[1] & 0xff) | ((value[2] & 0xff) << 8));
            stepsInfo.setDistance((value[5] & 0xff) | ((value[6] & 0xff) << 8) | ((value[7] & 0xff) << 16) | ((value[8] & 0xff) << 24));
            stepsInfo.setCalories((value[9] & 0xff) | ((value[10] & 0xff) << 8) | ((value[11] & 0xff) << 16) | ((value[12] & 0xff) << 24));
        }
    }

    private Double distanceMtoKm() {
        // Null marks a distance under 1000 m; 1500 gives 1.5 and 999 gives null.
        return getDistance() >= 1000 ? (double) getDistance() / 1000 : null;
    }

    public String getDistanceForUI() {
        Double value = distanceMtoKm();
        // 1500 m shows "1.5" and 999 m shows "999"; an even 2000 m shows "2.0".
        return value == null ? String.valueOf(getDistance()) : String.valueOf(value);
    }

    public String getSymbol() {
        Double value = distanceMtoKm();
        return value == null ? "m" : "km";
    }

    private void createMessageNoSteps() {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CookieBar.Build((MainActivity) context)
                        .setTitle(context.getString(R.string.no_info))
                        .setIcon(R.drawable.ic_action_ifo)
                        .setLayoutGravity(Gravity.BOTTOM)
                        .setBackgroundColor(ColorThemeSingleton.Factory.getColorPrimaryDarkRes())
                        .setMessage(context.getString(R.string.no_info_message))
                        .show();
            }
        });
    }
}
