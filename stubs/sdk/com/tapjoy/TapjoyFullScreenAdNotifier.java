// Stand-in for com.tapjoy.TapjoyFullScreenAdNotifier.
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {
	void getFullScreenAdResponse();

	void getFullScreenAdResponseFailed(int error);
}
