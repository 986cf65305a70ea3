package com.tencent.weibo.api;

public class UserAPI {
	public UserAPI(String version) {}
	public void shutdownConnection() {}
}
