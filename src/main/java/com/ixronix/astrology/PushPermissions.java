/*
 * Holds one push-service permission name as a nested constant.
 */
package com.ixronix.astrology;

public final class PushPermissions {
  public static final class GetuiPermission {
    public static final String PERMISSION = "getui.permission.GetuiService.com.ixronix.astrology";
  }
}
