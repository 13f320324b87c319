package via.rider.address.view;

import android.view.View;

public interface StickyFooterProvider {
    View getStickyFooterView();
}
