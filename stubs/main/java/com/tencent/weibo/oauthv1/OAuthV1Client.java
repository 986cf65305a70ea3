package com.tencent.weibo.oauthv1;

public class OAuthV1Client {
	public static OAuthV1 requestToken(OAuthV1 oauth) throws Exception { return oauth; }
	public static OAuthV1 accessToken(OAuthV1 oauth) throws Exception { return oauth; }
}
