/*
 * Marker interface for logout results, with no methods to implement.
 */
package com.norteria.sdkpubliclib.isdk;

public interface LogoutCallback {
}
