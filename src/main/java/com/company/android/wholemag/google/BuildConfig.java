package com.company.android.wholemag.google;

public final class BuildConfig {
  public final static boolean DEBUG = Boolean.parseBoolean("false");
}
