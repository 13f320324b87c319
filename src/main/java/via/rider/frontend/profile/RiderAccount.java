/*
 * Top-level JSON model of a rider's account. It bundles the profile, balance, activation flag,
 * referral code, auto-renew flag, active subscription, payment method list and email verification
 * state. All values come from the Jackson creator and are read through getters. The email
 * verification state is the only one that can be replaced later, through its setter, so a newer
 * state can be stored without rebuilding the account.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.subscription.Subscription;
import via.rider.frontend.address.model.VerificationInfo;

public class RiderAccount implements Serializable {

	private final RiderProfile riderProfile;
	private final AccountBalance accountBalance;
	private final Boolean activated;
	private final String referralCode;
	private final Boolean autoRenewSubscription;
	/**
	 * Read from the payment_methods_details key. The list is kept and returned as received,
	 * without copying.
	 */
	private List<PaymentMethodDetails> mPaymentMethodDetails;
	private Subscription activeSubscription;
	private VerificationInfo emailVerificationState;


	@JsonCreator
	public RiderAccount(
			@JsonProperty("rider_profile") RiderProfile riderProfile,
			@JsonProperty("account_balance") AccountBalance accountBalance,
			@JsonProperty("activated") Boolean activated,
			@JsonProperty("referral_code") String referralCode,
			@JsonProperty("auto_renew_subscription") Boolean autoRenewSubscription,
			@JsonProperty("active_subscription") Subscription activeSubscription,
			@JsonProperty("payment_methods_details") List<PaymentMethodDetails> paymentMethodDetailsList,
			@JsonProperty("email_verification_state") VerificationInfo emailVerificationState) {

		this.riderProfile = riderProfile;
		this.accountBalance = accountBalance;
		this.activated = activated;
		this.referralCode = referralCode;
		this.autoRenewSubscription = autoRenewSubscription;
		this.activeSubscription = activeSubscription;
		this.mPaymentMethodDetails = paymentMethodDetailsList;
		this.emailVerificationState = emailVerificationState;
	}

	@JsonProperty("account_balance")
	public AccountBalance getAccountBalance() {
		return accountBalance;
	}

	@JsonProperty("activated")
	public Boolean getActivated() {
		return activated;
	}

	@JsonProperty("active_subscription")
	public Subscription getActiveSubscription() {
		return activeSubscription;
	}

	@JsonProperty("email_verification_state")
	public VerificationInfo getEmailVerificationState() {
		return emailVerificationState;
	}

	@JsonProperty("payment_methods_details")
	public List<PaymentMethodDetails> getPaymentMethodDetails() {
		return mPaymentMethodDetails;
	}

	@JsonProperty("referral_code")
	public String getReferralCode() {
		return referralCode;
	}

	@JsonProperty("rider_profile")
	public RiderProfile getRiderProfile() {
		return riderProfile;
	}

	/**
	 * Jackson auto-detects is-prefixed getters only when they return primitive boolean, so the
	 * annotation is what exposes this boxed method. The result is null when the key is missing, so
	 * callers should check it before unboxing.
	 */
	@JsonProperty("auto_renew_subscription")
	public Boolean isAutoRenewSubscription() {
		return autoRenewSubscription;
	}

	public void setEmailVerificationState(VerificationInfo emailVerificationState) {
		this.emailVerificationState = emailVerificationState;
	}
}
