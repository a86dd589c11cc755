/*
 * Marker interface with no methods, implemented by DbHelperImpl.
 */
package com.ixrivo.community.common.db;

public interface IDbHelper {
}
