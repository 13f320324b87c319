/*
 * Keeps one StopDetails object under a single fixed key; each save replaces the previous one, and
 * getLastProposalInfo reads it back as a StopDetails.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.model.StopDetails;

public class LastProposalInfoRepository extends BaseRepository{

    private static final String LAST_PROPOSAL_INFO = "via.rider.repository.LAST_PROPOSAL_INFO";
    private static final String LAST_PROPOSAL_INFO_PREFS = "via.rider.repository.LAST_PROPOSAL_INFO_PREFS";

    public LastProposalInfoRepository(Context context) {
        super(context, LAST_PROPOSAL_INFO_PREFS);
    }

    public void save(StopDetails lastProposalInfo) {
        saveObject(LAST_PROPOSAL_INFO, lastProposalInfo);
    }

    public StopDetails getLastProposalInfo() {
        return getObject(LAST_PROPOSAL_INFO, StopDetails.class);
    }
}
