/*
 * Captures the parameters, service provider id and link from an mParticle attribution result, with
 * a flag for whether it still needs handling, and carries them through a Parcel. writeToParcel and
 * the Parcel constructor share one field order, and the JSON body travels as its string form.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.mparticle.AttributionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class MParticleDeeplink  implements Parcelable {


    private JSONObject body;
    private int serviceId;
    private String link;
    private boolean needToHandle;

    /**
     * A null result leaves body and link null and serviceId 0; needToHandle is still set.
     */
    public MParticleDeeplink(@Nullable AttributionResult attributionResult, boolean needToHandle) {
        if (attributionResult != null) {
            body = attributionResult.getParameters();
            serviceId = attributionResult.getServiceProviderId();
            link = attributionResult.getLink();
        }
        this.needToHandle = needToHandle;
    }

    public JSONObject getBody() {
        return body;
    }

    public int getServiceId() {
        return serviceId;
    }

    public boolean isNeedToHandle() {
        return needToHandle;
    }

    @Override
    public String toString() {
        return "URL: " + link +
                "; NeedToHandle: " + needToHandle +
                "; ServiceId: " + serviceId +
                "; Body: " + (body != null ? body.toString() : "null");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A leading byte marks whether a body follows, so a null body is restored as null rather
        // than parsed.
        if (body == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(body.toString());
        }
        dest.writeInt(serviceId);
        dest.writeString(link);
        dest.writeByte((byte) (needToHandle ? 1 : 0));
    }

    /**
     * If the body string fails to parse, the fields after it are not read and keep their defaults:
     * serviceId 0, link null, needToHandle false.
     */
    protected MParticleDeeplink(Parcel in) {
        try {
            body = in.readByte() == 0 ? null : new JSONObject(in.readString());
            serviceId = in.readInt();
            link = in.readString();
            needToHandle = in.readByte() != 0;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final Parcelable.Creator<MParticleDeeplink> CREATOR = new MParticleDeeplinkCreator();
}
