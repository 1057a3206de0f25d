/*
 * Maps layout resource ids and view tags to the binding objects and ids of the Android data
 * binding library. getDataBinder reads the tag on an inflated root view and uses it to pick which
 * density-specific implementation of the battery or heart binding to build. getLayoutId maps a tag
 * string back to its layout resource id. convertBrIdToString maps a numeric property id to its
 * name through InnerBrLookup.sKeys, whose order follows the constants in BR.
 */
package android.databinding;

import android.view.View;

import com.eldelix.miband2instantdata.R;
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBindingHdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBindingImpl;
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBindingLdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBindingMdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentBatteryBindingXxhdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentHeartBindingHdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentHeartBindingImpl;
import com.eldelix.miband2instantdata.databinding.FragmentHeartBindingLdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentHeartBindingMdpiImpl;
import com.eldelix.miband2instantdata.databinding.FragmentHeartBindingXxhdpiImpl;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 18;
  public DataBinderMapper() {
  }
  /**
   * Picks the binding class in two steps: first the layout id, then the root view's tag, which
   * names the resource folder variant that was inflated. For example, R.layout.fragment_battery
   * with tag "layout-hdpi/fragment_battery_0" yields a FragmentBatteryBindingHdpiImpl.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
      case  R.layout.fragment_battery: {
        final Object tag = view.getTag();
        // A root view without a tag cannot be matched to a variant, so the method throws instead
        // of guessing.
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout/fragment_battery_0".equals(tag)) {
          return new FragmentBatteryBindingImpl(bindingComponent, view);
        }
        if ("layout-xxhdpi/fragment_battery_0".equals(tag)) {
          return new FragmentBatteryBindingXxhdpiImpl(bindingComponent, view);
        }
        if ("layout-hdpi/fragment_battery_0".equals(tag)) {
          return new FragmentBatteryBindingHdpiImpl(bindingComponent, view);
        }
        if ("layout-ldpi/fragment_battery_0".equals(tag)) {
          return new FragmentBatteryBindingLdpiImpl(bindingComponent, view);
        }
        if ("layout-mdpi/fragment_battery_0".equals(tag)) {
          return new FragmentBatteryBindingMdpiImpl(bindingComponent, view);
        }
        // The layout id is known but the tag names none of its five variants.
        throw new IllegalArgumentException("The tag for fragment_battery is invalid. Received: " + tag);
      }
      // Uses the same scheme as the battery layout. The checks come in a different order, but each
      // tag string is distinct, so the order does not change the result.
      case  R.layout.fragment_heart: {
        final Object tag = view.getTag();
        if (tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if ("layout-xxhdpi/fragment_heart_0".equals(tag)) {
          return new FragmentHeartBindingXxhdpiImpl(bindingComponent, view);
        }
        if ("layout/fragment_heart_0".equals(tag)) {
          return new FragmentHeartBindingImpl(bindingComponent, view);
        }
        if ("layout-mdpi/fragment_heart_0".equals(tag)) {
          return new FragmentHeartBindingMdpiImpl(bindingComponent, view);
        }
        if ("layout-hdpi/fragment_heart_0".equals(tag)) {
          return new FragmentHeartBindingHdpiImpl(bindingComponent, view);
        }
        if ("layout-ldpi/fragment_heart_0".equals(tag)) {
          return new FragmentHeartBindingLdpiImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_heart is invalid. Received: " + tag);
      }
    }
    // Any layout id other than these two gets no binding from this mapper.
    return null;
  }
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // This overload takes an array of root views and returns null for every layout id.
    return null;
  }
  /**
   * Returns 0 for a null tag or an unknown tag. The switch on hashCode narrows the ten known tags
   * (five folder variants for each of two layouts) to at most one candidate.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    final int code = tag.hashCode();
    switch(code) {
      case -2085368757: {
        // Each case confirms with equals, because two different strings can share a hash code. A
        // colliding tag falls through to break and then to the return of 0.
        if(tag.equals("layout-mdpi/fragment_battery_0")) {
          return R.layout.fragment_battery;
        }
        break;
      }
      case -1976863868: {
        if(tag.equals("layout-mdpi/fragment_heart_0")) {
          return R.layout.fragment_heart;
        }
        break;
      }
      case -1843272108: {
        if(tag.equals("layout/fragment_battery_0")) {
          return R.layout.fragment_battery;
        }
        break;
      }
      case -680983105: {
        if(tag.equals("layout-xxhdpi/fragment_heart_0")) {
          return R.layout.fragment_heart;
        }
        break;
      }
      case -533038131: {
        if(tag.equals("layout/fragment_heart_0")) {
          return R.layout.fragment_heart;
        }
        break;
      }
      case 280743430: {
        if(tag.equals("layout-hdpi/fragment_battery_0")) {
          return R.layout.fragment_battery;
        }
        break;
      }
      case 964834058: {
        if(tag.equals("layout-ldpi/fragment_battery_0")) {
          return R.layout.fragment_battery;
        }
        break;
      }
      case 1261348863: {
        if(tag.equals("layout-hdpi/fragment_heart_0")) {
          return R.layout.fragment_heart;
        }
        break;
      }
      case 2010495942: {
        if(tag.equals("layout-xxhdpi/fragment_battery_0")) {
          return R.layout.fragment_battery;
        }
        break;
      }
      case 2106752515: {
        if(tag.equals("layout-ldpi/fragment_heart_0")) {
          return R.layout.fragment_heart;
        }
        break;
      }
    }
    return 0;
  }
  String convertBrIdToString(int id) {
    // Guards both ends of the array: negative ids and ids of 15 or more return null. For example,
    // id 2 returns "batteryLevel".
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * Each index must equal the matching BR constant, as in BR.heartRate = 8 and sKeys[8] =
     * "heartRate". Adding or reordering a name in one place without the other would make
     * convertBrIdToString return the wrong name.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"battery"
      ,"batteryLevel"
      ,"colorPrimary"
      ,"colorPrimaryDark"
      ,"data"
      ,"dayOfMonth"
      ,"dayOfWeek"
      ,"heartRate"
      ,"heartSensor"
      ,"icon"
      ,"iconColor"
      ,"lastCharged"
      ,"month"
      ,"textColorPrimary"};
  }
}
