/*
 * Stand-in for the Tencent Weibo SDK's OAuth 1.0 credentials (no registry serves the SDK).
 * Status 0 means signed in with an access token.
 */
package com.tencent.weibo.oauthv1;

import java.io.Serializable;

public class OAuthV1 implements Serializable {
	String oauthCallback, oauthConsumerKey, oauthConsumerSecret, oauthToken, oauthVerifier;
	int status = 1;

	public OAuthV1(String oauthCallback) {
		this.oauthCallback = oauthCallback;
	}

	public void setOauthConsumerKey(String oauthConsumerKey) {
		this.oauthConsumerKey = oauthConsumerKey;
	}

	public void setOauthConsumerSecret(String oauthConsumerSecret) {
		this.oauthConsumerSecret = oauthConsumerSecret;
	}

	public void setOauthVerifier(String oauthVerifier) {
		this.oauthVerifier = oauthVerifier;
	}

	public int getStatus() {
		return status;
	}
}
