/*
 * Wraps the Google Maps support fragment's view in a MapGestureLayout so the host can turn map
 * gestures on or off, enable the container and attach a touch listener. The wrapper is built in
 * onCreateView with gestures disabled, and the host activity is told then if it implements
 * MapCreatedListener. Each public setter checks that mapContainer is non-null and does nothing
 * before the view is created.
 */
package via.rider.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

import via.rider.address.view.TouchListener;
import via.rider.components.MapGestureLayout;

public class MapFragment extends SupportMapFragment
{
    public interface MapCreatedListener
    {
        void onMapViewCreated();
    }

    public static MapFragment newInstance()
    {
        return new MapFragment();
    }

    MapGestureLayout mapContainer;

    /**
     * The argument is inverted: true turns gestures off.
     */
    public void disableMapGestures(boolean shouldDisable)
    {
        if(mapContainer != null)
        {
            mapContainer.setGesturesEnabled(!shouldDisable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The map and all its descendants are hidden from accessibility services.
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        mapContainer = new MapGestureLayout(getActivity());
        mapContainer.addView(view);
        // Gestures start disabled for every new map container, until the host enables them.
        mapContainer.setGesturesEnabled(false);

        //Inform host activity that the map view was created
        if(getActivity() != null && getActivity() instanceof MapCreatedListener)
        {
            ((MapCreatedListener)getActivity()).onMapViewCreated();
        }

        return mapContainer;
    }

    public void setEnabled(boolean enabled)
    {
        FrameLayout container = mapContainer;
        if(container != null)
        {
            container.setEnabled(enabled);
        }
    }

    public void setMapInteractionListener(TouchListener listener)
    {
        if(mapContainer != null)
        {
            mapContainer.setMapInteractionListener(listener);
        }
    }
}
