/*
 * Immutable JSON model of a rider's balance as sent by the server: a numeric balance and ride
 * credit, several preformatted display strings, the auto-refill flag and the billing type. Every
 * field is final and set once by the Jackson creator, and no formatting or arithmetic happens
 * here. Callers show the string forms as given.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.payment.BillingType;

public class AccountBalance implements Serializable {

	/**
	 * Boxed numbers stay null when their keys are missing, so callers must check them before
	 * unboxing.
	 */
	private final Integer balance;
	private final Double balanceRideCredit;

	private final String balanceAsString;
	private final String balanceRideCreditLeft;
	private final Boolean doAutoRefill;
	/**
	 * Read from multiple_currency_str and exposed through getMultiCurrencyMessage.
	 */
	private final String multiCurrencyStr;
	/**
	 * Maps to the balance_without_subscription_str key, despite the Pass in its name.
	 */
	private final String balanceWithoutPassAsString;

	private final BillingType mBillingType;

	@JsonCreator
	public AccountBalance(
			@JsonProperty("balance") Integer balance,
			@JsonProperty("balance_ride_credit") Double balanceRideCredit,
			@JsonProperty("balance_str") String balanceAsString,
			@JsonProperty("balance_ride_credit_left_str") String balanceRideCreditLeft,
			@JsonProperty("do_auto_refill") Boolean doAutoRefill,
			@JsonProperty("multiple_currency_str") String multiCurrencyStr,
			@JsonProperty("balance_without_subscription_str") String balanceWithoutPassAsString,
			@JsonProperty("billing_type") BillingType billingType) {

		this.balance = balance;
		this.balanceRideCredit = balanceRideCredit;
		this.balanceAsString = balanceAsString;
		this.balanceRideCreditLeft = balanceRideCreditLeft;
		this.doAutoRefill = doAutoRefill;
		this.multiCurrencyStr = multiCurrencyStr;
		this.balanceWithoutPassAsString = balanceWithoutPassAsString;

		this.mBillingType = billingType;
	}

	@JsonProperty("balance")
	public Integer getBalance() {
		return balance;
	}

	@JsonProperty("balance_str")
	public String getBalanceAsString() {
		return balanceAsString;
	}

	@JsonProperty("balance_ride_credit")
	public Double getBalanceRideCredit() {
		return balanceRideCredit;
	}

	@JsonProperty("balance_ride_credit_left_str")
	public String getBalanceRideCreditLeft() { return balanceRideCreditLeft; }

	@JsonProperty("balance_without_subscription_str")
	public String getBalanceWithoutPassAsString() {
		return balanceWithoutPassAsString;
	}

    @JsonProperty("billing_type")
    public BillingType getBillingType() {
        return mBillingType;
    }

	/**
	 * Boxed Boolean, so a missing do_auto_refill yields null rather than false.
	 */
	@JsonProperty("do_auto_refill")
	public Boolean getDoAutoRefill() { return doAutoRefill; }

	@JsonProperty("multiple_currency_str")
	public String getMultiCurrencyMessage() {
		return multiCurrencyStr;
	}
}
