package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK request: it carries nothing, since no ad server is asked. */
public class AdRequest {
}
