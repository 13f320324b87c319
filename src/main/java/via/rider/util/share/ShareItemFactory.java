/*
 * Finds the ShareItem.Type whose name equals the option's type string after it is trimmed and
 * upper-cased, and wraps the whole option in a ShareItem. A null option or a null type also gives
 * null.
 */
package via.rider.util.share;

import androidx.annotation.Nullable;

import java.util.Locale;

import via.rider.frontend.entity.sharing.SharingOption;

/**
 * Turns a server sharing option into a share item; an option of an unknown type gives null.
 */
public final class ShareItemFactory {

    private ShareItemFactory() {
    }

    @Nullable
    public static ShareItem create(@Nullable SharingOption option) {
        if (option == null || option.getType() == null) {
            return null;
        }
        for (ShareItem.Type type : ShareItem.Type.values()) {
            // Locale.US keeps the upper-casing the same whatever language the device uses.
            if (type.name().equals(option.getType().trim().toUpperCase(Locale.US))) {
                return new ShareItem(type, option);
            }
        }
        return null;
    }
}
