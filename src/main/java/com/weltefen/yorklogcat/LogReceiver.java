/*
 * Relays each broadcast it receives into an in-app local broadcast with the action LogActivity
 * listens for. It copies the "data" string and stamps the time.
 */
package com.weltefen.yorklogcat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class LogReceiver extends BroadcastReceiver {

	private static final String TAG = LogReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent localBroadcastIntent = new Intent("com.weltefen.yorklogcat.intent.YORK_LOG");
		localBroadcastIntent.putExtra("data", intent.getStringExtra("data"));
		// The time is the moment of relay, in epoch milliseconds, not a value from the incoming
		// intent.
		localBroadcastIntent.putExtra("time", System.currentTimeMillis());
		LocalBroadcastManager.getInstance(context).sendBroadcast(localBroadcastIntent);
	}
}
