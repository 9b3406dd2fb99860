/**
 * Stands in for the Sophix hot-fix application shell. On create it makes the application class
 * that @SophixEntry names on a class nested in the subclass, attaches it to this application's
 * base context and runs its onCreate. Activities report their lifecycle to this shell, so the
 * shell hands every activity callback on to that application, where its own registered callbacks
 * hear them.
 */
package com.taobao.sophix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application entryApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        entryApplication = createEntryApplication();
        attach(entryApplication, getBaseContext());
        registerActivityLifecycleCallbacks(new CallbackForwarder(entryApplication));
        entryApplication.onCreate();
    }

    private Application createEntryApplication() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry != null) {
                try {
                    return entry.value().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + entry.value(), e);
                }
            }
        }
        throw new IllegalStateException("no class nested in " + getClass() + " has @SophixEntry");
    }

    /**
     * Application.attach sets the base context and the package info, as the framework does; where
     * it is missing, the base context alone is set.
     */
    private static void attach(Application application, Context base) {
        try {
            Method attach;
            try {
                attach = Application.class.getDeclaredMethod("attach", Context.class);
            } catch (NoSuchMethodException e) {
                attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            }
            attach.setAccessible(true);
            attach.invoke(application, base);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot attach " + application, e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }

    /** Hands each activity callback to the entry application's own dispatch method. */
    private static class CallbackForwarder implements ActivityLifecycleCallbacks {
        private final Application target;

        CallbackForwarder(Application target) {
            this.target = target;
        }

        private void dispatch(String name, Activity activity, Bundle state, boolean withState) {
            try {
                Method method = withState
                        ? Application.class.getDeclaredMethod(name, Activity.class, Bundle.class)
                        : Application.class.getDeclaredMethod(name, Activity.class);
                method.setAccessible(true);
                if (withState) {
                    method.invoke(target, activity, state);
                } else {
                    method.invoke(target, activity);
                }
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot hand on " + name, e);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            dispatch("dispatchActivityCreated", activity, savedInstanceState, true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            dispatch("dispatchActivityStarted", activity, null, false);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            dispatch("dispatchActivityResumed", activity, null, false);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            dispatch("dispatchActivityPaused", activity, null, false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            dispatch("dispatchActivityStopped", activity, null, false);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            dispatch("dispatchActivitySaveInstanceState", activity, outState, true);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            dispatch("dispatchActivityDestroyed", activity, null, false);
        }
    }
}
