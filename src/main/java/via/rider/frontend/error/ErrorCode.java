/*
 * Enumerates the server error codes this client recognizes. Each constant's name must equal the
 * string in the error body's "error" field exactly, because the parser compares with name() and
 * then calls valueOf. Every current constant has its own case in NetworkErrorParser's switch.
 */
package via.rider.frontend.error;

import java.util.HashSet;

public enum ErrorCode {
	NumberOfCreditCardsExceededError,
	CardDoesNotBelongToRiderError,
	OriginDestinationInSameAirport,
	OriginDestinationInDifferentAirports,
	AirportServiceInactive,
	AccountExistsError,
	NameInvalidError,
	AccountInactiveError,
	ContactDataInvalid,
	CreditCardInvalid,
	UnsupportedAppVersion,
	AuthError,
	NoServiceNow,
	OriginInvalid,
	DestinationInvalid,
	WrongRideDirection,
	OriginNearDestination,
	RideRequestRefused,
	ServiceInactiveError,
	NoSuchProposal,
	ProposalAcceptanceRefused,
	StaleProposal,
	NoSuchRide,
	RideStatusError,
	InvalidPromoCode,
	IncorrectIdentificationDetailsError,
	PaymentError,
	TException, 
	MustHaveSubscriptionToAutoRenewError,
	LoginByBlockedUser,
	PrescheduledRideTimeslotError,
	PrescheduledRideOverbookingError,
	PrescheduledRideError,
	PrescheduledRideStatusError,
	PreScheduleProposalFailed,
	CannotAcquireLockError,
	CannotDeleteCreditCardError,
	CannotUpdateCreditCardError,
	CantProposalSmallVanWithCommuterBenefitsError,
	NoAlternativeCreditCardError,
	InvalidPersonaEmail,
	InvalidPersona,
	TooManyPersonas,
	CannotRemoveLastCreditCardError,
	CannotPerformActionWithVirtualPM,
	CouldNotUpdateDefaultToGooglePayError,
	CouldNotUpdateToCommuterBenefitsCard,
	PhoneVerificationUserError,
	PhoneVerificationGeneralError,
	CouldNotGetRiderCurrentRideRoute,
	SuspiciousEmail,
	DoubleBookingError,
	EmailVerificationError,
	VoucherCodeError,
	CannotEditWavStatusError,
	SubscriptionRequiredError,
	PrescheduledRideBadTimeConfigurationError;
	
	/**
	 * Builds a new set of all constant names on each call. This lets the parser test any code
	 * string before calling valueOf, which throws IllegalArgumentException for a name it doesn't
	 * know.
	 */
	public static HashSet<String> getValues() {
		final HashSet<String> set = new HashSet<String>();
		for (ErrorCode ec : ErrorCode.values()) {
			set.add(ec.name());
		}
		
		return set;
	}
}
