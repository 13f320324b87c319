/*
 * Incident parameter map: origin and ride id come from the support activity and the incident type
 * from the caller, all read once at construction.
 */
package via.rider.activities;

import java.util.HashMap;

class IncidentParamsMap extends HashMap<String, String> {
    final SupportCenterBaseActivity activity;
    final String incidentType;
    IncidentParamsMap(SupportCenterBaseActivity activity, String incidentType){
        this.activity=activity;
        this.incidentType=incidentType;

        this.put("origin", activity.getIncidentOrigin());
        this.put("incident_type", incidentType);
        this.put("ride_id", activity.getRideId());
    }
}
