package com.prisafen.baidumap;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the main looper while replies arrive from other threads; reads what the stand-in holds. */
final class Await {
    private Await() {
    }

    static void until(String what, int seconds, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(what, done.getAsBoolean());
    }

    /** A copy of the stand-in's data (loaded by the system class loader, as StandIn does). */
    static JSONObject server() throws ReflectiveOperationException {
        Class<?> stub = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
        Object platform = field(stub, "platform").get(field(stub, "running").get(null));
        synchronized (platform) {
            return JSON.parseObject(field(platform.getClass(), "db").get(platform).toString());
        }
    }

    /** The stand-in's live data (fastjson objects of the system class loader, seen as Map / List). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> liveServer() throws ReflectiveOperationException {
        Class<?> stub = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
        Object platform = field(stub, "platform").get(field(stub, "running").get(null));
        return (Map<String, Object>) field(platform.getClass(), "db").get(platform);
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
