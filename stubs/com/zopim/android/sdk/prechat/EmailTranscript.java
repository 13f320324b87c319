// Stand-in for Zopim chat v1 (com.zopim.android.sdk.prechat, not served): e-mail transcript choice.
package com.zopim.android.sdk.prechat;

public enum EmailTranscript {
    PROMPT
}
