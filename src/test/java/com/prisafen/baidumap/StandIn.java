package com.prisafen.baidumap;

/**
 * Starts the stand-in platform (stubs/server) once per JVM and puts it back to its seed state. It is
 * loaded by the system class loader, so every Robolectric sandbox talks to the same server. ButterKnife's
 * click debounce is turned back on too: it is a static flag re-enabled by a post on the main looper, and a
 * test that ended before that post ran would leave clicks off for the tests after it.
 */
public final class StandIn {
    private StandIn() {
    }

    public static void reset() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
            server.getMethod("startOnce").invoke(null);
            server.getMethod("reset").invoke(null);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }
}
