/*
 * Reaches the Android AccountManager entirely through reflection. The constructor looks up every
 * method and constant it needs and takes a one-time snapshot of the accounts of type "com.google".
 * The other methods then work against that snapshot and the cached Method objects.
 * getAuthTokenResult and addAccountResult pass no callback, so each one blocks on the returned
 * future's getResult until the account framework answers. Accounts added after construction are
 * not seen until a new wrapper is built.
 */
package com.syvitia.pokerdeluxe.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AccountWrapper {
	private Object accountManager;
	private Method methodGetAccountsByType;
	private Method methodGetAuthToken;
	private Method methodInvalidateAuthToken;
	private Method methodAddAccount;
	private Method methodGetResult;

	public String KeyIntent;
	public String KeyAuthToken;

	private Field fieldName;
	private Object[] accounts;

	public AccountWrapper(Context context) throws Exception {
		Class<?> AccountManager = Class.forName("android.accounts.AccountManager");
		Class<?> Account = Class.forName("android.accounts.Account");

		Class<?> AccountManagerCallback = Class.forName("android.accounts.AccountManagerCallback");

		Method methodGet = AccountManager.getMethod("get", Context.class);
		// get is static, so the class object passed as receiver is ignored by invoke; the same
		// holds for the static field reads further down.
		this.accountManager = methodGet.invoke(AccountManager, context);

		// accountManager.getAccountsByType(String)
		this.methodGetAccountsByType = AccountManager.getMethod("getAccountsByType", String.class);
		// accountManager.getAuthToken(Account, String, boolean, AccountManagerCallback,
		// Handler)
		this.methodGetAuthToken = AccountManager.getMethod("getAuthToken", Account, String.class, boolean.class,
				AccountManagerCallback, Handler.class);

		// accountManager.invalidateAuthToken(String, String)
		this.methodInvalidateAuthToken = AccountManager.getMethod("invalidateAuthToken", String.class, String.class);

		// accountManager.addAccount(<accountType>, <authTokenType>, <requiredFeatures>,
		// <options>, <activity>, <callback>, <handler>)
		this.methodAddAccount = AccountManager.getMethod("addAccount", String.class, String.class, String[].class,
				Bundle.class, Activity.class, AccountManagerCallback, Handler.class);

		Class<?> AccountManagerFuture = Class.forName("android.accounts.AccountManagerFuture");
		this.methodGetResult = AccountManagerFuture.getMethod("getResult");

		// AccountManager.KEY_INTENT
		Field fieldKeyIntent = AccountManager.getField("KEY_INTENT");
		this.KeyIntent = (String) fieldKeyIntent.get(AccountManager);
		// AccountManager.KEY_AUTHTOKEN
		Field fieldKeyAuthToken = AccountManager.getField("KEY_AUTHTOKEN");
		this.KeyAuthToken = (String) fieldKeyAuthToken.get(AccountManager);

		// Account.name
		this.fieldName = Account.getField("name");
		// The account list is read once here; getAccounts and getAuthTokenResult both iterate this
		// array rather than querying again.
		this.accounts = (Object[]) this.methodGetAccountsByType.invoke(this.accountManager, "com.google");
	}

	/**
	 * Returns the names in the order the snapshot holds them; an empty snapshot gives an empty
	 * list, not null.
	 */
	public List<String> getAccounts() throws Exception {
		List<String> accountList = new ArrayList<String>();
		for (Object account : this.accounts) {
			String name = (String) this.fieldName.get(account);
			accountList.add(name);
		}

		return accountList;
	}

	/**
	 * Does a linear search by exact name, so a null accountName throws a NullPointerException on
	 * the first account. When no name matches, it returns null without calling the framework.
	 */
	public Bundle getAuthTokenResult(String accountName) throws Exception {
		Object account = null;
		for (Object acc : this.accounts) {
			String name = (String) this.fieldName.get(acc);
			if (accountName.equals(name)) {
				account = acc;
				break;
			}
		}

		Bundle result = null;
		if (account != null) {
			String authTokenType = "reader";
			// Passes true for notifyAuthFailure and null for both callback and handler, so the
			// result is only reachable through the future read on the next line.
			Object future = this.methodGetAuthToken.invoke(this.accountManager, account, authTokenType, true, null,
					null);
			// getResult blocks until the token request finishes and rethrows its failure, which
			// invoke wraps in an InvocationTargetException.
			result = (Bundle) this.methodGetResult.invoke(future);
		}

		return result;
	}

	public Bundle addAccountResult(Activity activity) throws Exception {
		String accountType = "google.com";
		String authTokenType = "reader";
		String[] requiredFeatures = null;
		Bundle options = null;
		// Passes no required features and no options; with an activity supplied, the framework can
		// start its own account UI before the future completes.
		Object future = this.methodAddAccount.invoke(this.accountManager, accountType, authTokenType, requiredFeatures,
				options, activity, null, null);
		Bundle result = (Bundle) this.methodGetResult.invoke(future);
		return result;
	}

	public void invalidateAuthToken(String token) throws Exception {
		String accountType = "com.google";
		this.methodInvalidateAuthToken.invoke(this.accountManager, accountType, token);
	}
}
