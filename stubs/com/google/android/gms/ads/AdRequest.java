// Stand-in for the Google Mobile Ads SDK's AdRequest: the real SDK is an ad service that is not
// rebuilt here. It only carries a request from the Builder to AdView.loadAd.
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
