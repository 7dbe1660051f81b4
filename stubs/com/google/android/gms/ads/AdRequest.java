// Stand-in for Google Mobile Ads (not served by any registry here): an ad request, built as
// MyAdmob builds it. With no ad inventory behind it, the test devices and agent change nothing.
// Called members only.
package com.google.android.gms.ads;

public final class AdRequest {
    /** Every load through this stand-in fails with this code. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public Builder setRequestAgent(String agent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
