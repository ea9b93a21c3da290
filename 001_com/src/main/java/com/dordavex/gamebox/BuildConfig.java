package com.dordavex.gamebox;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
