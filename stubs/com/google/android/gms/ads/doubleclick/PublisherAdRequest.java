// Stand-in for Google Mobile Ads (not served here): an Ad Manager ad request with no targeting.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    public static class Builder {
        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
