/*
 * Holds a single custom Android permission name as a string constant.
 */
package com.mellenix.assistant;

public final class PushPermissions {

  public static final class GetuiPermission {

    public static final String permission = "getui.permission.GetuiService.com.mellenix.assistant";
  }

}
