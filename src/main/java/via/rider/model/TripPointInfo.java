/*
 * Pairs an origin type with an enabled flag; both are fixed at construction.
 */
package via.rider.model;

public class TripPointInfo{

	private OriginType pointType;
	private boolean enabled;

	public TripPointInfo(OriginType originType, boolean enabled) {
		this.pointType = originType;
		this.enabled = enabled;
	}

	public OriginType getPointType() {
		return pointType;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
