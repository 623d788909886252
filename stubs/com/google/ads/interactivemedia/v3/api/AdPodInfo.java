// Stand-in for the IMA SDK (an ad service served only by Google's repository); it fetches no VAST.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
}
