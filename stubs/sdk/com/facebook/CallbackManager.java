// Stand-in for com.facebook.CallbackManager (Facebook Android SDK 4.x). The stand-in login and
// dialogs open no activity and answer their callbacks themselves, so no activity result is theirs.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return (requestCode, resultCode, data) -> false;
		}
	}
}
