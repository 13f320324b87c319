/*
 * Maps each trip point kind to the hyphenated string returned by getValue.
 */
package via.rider.model;

public enum OriginType {

	ORIGIN_PICKUP("origin-pickup"),
	ORIGIN_DESTINATION("origin-destination");

	private String value;

	OriginType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

}
