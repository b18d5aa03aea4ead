// Stand-in for com.tapjoy.TapjoyOffersNotifier.
package com.tapjoy;

public interface TapjoyOffersNotifier {
	void getOffersResponse();

	void getOffersResponseFailed(String error);
}
