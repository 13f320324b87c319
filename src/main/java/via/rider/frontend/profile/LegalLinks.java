/*
 * Immutable JSON model holding four link strings: privacy policy, FAQ, subscription terms of use
 * and general terms of use. Each is set once by the Jackson creator and returned unchanged, and
 * any of them is null when its key is absent.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LegalLinks implements Serializable {

	private final String privacyPolicyLink;

	private final String faqLink;

	/**
	 * Kept separate from termsOfUseLink; it is read from the subscription_terms_of_use_link key.
	 */
	private final String subscriptionTermsOfUseLink;

	private final String termsOfUseLink;

	@JsonCreator
	public LegalLinks(@JsonProperty("privacy_policy_link") String privacyPolicyLink,
					  @JsonProperty("faq_link") String faqLink,
					  @JsonProperty("subscription_terms_of_use_link") String subscriptionTermsOfUseLink,
					  @JsonProperty("terms_of_use_link") String termsOfUseLink) {

		this.privacyPolicyLink = privacyPolicyLink;
		this.faqLink = faqLink;
		this.subscriptionTermsOfUseLink = subscriptionTermsOfUseLink;
		this.termsOfUseLink = termsOfUseLink;
	}

	@JsonProperty("faq_link")
	public String getFaqLink() {
		return faqLink;
	}

	@JsonProperty("privacy_policy_link")
	public String getPrivacyPolicyLink() {
		return privacyPolicyLink;
	}

	@JsonProperty("subscription_terms_of_use_link")
	public String getSubscriptionTermsOfUseLink() {
		return subscriptionTermsOfUseLink;
	}

	@JsonProperty("terms_of_use_link")
	public String getTermsOfUseLink() {
		return termsOfUseLink;
	}
}
