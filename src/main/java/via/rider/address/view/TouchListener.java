package via.rider.address.view;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouchReceived(MotionEvent event);
}
