package app.model;

/**
 * The launch push that carries a friend's game invitation (message type 1).
 */
public final class FriendStatusPushNotification extends BaseMessage {

	public long invitationId;

	public FriendStatusPushNotification() {
		super(1);
	}
}
