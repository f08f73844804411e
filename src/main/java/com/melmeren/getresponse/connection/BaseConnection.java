/*
 * Builds and owns one networking Endpoint and the typed API proxy created from it. Subclasses
 * supply the URL, protocol controller, transport and extra settings. initializeEndpoint is the
 * setup path: it updates the security provider, creates the endpoint, applies shared defaults,
 * then subclass settings, and finally requests the service proxy. Subclasses must set context, and
 * any fields their hooks read, before calling it; until then endpoint and api are null. The public
 * methods forward cache, URL, idle and profiling operations to the endpoint.
 */
package com.melmeren.getresponse.connection;

import android.content.Context;

import com.github.kubatatami.judonetworking.Endpoint;
import com.github.kubatatami.judonetworking.EndpointFactory;
import com.github.kubatatami.judonetworking.Request;
import com.github.kubatatami.judonetworking.adapters.RxJava2Adapter;
import com.github.kubatatami.judonetworking.controllers.ProtocolController;
import com.github.kubatatami.judonetworking.internals.EndpointBase;
import com.github.kubatatami.judonetworking.internals.stats.MethodStat;
import com.github.kubatatami.judonetworking.transports.TransportLayer;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.melmeren.getresponse.utils.ga.AnalyticsUtils;

import java.util.Map;

import timber.log.Timber;

public abstract class BaseConnection<T> {
    protected Context context;
    protected AnalyticsUtils analyticsUtils;
    private T api;
    private Endpoint endpoint;
    private LoadingListener loadingListener;

    /**
     * Only request completion is reported: onStop forwards to the loading listener when one is
     * set, and onStart does nothing.
     */
    private final EndpointBase.OnRequestEventListener onRequestEventListener = new EndpointBase.OnRequestEventListener() {
        @Override
        public void onStart(Request request, int poolSize) {
        }

        @Override
        public void onStop(Request request, int poolSize) {
            if (loadingListener != null) {
                loadingListener.onStop();
            }
        }
    };

    /**
     * Static, so an endpoint can be built without a connection instance. It clears the debug flags
     * and sets the two timeouts to 10000 and 25000.
     */
    public static Endpoint createBaseRestEndpoint(String endpointUrl, Context context, ProtocolController protocolController, TransportLayer transportLayer) {
        Endpoint endpoint = EndpointFactory.createEndpoint(
                context,
                protocolController,
                transportLayer,
                endpointUrl);
        endpoint.setDebugFlags(0);
        endpoint.setTimeouts(10000, 25000);
        return endpoint;
    }

    protected abstract String getEndpointUrl();

    protected abstract ProtocolController getEndpointController();

    protected abstract TransportLayer getTransportLayer();

    protected abstract void setupCustomEndPointSettings(Endpoint endpoint);

    /**
     * Called last in initializeEndpoint, with the fully configured endpoint.
     */
    abstract T getService(Endpoint endpoint);

    protected Endpoint getEndpoint() {
        return endpoint;
    }

    public T getApi() {
        return api;
    }

    protected void initializeEndpoint() {
        try {
            // Updates the platform security provider through Google Play services. Either failure
            // is only logged, and setup carries on.
            ProviderInstaller.installIfNeeded(context);
        } catch (GooglePlayServicesRepairableException e) {
            Timber.e(e);
        } catch (GooglePlayServicesNotAvailableException e) {
            Timber.e(e);
        }
        // Arguments are evaluated left to right, so the hooks run in this order: URL, then
        // controller, then transport.
        this.endpoint = createBaseRestEndpoint(getEndpointUrl(), context, getEndpointController(),
                getTransportLayer());
        // Defaults go first so that subclass settings can add to them or override them.
        setupDefaultEndpointSettings(endpoint);
        setupCustomEndPointSettings(endpoint);
        api = getService(endpoint);
    }

    private void setupDefaultEndpointSettings(Endpoint endpoint) {
        // Every method gets a default cache lifetime of 600000 and a cache size of 50. Caching is
        // enabled in CLONE mode, and an RxJava2 adapter is registered.
        endpoint.setDefaultMethodCacheLifeTime(600000);
        endpoint.setDefaultMethodCacheSize(50);
        endpoint.setOnRequestEventListener(onRequestEventListener);
        endpoint.setTimeProfilerEnabled(true);
        endpoint.setCacheEnabled(true);
        endpoint.registerAdapter(new RxJava2Adapter());
        endpoint.setCallbackThread(true);
        endpoint.setCacheMode(Endpoint.CacheMode.CLONE);
        endpoint.setThreadPriority(11);
    }

    /**
     * Changes only the live endpoint's URL; getEndpointUrl is not consulted or changed.
     */
    public void setApiUrl(String url) {
        getEndpoint().setUrl(url);
    }

    public boolean isIdleNow() {
        return endpoint.isIdleNow();
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * True whenever any loading listener has been set.
     */
    public boolean isDuringEspressoTest() {
        return loadingListener != null;
    }

    /**
     * Clears both the memory and disk caches; clearAllMemoryCache leaves the disk cache in place.
     */
    public void clearCache() {
        getEndpoint().getMemoryCache().clearCache();
        getEndpoint().getDiskCache().clearCache();
    }

    /**
     * Clears only the listed groups; called with no arguments, it clears nothing.
     */
    public void clearMemoryCache(int... groups) {
        for (int group : groups) {
            getEndpoint().getMemoryCache().clearCache(group);
        }
    }

    public void clearAllMemoryCache() {
        getEndpoint().getMemoryCache().clearCache();
    }

    /**
     * Stats exist because setupDefaultEndpointSettings turns on the time profiler.
     */
    public Map<String, MethodStat> getTimeProfilerStats() {
        return getEndpoint().getTimeProfilerStats();
    }

    public void clearTimeProfilerStat() {
        getEndpoint().clearTimeProfilerStat();
    }

    /**
     * onStop fires once for each request the endpoint reports as stopped.
     */
    public interface LoadingListener {
        void onStop();
    }
}
