/*
 * Stores one NamedId per rider in its own preferences file, under the rider id as decimal text;
 * add and getUserPhotoById must build that key the same way.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.model.NamedId;

/**
 * The profile photo path of each rider on this device, by rider id.
 */
public class UserPhotoRepository extends BaseRepository {

    private static final String USER_PHOTO_PREFS = "via.rider.repository.USER_PHOTO_PREFS";

    public UserPhotoRepository(Context context) {
        super(context, USER_PHOTO_PREFS);
    }

    public void add(NamedId userPhoto) {
        // A second add with the same id overwrites the first.
        saveObject(String.valueOf(userPhoto.getId()), userPhoto);
    }

    public NamedId getUserPhotoById(long userId) {
        return getObject(String.valueOf(userId), NamedId.class);
    }
}
