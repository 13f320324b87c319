// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model, not served): the visitor's details.
package com.zopim.android.sdk.model;

public class VisitorInfo {
    String name;
    String email;
    String phoneNumber;

    public static class Builder {
        private final VisitorInfo info = new VisitorInfo();

        public Builder name(String name) {
            info.name = name;
            return this;
        }

        public Builder email(String email) {
            info.email = email;
            return this;
        }

        public Builder phoneNumber(String phoneNumber) {
            info.phoneNumber = phoneNumber;
            return this;
        }

        public VisitorInfo build() {
            return info;
        }
    }
}
