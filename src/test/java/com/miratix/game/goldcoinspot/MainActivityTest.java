/*
 * Robolectric tests that drive MainActivity on the paused main looper: virtual time is advanced to
 * run the frame loop, and synthetic touches are dispatched through the activity. Results are read
 * from CanvasView's static fields, such as coins, pot position, score, missed, total and the game
 * flags. Many tests overwrite those fields or the coin array before playing, so each one depends
 * on the state its own launch leaves. Share and back-press tests also inspect the dialogs and
 * intents the activity starts.
 */
package com.miratix.game.goldcoinspot;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import com.elrotor.AppsActivity;
import com.google.android.gms.ads.AdView;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The text every share intent must carry, whichever sharing type is picked.
	 */
	static final String LINK = "https://play.google.com/store/apps/details?id=com.miratix.game.goldcoinspot&hl=en";
	MainActivity activity;

	@Before
	public void launch() {
		// setup() runs the lifecycle through resume, so the resume-time pot placement and banner
		// already exist in each test.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	void play(long ms) {
		// Runs every callback posted to the main looper that falls due within ms of virtual time,
		// so frame timing follows the clock and not real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void playUntilMissed(int missed) {
		// Capped at 200 steps of 20 ms (4 s of virtual time), so a miss that never happens ends
		// the loop and the caller's assertions report it.
		for (int i = 0; i < 200 && CanvasView.missed < missed; i++) play(20);
	}

	void touch(int action, float x, float y) {
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	Fruit coin(float x, float y) {
		Fruit f = new Fruit(x, y);
		// Without these the coin has zero size, and isInBasket would test a point instead of the
		// image's span.
		f.setWidth(CanvasView.fruitImg.getWidth());
		f.setHeight(CanvasView.fruitImg.getHeight());
		return f;
	}

	@Test
	public void launchReadsScreenInflatesViewAndMakesThreeCoins() {
		assertTrue(activity.findViewById(R.id.view1) instanceof CanvasView);
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels, MainActivity.SCREEN_WIDTH);
		assertEquals(dm.heightPixels, MainActivity.SCREEN_HEIGHT);
		assertEquals(3, CanvasView.fruits.length);
		for (Fruit f : CanvasView.fruits) assertEquals(40, f.getHeight());
	}

	@Test
	public void frameLoopMovesCoinsDownAfterOneSecond() {
		float[] y = new float[3];
		for (int i = 0; i < 3; i++) y[i] = CanvasView.fruits[i].getPosY();
		// At 900 ms no frame has run yet, so frames start between 900 and 1100 ms after launch;
		// each frame then moves a coin by a multiple of 5 px.
		play(900);
		assertEquals(y[0], CanvasView.fruits[0].getPosY(), 0);
		play(200);
		for (int i = 0; i < 3; i++) {
			float dy = CanvasView.fruits[i].getPosY() - y[i];
			assertTrue(dy > 5 && dy % 5 == 0);
		}
	}

	@Test
	public void resumePlacesPotAndAddsBanner() {
		assertEquals(MainActivity.SCREEN_WIDTH / 2, CanvasView.basketX, 0);
		assertEquals((int) (MainActivity.SCREEN_HEIGHT * 0.72), CanvasView.basketY, 0);
		LinearLayout banner = activity.findViewById(R.id.banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
	}

	@Test
	public void optionsMenuInflates() {
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu(activity)));
	}

	@Test
	public void dragMovesPotOnlyFromPotAndWithinScreen() {
		float left = CanvasView.basketX, top = CanvasView.basketY;
		int maxLeft = MainActivity.SCREEN_WIDTH - CanvasView.basketWidth;
		// y equal to the top counts as outside; the next press shows x equal to the left edge does
		// too, so only points strictly inside grab the pot.
		touch(ACTION_DOWN, left + 10, top); // on the rim: above the pot
		touch(ACTION_MOVE, 50, top);
		touch(ACTION_DOWN, left, top + 10); // beside the pot
		touch(ACTION_MOVE, 50, top + 10);
		assertEquals(left, CanvasView.basketX, 0);
		touch(ACTION_DOWN, left + 1, top + 1);
		touch(ACTION_MOVE, 50, top + 1);
		assertEquals(50, CanvasView.basketX, 0);
		// The pot's left edge follows the touch x, clamped to 0..maxLeft: -30 gives 0 and the full
		// screen width gives maxLeft.
		touch(ACTION_MOVE, -30, top + 1);
		assertEquals(0, CanvasView.basketX, 0);
		touch(ACTION_MOVE, MainActivity.SCREEN_WIDTH, top + 1);
		assertEquals(maxLeft, CanvasView.basketX, 0);
		// After the release the pot is no longer held, so the later move leaves it in place.
		touch(ACTION_UP, maxLeft, top + 1);
		touch(ACTION_MOVE, 50, top + 1);
		assertEquals(maxLeft, CanvasView.basketX, 0);
	}

	@Test
	public void coinInsidePotAboveRimIsCaughtOthersAreMissed() {
		float x = CanvasView.basketX, rim = CanvasView.basketY;
		// Coins fall 5 px a frame: rim-6 becomes rim-1, still above the rim and so caught, while
		// rim-5 lands on the rim and is missed.
		CanvasView.fruits[0] = coin(x, rim - 6); // 1 px above the rim on the next frame
		CanvasView.fruits[1] = coin(x + 40, rim - 5); // on the rim on the next frame
		CanvasView.fruits[2] = coin(x + CanvasView.basketWidth - 39, rim - 44); // 1 px past the right side
		play(1100);
		assertEquals(1, CanvasView.score);
		// A catch moves the score label to the pot and sends the coin back near the top, hence
		// posY below 60.
		assertEquals(x, CanvasView.drawScorePosX, 0);
		assertTrue(CanvasView.fruits[0].getPosY() < 60);
		playUntilMissed(2);
		assertEquals(1, CanvasView.score);
		assertEquals(2, CanvasView.missed);
	}

	@Test
	public void coinBelowRimIsNotCaughtWhenPotSlidesUnder() {
		float rim = CanvasView.basketY;
		CanvasView.fruits[0] = coin(20, rim + 1);
		// Only one coin is left in play; its top is already below the rim, so sliding the pot
		// under it still counts a miss.
		CanvasView.fruits[1] = CanvasView.fruits[2] = null;
		touch(ACTION_DOWN, CanvasView.basketX + 10, rim + 10);
		touch(ACTION_MOVE, 10, rim + 10);
		playUntilMissed(1);
		assertEquals(0, CanvasView.score);
		assertEquals(1, CanvasView.missed);
	}

	@Test
	public void gameEndsOnTheUpdateAfterTheHundredthCoin() {
		CanvasView.score = 99;
		CanvasView.fruits[0] = coin(CanvasView.basketX, CanvasView.basketY - 6); // the 100th coin
		// Coin 1 is updated after coin 0 in the same frame and moves 10 to 15; it then stays at
		// 15, which shows no frame moves coins once the game is over.
		CanvasView.fruits[1] = coin(0, 10); // its update, in the same frame, ends the game
		CanvasView.fruits[2] = null;
		for (int i = 0; i < 100 && !CanvasView.isGameOver; i++) play(20);
		assertEquals(15, CanvasView.fruits[1].getPosY(), 0);
		play(200);
		assertEquals(15, CanvasView.fruits[1].getPosY(), 0);
		assertEquals(100, CanvasView.score);
		assertEquals(100, CanvasView.total);
	}

	@Test
	public void retryBoxAloneRestartsAfterGameOver() {
		CanvasView.isGameOver = true;
		CanvasView.score = 60;
		CanvasView.missed = 40;
		CanvasView.total = 100;
		// (150, 100) lies outside the retry box and (149, 119) inside it, so only the second press
		// clears the counters and restarts the frames.
		touch(ACTION_DOWN, 150, 100);
		assertTrue(CanvasView.isGameOver);
		touch(ACTION_DOWN, 149, 119);
		assertFalse(CanvasView.isGameOver);
		assertEquals(0, CanvasView.score + CanvasView.missed + CanvasView.total);
		float y = CanvasView.fruits[0].getPosY();
		play(1100);
		assertTrue(CanvasView.fruits[0].getPosY() > y);
	}

	@Test
	public void pressStrictlyInsideCentreBoxStarts() {
		int cx = MainActivity.SCREEN_WIDTH / 2, cy = MainActivity.SCREEN_HEIGHT / 2;
		// Only presses strictly within 20 px of the centre count: cx+20 fails and (cx-19, cy+19)
		// starts the game.
		touch(ACTION_DOWN, cx + 20, cy);
		assertFalse(CanvasView.isStarted);
		touch(ACTION_DOWN, cx - 19, cy + 19);
		assertTrue(CanvasView.isStarted);
	}

	Intent shared(int button) {
		// A press at the top centre opens the sharing dialog. Idling the looper then lets the
		// button's click start the chooser.
		touch(ACTION_DOWN, MainActivity.SCREEN_WIDTH / 2, 30);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please select sharing type.", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(LINK, send.getStringExtra(Intent.EXTRA_TEXT));
		return send;
	}

	@Test
	public void shareIconOffersApkFileOrAppLink() {
		// 50 px right of centre at the same height opens no dialog.
		touch(ACTION_DOWN, MainActivity.SCREEN_WIDTH / 2 + 50, 30);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Intent apk = shared(AlertDialog.BUTTON_POSITIVE);
		// The positive button sends the installed APK as a file stream, and the negative button
		// sends the link as plain text.
		assertEquals("application/vnd.android.package-archive", apk.getType());
		assertEquals(Uri.parse("file:///" + activity.getApplicationInfo().publicSourceDir),
				apk.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("text/plain", shared(AlertDialog.BUTTON_NEGATIVE).getType());
	}

	@Test
	public void backSometimesOpensMoreAppsAndAlwaysFinishes() {
		int opened = 0, presses = 20; // each launch moves the clock 30 ms: all stay within the first second
		for (int i = 0; i < presses; i++) {
			ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity a = c.get();
			a.onBackPressed();
			assertTrue(a.isFinishing());
			c.pause().stop().destroy();
			// Destroying the activity must remove the pending frame runnable, so no frame runs
			// after finish.
			assertFalse(a.frame.hasCallbacks(a.r));
			Intent next = shadowOf(a).getNextStartedActivity();
			if (next != null) {
				assertEquals(AppsActivity.class.getName(), next.getComponent().getClassName());
				opened++;
			}
		}
		// Both outcomes must appear among 20 presses: at least one opens the apps screen and at
		// least one does not.
		assertTrue(opened > 0 && opened < presses);
	}
}
