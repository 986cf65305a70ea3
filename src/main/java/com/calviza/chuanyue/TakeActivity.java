/*
 * Shows a full-screen portrait camera preview with a rotated outline overlay, lets the user switch
 * between camera 0 and camera 1, and on each shutter press decodes, rotates and scales the JPEG
 * and runs the platform face detector on it. The surface callback opens camera 0 when the surface
 * is created and releases it when the surface is destroyed, so the button handlers rely on the
 * camera field being set while the surface exists. camera_state is shared by the switch button and
 * the picture callback, which uses it to choose the rotation angle. A shot with one face whose eye
 * distance is within the accepted band is re-encoded and handed to PhotoDetect; other results open
 * Remind or restart the preview.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TakeActivity extends Activity
{

	private SurfaceView surfaceView;
	private Camera camera;	
	private boolean preview;
	private ImageButton takephoto;
	 AssetManager assets;
	 InputStream assetFile = null;
	 Bitmap bitmap,mujuimg;
	 private ImageView camera_switch,muju;
	 /**
	  * Static, so the values remain readable after this activity finishes; the picture callback
	  * sets them from the single detected face.
	  */
	 public static float eyedistance;
	  public static float eyex,eyey;
	 int numberOfFaceDetected;
	 private FaceDetector.Face[] myFace;
	 private FaceDetector myFaceDetect;
	 private int imageWidth,imageHeight;
	 Display display;
	 String version;
	 private int angle;
	 private static final String TAG = "TakeActivity";
	 private View photolayout;
	 private int numberOfFace = 5; // 定义最多能检测的人脸数 
	 private int facenum;			//定义真实检测到的人脸数
	 public static int sdkversion; //系统版本
	 /**
	  * Also used directly as the index passed to Camera.open.
	  */
	 private int camera_state=0;//用来设置前摄像头
	 byte[] imgbyte;
	 Bitmap switchimg;//摄像头切换
	
	 @Override
	 public void onCreate(Bundle savedInstanceState) 
	 {
		 super.onCreate(savedInstanceState);
		 Window window = getWindow();
		 display = getWindowManager().getDefaultDisplay();
		 // requestWindowFeature has to run before setContentView, otherwise Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 window.setFlags(
		 WindowManager.LayoutParams.FLAG_FULLSCREEN,
		 WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		 setContentView(R.layout.takephoto);
		 version = Build.VERSION.SDK;		
		 takephoto =(ImageButton)findViewById(R.id.takephoto);
		 camera_switch=(ImageView)findViewById(R.id.carema_switch);		 
		 muju=(ImageView)findViewById(R.id.muju);
		 photolayout =findViewById(R.id.photolayout);		
		 // The 90 degree rotation turns the overlay and the switch icon to match the preview,
		 // which setDisplayOrientation(90) shows in portrait.
		 Matrix matrix = new Matrix();
		 matrix.reset();
		 matrix.setRotate(90);
		 mujuimg=BitmapFactory.decodeResource(getResources(), R.drawable.camera_overlay);
		 mujuimg = Bitmap.createBitmap(mujuimg, 0, 0, mujuimg.getWidth(),mujuimg.getHeight(), matrix, true);
		 muju.setImageBitmap(mujuimg);
		 int cameranum=Camera.getNumberOfCameras(); 
		 // With only one camera, index 1 does not exist, so the switch control is hidden instead
		 // of being offered.
		 if(cameranum==1)
		 {
			 camera_switch.setVisibility(View.GONE);
		 }
		 else
		 {	 		
			 switchimg=BitmapFactory.decodeResource(getResources(), R.drawable.camera_switch);
			 switchimg = Bitmap.createBitmap(switchimg, 0, 0, switchimg.getWidth(),switchimg.getHeight(), matrix, true);
			 camera_switch.setImageBitmap(switchimg);
		 }
		 
		 surfaceView =(SurfaceView) findViewById(R.id.surfaceView); 
		 // Push buffers are needed for a camera preview surface on older Android versions; newer
		 // versions ignore the setting.
		 surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		 surfaceView.getHolder().addCallback(new SurfaceCallback());		 

		 takephoto.setOnClickListener(new View.OnClickListener()//类似于拍照		 
		 {
			 @Override
			 public void onClick(View arg0) 
			 {		
				 // The picture arrives asynchronously in TakePictureCallback, so facenum printed
				 // here still holds the previous shot's count.
				 camera.takePicture(null,null,new TakePictureCallback());
				 System.out.println("人脸数量啊"+facenum);

			 }

		 }); 
		 /*
		  * 拍照按钮监听
		  */
		 takephoto.setOnTouchListener(new View.OnTouchListener() 
		 {								
			 @Override
			 public boolean onTouch(View v, MotionEvent event) 
			 {
				 if(event.getAction()==MotionEvent.ACTION_DOWN)
				 {
					 takephoto.setImageResource(R.drawable.takephto);
				 }
				 else
				 {
					 takephoto.setImageResource(R.drawable.takephto1);
				 }
				 // Returning false leaves the event unconsumed, so the click listener still fires
				 // and takes the picture.
				 return false;
			 }
		 });
		 camera_switch.setOnClickListener(new View.OnClickListener() 
		 {
			 @Override
			 public void onClick(View v) 
			 {					 
				 try 
				 {
					 if(camera_state==0)
					 {
						 camera_state=1;
					 }
					 else if(camera_state==1)
					 {
						 camera_state=0;
					 }
					 // The open camera has to be released before the other index can be opened;
					 // only one Camera instance can be held at a time.
					 camera.stopPreview();
					 camera.release();
					 camera=Camera.open(camera_state);
					 camera.setDisplayOrientation(90);
					 camera.setPreviewDisplay(surfaceView.getHolder());  
				 }catch (IOException e) 
				 {	   				
					 e.printStackTrace(); 
				 }	
				 camera.startPreview();
			 }
		 });
	 }

	 @Override
	 protected void onPause() 
	 {
		 super.onPause();
		 MobclickAgent.onPause(this);
		 // The bitmap from the last capture is recycled on pause to free its pixel memory.
		 if (bitmap!=null && !bitmap.isRecycled()) {
			 bitmap.recycle();
		 }
	 }
	 /**
	  * 根据Bitmap 转 byte[]
	  * 
	  * @param bitmap
	  *            Bitmap
	  * @return byte[] 返回类型
	  */
	     private static byte[] bitmpaToBytes(Bitmap bitmap) {
	         // Compresses at JPEG quality 100 and returns the entire buffer.
	         ByteArrayOutputStream os = new ByteArrayOutputStream();
	         bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
	         return os.toByteArray();
	     }



	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private final class SurfaceCallback implements SurfaceHolder.Callback//SurfaceHolder中分别触发不同的事件  SurfaceHolder.Callback为SurfaceHolder接口定义回调函数。
	 {
		 //该事件在Surface的大小发生改变时触发,如横竖屏转换 
		 @Override
		 public void surfaceChanged(SurfaceHolder holder, int format, int width,
				 int height) {

		 }
		 //事件在Surface第一次创建后立即触发
		 @Override
		 public void surfaceCreated(SurfaceHolder holder) {
			 try {
				 // camera_state is reset because the reopened camera is always index 0, even if
				 // the user had switched before the surface was recreated.
				 camera=Camera.open(0); //摄像机变量申请
				 camera_state=0;//重新打开的是后摄像头
				 camera.setDisplayOrientation(90);
				 camera.setPreviewDisplay(surfaceView.getHolder());
				 camera.startPreview();//采集Preview数据	

				 preview = true;
			 } 
			 catch (IOException e) 
			 {			
				 Log.e(TAG, e.toString());

			 }			
		 }	
		 //事件在Surface销毁时被触发
		 @Override
		 public void surfaceDestroyed(SurfaceHolder holder) {
			 if (camera != null) {  
				 // stopPreview is called only when surfaceCreated managed to start the preview.
				 if (preview) {  
					 camera.stopPreview();  
				 }  
				 camera.release();				 
				 camera = null;  
			 }  
		 }
	 }	
	 private final class TakePictureCallback implements Camera.PictureCallback 
	 {		
		 @Override
		 public void onPictureTaken(byte[] data, Camera camera) 
		 {
			 try 
			 {		

				 sdkversion=Integer.parseInt(version);//系统版本
				 // From API 14 the preview is stopped explicitly before the image is processed;
				 // the branch that leaves the screen open starts it again.
				 if(sdkversion>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)//4.0系统	
				 {
					 camera.stopPreview();																																		
				 }
				 if(camera_state==0)//后摄像头
				 {
					 // Angle 90 is used for camera index 0 and 270 for index 1.
					 angle=90;
				 }
				 else if(camera_state==1)//前摄像头
				 {
					 angle=270;
				 }
				 BitmapFactory.Options opts = new BitmapFactory.Options();  
				 // The platform FaceDetector only accepts RGB_565 bitmaps, so the JPEG is decoded
				 // directly into that format.
				 opts.inPreferredConfig = Bitmap.Config.RGB_565;  

				 bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,opts);

				 Matrix matrix = new Matrix();
				 matrix.reset();
				 matrix.setRotate(angle);
				 // Example: a 2048x1536 JPEG gives scaleWidth 480/2048≈0.234 and scaleHeight
				 // 320/1536≈0.208; after a 90 degree rotation it is 1536x2048, and
				 // postScale(0.208, 0.234) brings it to about 320x480 portrait.
				 int sizew=480,sizeh=320;			
				 float scaleWidth=((float) sizew/bitmap.getWidth());  
				 float scaleHeight=((float)sizeh/bitmap.getHeight());									
				 matrix.postScale(scaleHeight, scaleWidth); 
				 bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);	

				 imageWidth=bitmap.getWidth();
				 imageHeight=bitmap.getHeight();				
				 System.out.println("处理后宽和高"+imageHeight+imageWidth);

				 // The detector is built with the scaled bitmap's own size and capacity for
				 // numberOfFace faces.
				 myFaceDetect = new FaceDetector(imageWidth, imageHeight,numberOfFace);  
				 myFace= new FaceDetector.Face[numberOfFace];				
				 numberOfFaceDetected=myFaceDetect.findFaces(bitmap, myFace);				

				 facenum=myFaceDetect.findFaces(bitmap, myFace);//进一步判断人脸数量
				 // Zero faces goes to Remind and exactly one face continues. Two or more faces (up
				 // to numberOfFace) start nothing and stay on this screen with the preview running.
				 if(facenum==0)
				 {			
					 Intent intent=new Intent();
					 intent.setClass(TakeActivity.this, Remind.class);
					 startActivity(intent);
				 }
				 else if(facenum==1)
				 {	 								
					 // numberOfFaceDetected comes from the first findFaces call and sets the loop
					 // bound; with one face the loop leaves that face's values in the static
					 // fields.
					 for (int i = 0; i < numberOfFaceDetected; i++)//face
					 {							
						 FaceDetector.Face face = myFace[i];
						 PointF myMidPoint = new PointF();    
						 face.getMidPoint(myMidPoint);			                      
						 eyedistance = face.eyesDistance();//得到两眼间距  		
						 System.out.println("两眼间的距离"+face.eyesDistance());		            
						 eyex=myMidPoint.x;
						 eyey=myMidPoint.y;								
					 }		
					 // The band applies to pixels in the scaled bitmap: an eye distance of 50 or
					 // 120 goes to Remind, 80 goes on to PhotoDetect.
					 if(eyedistance<65 || eyedistance>100)
					 {
						 Intent intent=new Intent();
						 intent.setClass(TakeActivity.this, Remind.class);	
						 startActivity(intent);	
					 }
					 else
					 {
						 Intent intent=new Intent();
						 intent.setClass(TakeActivity.this, PhotoDetect.class);//添加extra
						 // The processed bitmap, not the raw camera data, is re-encoded and sent
						 // as the "imgbyte" extra.
						 imgbyte=bitmpaToBytes(bitmap);
						 intent.putExtra("imgbyte",imgbyte); 			
						 startActivity(intent);	
						 // Finishing here destroys the surface, and surfaceDestroyed then releases
						 // the camera.
						 finish();
					 }
				 }	
				 else
				 {
					 camera.startPreview();//拍照后预览已停止，留在本界面要重新开始
				 }

			 } catch (Exception e) 
			 {
				 Log.e(TAG, e.toString());
			 }			 
		 }		
	 }	

}
