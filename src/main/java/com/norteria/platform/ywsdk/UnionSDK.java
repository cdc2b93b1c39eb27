/*
 * Holds Controller objects as enum constants, which the JVM creates once, on first use of each
 * enum. getInstance returns the YWUnionSDKCompatibility held by SingleEnum. The SDK enum instead
 * wraps the package's SDK class in a dynamic proxy that implements Controller.
 */
package com.norteria.platform.ywsdk;

import com.hzwx.sy.sdk.yw.YWUnionSDKCompatibility;
import com.norteria.core.Controller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class UnionSDK {

    private enum SDK {
        instance(new com.norteria.platform.ywsdk.SDK());
        private final Object instanceSDK;

        SDK(final com.norteria.platform.ywsdk.SDK sdkInterface) {
            // Forward every Controller call to the wrapped SDK instance
            this.instanceSDK = Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{Controller.class}, new InvocationHandler() {
                // Calls the same method on the wrapped instance. A no-argument call can arrive
                // with args null, which the first branch handles by invoking with no arguments.
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (args == null || args.length == 0) {
                        return method.invoke(sdkInterface);
                    } else {
                        return method.invoke(sdkInterface, args);
                    }
                }
            });
        }

        public Controller getInstance() {
            return (Controller) instanceSDK;
        }
    }

    private enum SingleEnum {
        Single(new YWUnionSDKCompatibility());
        private final Controller instance;

        SingleEnum(YWUnionSDKCompatibility instance) {
            this.instance = instance;
        }
    }


    public static Controller getInstance() {
        // The first call triggers SingleEnum initialization and so constructs the
        // YWUnionSDKCompatibility; later calls return that same object.
        return SingleEnum.Single.instance;
    }


}
