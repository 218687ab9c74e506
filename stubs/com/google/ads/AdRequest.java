// Stand-in for the Google AdMob SDK: an empty ad request, plus the error codes a listener may get.
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        INVALID_REQUEST,
        NO_FILL,
        NETWORK_ERROR,
        INTERNAL_ERROR
    }

    public AdRequest() {
    }
}
