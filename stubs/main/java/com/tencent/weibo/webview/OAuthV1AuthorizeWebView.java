/*
 * Stand-in for the Tencent Weibo SDK's sign-in web page: it shows nothing, authorizes the
 * "oauth" extra at once and returns it with result code 1.
 */
package com.tencent.weibo.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.weibo.oauthv1.OAuthV1;

public class OAuthV1AuthorizeWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		OAuthV1 oauth = (OAuthV1) getIntent().getSerializableExtra("oauth");
		oauth.setOauthVerifier("verifier");
		Intent data = new Intent();
		data.putExtra("oauth", oauth);
		setResult(1, data);
		finish();
	}
}
