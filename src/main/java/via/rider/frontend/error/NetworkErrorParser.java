/*
 * Converts a failed Retrofit response's error body into an APIError, picking a subtype from the
 * body's "error" string. parseNetworkError reads the body text once and maps it onto ErrorBody for
 * message, error, uuid and announcement. It then either builds the matching subtype from those
 * fields or, for three codes, parses the same text again into a richer class through parseError.
 * Both parses use the strict mapper settings from getObjectMapper, and any exception along the way
 * ends in an empty APIError instead of reaching the caller.
 */
package via.rider.frontend.error;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import retrofit2.Response;
import via.rider.frontend.entity.ride.Announcement;

public final class NetworkErrorParser {

    /**
     * A fresh mapper is built on every call, so these settings never leak into other mappers. Enum
     * fields are read through their toString() form, and any JSON property that the target class
     * doesn't declare (and doesn't mark as ignored) makes parsing throw.
     */
    private static ObjectMapper getObjectMapper() {
        final ObjectMapper mapper = new ObjectMapper();
        mapper.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        mapper.enable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        return mapper;
    }

    /**
     * Generic over the target class, so the ErrorBody pass and the richer reparses share one
     * configuration. Jackson's parse and binding errors are IOException subclasses and propagate
     * to parseNetworkError's catch.
     */
    private static <T> T parseError(String stringResponse, Class<T> clazz) throws IOException {
        ObjectMapper mapper = getObjectMapper();
        return mapper.readValue(stringResponse, clazz);
    }

    /**
     * Every path returns an APIError instance, never null. A missing body or any failure gives an
     * empty APIError, a missing or unknown code gives a plain APIError, and each known code gives
     * its own subtype.
     */
    public static APIError parseNetworkError(Response<?> response) {
        try {
            // Retrofit's errorBody() is null for successful responses, so it is checked before
            // use. Both null cases give the same empty result that the catch block returns.
            if (response == null || response.errorBody() == null) {
                return new APIError();
            }
            // string() buffers the whole body. The text is kept in a local because an OkHttp body
            // can be consumed only once, and the three reparse cases below need it again. An
            // IOException while reading falls to the catch.
            String stringResponse = response.errorBody().string();
            // ErrorBody skips the extra fields of the richer error types; any other malformed body
            // ends in the catch block.
            ErrorBody errorBody = parseError(stringResponse, ErrorBody.class);
            String message = errorBody.getMessage();
            String errorString = errorBody.getError();
            String uuid = errorBody.getUuid();
            Announcement announcement = errorBody.getAnnouncement();
            // Without a code, only message and uuid matter and the announcement is dropped;
            // TextUtils.isEmpty treats null and "" alike. For example, {"message":"m"} gives
            // APIError("m"), {"message":"m","uuid":"u"} gives APIError("m", null, "u"),
            // {"uuid":"u"} gives APIError(null, null, "u"), and {} gives an empty APIError.
            if (errorString == null) {
                if (!TextUtils.isEmpty(message)) {
                    return (TextUtils.isEmpty(uuid) ? new APIError(message) : new APIError(message, null, uuid));
                }
                return (TextUtils.isEmpty(uuid) ? new APIError() : new APIError(null, null, uuid));
            }
            // Codes unknown to this client keep the announcement in a generic error
            if (!ErrorCode.getValues().contains(errorString)) {
                // The raw string is kept as the code, so callers can still compare it. For
                // example, an "error" of "NewCode" lands here with its message, announcement and
                // uuid.
                return new APIError(message, announcement, errorString, uuid);
            }
            // valueOf cannot throw here, because the check above tested the same string against
            // the constant names.
            ErrorCode errorCode = ErrorCode.valueOf(errorString);
            // Most cases build their subtype from message, code and uuid only. CreditCardInvalid,
            // PaymentError and the five cases from EmailVerificationError onward also pass the
            // announcement, and the rest drop it. RideRequestRefused and the two phone
            // verification codes reparse the full text instead, so their extra fields come
            // straight from the JSON.
            switch (errorCode) {
                case RideRequestRefused:
                    // Reparses stringResponse into the richer class with the same strict mapper.
                    // Unless that class ignores unknown properties, any key it doesn't declare
                    // throws, and the catch then returns an empty APIError without the code.
                    return parseError(stringResponse, RideRequestRefused.class);
                case TException:
                    return new TException(message, errorString, uuid);
                case AuthError:
                    return new AuthError(message, errorString, uuid);
                case NoServiceNow:
                    return new NoServiceNow(message, errorString, uuid);
                case OriginInvalid:
                    return new OriginInvalid(message, errorString, uuid);
                case DestinationInvalid:
                    return new DestinationInvalid(message, errorString, uuid);
                case WrongRideDirection:
                    return new WrongRideDirection(message, errorString, uuid);
                case OriginNearDestination:
                    return new OriginNearDestination(message, errorString, uuid);
                case AccountExistsError:
                    return new AccountExistsError(message, errorString, uuid);
                case NameInvalidError:
                    return new NameInvalidError(message, errorString, uuid);
                case CreditCardInvalid:
                    return new CreditCardInvalid(message, announcement, errorString, uuid);
                case AccountInactiveError:
                    return new AccountInactiveError(message, errorString, uuid);
                case UnsupportedAppVersion:
                    return new UnsupportedAppVersion(message, errorString, uuid);
                case ContactDataInvalid:
                    return new ContactDataInvalid(message, errorString, uuid);
                case ServiceInactiveError:
                    return new ServiceInactiveError(message, errorString, uuid);
                case NoSuchProposal:
                    return new NoSuchProposal(message, errorString, uuid);
                case ProposalAcceptanceRefused:
                    return new ProposalAcceptanceRefused(message, errorString, uuid);
                case StaleProposal:
                    return new StaleProposal(message, errorString, uuid);
                case NoSuchRide:
                    return new NoSuchRide(message, errorString, uuid);
                case RideStatusError:
                    return new RideStatusError(message, errorString, uuid);
                case InvalidPromoCode:
                    return new InvalidPromoCode(message, errorString, uuid);
                case PaymentError:
                    return new PaymentError(message, announcement, errorString, uuid);
                case IncorrectIdentificationDetailsError:
                    return new IncorrectIdentificationDetailsError(message, errorString, uuid);
                case NumberOfCreditCardsExceededError:
                    return new NumberOfCreditCardsExceededError(message, errorString, uuid);
                case CardDoesNotBelongToRiderError:
                    return new CardDoesNotBelongToRiderError(message, errorString, uuid);
                case OriginDestinationInSameAirport:
                    return new OriginDestinationInSameAirport(message, errorString, uuid);
                case OriginDestinationInDifferentAirports:
                    return new OriginDestinationInDifferentAirports(message, errorString, uuid);
                case AirportServiceInactive:
                    return new AirportServiceInactive(message, errorString, uuid);
                case MustHaveSubscriptionToAutoRenewError:
                    return new MustHaveSubscriptionToAutoRenewError(message, errorString, uuid);
                // The constant stays LoginByBlockedUser to match the server string, while the
                // class carries an Error suffix. The same split holds for
                // CouldNotGetRiderCurrentRideRoute below.
                case LoginByBlockedUser:
                    return new LoginByBlockedUserError(message, errorString, uuid);
                case PrescheduledRideTimeslotError:
                    return new PrescheduledRideTimeslotError(message, errorString, uuid);
                case PrescheduledRideOverbookingError:
                    return new PrescheduledRideOverbookingError(message, errorString, uuid);
                case PrescheduledRideError:
                    return new PrescheduledRideError(message, errorString, uuid);
                case PrescheduledRideStatusError:
                    return new PrescheduledRideStatusError(message, errorString, uuid);
                case CannotAcquireLockError:
                    return new CannotAcquireLockError(message, errorString, uuid);
                case CannotDeleteCreditCardError:
                    return new CannotDeleteCreditCardError(message, errorString, uuid);
                case CannotUpdateCreditCardError:
                    return new CannotUpdateCreditCardError(message, errorString, uuid);
                case CantProposalSmallVanWithCommuterBenefitsError:
                    return new CantProposalSmallVanWithCommuterBenefitsError(message, errorString, uuid);
                case NoAlternativeCreditCardError:
                    return new NoAlternativeCreditCardError(message, errorString, uuid);
                case PreScheduleProposalFailed:
                    return new PreScheduleProposalFailed(message, errorString, uuid);
                case InvalidPersonaEmail:
                    return new InvalidPersonaEmail(message, errorString, uuid);
                case InvalidPersona:
                    return new InvalidPersona(message, errorString, uuid);
                case TooManyPersonas:
                    return new TooManyPersonas(message, errorString, uuid);
                case CannotRemoveLastCreditCardError:
                    return new CannotRemoveLastCreditCardError(message, errorString, uuid);
                case CannotPerformActionWithVirtualPM:
                    return new CannotPerformActionWithVirtualPM(message, errorString, uuid);
                case CouldNotUpdateDefaultToGooglePayError:
                    return new CouldNotUpdateDefaultToGooglePayError(message, errorString, uuid);
                case CouldNotUpdateToCommuterBenefitsCard:
                    return new CouldNotUpdateToCommuterBenefitsCard(message, errorString, uuid);
                case PhoneVerificationUserError:
                    // Parsed again like RideRequestRefused, with the same strict handling of
                    // undeclared keys.
                    return parseError(stringResponse, PhoneVerificationUserError.class);
                case PhoneVerificationGeneralError:
                    return parseError(stringResponse, PhoneVerificationGeneralError.class);
                case CouldNotGetRiderCurrentRideRoute:
                    return new CouldNotGetRiderCurrentRideRouteError(message, errorString, uuid);
                case SuspiciousEmail:
                    return new SuspiciousEmail(message, errorString, uuid);
                case DoubleBookingError:
                    return new DoubleBookingError(message, errorString, uuid);
                case EmailVerificationError:
                    return new EmailVerificationError(message, announcement, errorString, uuid);
                case VoucherCodeError:
                    return new VoucherCodeError(message, announcement, errorString, uuid);
                case CannotEditWavStatusError:
                    return new CannotEditWavStatusError(message, announcement, errorString, uuid);
                case SubscriptionRequiredError:
                    return new SubscriptionRequiredError(message, announcement, errorString, uuid);
                case PrescheduledRideBadTimeConfigurationError:
                    return new PrescheduledRideBadTimeConfigurationError(message, announcement, errorString, uuid);

                // Reached only for a constant without a case above. It keeps message, code and
                // uuid but not the announcement.
                default:
                    return new APIError(message, errorString, uuid);
            }
        } catch (Exception e) {
            // Covers an unreadable body, malformed JSON, a failed reparse, and a body that is the
            // JSON literal null. That last case parses to a null ErrorBody, which fails at the
            // first getter. Each of these gives an empty APIError with no code, message or uuid.
            return new APIError();
        }
    }
}
