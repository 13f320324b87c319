package via.rider.components;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import via.rider.address.view.NullableCallback;

/**
 * Calls the listener once a finger has been held for holdDelay milliseconds; lifting earlier
 * cancels it.
 */
public class HoldClickListener implements View.OnTouchListener {

    private final Handler handler = new Handler();
    private NullableCallback<? super View> listener;
    private final long holdDelay;

    public HoldClickListener(@NonNull NullableCallback<? super View> listener, long delay) {
        this.listener = listener;
        this.holdDelay = delay;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.postDelayed(() -> {
                    if (listener != null) {
                        listener.onValue(view);
                    }
                } , holdDelay);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears every pending callback on this handler, not only the latest one.
                // ACTION_CANCEL is handled like a lift, so a cancelled gesture does not fire.
                handler.removeCallbacksAndMessages(null);
                return true;
            default:
                return false;
        }
    }
}
