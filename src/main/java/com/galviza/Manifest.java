/*
 * Holds custom permission names; ASYNC_RESULT restricts who can deliver login results.
 */
package com.galviza;

public final class Manifest {

  public static final class permission {
    public static final String C2D_MESSAGE="com.galviza.permission.C2D_MESSAGE";
    public static final String ASYNC_RESULT="com.galviza.permission.ASYNC_RESULT";
  }
}
