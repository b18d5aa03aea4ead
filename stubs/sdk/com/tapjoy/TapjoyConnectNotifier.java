// Stand-in for com.tapjoy.TapjoyConnectNotifier.
package com.tapjoy;

public interface TapjoyConnectNotifier {
	void connectSuccess();

	void connectFail();
}
