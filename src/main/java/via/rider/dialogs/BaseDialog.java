/*
 * Base dialog that stretches its window to the screen width minus a padding on each side. onCreate
 * computes the width and show applies it once the window exists. Subclasses opt out by returning
 * false from isFullWidth.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import tours.tpmr.R;

public class BaseDialog extends Dialog {

    protected Activity activity;
    protected int dialogWidth;

    /**
     * Builds a dialog using the theme for the current activity
     *
     * @param activity - the hosting activity
     */
    public BaseDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public BaseDialog(@NonNull Activity activity, @StyleRes int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    /**
     * indicates whether the dialog should be stretched or not
     */
    protected boolean isFullWidth() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dialogPadding = activity.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        // Example: a display 1080 px wide with a 48 px padding gives 1080 - 2*48 = 984 px.
        dialogWidth = size.x - 2 * dialogPadding;
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so dialogWidth is already set before it is
        // copied into the window attributes below.
        super.show();

        if(isFullWidth()) {
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            lp.width = dialogWidth;
            getWindow().setAttributes(lp);
        }
    }
}
