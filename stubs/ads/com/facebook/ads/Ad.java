// Stand-in for the Facebook Audience Network ads SDK, which is not served here: no ad is ever filled.
package com.facebook.ads;

public interface Ad {
}
