/*
 * Caps the toolbar title at 180dp, converted to pixels, but only when the view with the toolbar id
 * is a Toolbar with more than one child. A null or finishing activity, or a missing or non-Toolbar
 * view, leaves the title untouched.
 */
package via.rider.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.components.CustomTextView;

public class ToolbarUtils {
    public static void limitToolbarTitleWidth(@Nullable final BaseRiderActivity activity) {
        if (!hasMultipleToolbarChildren(activity)) {
            return;
        }

        applyTitleMaxWidth(activity);
    }

    private static boolean hasMultipleToolbarChildren(@Nullable final BaseRiderActivity activity) {
        boolean hasToolbarLevel = false;

        if (activity != null && !activity.isFinishing()) {

            final View toolbarLayout = activity.findViewById(R.id.toolbar);

            if (toolbarLayout == null) {
                return false;
            }

            if (!(toolbarLayout instanceof Toolbar)) {
                return false;
            }

            // More than one child means the title shares the bar with other views, which is the
            // only case the width is limited.
            hasToolbarLevel = ((Toolbar) toolbarLayout).getChildCount() > 1;
        }

        return hasToolbarLevel;
    }


    private static void applyTitleMaxWidth(@Nullable final BaseRiderActivity activity) {
        // activity is non-null here because limitToolbarTitleWidth reaches this method only after
        // hasMultipleToolbarChildren returned true. The cast fails if the view is not a
        // CustomTextView.
        final TextView toolBarTitle = (CustomTextView) activity.findViewById(R.id.textView_toolbar_title);
        if (toolBarTitle != null) {
            // 180dp is converted with the activity's base context; a missing title view is
            // skipped.
            toolBarTitle.setMaxWidth((int) KeyboardUtil.dpToPx(activity.getBaseContext(), 180.0F));
        }
    }
}
