/*
 * Decodes the byte array passed in the launching intent's "imgbyte" extra into a bitmap and shows
 * it. Tapping the date text opens a date picker. The chosen date is written back into that text
 * and reduced by digit sums to a number kept in Utils.birth. The continue button moves on to
 * TimeMachine with the same bytes, but only once the text no longer shows its placeholder. The
 * retake button returns to TakeActivity, and both buttons finish this activity.
 */
package com.calviza.chuanyue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calviza.util.Utils;

import java.util.Calendar;

public class PhotoDetect extends Activity {
	private TextView enterbrithday;
	private ImageButton retake,begin;
	private ImageView photodetect;
	Bitmap bitmap;
	byte[] imgbyte;
	private int y,m,d;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photodetect);
		
		photodetect=(ImageView) findViewById(R.id.photodetect);
		enterbrithday=(TextView) findViewById(R.id.enterbrithday);
		enterbrithday.setTextColor(Color.GRAY);
		
		// The intent must carry this extra; a missing extra or null extras fails at imgbyte.length
		// below.
		imgbyte=this.getIntent().getExtras().getByteArray("imgbyte");
		bitmap = BitmapFactory.decodeByteArray(imgbyte, 0, imgbyte.length);
		photodetect.setImageBitmap(bitmap);
		retake=(ImageButton) findViewById(R.id.retake);
		begin=(ImageButton) findViewById(R.id.begin);
		retake.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				
				intent.setClass(PhotoDetect.this, TakeActivity.class);
			    PhotoDetect.this.startActivity(intent);
				PhotoDetect.this.finish();
				
			}
		});
		
	retake.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
				
					retake.setImageResource(R.drawable.retake1);
				}else retake.setImageResource(R.drawable.retake);
				// Returning false leaves the event unconsumed, so the click listener still runs;
				// any action other than DOWN (move, up, cancel) restores the normal image.
				return false;
			}
		});		
	
	begin.setOnTouchListener(new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN){
			
				begin.setImageResource(R.drawable.cont1);
			}else begin.setImageResource(R.drawable.cont);
			return false;
		}
	});			
		
		begin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// the placeholder text is still shown while no date has been picked
				if("请输入您的出生日期".equals(enterbrithday.getText())){
					Toast.makeText(PhotoDetect.this, "您还没有选择出生日期,请选择!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intent=new Intent();
					intent.setClass(PhotoDetect.this, TimeMachine.class);
					// Hands on the original bytes rather than the decoded bitmap.
					intent.putExtra("imgbyte", imgbyte);
					PhotoDetect.this.startActivity(intent);
					PhotoDetect.this.finish();
				}
			}
		});
		
		enterbrithday.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showDialog();
			}
		});
		
	}
	public void showDialog() {
		// The picker opens on today's date; the dialog's own year, month and day parameters shadow
		// these locals inside the callback.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog date = new DatePickerDialog(this,
				new OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {

						// The picker's month is zero-based, hence the +1 here and in the month
						// digit sum.
						enterbrithday.setText(new StringBuilder().append(year)
								.append("-").append((monthOfYear + 1))
								.append("-").append((dayOfMonth)).toString());
						// digit sums of year, month and day, folded once more if two digits
						y=splitnumber(new StringBuilder().append(year).toString());
						m=splitnumber(new StringBuilder().append(monthOfYear+1).toString());
						d=splitnumber(new StringBuilder().append(dayOfMonth).toString());
						int brithday=y+m+d;
						// Folded only once, so the result can still have two digits: 1990-12-25
						// gives y=19, m=3, d=7, total 29, folded to 11.
						if(brithday>=10){
							brithday=splitnumber(new StringBuilder().append(brithday).toString());	
						}
						// A static field, so the value outlives this activity for whatever reads
						// it later; each new pick overwrites it.
						Utils.birth=brithday;
						System.out.println("brithday="+Utils.birth);
					}
				}, year, monthOfYear, dayOfMonth);

		date.show();
	}   
	 // sum of the digits of a 1, 2 or 4 digit number; 0 for any other length
	 public int splitnumber(String number){
		 int rnumber=0;
		if(number.length()==2){
			int x=Integer.parseInt(number.substring(0, 1));
			int y=Integer.parseInt(number.substring(1, 2));
			rnumber=x+y;
		}
		// Example: "1990" gives 1+9+9+0=19, which is returned unfolded.
		if(number.length()==4){
			int x=Integer.parseInt(number.substring(0, 1));
			int y=Integer.parseInt(number.substring(1, 2));
			int z=Integer.parseInt(number.substring(2, 3));
			int v=Integer.parseInt(number.substring(3, 4));
			rnumber=x+y+z+v;
		}
		// A one-digit string is returned as its own value, for example month 7 or day 5.
		if(number.length()==1){
			rnumber=Integer.parseInt(number);
		}
		return rnumber;
	 }
	
	
	
}
