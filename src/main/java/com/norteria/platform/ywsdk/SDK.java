/*
 * Empty subclass of CoreUnionSDK that adds nothing, giving the package its own concrete type to
 * instantiate.
 */
package com.norteria.platform.ywsdk;

import com.brivovex.sdk.union.CoreUnionSDK;

class SDK extends CoreUnionSDK {
}
