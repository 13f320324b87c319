/*
 * Abstract Parcelable deeplink; the Uri constructor hands the URI to the subclass's parseUri.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Base of the deeplinks: the subclass reads its fields from the URI when it is built.
 */
public abstract class CommonDeeplink implements Parcelable {

    protected CommonDeeplink() {
    }

    /**
     * parseUri runs before the subclass's field initializers and constructor body, so a subclass
     * must not give parsed fields initial values or they overwrite what was parsed.
     */
    public CommonDeeplink(@NonNull Uri uri) {
        parseUri(uri);
    }

    protected abstract void parseUri(@NonNull Uri uri);

    @Override
    public int describeContents() {
        return 0;
    }
}
