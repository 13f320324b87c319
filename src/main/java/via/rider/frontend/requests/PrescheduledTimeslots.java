/*
 * Fetches prescheduled timeslots. One constructor takes the current position and the route
 * destination, while the shorter one forwards to it with both set to null. getCall then sends the
 * resulting PrescheduledTimeslotsRequest through getPrescheduledTimeslots.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.requests.body.PrescheduledTimeslotsRequest;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;

public class PrescheduledTimeslots extends NetworkRequest<PrescheduledTimeslotsResponse,PrescheduledTimeslotsRequest> {

    public PrescheduledTimeslots(AccountSession accountSession,
                                 Long personaId,
                                 ClientRequest clientRequest,
                                 ResponseListener<PrescheduledTimeslotsResponse> responseListener,
                                 ErrorListener errorListener){
        // Delegates so that the body is built in one place only. For example, a call with a
        // session, persona 5 and client data produces a body whose currentCoordinates and
        // routeDestination are both null.
        this(accountSession,personaId,clientRequest,null,null,responseListener,errorListener);
    }

    @NonNull
    @Override
    protected Call<PrescheduledTimeslotsResponse> getCall() {
        // Reads whichever body either constructor stored, so it does not need to know whether
        // coordinates were given.
        return ApiManager.getInstance().getViaAPI().getPrescheduledTimeslots(getRequestBody());
    }

    public PrescheduledTimeslots(AccountSession accountSession,
                                 Long personaId,
                                 ClientRequest clientRequest,
                                 Coordinates currentCoordinates,
                                 Coordinates routeDestination,
                                 ResponseListener<PrescheduledTimeslotsResponse> responseListener,
                                 ErrorListener errorListener){
        // The coordinates follow the session, persona and client data in the body. Either may be
        // null, as the shorter constructor shows.
        super(new PrescheduledTimeslotsRequest(accountSession, personaId, clientRequest,currentCoordinates,routeDestination), responseListener, errorListener);
    }


}
