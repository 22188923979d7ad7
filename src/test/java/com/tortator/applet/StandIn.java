package com.tortator.applet;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

import stubserver.StubServer;

/** The backend stand-in for the tests, started once on the port that the app.server setting names. */
public final class StandIn {
    private static StubServer server;

    private StandIn() {
    }

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                server = StubServer.start(URI.create(System.getProperty("app.server")).getPort());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }
}
