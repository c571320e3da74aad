/*
 * Runs a falling-coin catching game inside a custom view. The constructor loads and scales the
 * bitmaps, and each onDraw call both advances the coins and paints the frame, so game speed
 * follows how often the view is invalidated. Most state is static and shared with MainActivity,
 * which sets basketX/basketY, reads basketWidth for touch tests, and calls createFruits, retry and
 * startGame. SCREEN_WIDTH and SCREEN_HEIGHT must be set before the view is built, and createFruits
 * must run after it, since it needs fruits and fruitImg.
 */
package com.miratix.game.goldcoinspot;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class CanvasView extends View {
	
	static InputStream basketFile;
	static Bitmap basketImg,backGroundImg,backCopy,fruitImg;
	/**
	 * Three coin slots; update and draw both skip a null slot.
	 */
	static Fruit fruits[];
    static float basketX, basketY;
    static int basketWidth,basketHeight;
    static Random random;
    static Bitmap menuBackground;
	static Bitmap share;
	static InputStream fruitFile,backGroundFile;
	Paint paint = new Paint();
	/**
	 * total is recomputed as score+missed after each coin update, and the game ends once it
	 * reaches 100.
	 */
	static int score,missed,total;
	static float drawScorePosX,drawScorePosY;
	static boolean isGameOver,isStarted;
	TextPaint textPaint = new TextPaint();
	TextPaint menuPaint = new TextPaint();
	static float retryBtn[];
		
	public CanvasView(Context context, AttributeSet attrs) {
		super(context, attrs);	
		// loadResources runs later in the constructor and replaces this color with white, so only
		// the size of 18 is kept.
		textPaint.setColor(Color.parseColor("#ffaa3355"));
		textPaint.setTextSize(18);
		score=0;missed=0;total=0;
		// Starting the floating +1 at x=-10 keeps it out of view until the first catch moves it.
		drawScorePosX=-10;drawScorePosY=0;
		isGameOver=false;	isStarted=false;
		fruits = new Fruit[3];		
		loadResources();
	}
	
    @Override
    protected void onDraw(Canvas canvas) { 
    	canvas.drawBitmap(backCopy, 0, 0, paint);
    	canvas.drawBitmap(share, canvas.getWidth()/2-share.getWidth()/2,15, null);
    	if(!isGameOver){
       	canvas.drawBitmap(basketImg,basketX,basketY, paint);	
    	updateFruits();
    	drawFruits(canvas);	
    	drawScoreBoard(canvas);	
    	drawScore(canvas);}
    	else{
    		drawGameOver(canvas);
    	}
    	super.onDraw(canvas);
    }
    
    void drawFruits(Canvas canvas){
    	System.out.println("ntered into drawFruits");
    	for(int i=0;i<fruits.length;i++)
    		if(fruits[i]!=null)
    			canvas.drawBitmap(fruitImg,fruits[i].getPosX(),fruits[i].getPosY(), paint);	
    }
    
    void updateFruits(){
    	for(int i=0;i<fruits.length;i++){
    		if(fruits[i]!=null){    			
    			// This is checked at the start of each coin's update, so the flag is set on the
    			// pass after total reaches 100, and drawing then switches to the results screen.
    			if(total>=100)isGameOver=true;
    			float posY = fruits[i].getPosY();
        		posY=posY+5;
        		fruits[i].setPosY(posY);
        		// The catch test starts once the coin is within one coin height of the basket top.
        		// For example, basketY 1382 and height 40 means posY above 1342. A caught coin is
        		// replaced by a new one at y=10.
        		if(posY > basketY-fruits[i].getHeight()){
        			if(fruits[i].isInBasket(basketX, basketY)){
        				if(total<100)	score++;
        				drawScorePosX=fruits[i].getPosX();
        				drawScorePosY=fruits[i].getPosY();
        				createFruit(i,true);
        			}
        		}
        		// A coin more than basketWidth below basketY counts as missed and is respawned at
        		// the top.
        		if(posY > basketY+basketWidth){
        			if(total<100)	missed++;
        			createFruit(i,false);
        		}
        		total = score+missed;
    		}
    	}
    }
    
    void drawMissed(Canvas canvas){
    	
    }
    void drawScore(Canvas canvas){
    	// Moving up 1 px per frame makes the +1 float upward from the spot where the coin was
    	// caught.
    	drawScorePosY=drawScorePosY-1;
		 canvas.drawText("+1", drawScorePosX, drawScorePosY, textPaint);
    }
	void drawScoreBoard(Canvas canvas){
		 canvas.drawText("SCORE : "+score, 10, 25, textPaint);
		 canvas.drawText("MISSED : "+missed, MainActivity.SCREEN_WIDTH-100, 25, textPaint);
	}
	
	void drawGameOver(Canvas canvas){
		canvas.drawBitmap(menuBackground, 0, 0, paint);
		canvas.drawBitmap(share, canvas.getWidth()/2-share.getWidth()/2,15, null);
		// Text size follows canvas width: at 720 px wide the labels are 36 px and RETRY is 48 px.
		menuPaint.setTextSize(canvas.getWidth()/20);
		canvas.drawText("SAVED", MainActivity.SCREEN_WIDTH/2-50, MainActivity.SCREEN_HEIGHT/3, menuPaint);
		canvas.drawText(""+score, MainActivity.SCREEN_WIDTH/2+50, MainActivity.SCREEN_HEIGHT/3, menuPaint);
		canvas.drawText("MISSED", MainActivity.SCREEN_WIDTH/2-50, MainActivity.SCREEN_HEIGHT/2+30, menuPaint);
		canvas.drawText(""+missed, MainActivity.SCREEN_WIDTH/2+50, MainActivity.SCREEN_HEIGHT/2+30, menuPaint);
		canvas.drawText("---------------------------",MainActivity.SCREEN_WIDTH/2-60,MainActivity.SCREEN_HEIGHT/2+60,menuPaint);
		canvas.drawText("TOTAL", MainActivity.SCREEN_WIDTH/2-50, MainActivity.SCREEN_HEIGHT/2+90, menuPaint);
		canvas.drawText(""+total, MainActivity.SCREEN_WIDTH/2+50, MainActivity.SCREEN_HEIGHT/2+90, menuPaint);
		menuPaint.setTextSize(canvas.getWidth()/15);
		canvas.drawText("RETRY", 10, 50, menuPaint);
	}
       
    static void createFruit(int index,boolean isNew){
    	// The new coin's x is in [0, SCREEN_WIDTH-25). Its size is copied from fruitImg, so the
    	// catch tests use the bitmap's real dimensions.
    	Fruit f = new Fruit(random.nextInt(MainActivity.SCREEN_WIDTH-25),10);
    	f.setHeight(fruitImg.getHeight());
    	f.setWidth(fruitImg.getWidth());
		fruits[index]=f;
    }
    
    static void createFruits(){
    	random = new Random();
    	float x,y;
    	for ( int i = 0; i < fruits.length; i++ ) {
    		// Initial coins get y in [0,50), so they start staggered. This also creates the shared
    		// Random that createFruit uses, so it must run before any update.
    		x=random.nextInt(MainActivity.SCREEN_WIDTH - 50);y=random.nextInt(50);
    		fruits[i] = new Fruit(x,y);
    		fruits[i].setHeight(fruitImg.getHeight());
        	fruits[i].setWidth(fruitImg.getWidth());
        }
    }
    
    // The RETRY label in the top-left corner restarts the game
    static void retry(float x,float y){
    	// The hit box is 150 by 120 px. Only the counters are reset; the coins keep their current
    	// positions.
    	if(x>0&&x<150&&y>0&&y<120){
    		isGameOver=false;    		
    		total=0;score=0;missed=0;
    	}
    }
    
    static void startGame(float x,float y){
    	// The start area is a 40 by 40 px square centred on the screen.
    	if(x>MainActivity.SCREEN_WIDTH/2-20&&x<MainActivity.SCREEN_WIDTH/2+20
    			&&y>MainActivity.SCREEN_HEIGHT/2-20&&y<MainActivity.SCREEN_HEIGHT/2+20){
    		isStarted=true;
    	}
    }
    
    void loadResources(){    	
    	Resources res = this.getResources();
		basketFile = res.openRawResource(R.raw.gold_pot);
		basketImg = BitmapFactory.decodeStream(basketFile);
		Random random = new Random();
		// nextInt(9) returns 0 to 8, so exactly one of the nine coin images is picked each time
		// the view is built.
		int r = random.nextInt(9);
		if(r==0)fruitFile = res.openRawResource(R.raw.coin1);
		else if(r==1)fruitFile = res.openRawResource(R.raw.coin2);
		else if(r==2)fruitFile = res.openRawResource(R.raw.coin3);
		else if(r==3)fruitFile = res.openRawResource(R.raw.coin4);
		else if(r==4)fruitFile = res.openRawResource(R.raw.coin5);
		else if(r==5)fruitFile = res.openRawResource(R.raw.coin6);
		else if(r==6)fruitFile = res.openRawResource(R.raw.coin7);
		else if(r==7)fruitFile = res.openRawResource(R.raw.coin8);
		else if(r==8)fruitFile = res.openRawResource(R.raw.coin9);
		fruitImg = BitmapFactory.decodeStream(fruitFile);	
		backGroundFile = res.openRawResource(R.raw.play_background);
		backGroundImg=BitmapFactory.decodeStream(backGroundFile);
		// createScaledBitmap rejects a zero width or height, so the screen size must be known
		// before this runs.
		backCopy = Bitmap.createScaledBitmap(backGroundImg, MainActivity.SCREEN_WIDTH,MainActivity.SCREEN_HEIGHT, true);
		try{ backGroundFile.close(); }catch(IOException e){}
		backGroundFile = res.openRawResource(R.raw.menu_bg);
		menuBackground = BitmapFactory.decodeStream(backGroundFile);
		try{ basketFile.close(); fruitFile.close(); backGroundFile.close(); }catch(IOException e){}
		menuBackground = Bitmap.createScaledBitmap(menuBackground, MainActivity.SCREEN_WIDTH,MainActivity.SCREEN_HEIGHT, true);
		share = BitmapFactory.decodeResource(getResources(),R.drawable.share_icon2);
		// These are cached so MainActivity can test touches against the basket and clamp its drag.
		basketWidth = basketImg.getWidth(); 
    	basketHeight = basketImg.getHeight();
    	textPaint.setStrokeWidth(2f);
    	textPaint.setColor(Color.WHITE);
    	menuPaint.setStrokeWidth(5f);
    	menuPaint.setColor(Color.BLACK);
    	menuPaint.setTextSize(25f);
    }
}
