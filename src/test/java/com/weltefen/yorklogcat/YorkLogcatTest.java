/*
 * Drives the app end to end under Robolectric through the static helpers in Launch: each test
 * starts the splash and reaches the log screen, sends broadcast lines or clicks action-bar items,
 * then reads rows through the list's own adapter. Every controller that a test opens is added to
 * Launch's shared static opened list, and stopOpened pauses and stops them all after each test.
 * Tests about processes must install fake running processes on the shadow ActivityManager before
 * start(), so that the screens they open see them.
 */
package com.weltefen.yorklogcat;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltefen.yorklogcat.model.LogCat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.Arrays;

import static com.weltefen.yorklogcat.Launch.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YorkLogcatTest {

	/**
	 * Set by each test from start(); the helpers below read it, so calling them before that throws
	 * a NullPointerException.
	 */
	private Activity logActivity;

	private RecyclerView list() {
		return logActivity.findViewById(R.id.log);
	}

	private TextView row(int position) {
		return (TextView) Launch.row(list(), position);
	}

	/**
	 * Counts partly visible rows too, and gives RecyclerView.NO_POSITION (-1) when no row is laid
	 * out.
	 */
	private int lastShown() {
		return ((LinearLayoutManager) list().getLayoutManager()).findLastVisibleItemPosition();
	}

	/**
	 * Clicks the menu item on the action bar's own menu, as a user does, and returns the item.
	 */
	private MenuItem click(int id) {
		// performIdentifierAction runs the item's handler, and idle(0) then runs the work it
		// posted to the main looper. Fetching the item afterwards lets tests check an icon that
		// the handler swapped.
		Toolbar bar = logActivity.findViewById(R.id.action_bar);
		bar.getMenu().performIdentifierAction(id, 0);
		idle(0);
		return bar.getMenu().findItem(id);
	}

	/**
	 * getNextStartedActivity consumes the queued intent, so each call opens the activity that the
	 * latest click started and not an older one.
	 */
	private Activity opened() throws ClassNotFoundException {
		return open(shadowOf(logActivity).getNextStartedActivity());
	}

	/**
	 * Replaces the whole fake process list; the pids and names come from process().
	 */
	private void setProcesses(ActivityManager.RunningAppProcessInfo... processes) {
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setProcesses(Arrays.asList(processes));
	}

	/**
	 * Stops what a test opened, so that its receivers hear no later test's lines.
	 */
	@After
	public void stopOpened() {
		// Clearing resets the indexes, so a test can count on its first launch being at 0 and its
		// second at 1, as the splash test does.
		for (ActivityController<? extends Activity> controller : opened) {
			controller.pause().stop();
		}
		opened.clear();
	}

	@Test
	public void splashIsFullScreenFadesAndOpensLogScreenAfterFourSeconds() throws Exception {
		// Frames run only as the clock moves, the first one starting the fade
		ShadowChoreographer.setPaused(true);
		Activity splash = launch();
		assertTrue(splash instanceof SplashActivity);
		View content = splash.findViewById(R.id.fullscreen_content);
		int hidden = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		assertEquals(hidden, content.getSystemUiVisibility() & hidden);
		// The first 20 ms frame starts the fade, and the asserted alphas then imply a fade of
		// about 2 s from 0 to 1 (0.5 after 1000 ms, 1 after 2000 ms). At 2020 ms nothing has been
		// started yet.
		idle(20);
		idle(1000);
		assertEquals(0.5f, content.getAlpha(), 0.05f);
		idle(1000);
		assertEquals(1f, content.getAlpha(), 0.05f);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		// 20 + 1000 + 1000 + 1980 = 4000 ms, exactly the splash delay.
		idle(1980);
		assertEquals(LogActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// A splash left halfway stops its fade
		content = launch().findViewById(R.id.fullscreen_content);
		idle(20);
		idle(1000);
		// Index 1 is the second splash. Removing its controller also keeps stopOpened from
		// stopping it again, and the alpha still being 0.5 after another 500 ms shows that the
		// fade stopped.
		opened.remove(1).pause().stop().destroy();
		idle(500);
		assertEquals(0.5f, content.getAlpha(), 0.05f);
	}

	@Test
	public void receivedLinesAreColouredAndHideThePlaceholder() throws Exception {
		logActivity = start();
		View placeholder = logActivity.findViewById(R.id.emptyView);
		// A broadcast with no "data" extra adds no row and leaves the placeholder visible.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.weltefen.yorklogcat.intent.YORK_LOG"));
		idle(0);
		assertEquals(0, list().getAdapter().getItemCount());
		assertEquals(View.VISIBLE, placeholder.getVisibility());

		send("W/Tag( 1): warn");
		send("E/Tag( 1): boom");
		// Colour depends on the level at the start of the line, so "W/" inside the message leaves
		// this row plain.
		send("D/Tag( 1): W/ inside");
		assertEquals(3, list().getAdapter().getItemCount());
		assertEquals(View.GONE, placeholder.getVisibility());
		assertEquals("E/Tag( 1): boom", row(1).getText().toString());
		assertEquals(Color.BLUE, colour(row(0)));
		assertEquals(Color.RED, colour(row(1)));
		assertEquals(0, colour(row(2)));
	}

	@Test
	public void holdsTwoHundredLinesAndFollowsTheNewest() throws Exception {
		logActivity = start();
		for (int i = 0; i <= 200; i++) {
			send("line " + i);
		}
		assertEquals(200, list().getAdapter().getItemCount());
		assertEquals("line 1", row(0).getText().toString());
		assertEquals(199, lastShown());
	}

	@Test
	public void scrollingUpStopsFollowingUntilScrollToEnd() throws Exception {
		logActivity = start();
		for (int i = 0; i < 60; i++) {
			send("line " + i);
		}
		list().scrollBy(0, -100);
		send("line 60");
		assertTrue(lastShown() < 60);
		click(R.id.action_scroll_to_end);
		send("line 61");
		assertEquals(61, lastShown());
	}

	@Test
	public void wrapTogglesBetweenScreenWidthAndWideList() throws Exception {
		logActivity = start();
		MenuItem item = click(R.id.action_toggle_wrap);
		assertEquals(Resources.getSystem().getDisplayMetrics().widthPixels, list().getMinimumWidth());
		assertEquals(R.drawable.ic_format_align_left_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
		item = click(R.id.action_toggle_wrap);
		// The second click restores the 2880 px wide list and its wrap icon.
		assertEquals(2880, list().getMinimumWidth());
		assertEquals(R.drawable.ic_wrap_text_24dp, shadowOf(item.getIcon()).getCreatedFromResId());
	}

	@Test
	public void clearRemovesAllRows() throws Exception {
		logActivity = start();
		send("D/Tag( 1): one");
		send("D/Tag( 1): two");
		click(R.id.action_clear);
		assertEquals(0, list().getAdapter().getItemCount());
		// A child count of zero shows that the laid-out row views went too, not only the adapter's
		// data.
		assertEquals(0, list().getChildCount());
	}

	@Test
	public void processesListsLabelWithPidOrPidAlone() throws Exception {
		// The pid whose name is the app package is shown as the app label plus "(123)". The
		// ":remote" process has no label, so it is shown by its pid alone.
		setProcesses(process(123, "com.weltefen.yorklogcat"), process(456, "com.weltefen.yorklogcat:remote"));
		logActivity = start();
		click(R.id.action_processes);
		FragmentActivity processes = (FragmentActivity) opened();
		assertTrue(processes instanceof ProcessListActivity);
		for (int id : new int[] {R.id.activeProcess, R.id.runningProcess}) {
			RecyclerView list = processes.getSupportFragmentManager().findFragmentById(id)
					.getView().findViewById(R.id.processList);
			assertEquals(2, list.getAdapter().getItemCount());
			assertEquals("York Logcat (123)", text(Launch.row(list, 0), android.R.id.text1));
			assertEquals("com.weltefen.yorklogcat", text(Launch.row(list, 0), android.R.id.text2));
			assertEquals("(456)", text(Launch.row(list, 1), android.R.id.text1));
		}
	}

	@Test
	public void aboutSaysWhatTheAppIs() throws Exception {
		logActivity = start();
		click(R.id.action_about);
		Activity about = opened();
		assertTrue(about instanceof AboutActivity);
		TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(text.getText().toString().contains("shows the log lines that other apps broadcast"));
	}

	@Test
	public void tappingARowShowsTheProcessOfItsPid() throws Exception {
		setProcesses(process(99, "android.process.other"), process(1234, "com.weltefen.yorklogcat"));
		logActivity = start();
		// "( 1234)" comes before "(99)", so the snackbar must name the process of 1234.
		send("D/Tag( 1234): msg (99)");
		list().findViewHolderForAdapterPosition(0).itemView.performClick();
		idle(0);
		assertEquals("com.weltefen.yorklogcat", text(logActivity.getWindow().getDecorView(), R.id.snackbar_text));
	}

	@Test
	public void processIdIsTheFirstParenthesisedNumber() {
		assertEquals(1234, new LogCat("D/Tag( 1234): msg (99)").getProcessId());
		assertEquals(-1, new LogCat("D/Tag: msg").getProcessId());
		// "()" holds no number and is skipped, spaces inside the parentheses are allowed, and a
		// line with no parenthesised number gives -1.
		assertEquals(34, new LogCat("W/Warn(): call() ( 34)").getProcessId());
	}

	private static ActivityManager.RunningAppProcessInfo process(int pid, String name) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
		info.pid = pid;
		info.processName = name;
		return info;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
