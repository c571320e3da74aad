/*
 * Hosts the game screen. It goes full screen, stores the display size in static fields that
 * CanvasView reads while being inflated, and seeds the coins. A Handler loop then invalidates the
 * view every 20 ms, so each onDraw advances the game. Touches move the basket, start or retry the
 * game, or open the share dialog, all by writing CanvasView's static state. An interstitial ad is
 * shown as soon as it loads, a banner is rebuilt on each resume, and a back press sometimes opens
 * AppsActivity first.
 */
package com.miratix.game.goldcoinspot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.elrotor.AppsActivity;

import java.util.Random;

public class MainActivity extends Activity {
	
	private InterstitialAd interstitialAd;
	private String banner_ad_id="YOUR_BANNER_AD_UNIT_ID";
	private String interstitial_ad_id="YOUR_INTERSTITIAL_AD_UNIT_ID";
	static boolean canMove;
	static int SCREEN_WIDTH,SCREEN_HEIGHT;
	/**
	 * This is the delay in ms between frames, not a rate: 20 ms is about 50 redraws a second.
	 */
	private static final int	FRAME_RATE	= 20;

	Handler frame = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ntrd into mainactivity..");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		canMove=false;
		// The first frame waits 1 s, by which time setContentView below has run and findViewById
		// in r can find the view.
		frame.postDelayed(r,1000);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These must be set before setContentView, because inflating CanvasView runs
		// loadResources, which scales bitmaps to these sizes.
		SCREEN_HEIGHT = dm.heightPixels;
		SCREEN_WIDTH = dm.widthPixels;
		setContentView(R.layout.activity_main);
		// This runs after inflation, so the fruits array and the coin bitmap already exist.
		CanvasView.createFruits();
		System.out.println("height = "+SCREEN_HEIGHT+" :: width = "+SCREEN_WIDTH);
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(interstitial_ad_id);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// The null check covers the reference being cleared in onBackPressed.
				if (interstitialAd != null && interstitialAd.isLoaded()){
					interstitialAd.show();					
				}
			}
			@Override
			public void onAdFailedToLoad(int errorcode) { }
		});
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	Runnable r = new Runnable() {
		@Override
		public void run() {   		
			CanvasView cv = findViewById(R.id.view1);
			cv.invalidate();
			// The Runnable re-posts itself, so the loop keeps going until onDestroy removes the
			// callback.
			frame.postDelayed(r, FRAME_RATE);
		}
	};
	
	@Override
	protected void onResume() {		
		CanvasView.basketX=SCREEN_WIDTH/2;
		// For example, a 1080×1920 screen puts the basket at x 540 and y 1382 (72% of 1920,
		// truncated).
		CanvasView.basketY=(int)(SCREEN_HEIGHT*0.72);
		try{
		AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(banner_ad_id);
		LinearLayout adMobLayout = findViewById(R.id.banner);
		// Clearing first keeps repeated resumes from stacking several banners in the container.
		adMobLayout.removeAllViews();
		adMobLayout.addView(adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		}catch(Exception e){
			Log.e("onResume", String.valueOf(e.getMessage()));
		}
		super.onResume();
	}

	@Override
	protected void onPause() {		
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		frame.removeCallbacks(r);
		super.onDestroy();
	}

	public boolean onTouchEvent(MotionEvent me) {
		float x = me.getX();
		float y = me.getY();
		int action = me.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The share icon sits at the top centre of the screen
			if(y<75&&x>=SCREEN_WIDTH/2-50&&x<SCREEN_WIDTH/2+50){
				// Returning here skips the basket and game checks, so a tap in the share area
				// never starts a drag.
				share();
				return super.onTouchEvent(me);
			}
			// A drag begins only when the press lands within the basket's horizontal span and
			// below its top edge.
			if (x > CanvasView.basketX
					&& x < CanvasView.basketX + CanvasView.basketWidth
					&& y > CanvasView.basketY)
				canMove = true;
			// retry and startGame each test their own hit box, so a tap elsewhere leaves the state
			// unchanged.
			if(CanvasView.isGameOver){
				CanvasView.retry(x, y);
			}
			if(!CanvasView.isStarted){
				CanvasView.startGame(x, y);
			}
			break;
		case MotionEvent.ACTION_UP:
			canMove = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (canMove) {
				CanvasView.basketX = x;
				// The basket's left edge follows the finger, clamped to [0,
				// SCREEN_WIDTH-basketWidth]. For example, width 1080 with a 200 px basket gives a
				// maximum of 880.
				if (CanvasView.basketX >= SCREEN_WIDTH
						- CanvasView.basketWidth)
					CanvasView.basketX = SCREEN_WIDTH - CanvasView.basketWidth;
				if (CanvasView.basketX < 0)
					CanvasView.basketX = 0;
			}
			break;
		}
		return super.onTouchEvent(me);
	}
	
	public void onBackPressed() {
		try{
			// Half the time AppsActivity is opened before the default back handling finishes this
			// activity.
			boolean random = new Random().nextBoolean();
			if(random){
				Intent redirect = new Intent(this,AppsActivity.class);
				startActivity(redirect);
			}
			interstitialAd=null;
		}
		catch(Exception e){
			interstitialAd=null;
		}
		super.onBackPressed();
	}
	
	private void share(){
		try{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("Please select sharing type.");
		ad.setPositiveButton("APK file", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					PackageManager pm = MainActivity.this.getPackageManager();
					ApplicationInfo ai = pm.getApplicationInfo(MainActivity.this.getPackageName(), 0);
					// publicSourceDir is the installed package file, sent as a file URI stream
					// with the package-archive MIME type.
					String filePath = ai.publicSourceDir;
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("application/vnd.android.package-archive");
					intent.putExtra(Intent.EXTRA_SUBJECT,"Gold Coins Pot");
					intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.miratix.game.goldcoinspot&hl=en");
					Uri uri = Uri.parse("file:///" + filePath);
					intent.putExtra(Intent.EXTRA_STREAM,uri);
					startActivity(Intent.createChooser(intent,"Share with"));
				}catch(Exception e){}
			}
		});
		ad.setNegativeButton("App Link", new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try{
					// This option sends only the subject and the store link, as plain text.
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			        intent.setType("text/plain");
			        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			        intent.putExtra(Intent.EXTRA_SUBJECT,"Gold Coins Pot");
		            intent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=com.miratix.game.goldcoinspot&hl=en");
		            startActivity(Intent.createChooser(intent,"Share with"));
				}catch(Exception e){}
			}
		});
		ad.create();
		ad.show();
		}catch(Exception e){}
	}
}
