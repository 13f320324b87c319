/*
 * Declares the remote calls that ApiManager turns into a Retrofit implementation. Each method only
 * builds a Call: nothing is sent until execute() or enqueue() runs, and each Call can run once.
 * Most methods POST a JSON body, written by ApiManager's Jackson mapper, to a path on the
 * configured server, and parse the JSON reply into the declared type. A few methods GET absolute
 * Google Maps Platform URLs with query parameters; these bypass the base URL but still pass
 * through the same OkHttp client, interceptors and event listener. One method posts form fields to
 * a URL given at call time.
 */
package via.rider.frontend;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import via.rider.frontend.requests.body.AcceptProposalRequest;
import via.rider.frontend.requests.body.AddCreditCardRequest;
import via.rider.frontend.requests.body.AddPersonaRequest2;
import via.rider.frontend.requests.body.AddRideFeedbackRequest;
import via.rider.frontend.requests.body.AutoRefillRequest;
import via.rider.frontend.requests.body.AutoRenewRequest;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.requests.body.BoardRideRequest;
import via.rider.frontend.requests.body.CancelProposalRequest;
import via.rider.frontend.requests.body.CancelRecurringRequest;
import via.rider.frontend.requests.body.CancelRideRequest;
import via.rider.frontend.requests.body.CancellationDetailsRequest;
import via.rider.frontend.requests.body.ChangePasswordRequest;
import via.rider.frontend.requests.body.CheckAccountRequest;
import via.rider.frontend.requests.body.CheckPhoneRequest;
import via.rider.frontend.requests.body.CheckVerificationRequest;
import via.rider.frontend.requests.body.ChoosePersonaRequest;
import via.rider.frontend.requests.body.CityRequest;
import via.rider.frontend.requests.body.ConfigurationRequest;
import via.rider.frontend.requests.body.CreateAccountRequest;
import via.rider.frontend.requests.body.CreatePaymentSessionRequest;
import via.rider.frontend.requests.body.DeletePersonaRequest;
import via.rider.frontend.requests.body.EditCreditCardRequest;
import via.rider.frontend.requests.body.EditRecurringRequest;
import via.rider.frontend.requests.body.EstimatePassengerCountRequest;
import via.rider.frontend.requests.body.ExtendedSubscriptionRequest;
import via.rider.frontend.requests.body.FeatureToggleRequest;
import via.rider.frontend.entity.request.FeatureToggleStateRequest;
import via.rider.frontend.requests.body.FeedbackDetailsRequest;
import via.rider.frontend.requests.body.ForgotPasswordRequest;
import via.rider.frontend.requests.body.HeartbeatRequest;
import via.rider.frontend.requests.body.LoginRequest;
import via.rider.frontend.requests.body.ManualSelectionRequest;
import via.rider.frontend.entity.request.NoncePaymentTokenRequest;
import via.rider.frontend.entity.request.PassengerCountChangeRequest;
import via.rider.frontend.requests.body.PassengersTypesRequest;
import via.rider.frontend.requests.body.PaymentHistoryRequest;
import via.rider.frontend.requests.body.PersonalMeterRequest;
import via.rider.frontend.requests.body.PoiListRequest;
import via.rider.frontend.requests.body.PreScheduledRecurringRequest;
import via.rider.frontend.entity.request.PrescheduledRidesRequest;
import via.rider.frontend.requests.body.PrescheduledTimeslotsRequest;
import via.rider.frontend.requests.body.PriceBreakdownRequest;
import via.rider.frontend.requests.body.PromoCodeRequest;
import via.rider.frontend.requests.body.ProposalsRequest;
import via.rider.frontend.requests.body.PurchaseRequest;
import via.rider.frontend.requests.body.RemoveCreditCardRequest;
import via.rider.frontend.requests.body.RideDetailsRequest;
import via.rider.frontend.requests.body.RideIdRequest;
import via.rider.frontend.requests.body.RouteRequest;
import via.rider.frontend.requests.body.ServiceAreaRequest;
import via.rider.frontend.requests.body.ShareConfigurationsRequest;
import via.rider.frontend.requests.body.StartVerificationRequest;
import via.rider.frontend.requests.body.TippingRequest;
import via.rider.frontend.requests.body.TravelReasonsRequest;
import via.rider.frontend.requests.body.TripSupportActionsListRequest;
import via.rider.frontend.requests.body.UpdatePassengerCountRequest;
import via.rider.frontend.requests.body.UpdatePersonaRequest;
import via.rider.frontend.requests.body.UpdateProfileRequest;
import via.rider.frontend.requests.body.ValidateEmailRequest;
import via.rider.frontend.ride.request.BasicRideRequest;
import via.rider.frontend.ride.request.RideActionAltRequest;
import via.rider.frontend.ride.request.RideActionRequest;

import via.rider.frontend.responses.AccountMessage;
import via.rider.frontend.responses.AccountMessageNewResponse;
import via.rider.frontend.responses.AccountMessageResponse;
import via.rider.frontend.responses.ActionDialog;
import via.rider.frontend.responses.ActionsListResponse;
import via.rider.frontend.responses.AppConfig;
import via.rider.frontend.responses.AppConfigResponse;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.frontend.responses.CancellationResponse;
import via.rider.frontend.responses.CancellationStatusResponse;
import via.rider.frontend.responses.CityInfoResponse;
import via.rider.frontend.responses.CommuterBenefitsBinsResponse;
import via.rider.frontend.responses.CreditCardResponse;
import via.rider.frontend.responses.CreditCardSettings;
import via.rider.frontend.responses.DefaultPaymentUpdate;
import via.rider.frontend.responses.DriverCallStatus;
import via.rider.frontend.responses.EmailVerificationResponse;
import via.rider.frontend.responses.EmptyResponse;
import via.rider.frontend.responses.EstimatedPriceResponse;
import via.rider.frontend.responses.FeedbackResponse;
import via.rider.frontend.responses.FeedbackTippingResponse;
import via.rider.frontend.responses.GeocodeResponse;
import via.rider.frontend.responses.MaskedPhoneResponse;
import via.rider.frontend.responses.MessageResponse;
import via.rider.frontend.responses.MessageVerifyPhoneResponse;
import via.rider.frontend.responses.NewIdentityResponse;
import via.rider.frontend.responses.PassengerCountResponse;
import via.rider.frontend.responses.PaymentClientDataResponse;
import via.rider.frontend.responses.PaymentEventsResponse;
import via.rider.frontend.responses.PaymentMethodsResponse;
import via.rider.frontend.responses.PersonalMeterInfoResponse;
import via.rider.frontend.responses.PersonasPush;
import via.rider.frontend.responses.PersonasResponse;
import via.rider.frontend.responses.PersonasUpdate;
import via.rider.frontend.responses.PlacePredictionsResponse;
import via.rider.frontend.responses.PointsOfInterestResponse;
import via.rider.frontend.responses.PopupResponse;
import via.rider.frontend.responses.PossibleCountResponse;
import via.rider.frontend.responses.PrescheduledConfirmationResponse;
import via.rider.frontend.responses.PrescheduledPricingResponse;
import via.rider.frontend.responses.PrescheduledTimeslotsResponse;
import via.rider.frontend.responses.PricingBreakdownResponse;
import via.rider.frontend.responses.PricingProposalResponse;
import via.rider.frontend.responses.ProposalResponse;
import via.rider.frontend.responses.PricingSchemeResponse;
import via.rider.frontend.responses.PromoHeadersResponse;
import via.rider.frontend.responses.PromotionCardResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RideAnnouncementResponse;
import via.rider.frontend.responses.RideCompletionResponse;
import via.rider.frontend.responses.RideDetailsUpdate;
import via.rider.frontend.responses.RideFeedbackResponse;
import via.rider.frontend.responses.RideProposalResponse;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.RideSuccessResponse;
import via.rider.frontend.responses.RiderAccountMessage;
import via.rider.frontend.responses.RiderAccountNotice;
import via.rider.frontend.responses.RiderProfileResponse;
import via.rider.frontend.responses.RouteResponse;
import via.rider.frontend.responses.RoutesStatusResponse;
import via.rider.frontend.responses.ServiceAvailabilityResponse;
import via.rider.frontend.responses.ServicePolygons;
import via.rider.frontend.responses.ShareConfigResponse;
import via.rider.frontend.responses.SharingResponse;
import via.rider.frontend.responses.SnappedPointsResponse;
import via.rider.frontend.responses.StatusResultResponse;
import via.rider.frontend.responses.SuccessResponse;
import via.rider.frontend.responses.SupportActionsResponse;
import via.rider.frontend.responses.TippingOptions;
import via.rider.frontend.responses.TravelReasonsResponse;
import via.rider.frontend.responses.WavCodeResponse;

/**
 * Paths begin with a slash, so Retrofit resolves them against the host of the base URL and drops
 * any path segment the base URL has. For example, a base ending in /v2/ still yields
 * /ops/rider/heartbeat at the host root.
 */
public interface ViaApi {

    /**
     * The request object is serialized by the shared mapper with enums written as strings, not
     * ordinals, and the reply is read as ProposalResponse.
     */
    @POST("/ops/rider/proposal/accept")
    Call<ProposalResponse> acceptProposal(@Body AcceptProposalRequest request);

    /**
     * Adding and editing a card both reply with CreditCardResponse, while removing one replies
     * with DefaultPaymentUpdate instead.
     */
    @POST("/account/rider/credit_card/add")
    Call<CreditCardResponse> addCreditCard(@Body AddCreditCardRequest request);

    @POST("/account/rider/credit_card/remove")
    Call<DefaultPaymentUpdate> removeCreditCard(@Body RemoveCreditCardRequest request);

    @POST("/account/rider/credit_card/edit")
    Call<CreditCardResponse> editCreditCard(@Body EditCreditCardRequest request);

    /**
     * Takes only the shared BaseRequest body, like the other calls here that need no extra
     * parameters.
     */
    @POST("/account/rider/credit_card/commuter_benefits")
    Call<CommuterBenefitsBinsResponse> getCommuterBenefits(@Body BaseRequest request);

    /**
     * Replies with the same FeedbackResponse type as getRideFeedbackDetails, though the two paths
     * and request types differ.
     */
    @POST("/ops/rider/ride/feedback")
    Call<FeedbackResponse> addRideFeedback(@Body AddRideFeedbackRequest request);

    /**
     * Cancelling replies with CancellationFeedbackResponse, while the fee lookup under the same
     * cancel path uses its own request and CancellationResponse.
     */
    @POST("/ops/rider/ride/cancel")
    Call<CancellationFeedbackResponse> cancelRide(@Body CancelRideRequest request);

    /**
     * Account creation replies with AccountMessage, but login replies with AccountMessageResponse,
     * so the two results are handled as different types.
     */
    @POST("/account/rider/create")
    Call<AccountMessage> createAccount(@Body CreateAccountRequest request);

    @POST("/account/rider/login")
    Call<AccountMessageResponse> login(@Body LoginRequest request);

    /**
     * The reply is still parsed by Jackson into EmptyResponse, and any fields it carries are
     * dropped by the mapper settings.
     */
    @POST("/account/rider/logout")
    Call<EmptyResponse> logOut(@Body BaseRequest request);

    /**
     * The reply is read as PurchaseOptionsResponse; JSON fields that class does not declare are
     * ignored rather than failing the call.
     */
    @POST("/account/rider/get")
    Call<PurchaseOptionsResponse> getAccount(@Body BaseRequest request);

    @POST("/ops/rider/ride/cancel/fee")
    Call<CancellationResponse> getCancellationDetails(@Body CancellationDetailsRequest request);

    @POST("/ops/rider/city/get")
    Call<CityInfoResponse> getCity(@Body CityRequest request);

    /**
     * General configuration comes back as ShareConfigResponse, while the rider configuration call
     * below it replies with AppConfigResponse.
     */
    @POST("/account/general/config/get")
    Call<ShareConfigResponse> getConfiguration(@Body ConfigurationRequest request);

    @POST("/account/rider/configuration")
    Call<AppConfigResponse> getRiderConfigurations(@Body BaseRequest request);

    /**
     * The absolute URL overrides the base URL. mode=walking and alternatives=false are fixed in
     * it, and origin, destination and key are appended as encoded query parameters in that order.
     * A null value leaves its parameter out.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false")
    Call<RoutesStatusResponse> getDirections(@Query("origin") String origin,
                                             @Query("destination") String destination,
                                             @Query("key") String key);

    /**
     * The reply is read as RideFeedbackResponse; the request carries only what RideIdRequest
     * serializes.
     */
    @POST("/ops/rider/ride/feedbackparams")
    Call<RideFeedbackResponse> getFeedbackParams(@Body RideIdRequest request);

    /**
     * Forward geocoding sends address then key; the reverse call below uses the same URL with a
     * different parameter order.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GeocodeResponse> getGoogleGeocode(@Query("address") String address,
                                           @Query("key") String key);

    /**
     * All three parameters are Strings with key first, so swapped arguments compile and only fail
     * at the service. latlng is one text value, and a null resultType drops that parameter.
     */
    @GET("https://maps.googleapis.com/maps/api/geocode/json")
    Call<GeocodeResponse> getGoogleReverseGeocode(@Query("key") String key,
                                                  @Query("latlng") String latlng,
                                                  @Query("result_type") String resultType);

    /**
     * Five positional String parameters whose Java names differ from the query names: address
     * becomes input, and locationPoint becomes location. radius is sent as text, and any null
     * value drops its parameter.
     */
    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json")
    Call<PlacePredictionsResponse> getLocationFromAddressWebWithLocation(
            @Query("input") String address,
            @Query("key") String key,
            @Query("location") String locationPoint,
            @Query("radius") String radius,
            @Query("sessiontoken") String sessionToken);

    /**
     * The reply type is ServiceAvailabilityResponse, built from the ManualSelectionRequest body.
     */
    @POST("/ops/rider/polygon/whitelist")
    Call<ServiceAvailabilityResponse> getManualSelectionWhitelists(@Body ManualSelectionRequest request);

    @POST("/ops/rider/maskedphone")
    Call<MaskedPhoneResponse> getMaskedPhone(@Body BaseRequest request);

    /**
     * Call<Object> leaves the reply untyped: Jackson yields a Map for a JSON object, a List for an
     * array, or a String, number or Boolean for a scalar, so callers must cast.
     */
    @POST("/ops/rider/payment_method/client_token/get")
    Call<Object> getNoncePaymentToken(@Body NoncePaymentTokenRequest request);

    @POST("/ops/rider/ride/personal_meter/info")
    Call<PersonalMeterInfoResponse> getPersonalMeterInfo(@Body PersonalMeterRequest request);

    /**
     * The fixed fields=geometry,name in the URL restricts the requested details to those two.
     * placeId is sent under the name placeid, and sessiontoken is omitted when null.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json?fields=geometry,name")
    Call<StatusResultResponse> getPlaces(@Query("placeid") String placeId,
                                         @Query("key") String key,
                                         @Query("sessiontoken") String sessionToken);

    /**
     * Sits under the /rider/trip prefix, like the travel reason, boarding and passenger-count
     * calls, rather than /ops or /account.
     */
    @POST("/rider/trip/poi/get")
    Call<PointsOfInterestResponse> getPoiList(@Body PoiListRequest request);

    /**
     * The breakdown reply is PricingBreakdownResponse, separate from the scheme returned by
     * getPricingInfo and the popup from getPopup.
     */
    @POST("/ops/rider/payment/breakdown")
    Call<PricingBreakdownResponse> getPriceBreakdown(@Body PriceBreakdownRequest request);

    @POST("/account/rider/pricing/info")
    Call<PricingSchemeResponse> getPricingInfo(@Body BaseRequest request);

    @POST("/account/rider/pricing_scheme/popup")
    Call<PopupResponse> getPopup(@Body BaseRequest request);

    /**
     * Post-ride data uses the same RideIdRequest body as getFeedbackParams but replies with
     * FeedbackTippingResponse.
     */
    @POST("/ops/rider/ride/post_ride_data/get")
    Call<FeedbackTippingResponse> getPostRideData(@Body RideIdRequest request);

    /**
     * Shares TippingRequest and TippingOptions with getTipping; only the path chooses post-ride
     * tipping, so mixing them up still compiles.
     */
    @POST("/ops/rider/ride/tipping/post_ride")
    Call<TippingOptions> getPostRideTipping(@Body TippingRequest request);

    /**
     * Proposals are read as RideProposalResponse, while accepting one uses acceptProposal and
     * cancelling uses cancelRideProposal.
     */
    @POST("/ops/rider/proposal/get")
    Call<RideProposalResponse> getProposals(@Body ProposalsRequest request);

    @POST("/account/rider/share/get")
    Call<SharingResponse> getShareConfigurations(@Body ShareConfigurationsRequest request);

    /**
     * interpolate is written as the text true or false, and path is one query value that Retrofit
     * URL-encodes as a whole.
     */
    @GET("https://roads.googleapis.com/v1/snapToRoads")
    Call<SnappedPointsResponse> getSnapToRoad(@Query("path") String path,
                                              @Query("interpolate") boolean interpolate,
                                              @Query("key") String key);

    /**
     * A null heading omits that parameter, latlng travels as location, and the untyped reply must
     * be cast as for getNoncePaymentToken.
     */
    @GET("https://maps.googleapis.com/maps/api/streetview/metadata")
    Call<Object> getStreetViewMetadata(@Query("location") String latlng,
                                       @Query("key") String key,
                                       @Query("heading") Double heading);

    /**
     * Details come back as RideDetailsUpdate from the RideDetailsRequest body.
     */
    @POST("/ops/rider/ride/details")
    Call<RideDetailsUpdate> getRideHistoryDetails(@Body RideDetailsRequest request);

    /**
     * This route comes from the configured server, unlike getDirections, which queries the Google
     * directions service directly.
     */
    @POST("/ops/rider/route/get")
    Call<RouteResponse> getRoute(@Body RouteRequest request);

    /**
     * Service area shapes are read as ServicePolygons for the area named in ServiceAreaRequest.
     */
    @POST("/ops/rider/city/polygon/get")
    Call<ServicePolygons> getServiceArea(@Body ServiceAreaRequest request);

    @POST("/ops/rider/ride/tipping")
    Call<TippingOptions> getTipping(@Body TippingRequest request);

    @POST("/rider/trip/travelreasons/get")
    Call<TravelReasonsResponse> getTravelReasons(@Body TravelReasonsRequest request);

    /**
     * A promo code result is read as WavCodeResponse.
     */
    @POST("/account/rider/promo_code/apply")
    Call<WavCodeResponse> usePromoCode(@Body PromoCodeRequest request);

    /**
     * timeoutMillis is sent as a decimal header named timeout, so 5000 becomes "5000". It does not
     * change the OkHttpClient's own connect, read or write timeouts.
     */
    @POST("/ops/rider/heartbeat")
    Call<RideStateResponse> heartBeat(@Header("timeout") final long timeoutMillis,
                                      @Body HeartbeatRequest heartbeatRequest);

    /**
     * Same parameters and reply as heartBeat; only the path differs, so calling the wrong one
     * still compiles.
     */
    @POST("/ops/rider/heartbeat/non_important")
    Call<RideStateResponse> heartBeatNonImportant(@Header("timeout") final long timeoutMillis,
                                                  @Body HeartbeatRequest heartbeatRequest);

    /**
     * Timeslots are read as PrescheduledTimeslotsResponse.
     */
    @POST("/ops/rider/proposal/prescheduled/timeslots")
    Call<PrescheduledTimeslotsResponse> getPrescheduledTimeslots(@Body PrescheduledTimeslotsRequest request);

    /**
     * Validating and booking share PreScheduledRecurringRequest. Validation replies with pricing,
     * booking with a confirmation, the same type that editing returns.
     */
    @POST("/ops/rider/proposal/prescheduled/recurring/validate")
    Call<PricingProposalResponse> validateRecurringPreScheduledRide(@Body PreScheduledRecurringRequest request);

    @POST("/ops/rider/proposal/prescheduled/recurring/book")
    Call<PrescheduledConfirmationResponse> bookRecurringPreScheduledRide(@Body PreScheduledRecurringRequest request);

    /**
     * Fetching recurring rides needs only BaseRequest and replies with
     * PrescheduledPricingResponse, not the confirmation type used when booking.
     */
    @POST("/ops/rider/ride/prescheduled/recurring/get")
    Call<PrescheduledPricingResponse> getRecurringPreScheduledRide(@Body BaseRequest request);

    /**
     * Cancelling a recurring series replies with CancellationStatusResponse.
     */
    @POST("/ops/rider/proposal/prescheduled/recurring/cancel")
    Call<CancellationStatusResponse> cancelRecurringPreScheduledRide(@Body CancelRecurringRequest request);

    @POST("/ops/rider/proposal/prescheduled/recurring/edit")
    Call<PrescheduledConfirmationResponse> editRecurringPreScheduledRide(@Body EditRecurringRequest request);

    /**
     * Boarding replies with RideAnnouncementResponse.
     */
    @POST("/rider/trip/ride/board")
    Call<RideAnnouncementResponse> boardRide(@Body BoardRideRequest request);

    /**
     * Proposal cancellation replies with MessageResponse, unlike ride cancellation, which returns
     * CancellationFeedbackResponse.
     */
    @POST("/ops/rider/proposal/cancel")
    Call<MessageResponse> cancelRideProposal(@Body CancelProposalRequest request);

    /**
     * A password change replies with NewIdentityResponse.
     */
    @POST("/account/rider/password/change")
    Call<NewIdentityResponse> changePassword(@Body ChangePasswordRequest request);

    /**
     * The availability check replies with CreditCardSettings, and the phone check below it replies
     * with MessageVerifyPhoneResponse.
     */
    @POST("/account/rider/check_availability")
    Call<CreditCardSettings> checkNewAccountValid(@Body CheckAccountRequest request);

    @POST("/account/rider/phone/validate")
    Call<MessageVerifyPhoneResponse> checkNewPhoneValid(@Body CheckPhoneRequest request);

    /**
     * Confirm, dismiss and rebook share PassengerCountChangeRequest and RideSuccessResponse; only
     * the path selects the action.
     */
    @POST("/rider/trip/passengercountchange/confirmed")
    Call<RideSuccessResponse> confirmPassengerCountChange(@Body PassengerCountChangeRequest request);

    @POST("/rider/trip/passengercountchange/dismissed")
    Call<RideSuccessResponse> dismissPassengerCountChange(@Body PassengerCountChangeRequest request);

    @POST("/rider/trip/passengercountchange/rebook")
    Call<RideSuccessResponse> rebookPassengerCountChange(@Body PassengerCountChangeRequest request);

    /**
     * Executing an action takes RideActionRequest and returns ActionDialog, while fetching an
     * action view uses RideActionAltRequest.
     */
    @POST("/account/rider/live_support/action/execute")
    Call<ActionDialog> executeSupportAction(@Body RideActionRequest request);

    /**
     * Feature toggles are read into AppConfig, the same type AppConfigResponse-based configuration
     * calls do not use.
     */
    @POST("/ops/rider/feature_toggles/get")
    Call<AppConfig> featureToggle(@Body FeatureToggleRequest request);

    /**
     * Posts under /ops/scheduler instead of a rider path, and its reply is untyped like
     * getNoncePaymentToken.
     */
    @POST("/ops/scheduler/featuretoggle/state/change")
    Call<Object> featureToggleState(@Body FeatureToggleStateRequest request);

    @POST("/account/rider/password/forgot")
    Call<MessageResponse> forgotPassword(@Body ForgotPasswordRequest request);

    /**
     * Takes BasicRideRequest and replies with ActionsListResponse; getTripSupportActionsList uses
     * a different path, body and reply.
     */
    @POST("/account/rider/live_support/action_list/get")
    Call<ActionsListResponse> getSupportActionsList(@Body BasicRideRequest request);

    /**
     * Available methods are read as PaymentMethodsResponse using only BaseRequest.
     */
    @POST("/account/rider/payment_method/available_methods")
    Call<PaymentMethodsResponse> getAvailablePaymentMethods(@Body BaseRequest request);

    /**
     * History is read as PaymentEventsResponse from PaymentHistoryRequest.
     */
    @POST("/ops/rider/payment/history")
    Call<PaymentEventsResponse> getPaymentHistory(@Body PaymentHistoryRequest request);

    @POST("/rider/trip/plusonetypes/get")
    Call<PassengerCountResponse> getPassengersTypes(@Body PassengersTypesRequest request);

    @FormUrlEncoded
    @POST
    Call<String> requestCreditGuardPayment(@Url String url, @Field("sessionId") String session_id,
                                           @Field("int_in") String configJson);

    /**
     * A driver call request needs only BaseRequest and replies with DriverCallStatus.
     */
    @POST("/ops/rider/ride/request_driver_call")
    Call<DriverCallStatus> driverCall(@Body BaseRequest request);

    /**
     * Email validation replies with EmptyResponse, so only success or failure of the call carries
     * information.
     */
    @POST("/account/rider/persona/validate_email")
    Call<EmptyResponse> validateEmailForPersonaRequest(@Body ValidateEmailRequest request);

    /**
     * Adding and updating a persona reply with PersonasResponse, deleting with PersonasPush, and
     * choosing with PersonasUpdate.
     */
    @POST("/account/rider/persona/add")
    Call<PersonasResponse> addPersonaRequest(@Body AddPersonaRequest2 request);

    @POST("/account/rider/persona/update")
    Call<PersonasResponse> updatePersonaRequest(@Body UpdatePersonaRequest request);

    @POST("/account/rider/persona/delete")
    Call<PersonasPush> deletePersonaRequest(@Body DeletePersonaRequest request);

    @POST("/account/rider/persona/choose")
    Call<PersonasUpdate> choosePersonaRequest(@Body ChoosePersonaRequest request);

    /**
     * The estimate replies with EstimatedPriceResponse, and the update call below it replies with
     * PossibleCountResponse.
     */
    @POST("/rider/trip/passengercountchange/estimate")
    Call<EstimatedPriceResponse> estimatePassengerCountChange(@Body EstimatePassengerCountRequest request);

    /**
     * Shares FeedbackResponse with addRideFeedback but takes FeedbackDetailsRequest.
     */
    @POST("/ops/rider/ride/feedbackdetails")
    Call<FeedbackResponse> getRideFeedbackDetails(@Body FeedbackDetailsRequest request);

    @POST("/rider/trip/passengercountchange/update")
    Call<PossibleCountResponse> updatePassengerCountChange(@Body UpdatePassengerCountRequest request);

    /**
     * Resending verification needs only BaseRequest and replies with EmailVerificationResponse.
     */
    @POST("/account/rider/email/verification/resend")
    Call<EmailVerificationResponse> resendEmailVerification(@Body BaseRequest request);

    /**
     * ApiManager's client does not retry failed connections, so a purchase is sent once per Call;
     * sending again means cloning it or building a new Call.
     */
    @POST("/account/rider/purchase/make")
    Call<AccountMessageNewResponse> makePurchase(@Body PurchaseRequest request);

    /**
     * The reply is untyped like getNoncePaymentToken, and the body type comes from the
     * entity.request package.
     */
    @POST("/ops/rider/ride/prescheduled/get")
    Call<Object> getPrescheduledRides(@Body PrescheduledRidesRequest request);

    /**
     * Session creation replies with PaymentClientDataResponse.
     */
    @POST("/account/rider/payment_method/create_session")
    Call<PaymentClientDataResponse> createPaymentSession(@Body CreatePaymentSessionRequest request);

    /**
     * Profile updates reply with RiderProfileResponse.
     */
    @POST("/account/rider/profile/update")
    Call<RiderProfileResponse> updateProfile(@Body UpdateProfileRequest request);

    /**
     * Auto-refill replies with RiderAccountMessage, while auto-renew replies with
     * RiderAccountNotice.
     */
    @POST("/account/rider/credit/autorefill")
    Call<RiderAccountMessage> setAutoRefill(@Body AutoRefillRequest request);

    @POST("/account/rider/subscription/auto_renew")
    Call<RiderAccountNotice> setAutoRenewSubscription(@Body AutoRenewRequest request);

    /**
     * Starting and checking verification both reply with SuccessResponse but take different
     * request bodies.
     */
    @POST("/account/rider/phone/verification/start")
    Call<SuccessResponse> startVerification(@Body StartVerificationRequest request);

    @POST("/account/rider/phone/verification/check")
    Call<SuccessResponse> checkVerification(@Body CheckVerificationRequest request);

    /**
     * Subscription details are read as PromotionCardResponse from ExtendedSubscriptionRequest.
     */
    @POST("/account/rider/subscription/get")
    Call<PromotionCardResponse> getExtendedSubscriptionDetails(@Body ExtendedSubscriptionRequest request);

    /**
     * Screen strings are read as PromoHeadersResponse using only BaseRequest.
     */
    @POST("/account/rider/enjoy_ride/strings")
    Call<PromoHeadersResponse> getEnjoyTheRideScreenStrings(@Body BaseRequest request);

    /**
     * The action view is read as RideCompletionResponse from RideActionAltRequest.
     */
    @POST("/account/rider/live_support/action_view/get")
    Call<RideCompletionResponse> getSupportActionDetails(@Body RideActionAltRequest request);

    /**
     * The trip support list is read as SupportActionsResponse, separate from the live support list
     * in getSupportActionsList.
     */
    @POST("/rider/trip/support/action_list")
    Call<SupportActionsResponse> getTripSupportActionsList(@Body TripSupportActionsListRequest request);

    /**
     * The summary reply is untyped like getNoncePaymentToken and needs only BaseRequest.
     */
    @POST("/ops/rider/ride/summary")
    Call<Object> getRidesSummary(@Body BaseRequest request);
}
