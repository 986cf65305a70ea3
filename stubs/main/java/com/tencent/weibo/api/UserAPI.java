/*
 * Stand-in for the Tencent Weibo SDK's user API; qq_weibo only opens and closes it, and it
 * holds no connection.
 */
package com.tencent.weibo.api;

public class UserAPI {
	public UserAPI(String version) {
	}

	public void shutdownConnection() {
	}
}
