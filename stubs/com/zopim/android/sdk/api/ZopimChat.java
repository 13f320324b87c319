// Stand-in for Zopim chat v1 (com.zopim.android.sdk.api.ZopimChat, not served): a plain stand-in of
// the chat service. It keeps the account and visitor settings the app gives; it reaches no server.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.EmailTranscript;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ZopimChat {
    private static DefaultConfig config;
    private static String pushToken;
    private static VisitorInfo visitorInfo;

    private ZopimChat() {
    }

    public static synchronized DefaultConfig init(String accountKey) {
        config = new DefaultConfig(accountKey);
        return config;
    }

    public static synchronized void setPushToken(String token) {
        pushToken = token;
    }

    public static synchronized void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static final class DefaultConfig {
        final String accountKey;
        EmailTranscript emailTranscript;
        boolean fileSending;

        DefaultConfig(String accountKey) {
            this.accountKey = accountKey;
        }

        public DefaultConfig emailTranscript(EmailTranscript emailTranscript) {
            this.emailTranscript = emailTranscript;
            return this;
        }

        public DefaultConfig fileSending(boolean enabled) {
            this.fileSending = enabled;
            return this;
        }
    }

    public static class SessionConfig implements Serializable {
        final List<String> tags = new ArrayList<>();
        String department;

        public SessionConfig tags(String... tags) {
            this.tags.addAll(Arrays.asList(tags));
            return this;
        }

        public SessionConfig department(String department) {
            this.department = department;
            return this;
        }
    }
}
