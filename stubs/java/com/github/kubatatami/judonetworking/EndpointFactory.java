// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): creates endpoints. Written from the
// app's callers.
package com.github.kubatatami.judonetworking;

import android.content.Context;

import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.transports.TransportLayer;

public final class EndpointFactory {

    private EndpointFactory() {
    }

    public static Endpoint createEndpoint(Context context, ProtocolController controller, TransportLayer transport, String url) {
        return new Endpoint(context, controller, transport, url);
    }
}
