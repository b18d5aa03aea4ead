// Stand-in for com.facebook.share.Sharer (Facebook Android SDK 4.x): the result of a share.
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
