/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0 client: a plain sign-in with no server.
 * requestToken gives a request token; accessToken turns an authorized one (a verifier set)
 * into an access token with status 0 and leaves any other with a non-zero status.
 */
package com.tencent.weibo.oauthv1;

public class OAuthV1Client {
	public static OAuthV1 requestToken(OAuthV1 oauth) throws Exception {
		oauth.oauthToken = "request_token";
		oauth.status = 1;
		return oauth;
	}

	public static OAuthV1 accessToken(OAuthV1 oauth) throws Exception {
		if ("request_token".equals(oauth.oauthToken) && oauth.oauthVerifier != null) {
			oauth.oauthToken = "access_token";
			oauth.status = 0;
		} else {
			oauth.status = 2;
		}
		return oauth;
	}
}
