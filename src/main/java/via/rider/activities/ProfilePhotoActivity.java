/*
 * Lets a profile screen show, replace or delete the rider's photo. initAvatar reads the photo
 * stored for the signed-in rider and loads it into the avatar view. A tap goes through
 * PhotoClickHandler and the options dialog. The camera or gallery result comes back to
 * onActivityResult, which sends it to the crop screen and, once it is cropped, stores its URI
 * under the rider id and loads it. hasPhoto follows onPhotoStateChanged and decides both the
 * options offered and whether an event counts as add or update.
 */
package via.rider.activities;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mparticle.MParticle;
import com.soundcloud.android.crop.Crop;

import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.frontend.account.AccountSession;
import via.rider.model.NamedId;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.ImageHelper;
import via.rider.util.Optional;
import via.rider.util.PermissionHelper;
import via.rider.util.ViaLogger;

/**
 * Base of the profile screen: the rider's photo, taken with the camera or picked from the
 * gallery, cropped square (android-crop) and kept on this device by rider id.
 */
public abstract class ProfilePhotoActivity extends ToolbarBaseActivity {

    static final ViaLogger logger2 = ViaLogger.create(ProfilePhotoActivity.class);
    /**
     * Bundle key for photoUri, so the camera target survives recreation of the activity while the
     * camera app is in front.
     */
    private static final String STATE_PHOTO_URI = "via.rider.activities.ProfilePhotoActivity.PHOTO_URI";

    PermissionHelper permissionHelper = new PermissionHelper();
    /** The "grant in settings" prompt while it is open. */
    Dialog contentLayout;
    protected ImageView avatarView;
    /** Where the camera writes the photo before it is cropped. */
    Uri photoUri;
    /**
     * Hands crop requests to startActivityForResult, so the crop result returns to this activity
     * under Crop.REQUEST_CROP.
     */
    final ImageHelper.ActivityStarter cropLauncher = this::startActivityForResult;
    protected final View.OnClickListener avatarClickListener = new PhotoClickHandler(this);
    private UserPhotoRepository userPhotoRepository;
    private boolean hasPhoto;

    /** Screen name sent with the photo events. */
    protected abstract String getScreenName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any code reached during that call which needs the
        // repository finds it already made.
        userPhotoRepository = new UserPhotoRepository(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs the layout in place, since it looks up the avatar view by id; the restored photoUri
     * lets a camera result that arrives after recreation still be cropped.
     */
    protected void initAvatar(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        }
        avatarView = findViewById(R.id.ivProfileLogo);
        avatarView.setOnClickListener(avatarClickListener);
        // Without signed-in credentials no photo is looked up and the screen starts in the
        // no-photo state.
        NamedId photo = getRiderId().isPresent() ? userPhotoRepository.getUserPhotoById(getRiderId().get()) : null;
        if (photo != null && !TextUtils.isEmpty(photo.getName())) {
            loadPhoto(photo.getName());
        } else {
            onPhotoStateChanged(false);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
    }

    protected void onPhotoStateChanged(boolean hasPhoto) {
        this.hasPhoto = hasPhoto;
        logger2.debug2("onPhotoStateChanged: " + hasPhoto);
    }

    protected void showPhotoOptions() {
        // The three-item list is passed only when a photo exists; with no photo, null goes to the
        // dialog helper.
        String[] options = hasPhoto ? new String[]{getString(R.string.take_new_photo),
                getString(R.string.choose_from_existing), getString(R.string.delete_current_photo)} : null;
        DialogUtils.showPhotoOptions(this, new PhotoPermissionCallback(this), options);
    }

    void clearPhotoState() {
        Optional<Long> riderId = getRiderId();
        if (riderId.isPresent()) {
            // Deletion stores the rider id with a null name instead of removing the entry;
            // initAvatar treats an empty name as no photo.
            userPhotoRepository.add(new NamedId(riderId.get(), null));
        }
        avatarView.setImageDrawable(null);
        avatarView.setSelected(false);
        onPhotoStateChanged(false);
    }

    void trackPhotoAction(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("screen", getScreenName());
        AnalyticsLogger.logEvent("profile_photo", MParticle.EventType.UserPreference, params);
    }

    /** A tap on the view shows why the field cannot be edited. */
    protected void bindTapAction(View view, String explanation) {
        view.setOnClickListener(v -> DialogUtils.showMessage(this, explanation));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results both go on to cropping: the camera one by the photoUri it was
        // told to write to, the gallery one by the URI in the returned intent; a cancelled result
        // goes no further.
        switch (requestCode) {
            case 11: // camera (ImageHelper.launchCamera)
                if (resultCode == RESULT_OK) {
                    ImageHelper.startCrop(this, photoUri, cropLauncher);
                }
                break;
            case 10: // gallery (ImageHelper.startGalleryPicker)
                if (resultCode == RESULT_OK && data != null) {
                    ImageHelper.startCrop(this, data.getData(), cropLauncher);
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    Uri cropped = Crop.getOutput(data);
                    Optional<Long> riderId = getRiderId();
                    if (cropped != null && riderId.isPresent()) {
                        // hasPhoto still holds the state from before this crop, so a first photo
                        // is tracked as add and a replacement as update.
                        trackPhotoAction(hasPhoto ? "update" : "add");
                        userPhotoRepository.add(new NamedId(riderId.get(), cropped.toString()));
                        loadPhoto(cropped.toString());
                    }
                } else if (resultCode == Crop.RESULT_ERROR) {
                    logger2.errorMessage("Crop failed: " + Crop.getError(data));
                    DialogUtils.showMessage(this, getString(R.string.error_server));
                }
                break;
            default:
                break;
        }
        // super runs after the cases above for every request code, including the ones handled
        // here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the shared helper after the base class has seen them.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    private void loadPhoto(String uri) {
        // The outcome of the load goes to ImageLoadListener rather than being handled here.
        Glide.with(this).load(uri).listener(new ImageLoadListener(this)).into(avatarView);
    }

    private Optional<Long> getRiderId() {
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        // Maps the stored credentials to their id; no credentials gives an empty Optional.
        return credentials.isPresent() ? Optional.of(credentials.get().getId()) : Optional.empty();
    }
}
