/*
 * Stand-in for the ad service's request. It carries nothing, since the stand-in banner loads no ad.
 */
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {

    public static class Builder {

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
