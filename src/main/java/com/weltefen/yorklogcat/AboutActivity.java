/*
 * Shows the about screen by inflating its layout when the activity is created, and holds no state.
 */
package com.weltefen.yorklogcat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Says what the app is.
 */
public class AboutActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
	}
}
