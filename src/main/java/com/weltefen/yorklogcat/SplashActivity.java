package com.weltefen.yorklogcat;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Full-screen splash that opens LogActivity after AUTO_HIDE_DELAY_MILLIS and then finishes, so
 * Back does not return here.
 */
public class SplashActivity extends AppCompatActivity {

	private static final boolean AUTO_HIDE = true;

	/**
	 * The number of milliseconds the splash screen stays before the log screen opens.
	 */
	private static final int AUTO_HIDE_DELAY_MILLIS = 4000;

	private final Handler mHideHandler = new Handler();
	private ObjectAnimator fadeAnimator;
	/**
	 * Runs once, on the thread that created mHideHandler, which is the main thread.
	 */
	private final Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			startActivity(new Intent(SplashActivity.this, LogActivity.class));
			finish();
		}
	};

	@Override
	@SuppressLint("InlinedApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		final View contentView = findViewById(R.id.fullscreen_content);
		// Hide the status and navigation bar, then open the log screen after a delay
		contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		// Fires after 4000 ms while the fade animation keeps running.
		mHideHandler.postDelayed(mHideRunnable, AUTO_HIDE_DELAY_MILLIS);

		playFadeAnimation(contentView);
	}

	private void playFadeAnimation(View view) {
		// Fades the view to half alpha and back in 1000 ms steps, repeating until the splash is
		// destroyed. REVERSE makes each full cycle 2 s.
		fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
				PropertyValuesHolder.ofFloat("alpha", 0.5f));
		fadeAnimator.setDuration(1000);
		fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		fadeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		fadeAnimator.start();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay opens no log screen
		mHideHandler.removeCallbacks(mHideRunnable);
		fadeAnimator.cancel();
		super.onDestroy();
	}
}
