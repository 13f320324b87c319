package via.rider.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final Activity                                  activity;
    final View                                      rootView;
    final KeyboardUtil.KeyboardVisibilityCallback listener;

    private final Rect visibleFrame;
    private final int  keyboardThreshold;

    private boolean keyboardOpen;

    KeyboardLayoutListener(Activity activity, View rootView, KeyboardUtil.KeyboardVisibilityCallback listener) {
        this.activity          = activity;
        this.rootView          = rootView;
        this.listener          = listener;
        this.visibleFrame      = new Rect();
        // 100 dp in pixels, so on a 480 dpi screen the threshold is 300 px.
        this.keyboardThreshold = Math.round(KeyboardUtil.dpToPx(this.activity, 100));
        this.keyboardOpen      = false;
    }

    @Override
    public void onGlobalLayout() {

        // Get the available screen area
        this.rootView.getWindowVisibleDisplayFrame(visibleFrame);

        // The keyboard counts as open when the hidden part of the screen exceeds the threshold
        boolean isKeyboardOpen   = ((this.rootView.getRootView().getHeight() - visibleFrame.height()) > keyboardThreshold);
        // Layout passes fire often; the listener hears only changes between open and closed.
        if(isKeyboardOpen == this.keyboardOpen) {
            // no point notifying the listeners if no state changes
            return;
        }

        this.keyboardOpen =  isKeyboardOpen;
        // notify the listeners
        listener.onVisibilityChanged(this.keyboardOpen, visibleFrame.height());
    }
}
