/*
 * Makes Retrofit's Platform.findPlatform always return a new Platform$Android instance, made by
 * reflection, so Retrofit runs its Android path in the JVM.
 */
package com.dfsspe.event.host;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device Retrofit finds its Android platform (the VM names itself Dalvik) and hands each
 * Call's callback to the main thread. The host's VM is not Dalvik, so this gives Retrofit that
 * same Android platform.
 */
@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected static Object findPlatform() throws Exception {
        // The class is loaded through this shadow's class loader, and setAccessible lets its
        // no-argument constructor be called whatever its access.
        Constructor<?> android = Class.forName("retrofit2.Platform$Android", true,
                ShadowRetrofitPlatform.class.getClassLoader()).getDeclaredConstructor();
        android.setAccessible(true);
        return android.newInstance();
    }
}
