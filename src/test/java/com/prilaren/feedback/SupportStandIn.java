package com.prilaren.feedback;

import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.After;
import org.junit.Before;

/** Base of the support chat's tests: each test runs against its own stand-in of the support server. */
public abstract class SupportStandIn {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        System.setProperty("enhancefox.support", server.start());
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
