/*
 * Pairs a pricing ride type with an enabled flag; only the flag can change after construction.
 */
package via.rider.model;

import via.rider.frontend.entity.ride.PricingRideType;

public class StatusHolder implements Cloneable{

	private PricingRideType status;
	private boolean enabled;

	public StatusHolder() {
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public PricingRideType getStatus() {
		return status;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public StatusHolder(PricingRideType status, boolean enabled) {
		this.status = status;
		this.enabled = enabled;
	}

	/**
	 * Makes a shallow copy: the clone has its own enabled flag but shares the same status object.
	 */
	@Override
	public StatusHolder clone() throws CloneNotSupportedException {
		return (StatusHolder) super.clone();
	}
}
