package app.core.common.util;

import android.app.Instrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up the process's Instrumentation through ActivityThread, the object that every activity start
 * goes through. Fails with an exception where the platform does not expose it.
 */
public class InstrumentationHook {
    private static Instrumentation instrumentation;

    public static void hookInstrumentation() throws Exception {
        Class<?> activityThread = Class.forName("android.app.ActivityThread");
        Method current = activityThread.getDeclaredMethod("currentActivityThread");
        current.setAccessible(true);
        Field field = activityThread.getDeclaredField("mInstrumentation");
        field.setAccessible(true);
        instrumentation = (Instrumentation) field.get(current.invoke(null));
    }
}
