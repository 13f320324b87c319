/*
 * Stores one TimestampedFlag per rider in its own preferences file, keyed by the rider id as
 * decimal text.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.model.TimestampedFlag;

/**
 * The help-info flag of each rider on this device. A flag is created with the rider id as its
 * creation value, which is the key it is stored under.
 */
public class UserHelpInfoRepository extends BaseRepository {

    private static final String USER_HELP_INFO_PREFS = "via.rider.repository.USER_HELP_INFO_PREFS";

    public UserHelpInfoRepository(Context context) {
        super(context, USER_HELP_INFO_PREFS);
    }

    public void add(TimestampedFlag userHelpInfo) {
        // The key is taken from getCreatedAt, so getUserHelpInfoById finds the flag only when that
        // value equals the rider id.
        updateUserHelpInfo(userHelpInfo.getCreatedAt(), userHelpInfo);
    }

    public TimestampedFlag getUserHelpInfoById(long userId) {
        return getObject(String.valueOf(userId), TimestampedFlag.class);
    }

    public void updateUserHelpInfo(long userId, TimestampedFlag userHelpInfo) {
        saveObject(String.valueOf(userId), userHelpInfo);
    }
}
