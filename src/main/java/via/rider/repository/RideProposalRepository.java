/*
 * Remembers the current ride proposal id and the time it was recorded, with 0 standing for a
 * missing value. updateProposalId reconciles an incoming id with the stored one and writes both
 * values again when the id changes.
 */
package via.rider.repository;

import android.content.Context;

public class RideProposalRepository extends BaseRepository {

    private static final String RIDE_PROPOSAL_PREFS = "via.rider.repository.RIDE_PROPOSAL_PREFS";
    private static final String RIDE_PROPOSAL_ID = "via.rider.repository.RIDE_PROPOSAL_ID";
    private static final String RIDE_PROPOSAL_TIMESTAMP = "via.rider.repository.RIDE_PROPOSAL_TIMESTAMP";

    public static final long VALUE_MISSING = 0L;

    public RideProposalRepository(Context context) {
        super(context, RIDE_PROPOSAL_PREFS);
    }

    public Long getRideProposalId() {
        return getLong(RIDE_PROPOSAL_ID, VALUE_MISSING);
    }

    public Long getRideProposalTimestamp() {
        return getLong(RIDE_PROPOSAL_TIMESTAMP, VALUE_MISSING);
    }

    /**
     * Null arguments are skipped, so passing only one value updates that key and leaves the other
     * as it was.
     */
    public void save(Long rideProposalId, Long rideProposalTimestamp){
        if(rideProposalTimestamp != null) {
            setLong(RIDE_PROPOSAL_TIMESTAMP, rideProposalTimestamp);
        }
        if(rideProposalId != null) {
            setLong(RIDE_PROPOSAL_ID, rideProposalId);
        }
    }

    /**
     * With 5 stored, passing 7 saves 7 with the current time and returns 7. Passing 5 writes
     * nothing and returns 5, and passing null returns the stored 5. With nothing stored, passing
     * null returns 0.
     */
    public Long updateProposalId(Long proposeRideId) {
        Long savedProposeRideId = getRideProposalId();
        if(proposeRideId == null && savedProposeRideId != null) {
            proposeRideId = savedProposeRideId;
        } else if(proposeRideId != null && !proposeRideId.equals(savedProposeRideId)) {
            // different new proposal id, update repository
            save(proposeRideId, System.currentTimeMillis());
        }
        return proposeRideId;
    }

}
