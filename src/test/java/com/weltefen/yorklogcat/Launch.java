package com.weltefen.yorklogcat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric, which stands in for the device and for the app that sends lines:
 * opens the launcher entry, lets the splash pass, broadcasts each line of the file that -Dlines
 * names and prints what the log screen shows. Run with: mvn test -Dtest=Launch -Dlines=lines.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

	/**
	 * Opens the activity that the intent names, created and resumed as Android would.
	 */
	static Activity open(Intent intent) throws ClassNotFoundException {
		opened.add(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup());
		return opened.get(opened.size() - 1).get();
	}

	static Activity launch() throws ClassNotFoundException {
		return open(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Launches the app and returns the screen that the splash opens after its 4 s.
	 */
	static Activity start() throws ClassNotFoundException {
		Activity splash = launch();
		idle(4000);
		return open(shadowOf(splash).getNextStartedActivity());
	}

	/**
	 * Sends the line as another app does, through the system to the manifest's LogReceiver.
	 */
	static void send(String line) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.weltefen.yorklogcat.intent.YORK_LOG").putExtra("data", line));
		idle(0);
	}

	/**
	 * The row that the list's own adapter makes for the position.
	 */
	static View row(RecyclerView list, int position) {
		RecyclerView.Adapter adapter = list.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
		adapter.bindViewHolder(holder, position);
		return holder.itemView;
	}

	/**
	 * The colour that a log row is drawn in, 0 where it is plain.
	 */
	static int colour(TextView row) {
		if (!(row.getText() instanceof Spanned)) {
			return 0;
		}
		Spanned text = (Spanned) row.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		return spans.length == 0 ? 0 : spans[0].getForegroundColor();
	}

	@Test
	public void run() throws Exception {
		Activity logActivity = start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("lines")))) {
			send(line);
		}
		RecyclerView list = logActivity.findViewById(R.id.log);
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			TextView row = (TextView) row(list, i);
			int colour = colour(row);
			System.out.println((colour == Color.BLUE ? "[blue] " : colour == Color.RED ? "[red]  " : "       ") + row.getText());
		}
		boolean shows = logActivity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE;
		System.out.println("placeholder: " + (shows ? "shows" : "hidden"));
	}
}
