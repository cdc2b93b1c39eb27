/*
 * Empty bean passed to CPS applicationInitParams, which only logs the call.
 */
package com.norteria.sdkpubliclib.cps;

public class CPSBean {
}
