// Stand-in for com.facebook.share.model.GameRequestContent (Facebook Android SDK 4.x): a game
// request to a friend.
package com.facebook.share.model;

/**
 * Builds a game request with no getters, unlike the SDK class; ActionType also lacks the SDK's
 * ASKFOR and TURN.
 */
public final class GameRequestContent {
	public enum ActionType {
		SEND
	}

	private final String message;
	private final String title;
	private final String to;
	private final ActionType actionType;
	private final String objectId;

	private GameRequestContent(Builder builder) {
		message = builder.message;
		title = builder.title;
		to = builder.to;
		actionType = builder.actionType;
		objectId = builder.objectId;
	}

	public static final class Builder {
		private String message;
		private String title;
		private String to;
		private ActionType actionType;
		private String objectId;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public Builder setActionType(ActionType actionType) {
			this.actionType = actionType;
			return this;
		}

		public Builder setObjectId(String objectId) {
			this.objectId = objectId;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
