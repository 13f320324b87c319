/*
 * Builds the analytics key-value map for a switch between profiles and keeps the inputs as fields.
 * Both personas must be non-null, since the constructor reads their type and payment method.
 */
package via.rider.util;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.ride.RideStatus;

/**
 * Stores all values used in analytics events which involve profile
 * changes.
 */
final class ProfileChangeParams extends HashMap<String, String> {

    final Persona fromPersona;

    final Persona toPersona;

    final String accessScreen;

    final RideStatus rideStatus;

    ProfileChangeParams(final Persona fromPersona, final Persona toPersona,
                        final String accessScreen, final RideStatus rideStatus) {
        this.fromPersona = fromPersona;
        this.toPersona = toPersona;
        this.accessScreen = accessScreen;
        this.rideStatus = rideStatus;
        // Any persona type other than PERSONAL is labelled "Business".
        put("from_profile", fromPersona.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business");
        put("to_profile", toPersona.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business");
        // A missing default payment method id becomes "N/A"; otherwise its string form is stored.
        put("from_payment_method_id", fromPersona.getDefaultPaymentMethodId() == null ? "N/A" : String.valueOf(fromPersona.getDefaultPaymentMethodId()));
        put("to_payment_method_id", toPersona.getDefaultPaymentMethodId() == null ? "N/A" : String.valueOf(toPersona.getDefaultPaymentMethodId()));
        put("access_from_screen", !TextUtils.isEmpty(accessScreen) ? accessScreen : "N/A");
        // With no ride status the key is left out. Otherwise the enum's ordinal is stored, e.g.
        // the third constant gives "2", so reordering RideStatus changes the reported values.
        if (null != rideStatus) {
            put("ride_status", String.valueOf(rideStatus.ordinal()));
        }
    }
}
