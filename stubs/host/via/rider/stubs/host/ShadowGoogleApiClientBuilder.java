package via.rider.stubs.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the connection to Play services (GoogleApiClient.Builder.build): the client it builds
 * connects to the host's Play services at once (onConnected on the main looper); LocationServices'
 * FusedLocationApi over it is ShadowFusedLocationApi.
 */
@Implements(value = GoogleApiClient.Builder.class, isInAndroidSdk = false)
public class ShadowGoogleApiClientBuilder {

    @RealObject private GoogleApiClient.Builder builder;

    @Implementation
    protected GoogleApiClient build() throws ReflectiveOperationException {
        // Only the context and listeners are taken from the builder; added APIs, scopes,
        // setHandler and enableAutoManage are ignored, so an auto-managed client never connects by
        // itself, unlike Play services.
        HostApiClient client = new HostApiClient();
        for (Field f : GoogleApiClient.Builder.class.getDeclaredFields()) {
            f.setAccessible(true);
            if (f.getType() == Context.class) {
                client.context = (Context) f.get(builder);
            } else if (f.getType() == java.util.ArrayList.class) {
                for (Object listener : (List<?>) f.get(builder)) {
                    // one listener may be both kinds and stand in both lists: each kind is registered once
                    if (listener instanceof GoogleApiClient.ConnectionCallbacks) {
                        client.registerConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) listener);
                    }
                    if (listener instanceof GoogleApiClient.OnConnectionFailedListener) {
                        client.registerConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) listener);
                    }
                }
            }
        }
        return client;
    }

    static class HostApiClient extends GoogleApiClient {
        Context context;
        private final CopyOnWriteArrayList<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
        private final CopyOnWriteArrayList<OnConnectionFailedListener> failedListeners = new CopyOnWriteArrayList<>();
        private boolean connecting;
        private boolean connected;

        @Override
        public void connect() {
            connecting = true;
            // Connecting always succeeds, so the failed listeners are never called, unlike Play
            // services, which calls onConnectionFailed when it can't connect.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!connecting) {
                    return;
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks c : callbacks) {
                    c.onConnected(null);
                }
            });
        }

        @Override
        public ConnectionResult blockingConnect() {
            connecting = false;
            connected = true;
            return ConnectionResult.RESULT_SUCCESS;
        }

        @Override
        public ConnectionResult blockingConnect(long time, TimeUnit unit) {
            return blockingConnect();
        }

        @Override
        public void disconnect() {
            connecting = false;
            connected = false;
        }

        @Override
        public void reconnect() {
            disconnect();
            connect();
        }

        /**
         * True for any API once connected, unlike Play services, which reports only APIs added to
         * the builder.
         */
        @Override
        public boolean hasConnectedApi(Api<?> api) {
            return connected;
        }

        @Override
        public ConnectionResult getConnectionResult(Api<?> api) {
            return connected ? ConnectionResult.RESULT_SUCCESS : new ConnectionResult(ConnectionResult.API_UNAVAILABLE);
        }

        @Override
        public PendingResult<Status> clearDefaultAccountAndReconnect() {
            reconnect();
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public void stopAutoManage(FragmentActivity activity) {
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            return connecting;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public Looper getLooper() {
            return Looper.getMainLooper();
        }

        /**
         * A listener registered after connecting gets no onConnected, unlike Play services, which
         * calls it at once if already connected.
         */
        @Override
        public void registerConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.addIfAbsent(listener);
        }

        @Override
        public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
            return callbacks.contains(listener);
        }

        @Override
        public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.remove(listener);
        }

        @Override
        public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.addIfAbsent(listener);
        }

        @Override
        public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
            return failedListeners.contains(listener);
        }

        @Override
        public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.remove(listener);
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
            writer.println(prefix + "host client connected=" + connected);
        }
    }
}
