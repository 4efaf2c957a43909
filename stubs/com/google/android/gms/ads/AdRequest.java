// Stand-in for Google Mobile Ads (not rebuilt here): the app shows no ads.
package com.google.android.gms.ads;

public class AdRequest
{
}
