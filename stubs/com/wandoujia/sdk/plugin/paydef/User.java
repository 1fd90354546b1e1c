// Stand-in for the Wandoujia account and payment SDK: a signed-in user.
package com.wandoujia.sdk.plugin.paydef;

public class User {
	private final long uid;
	private final String nick;
	private final String token;

	public User(long uid, String nick, String token) {
		this.uid = uid;
		this.nick = nick;
		this.token = token;
	}

	@Override
	public String toString() {
		return "User{uid=" + uid + ", nick=" + nick + ", token=" + token + "}";
	}
}
