/*
 * Builds one text snapshot of profile, city id and AppsFlyer uid, and compares it with the last
 * saved snapshot in preferences.
 */
package via.rider.repository;

import android.content.Context;

import com.google.gson.Gson;

import via.rider.frontend.profile.RiderProfile;

/**
 * Remembers the profile, city id and AppsFlyer uid last reported, so analytics are sent only when
 * one of them changes.
 */
public class UserInfoRepository extends BaseRepository {

    private static final String USER_INFO_PREFS = "via.rider.repository.USER_INFO_PREFS";
    private static final String USER_INFO = "via.rider.repository.USER_INFO";

    public UserInfoRepository(Context context) {
        super(context, USER_INFO_PREFS);
    }

    public boolean isUserInfoChanged(RiderProfile riderProfile, Long cityId, String appsFlyerUid) {
        // toJson never returns an empty string because of its separators, so before the first save
        // this always reports a change.
        return !toJson(riderProfile, cityId, appsFlyerUid).equals(getString(USER_INFO, ""));
    }

    public void saveUserInfo(RiderProfile riderProfile, Long cityId, String appsFlyerUid) {
        setString(USER_INFO, toJson(riderProfile, cityId, appsFlyerUid));
    }

    private static String toJson(RiderProfile riderProfile, Long cityId, String appsFlyerUid) {
        Gson gson = new Gson();
        // A null city id or uid becomes the text "null", ending the snapshot in "|null|null"; the
        // separators keep city 12 with uid "3" apart from city 1 with uid "23".
        return gson.toJson(riderProfile) + "|" + cityId + "|" + appsFlyerUid;
    }
}
