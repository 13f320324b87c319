package via.rider.stubs.host;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import via.rider.ViaRiderApplication;

/**
 * Stands in for the phone's start of the app: before ViaRiderApplication.onCreate runs (for every
 * Robolectric test and the start command), the host stand-ins are installed (Host.install); then the
 * application's own onCreate runs unchanged. Registered in robolectric.properties.
 */
@Implements(value = ViaRiderApplication.class, isInAndroidSdk = false)
public class ShadowViaRiderApplication extends ShadowApplication {

    @RealObject private ViaRiderApplication application;

    @Implementation
    protected void onCreate() {
        Host.install(application);
        reflector(ApplicationReflector.class, application).onCreate();
    }

    @ForType(ViaRiderApplication.class)
    interface ApplicationReflector {
        @Direct
        void onCreate();
    }
}
