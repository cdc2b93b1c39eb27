package com.norteria.sdkpubliclib;

/**
 * The user details handed to a CPS register event.
 */
public class UserParameter {
}
