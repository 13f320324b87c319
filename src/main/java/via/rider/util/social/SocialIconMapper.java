/*
 * Matches the option's type, trimmed and upper-cased in Locale.US, against the SocialPage.Type
 * names, and pairs the first match with the option's URL. A null option, a null type, or a null or
 * empty URL also gives null.
 */
package via.rider.util.social;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

import via.rider.frontend.entity.sharing.FollowUsOption;

/**
 * Turns a server "follow us" option into a social page; an unknown type or a missing link gives null.
 */
public final class SocialIconMapper {

    private SocialIconMapper() {
    }

    @Nullable
    public static SocialPage fromFollowUsOption(@Nullable FollowUsOption option) {
        if (option == null || option.getType() == null || TextUtils.isEmpty(option.getUrl())) {
            return null;
        }
        for (SocialPage.Type type : SocialPage.Type.values()) {
            if (type.name().equals(option.getType().trim().toUpperCase(Locale.US))) {
                return new SocialPage(type, option.getUrl());
            }
        }
        return null;
    }
}
