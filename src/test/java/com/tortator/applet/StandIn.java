package com.tortator.applet;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * The backend stand-in of the test JVM, started once on a free port that the app.server setting then names. Each
 * Robolectric sandbox loads its own copy of the classes, so the one server lives in the system class loader
 * and is reached by reflection, its answers handed over as plain values. The device's key store comes with it.
 */
public final class StandIn {
    private static final String KEY = "stubserver.instance";
    private final Object server;

    private StandIn(Object server) {
        this.server = server;
    }

    public static synchronized StandIn server() {
        Object running = System.getProperties().get(KEY);
        if (running == null) {
            Security.addProvider(new TestKeyStoreProvider());
            try {
                Class<?> type = Class.forName("stubserver.StubServer", true, ClassLoader.getSystemClassLoader());
                running = type.getMethod("start", int.class).invoke(null, 0);
                System.setProperty("app.server", (String) type.getMethod("baseUrl").invoke(running));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            System.getProperties().put(KEY, running);
        }
        return new StandIn(running);
    }

    public String baseUrl() {
        return (String) call("baseUrl");
    }

    public String lastSmsCode(String phone) {
        return (String) call("lastSmsCode", phone);
    }

    public void setPaidForTest(String userIdOrPhone, boolean paid) {
        call("setPaidForTest", userIdOrPhone, paid);
    }

    public String issueCarrierTokenForTest(String phone) {
        return (String) call("issueCarrierTokenForTest", phone);
    }

    public void setAppVersionForTest(String version, boolean force) {
        call("setAppVersionForTest", version, force);
    }

    public void failForTest(String route, boolean fail) {
        call("failForTest", route, fail);
    }

    @SuppressWarnings("unchecked")
    public List<String> trackedForTest(String userId) {
        return new ArrayList<>((List<String>) call("trackedForTest", userId));
    }

    public List<JsonObject> feedbackForTest(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (Object o : (List<?>) call("feedbackForTest", userId)) out.add(JsonParser.parseString(o.toString()).getAsJsonObject());
        return out;
    }

    private Object call(String name, Object... args) {
        try {
            for (Method m : server.getClass().getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) return m.invoke(server, args);
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in before the first test, so that the app's first requests find it. */
    public static class Starter extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            server();
        }
    }
}
