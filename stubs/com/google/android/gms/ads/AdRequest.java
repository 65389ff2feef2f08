// Stand-in for Google Mobile Ads (not served here): an ad request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    // Answered for a request whose ad unit id is empty.
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
