package com.tencent.weibo.webview;

import android.app.Activity;

public class OAuthV1AuthorizeWebView extends Activity {
}
