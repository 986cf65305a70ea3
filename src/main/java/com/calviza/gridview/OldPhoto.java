package com.calviza.gridview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.calviza.chuanyue.R;

import java.util.List;
import java.util.Map;

public class OldPhoto  extends Activity{
	private GridView gv;
	private List<Map<String, Object>> lsmap;
	Display display;
	String filepath,fname,fnamenear;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);	
		setgv();	
	}

	@Override
	protected void onResume() {
		super.onResume();
		setgv();	
	}
	
	public void setgv(){
		display =getWindowManager().getDefaultDisplay();
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			System.out.println("找到sd卡了");			
				filepath=Environment.getExternalStorageDirectory()+"/bianlao/";
			}else{
				filepath="/data/data/bianlao/";
		      }
		lsmap = new FileList().findFile(filepath);
		if(lsmap.size()==0){
			Toast.makeText(OldPhoto.this, "您还没有拍照记录，请开始变老之旅吧！", Toast.LENGTH_LONG).show();
		}
		gv = (GridView) findViewById(R.id.photo_gridView);
		gv.setNumColumns(2);
		ImageAdapter ia =new ImageAdapter(this, lsmap,display.getWidth()*0.38,display.getHeight()*0.35);
	    gv.setAdapter(ia);	 
		gv.setOnItemClickListener(new GridViewListener());
	}
	

    class GridViewListener implements OnItemClickListener {
     	public void onItemClick(AdapterView<?> arg0,View arg1,int Position,long id){
    	  Map map=lsmap.get(Position);
    	  fname=(String)map.get("fname");
      	  Intent intent=new Intent();
      	  intent.setClass(OldPhoto.this, DetailPhoto.class);
      	  intent.putExtra("fname", fname);
      	  startActivity(intent);
      	
	}
}
}
