// Stand-in for com.tapjoy.TapjoyEarnedPointsNotifier.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
