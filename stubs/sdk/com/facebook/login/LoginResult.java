// Stand-in for com.facebook.login.LoginResult (Facebook Android SDK 4.x): a finished login; the
// token it carries is AccessToken.getCurrentAccessToken().
package com.facebook.login;

public class LoginResult {
	LoginResult() {
	}
}
