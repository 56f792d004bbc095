package com.prisafen.baidumap;

/**
 * Starts the stand-in platform (stubs/server) once per JVM and puts it back to its seed state. It is
 * loaded by the system class loader, so every Robolectric sandbox talks to the same server.
 */
public final class StandIn {
    private StandIn() {
    }

    public static void reset() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("stubserver.StubServer");
            server.getMethod("startOnce").invoke(null);
            server.getMethod("reset").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }
}
