package com.velnebex.app;

import com.velnebex.app.network.ApiConfig;
import com.velnebex.backend.BackendServer;

/** The stand-in backend for tests: started once, ApiConfig pointed at it on every call. */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() throws Exception {
        if (server == null) {
            server = BackendServer.start();
        }
        // Set on every call, not only the first, because a test such as backendUnreachable may
        // have pointed ApiConfig at a dead port.
        ApiConfig.INSTANCE.setBASE_URL(server.baseUrl());
        return server;
    }
}
