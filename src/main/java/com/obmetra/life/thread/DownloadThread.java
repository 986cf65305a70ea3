/*
 * Streams the body of url into file in 8 KB chunks. It publishes progress and done as volatile
 * fields so that another thread can poll them.
 */
package com.obmetra.life.thread;

import com.obmetra.life.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

// 把 url 下载到 file，progress 为百分比
public class DownloadThread extends Thread {
	private final String url;
	private final File file;
	public volatile int progress = 0;
	public volatile boolean done = false;

	public DownloadThread(String url, File file) {
		this.url = url;
		this.file = file;
	}

	@Override
	public void run() {
		try {
			HttpURLConnection conn = Util.open(url);
			long length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				byte[] buf = new byte[8192];
				long total = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					total += n;
					// Without a Content-Length, length is -1 and progress stays 0. Long arithmetic
					// keeps total * 100 from overflowing; for example, 512 of 2048 bytes gives 25.
					if (length > 0) {
						progress = (int) (total * 100 / length);
					}
				}
			} finally {
				if (out != null) {
					out.close();
				}
				in.close();
			}
			// done is set only after both streams have closed without an exception.
			done = true;
		} catch (IOException e) {
			Util.logD("download failed " + url + ": " + e);
		}
	}
}
