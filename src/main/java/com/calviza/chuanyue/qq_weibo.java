/*
 * Lets the user type a message and post it with a picture to Tencent Weibo using OAuth 1.0. The
 * send button requests a token on a background thread and opens the authorization web view for a
 * result; onActivityResult then exchanges the token for an access token and posts the typed text
 * plus weibostr with the image at Utils.qqpath. Network work runs on plain threads, and user
 * messages from them go through showToast, which hands them to the UI thread. A text watcher shows
 * the characters left under 79, or how far over the limit the text is.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calviza.util.Utils;
import com.tencent.weibo.api.TAPI;
import com.tencent.weibo.api.UserAPI;
import com.tencent.weibo.oauthv1.OAuthV1;
import com.tencent.weibo.oauthv1.OAuthV1Client;
import com.tencent.weibo.webview.OAuthV1AuthorizeWebView;

import java.io.File;

public class qq_weibo extends Activity 
{

	EditText edt;
	Button bt;
	private OAuthV1 oAuth;
	TextView txt2;
	String imgurl;
	Bitmap bmpDefaultPic;
	ImageView  zhengshu=null;
	/**
	 * Built once when the activity is created, from the value Utils.shenfen has at that moment.
	 */
	String weibostr=" 亲，我上辈子竟然是"+Utils.shenfen+"! 快来让朋友一起来看看你的前世是做什么的吧！?"+"http://www.mumayi.com/android-232015.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent intent=getIntent();
		imgurl=intent.getStringExtra("fname");
		
		System.out.println("从intent获得图片"+imgurl);

		setContentView(R.layout.suggestion);

		edt=(EditText) findViewById(R.id.suggestion_content);
		txt2 = (TextView) findViewById(R.id.textView2);
		bt=(Button) findViewById(R.id.sendButton);
		zhengshu=(ImageView) findViewById(R.id.imagezhengshu);
		// The preview shows the same file that is uploaded later.
		bmpDefaultPic = BitmapFactory.decodeFile(Utils.qqpath,null);
	
		zhengshu.setImageBitmap(bmpDefaultPic);
		bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				oAuth = new OAuthV1("null");
				oAuth.setOauthConsumerKey("YOUR_CONSUMER_KEY");
				oAuth.setOauthConsumerSecret("YOUR_CONSUMER_SECRET");
				// 请求令牌要联网，不能在主线程执行
				new Thread() {
					public void run() {
						try {
							oAuth = OAuthV1Client.requestToken(oAuth);
						} catch (Exception e) {
							e.printStackTrace();
							showToast("登录信息有误");
							return;
						}
						// Starting an activity must happen on the UI thread; request code 1 is the
						// one onActivityResult checks.
						runOnUiThread(new Runnable() {
							public void run() {
								Intent intent = new Intent(qq_weibo.this, OAuthV1AuthorizeWebView.class);
								intent.putExtra("oauth", oAuth);
								startActivityForResult(intent, 1);
							}
						});
					}
				}.start();
			}
		});

		edt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					String mText = edt.getText().toString();
					int len = mText.length();
					// Example: 70 characters shows 9 in gray, 85 characters shows 6 in red.
					if (len <= 79) {
						len = 79 - len;
						txt2.setTextColor(Color.GRAY);
					} else {
						len = len - 79;
						txt2.setTextColor(Color.RED);
					}
					txt2.setText(String.valueOf(len));
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==1){
		// Only result code 1 from the authorize view is treated as success; any other result, or
		// another request code, shows the login error toast.
		if(resultCode==1){
			oAuth = (OAuthV1) data.getExtras().getSerializable("oauth");
			// 换取令牌和发布都要联网，不能在主线程执行
			new Thread() {
				public void run() {
					try {
						oAuth = OAuthV1Client.accessToken(oAuth);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					UserAPI userAPI = new UserAPI("1.0");
					try {
				
						// A status of 0 after the exchange is treated as an authorized session.
						if(oAuth.getStatus()==0){
							TAPI tAPI = new TAPI("1.0");
							String response = null;
							try {
					
						
								File localFile = new File(imgurl);
								String picPath = "";

								if (localFile.exists()) {

									picPath =imgurl;

								}
								System.out.println("imgurl="+imgurl);
								System.out.println("图片地址"+picPath);
						
								 String msg=edt.getText().toString()+weibostr;
								 // The post sends the typed text followed by weibostr, with the
								 // image from Utils.qqpath.
								 response=tAPI.addPic(oAuth, "json", msg, "127.0.0.1", Utils.qqpath);
								 Log.v("response", response);
								 showToast("发布成功");
						 
							} catch (Exception e) {
								e.printStackTrace();
								showToast("发布失败");
							}
							// Runs after both success and failure of the post, so the connection
							// is closed either way.
							tAPI.shutdownConnection();
						}else {
							showToast("登录信息有误");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					userAPI.shutdownConnection();
				}
			}.start();
		}else {
			Toast.makeText(this,"登录信息有误",Toast.LENGTH_LONG).show();
		}
		}else {
			Toast.makeText(this,"登录信息有误",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Safe to call from any thread because the toast is always shown through runOnUiThread.
	 */
	private void showToast(final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(qq_weibo.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}

}
