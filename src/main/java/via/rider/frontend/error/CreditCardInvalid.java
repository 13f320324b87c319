/*
 * TException subtype that keeps no extra fields; its four constructors hand the message, frontend
 * error, uuid and optional Announcement straight to TException, so the class exists only to be
 * caught separately.
 */
package via.rider.frontend.error;

import java.io.Serializable;

import via.rider.frontend.entity.ride.Announcement;

public class CreditCardInvalid extends TException implements Serializable {

    public CreditCardInvalid(final String s) {
        super(s);
    }

    public CreditCardInvalid(final String s, final String frontendError) {
        super(s, frontendError);
    }

    public CreditCardInvalid(final String s, final String frontendError, final String uuid) {
        super(s, frontendError, uuid);
    }

    public CreditCardInvalid(final String s, Announcement announcement,  final String frontendError, final String uuid) {
        super(s, announcement, frontendError, uuid);
    }

}
