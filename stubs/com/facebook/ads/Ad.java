// Stand-in for Facebook Audience Network's Ad (ad services can't be had here).
package com.facebook.ads;

public interface Ad {
}
