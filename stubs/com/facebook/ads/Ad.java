// Stand-in for Facebook Audience Network's Ad: what an ad listener is told about; the stand-in never serves an ad.
package com.facebook.ads;

public interface Ad {
}
