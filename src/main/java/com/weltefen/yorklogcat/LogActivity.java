/*
 * Shows a scrolling list of received log lines, capped at 200, with warning lines in blue and
 * error lines in red. A local broadcast receiver, registered between onStart and onStop, takes
 * each line and its time and appends it to the list that the adapter reads. Once the cap is passed
 * it drops the oldest line, then notifies the adapter and scrolls to the end while auto-scrolling
 * is on. Scrolling up turns following off, and the scroll-to-end menu item turns it back on. Other
 * menu items toggle line width, clear the list, and open the process list and about screens.
 */
package com.weltefen.yorklogcat;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.weltefen.yorklogcat.adapter.LogCatAdapter;
import com.weltefen.yorklogcat.model.LogCat;

import java.util.ArrayList;
import java.util.List;

public class LogActivity extends AppCompatActivity {

	private static final String TAG = LogActivity.class.getSimpleName();

	private LogCatAdapter logCatAdapter;
	private RecyclerView logView;
	/**
	 * Cap on kept lines. When the 201st line arrives, the oldest at index 0 is dropped, so the
	 * list holds at most 200.
	 */
	private static final int MAX_LINE = 200;

	/**
	 * Must match the action LogReceiver sends its local broadcasts with, or no lines arrive here.
	 */
	IntentFilter intentFilter = new IntentFilter("com.weltefen.yorklogcat.intent.YORK_LOG");
	/**
	 * Shared by reference with the adapter, so every change here must be followed by an adapter
	 * notify call to keep the rows in step.
	 */
	private List<LogCat> logCats = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_log);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setLogo(R.drawable.ic_home);
		actionBar.setDisplayUseLogoEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);

		logView = findViewById(R.id.log);

		logView.setLayoutManager(new LinearLayoutManager(this));
		logView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Scrolling up stops following new lines
				if (dy < 0) {
					allowAutoScrolling = false;
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		logCatAdapter = new LogCatAdapter(this, logCats);
		logView.setAdapter(logCatAdapter);
	}

	/**
	 * Starts true so new lines are followed. Only an upward scroll sets it false, and only the
	 * scroll-to-end menu item sets it true again.
	 */
	private boolean allowAutoScrolling = true;

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without a "data" string are dropped. A missing "time" extra becomes 0.
			String line = intent.getStringExtra("data");
			if (line == null) {
				return;
			}
			long time = intent.getLongExtra("time", 0);

			// Chosen by prefix: "W/..." gets a blue span over the whole text, "E/..." gets red,
			// and anything else is stored as a plain string.
			if (line.startsWith("W/")) {
				SpannableString colouredText = new SpannableString(line);
				colouredText.setSpan(new ForegroundColorSpan(Color.BLUE), 0, line.length(), 0);
				logCats.add(new LogCat(colouredText, time));
			} else if (line.startsWith("E/")) {
				SpannableString colouredText = new SpannableString(line);
				colouredText.setSpan(new ForegroundColorSpan(Color.RED), 0, line.length(), 0);
				logCats.add(new LogCat(colouredText, time));
			} else {
				logCats.add(new LogCat(line, time));
			}

			// One line is added per call, so removing one keeps the size at MAX_LINE. For example,
			// 200 lines plus one makes 201, index 0 is removed, and 200 remain.
			if (logCats.size() > MAX_LINE) {
				logCats.remove(0);
				logCatAdapter.notifyItemRemoved(0);
			}
			appendOnUiThread();
		}
	};

	private void appendOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The new line is always the last index, for example position 199 when the list is
				// full.
				logCatAdapter.notifyItemInserted(logCats.size() - 1);

				if (allowAutoScrolling) {
					logView.scrollToPosition(logCats.size() - 1);
				}
				// The placeholder is hidden as soon as any line has been shown.
				findViewById(R.id.emptyView).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_york_logcat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_toggle_wrap:
				toggleWrap(item);
				break;
			case R.id.action_scroll_to_end:
				allowAutoScrolling = true;
				break;
			case R.id.action_clear:
				// notifyDataSetChanged is used because every row goes at once.
				logCats.clear();
				logCatAdapter.notifyDataSetChanged();
				break;
			case R.id.action_processes:
				startActivity(new Intent(this, ProcessListActivity.class));
				break;
			case R.id.action_about:
				startActivity(new Intent(this, AboutActivity.class));
				break;
				default:
					break;
		}

		return super.onOptionsItemSelected(item);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void toggleWrap(MenuItem item) {
		// The state lives only in the list's minimum width, which is either the screen width in
		// pixels or a fixed 2880. The first call, while the width still differs from the screen
		// width, switches to the screen width.
		if (logView.getMinimumWidth() != getScreenWidth()) {
			logView.setMinimumWidth(getScreenWidth());
			item.setIcon(R.drawable.ic_format_align_left_24dp);
		} else {
			item.setIcon(R.drawable.ic_wrap_text_24dp);
			logView.setMinimumWidth(2880);
		}
	}

	int getScreenWidth() {
		// Pixel width of the whole display, taken from system resources rather than this
		// activity's window.
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only while the activity is started. Lines broadcast while it is stopped are
		// not added.
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
	}
}
