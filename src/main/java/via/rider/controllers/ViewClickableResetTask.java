/*
 * Delayed task that makes the given view clickable again; TipClickListener uses it to end its
 * one-second click block.
 */
package via.rider.controllers;

import android.view.View;

class ViewClickableResetTask implements Runnable {
    final TipClickListener listener;
    final View view;

    ViewClickableResetTask(TipClickListener tipClickListener, View view) {
        this.listener = tipClickListener;
        this.view = view;
    }

    @Override
    public void run() {
        view.setClickable(true);
    }
}
