/*
 * Holds one permission name as a string constant.
 */
package com.eldelix.miband2instantdata;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.eldelix.miband2instantdata.permission.C2D_MESSAGE";
  }
}
