// Stand-in for com.facebook.GraphRequest (Facebook Android SDK 4.x): answers "me", "me/friends" and
// user-id paths from StandInUsers with the requested fields, on the main thread as executeAsync does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;
	private Bundle parameters = new Bundle();

	private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", response -> {
			if (callback != null) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", response -> {
			if (callback != null) {
				JSONObject object = response.getJSONObject();
				callback.onCompleted(object == null ? null : object.optJSONArray("data"), response);
			}
		});
	}

	public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
		return new GraphRequest(accessToken, graphPath, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/**
	 * Returns nothing here, while the real method returns its GraphRequestAsyncTask; the answer is
	 * built on the main looper with no network call.
	 */
	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(() -> {
			GraphResponse response = answer();
			if (callback != null) {
				callback.onCompleted(response);
			}
		});
	}

	private GraphResponse answer() {
		if (accessToken == null || accessToken.isExpired()) {
			return error("An active access token must be used to query information about the current user.");
		}
		String[] fields = parameters.getString("fields", "id,name").split(",");
		try {
			if ("me/friends".equals(graphPath)) {
				JSONArray data = new JSONArray();
				// The friends are always the rows after the first, whichever user the token names.
				for (int i = 1; i < StandInUsers.USERS.length; i++) {
					data.put(user(i, fields));
				}
				return new GraphResponse(new JSONObject().put("data", data), null);
			}
			// Any other path is matched whole as a user id, so an edge path gets the
			// does-not-exist error.
			String id = "me".equals(graphPath) ? accessToken.getUserId() : graphPath;
			int index = StandInUsers.indexOf(id);
			if (index < 0) {
				return error("Unsupported get request. Object with ID '" + id + "' does not exist.");
			}
			return new GraphResponse(user(index, fields), null);
		} catch (JSONException e) {
			return error(e.getMessage());
		}
	}

	private static JSONObject user(int index, String[] fields) throws JSONException {
		String id = StandInUsers.USERS[index][0];
		JSONObject user = new JSONObject();
		for (String field : fields) {
			if (field.equals("id")) {
				user.put("id", id);
			} else if (field.equals("name")) {
				user.put("name", StandInUsers.USERS[index][1]);
			} else if (field.startsWith("picture")) {
				// picture.type(normal) -> normal
				String type = field.contains("(") ? field.substring(field.indexOf('(') + 1, field.indexOf(')')) : "normal";
				String url = String.format("http://graph.example/%s/picture?type=%s", id, type);
				user.put("picture", new JSONObject().put("data", new JSONObject().put("url", url)));
			}
		}
		return user;
	}

	private static GraphResponse error(String message) {
		return new GraphResponse(null, new FacebookRequestError(message));
	}
}
