/*
 * Base click listener that forwards a click to onSingleClick only if 500 ms or more have passed
 * since the last accepted click.
 */
package via.rider.components;

import android.view.View;

import via.rider.util.ViaLogger;

public abstract class SingleClickListener implements View.OnClickListener
{
    private static final ViaLogger log = ViaLogger.create(SingleClickListener.class);

    /**
     * Static, so every instance of every subclass shares the window: a tap on one button within
     * 500 ms of an accepted tap on another is dropped.
     */
    private static long lastClickTime = 0;

    @Override
    public final void onClick(View v) {
        long tempLastClickTime = lastClickTime;
        long currentTime = System.currentTimeMillis();
        if (currentTime - tempLastClickTime < 500) {
            log.info2("SingleClickListener: onClick Clicked too quickly, ignored");
        } else {
            lastClickTime = currentTime;
            log.info2("SingleClickListener: onSingleClick");
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
