// Stand-in for StartApp's Ad (the StartApp SDK is not served here).
package com.startapp.android.publish.adsCommon;

public class Ad {
}
