package com.mellarix.eventbus;

/**
 * R for eventbus.
 */
public final class R {
  private R() {}
  public static final class string {
    public static final int app_name = 0x7f130024;
    private string() {}
  }
}
