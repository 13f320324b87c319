/*
 * A Serializable record of a stop entry: origin and destination places, a display title and
 * subtitle, and a count, which is the only field with a setter.
 */
package via.rider.model;

import java.io.Serializable;

import via.rider.frontend.entity.location.Place;

public class StopDetails implements Serializable{

	/**
	 * Boxed, so getCount returns null if null was passed in.
	 */
	private Integer count;
	private String title;
	private String subtitle;
	private Place originType;
	private Place destinationType;

	public StopDetails(Place originType, Place destinationType, Integer count, String title, String subtitle) {
		this.originType = originType;
		this.destinationType = destinationType;
		this.count = count;
		this.title = title;
		this.subtitle = subtitle;
	}

	public Place getDestinationType() {
		return destinationType;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Place getOriginType() {
		return originType;
	}

	public String getTitle() {
		return title;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}
}
