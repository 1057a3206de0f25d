/*
 * Integer ids from 0 to 14 for bindable properties and binding variables, with _all as 0. The
 * binding classes compare change notifications against these ids. DataBinderMapper's sKeys array
 * holds the same names at the same indexes.
 */
package com.eldelix.miband2instantdata;

public class BR {
  public static final int _all = 0;
  public static final int battery = 1;
  public static final int batteryLevel = 2;
  public static final int colorPrimary = 3;
  public static final int colorPrimaryDark = 4;
  public static final int data = 5;
  public static final int dayOfMonth = 6;
  public static final int dayOfWeek = 7;
  public static final int heartRate = 8;
  public static final int heartSensor = 9;
  public static final int icon = 10;
  public static final int iconColor = 11;
  public static final int lastCharged = 12;
  public static final int month = 13;
  public static final int textColorPrimary = 14;
}
