/*
 * Empty type passed to the CPS login event, which reads nothing from it.
 */
package com.norteria.sdkpubliclib.cps;

public class LoginParameter {
}
