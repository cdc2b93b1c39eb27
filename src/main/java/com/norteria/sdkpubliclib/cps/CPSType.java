/*
 * Holds the register, login and pay enums used in CPS event signatures; none of them declares
 * constants.
 */
package com.norteria.sdkpubliclib.cps;

public class CPSType {
    public enum RegisterType {
    }

    public enum LoginState {
    }

    public enum PayType {
    }
}
