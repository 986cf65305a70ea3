package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
	public OAuthV1(String callback) {}
	public void setOauthConsumerKey(String key) {}
	public void setOauthConsumerSecret(String secret) {}
	public int getStatus() { return 1; }
}
