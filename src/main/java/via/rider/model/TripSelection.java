/*
 * A Serializable pairing of payment method details with a persona; both are set once in the
 * constructor and have no setters.
 */
package via.rider.model;

import java.io.Serializable;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.persona.Persona;

public class TripSelection implements Serializable{


	private PaymentMethodDetails tripOption;

	private Persona tripCategory;

	public TripSelection(PaymentMethodDetails tripOption, Persona tripCategory){
		this.tripOption = tripOption;
		this.tripCategory = tripCategory;
	}

	public PaymentMethodDetails getTripOption() {
		return tripOption;
	}

	public Persona getTripCategory() {
		return tripCategory;
	}
}
