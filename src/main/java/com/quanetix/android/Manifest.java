package com.quanetix.android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  public static final class permission {
    /**
     * The name begins with the application id, so it is specific to this app.
     */
    public static final String C2D_MESSAGE="com.quanetix.android.ubaxl.permission.C2D_MESSAGE";
  }
}
