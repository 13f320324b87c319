/*
 * Runnable that makes a view clickable again; CenterButtonClickListener posts it with a one-second
 * delay.
 */
package via.rider.controllers.map;

import android.view.View;

class ClickableResetTask implements Runnable {
    final CenterButtonClickListener listener;
    final View view;

    ClickableResetTask(CenterButtonClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override public void run() { view.setClickable(true); }
}
