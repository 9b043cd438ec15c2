package com.jaldalio.g;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixtenia.brainteaser.WelcomeActivity;

import net.youmi.android.AdManager;

/**
 * Full-screen portrait launch screen built in code. It has a dimmed background, a start image that
 * opens WelcomeActivity, and an exit image below it that finishes this activity.
 */
public class TActivity extends Activity{

	RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new RelativeLayout(this);
    	//强制为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		this.setContentView(rootLayout);
		   
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		int _Height = metric.heightPixels;
		int _Width = metric.widthPixels;
		float _Density = metric.density;
		// Integer division runs before the float divide. For example, an 800px height at density
		// 2.0 gives 800*15/480 = 25, then 25/2.0 = 12.5.
		float font = _Height * 15 / 480 / _Density;
		
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(_Width, _Height);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		Bitmap temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
		Bitmap backBackground = Bitmap.createScaledBitmap(temp, _Width, _Height, true);
		// The decoded source is recycled only after scaling has finished with it, and only when
		// scaling made a new bitmap rather than returning the source itself.
		if (temp != backBackground && !temp.isRecycled()){
			temp.recycle();
		}
		ImageView back = new ImageView(this);
		back.setImageBitmap(backBackground);
		// Alpha is on a 0-255 scale, so 100 draws the background at roughly 40% opacity.
		back.setAlpha(100);
		back.setLayoutParams(backParams);
		rootLayout.addView(back);
		
		RelativeLayout.LayoutParams spikerParams = new RelativeLayout.LayoutParams((int)(_Width*0.3), (int)(_Height*0.2));
		spikerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		spikerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		// The start image is right-aligned and pushed down. On a 480x800 screen the margins are
		// 48px right and 240px top, and the image is 144x160.
		Integer RIGHT = (int) (_Width*0.1F);
		spikerParams.rightMargin = RIGHT;		
		Integer TOP = (int) (_Height*0.3F);
		spikerParams.topMargin = TOP;		
		ImageView spiker = new ImageView(this);
		temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.start);
		backBackground = Bitmap.createScaledBitmap(temp, (int)(_Width*0.3F), (int)(_Height*0.2F), true);
		spiker.setImageBitmap(backBackground);
		if (temp != backBackground && !temp.isRecycled()){
			temp.recycle();
		}
		// This fixed id lets the exit image be positioned with ALIGN_LEFT and BELOW relative to
		// the start image.
		spiker.setId(101);
		spiker.setLayoutParams(spikerParams);
		rootLayout.addView(spiker);
		spiker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(TActivity.this, WelcomeActivity.class);
				TActivity.this.startActivity(intent);
				
			}
		});
		
		
		// Same size as the start image, placed directly under it and left-aligned with it.
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams((int)(_Width*0.3), (int)(_Height*0.2));
		imageParams.addRule(RelativeLayout.ALIGN_LEFT, spiker.getId());
		imageParams.addRule(RelativeLayout.BELOW, spiker.getId());
		ImageView image = new ImageView(this);
		temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.exitgame);
		backBackground = Bitmap.createScaledBitmap(temp, (int)(_Width*0.3F), (int)(_Height*0.2F), true);
		if (temp != backBackground && !temp.isRecycled()){
			temp.recycle();
		}
		image.setImageBitmap(backBackground);
		image.setLayoutParams(imageParams);
		rootLayout.addView(image);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		
		AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
		
	}

}
