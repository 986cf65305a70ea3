package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

public class TAPI {
	public TAPI(String version) {}
	public String addPic(OAuthV1 oauth, String format, String content, String clientip, String picpath) throws Exception { return null; }
	public void shutdownConnection() {}
}
