/*
 * Stand-in for the Tencent Weibo SDK's posting API, with no server: addPic refuses an OAuth
 * not signed in (status 0), reads the picture file and answers a JSON response made from what
 * was posted.
 */
package com.tencent.weibo.api;

import com.tencent.weibo.oauthv1.OAuthV1;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;

public class TAPI {
	public TAPI(String version) {
	}

	public String addPic(OAuthV1 oauth, String format, String content, String clientip, String picpath) throws Exception {
		if (oauth.getStatus() != 0) {
			throw new Exception("not signed in");
		}
		File pic = new File(picpath);
		FileInputStream in = new FileInputStream(pic);
		long size = 0;
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				size += n;
			}
		} finally {
			in.close();
		}
		JSONObject data = new JSONObject();
		data.put("text", content);
		data.put("pic", pic.getName());
		data.put("size", size);
		JSONObject response = new JSONObject();
		response.put("ret", 0);
		response.put("msg", "ok");
		response.put("data", data);
		return response.toString();
	}

	// addPic closes the file itself; there is no connection to close
	public void shutdownConnection() {
	}
}
