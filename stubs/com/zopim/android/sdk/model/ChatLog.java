// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model, not served): chat log values.
package com.zopim.android.sdk.model;

public class ChatLog {
    public enum Rating {
        GOOD("good"), BAD("bad");

        private final String value;

        Rating(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
