// Stand-in for com.facebook.ads.Ad (Facebook Audience Network): an ad that listeners are told about.
package com.facebook.ads;

public interface Ad {
}
