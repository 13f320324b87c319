/*
 * Wraps one inflated van-info layout together with a transition Scene built on it. This lets two
 * layouts for the same data be swapped inside a shared scene root. The default subclass and the
 * popup subclass differ only in which layout they inflate. The getters look up the identifier,
 * photo, plate number and text views inside whichever layout the holder owns.
 */
package via.rider.components.vaninfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.transition.Scene;

import tours.tpmr.R;

public abstract class VanInfoSceneHolder {

    private final View rootView;
    private final Scene scene;

    /**
     * The view becomes the Scene's content. Entering the Scene replaces whatever sceneRoot
     * currently shows with it.
     */
    VanInfoSceneHolder(@NonNull ViewGroup sceneRoot, View view) {
        rootView = view;
        scene = new Scene(sceneRoot, view);
    }

    public Scene getScene() {
        return scene;
    }

    /**
     * Each getter searches this holder's own layout on every call. Callers therefore get views
     * from this scene, not from whichever scene is currently on screen.
     */
    public TextView getIdentifierText() {
        return rootView.findViewById(R.id.tvVanIdentifier);
    }

    public ImageView getPhotoView() {
        return rootView.findViewById(R.id.ivVanPhoto);
    }

    public TextView getPlateNumberText() {
        return rootView.findViewById(R.id.tvVanPlateNumber);
    }

    public TextView getCleText() {
        return rootView.findViewById(R.id.tvViaCle);
    }

    public static class VanInfoDefaultScene extends VanInfoSceneHolder {

        /**
         * The layout is inflated without attaching it, because adding it to sceneRoot is left to
         * the Scene when it is entered.
         */
        public VanInfoDefaultScene(@NonNull ViewGroup sceneRoot) {
            super(
                    sceneRoot,
                    LayoutInflater.from(sceneRoot.getContext()).inflate(R.layout.van_info_default_scene, sceneRoot, false)
            );
        }
    }

    public static class VanInfoPopupScene extends VanInfoSceneHolder {


        /**
         * The same as the default scene, except that the popup layout is inflated.
         */
        public VanInfoPopupScene(@NonNull ViewGroup sceneRoot) {
            super(
                    sceneRoot,
                    LayoutInflater.from(sceneRoot.getContext()).inflate(R.layout.van_info_popup_scene, sceneRoot, false)
            );
        }
    }

}
