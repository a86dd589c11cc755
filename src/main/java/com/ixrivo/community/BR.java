/*
 * Binding variable ids; the mapper's InnerBrLookup maps these same numbers back to names.
 */
package com.ixrivo.community;

public class BR {
  public static final int _all = 0;

  public static final int handler = 1;

  public static final int msg = 2;
}
