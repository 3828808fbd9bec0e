// Stand-in for the ads SDK's ad request and its builder. Ads are not rebuilt here: the request
// carries nothing.
package com.google.android.gms.ads;

public class c_2 {
    public static class a_2 {
        public a_2 c(String testDevice) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
