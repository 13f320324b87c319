// Stand-in for androidx.emoji's EmojiTextViewHelper (not served). With no bundled emoji font, the
// platform draws emoji itself: the text view's filters and transformation stay as they are.
package androidx.emoji.widget;

import android.text.InputFilter;
import android.widget.TextView;

public class EmojiTextViewHelper {
    public EmojiTextViewHelper(TextView textView) {
    }

    public InputFilter[] getFilters(InputFilter[] filters) {
        return filters;
    }

    public void updateTransformationMethod() {
        // No emoji transformation is needed: the text view's own method stays.
    }

    public void setAllCaps(boolean allCaps) {
        // All caps is applied by the text view itself; there are no emoji spans to keep.
    }
}
