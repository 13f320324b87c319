/*
 * Reports a sign-in to mParticle: it sets the user's identity from the rider's e-mail and id, then
 * sends a "login" analytics event that records the entry method. Nothing happens before the
 * mParticle SDK is started.
 */
package via.rider.util;

import com.mparticle.MParticle;
import com.mparticle.identity.IdentityApiRequest;

import java.util.HashMap;
import java.util.Map;

import via.rider.model.EntryMethod;

/**
 * Tells mParticle who signed in, and how.
 */
public class MParticleLoginHelper {

    private static final ViaLogger LOG = ViaLogger.create(MParticleLoginHelper.class);

    /**
     * Identifies the rider by e-mail and rider id, then logs the login with its entry method. Does
     * nothing while mParticle is not started.
     */
    public static void loginToMParticle(EntryMethod entryMethod, String email, String customerId) {
        MParticle mParticle = MParticle.getInstance();
        if (mParticle == null) {
            LOG.debug2("loginToMParticle: mParticle is not started");
            return;
        }
        // withEmptyUser starts from no identities, so the login carries only these two and does
        // not carry over the previous user's identities.
        IdentityApiRequest request = IdentityApiRequest.withEmptyUser()
                .email(email)
                .customerId(customerId)
                .build();
        mParticle.Identity().login(request);
        Map<String, String> attributes = new HashMap<>();
        // entryMethod is dereferenced here, so it must not be null.
        attributes.put("entry_method", entryMethod.getValue());
        AnalyticsLogger.logEvent("login", MParticle.EventType.Other, attributes);
    }
}
