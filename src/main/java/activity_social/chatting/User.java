/*
 * Chat contact holding username, nick and header strings. It has setters only, so this class never
 * reads the values back.
 */
package activity_social.chatting;

/**
 * 聊天联系人
 */
public class User {
	private String username;
	private String nick;
	private String header;

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
