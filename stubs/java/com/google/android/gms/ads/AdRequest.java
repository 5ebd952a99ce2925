package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request; it carries nothing, since no ad server is reached.
 */
public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
