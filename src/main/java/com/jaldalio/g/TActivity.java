/*
 * Builds a portrait start screen in code. It shows a translucent full-screen background, a start
 * image that opens WelcomeActivity and an exit image below it that finishes this activity. Each
 * image is decoded from a resource and scaled to a share of the display size. The decoded source
 * is recycled whenever scaling produced a separate bitmap. After the views are in place the ad SDK
 * is initialised through AdManager.init.
 */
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

public class TActivity extends Activity{

	RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No XML layout is used, so every position comes from the RelativeLayout rules set below.
		rootLayout = new RelativeLayout(this);
    	//强制为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
		this.setContentView(rootLayout);
		   
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		int height = metric.heightPixels;
		int width = metric.widthPixels;
		
		// The background spans the whole display from the top-left corner.
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(width, height);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		Bitmap temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.back);
		// Scaling to exactly the display size stretches the image when its aspect ratio differs
		// from the screen's.
		Bitmap scaled = Bitmap.createScaledBitmap(temp, width, height, true);
		// The decoded source is recycled only after scaling has finished with it, and only when
		// scaling made a new bitmap rather than returning the source itself.
		if (temp != scaled && !temp.isRecycled()){
			temp.recycle();
		}
		ImageView back = new ImageView(this);
		back.setImageBitmap(scaled);
		// setAlpha(int) takes 0 to 255, so 100 draws the background at roughly 39% opacity.
		back.setAlpha(100);
		back.setLayoutParams(backParams);
		rootLayout.addView(back);
		
		// Example: on a 480x800 display the start image is 144x160 pixels, sits 48 pixels from the
		// right edge and starts 240 pixels from the top.
		RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams((int)(width*0.3), (int)(height*0.2));
		startParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		startParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);		
		startParams.rightMargin = (int) (width*0.1F);
		startParams.topMargin = (int) (height*0.3F);
		ImageView startImage = new ImageView(this);
		temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.start);
		scaled = Bitmap.createScaledBitmap(temp, (int)(width*0.3F), (int)(height*0.2F), true);
		startImage.setImageBitmap(scaled);
		if (temp != scaled && !temp.isRecycled()){
			temp.recycle();
		}
		// A fixed id lets the exit image's rules refer to this view inside the same
		// RelativeLayout.
		startImage.setId(101);
		startImage.setLayoutParams(startParams);
		rootLayout.addView(startImage);
		startImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// This activity is not finished, so backing out of WelcomeActivity returns to this
				// screen.
				Intent intent = new Intent(TActivity.this, WelcomeActivity.class);
				TActivity.this.startActivity(intent);
				
			}
		});
		
		
		RelativeLayout.LayoutParams exitParams = new RelativeLayout.LayoutParams((int)(width*0.3), (int)(height*0.2));
		// Left-aligned with and directly below the start image. With the 480x800 example it starts
		// 400 pixels from the top.
		exitParams.addRule(RelativeLayout.ALIGN_LEFT, startImage.getId());
		exitParams.addRule(RelativeLayout.BELOW, startImage.getId());
		ImageView exitImage = new ImageView(this);
		temp = BitmapFactory.decodeResource(this.getResources(), R.drawable.exitgame);
		scaled = Bitmap.createScaledBitmap(temp, (int)(width*0.3F), (int)(height*0.2F), true);
		if (temp != scaled && !temp.isRecycled()){
			temp.recycle();
		}
		exitImage.setImageBitmap(scaled);
		exitImage.setLayoutParams(exitParams);
		rootLayout.addView(exitImage);
		exitImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only this activity finishes; any other activities in the task are left as they
				// are.
				finish();
				
			}
		});
		
		
		AdManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET", 30, false);
		
	}

}
