/*
 * Binds each LogCat in the list shared with LogActivity to a row's text view. It reads that list
 * live, so its size and items follow the caller's changes once the caller notifies. Tapping a row
 * shows a long snackbar with the line's process name, taken from getProcessName and, if that is
 * empty, from getProcessInfo's processName.
 */
package com.weltefen.yorklogcat.adapter;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltefen.yorklogcat.R;
import com.weltefen.yorklogcat.model.LogCat;

import java.util.List;

public class LogCatAdapter extends RecyclerView.Adapter<LogCatAdapter.LogCatViewHolder> {

	/**
	 * The caller's list instance is stored, not copied, so LogActivity's adds, removes and clears
	 * are what getItemCount and binding see.
	 */
	private List<LogCat> logCats;
	private Context context;

	public LogCatAdapter(Context context, List<LogCat> logCats) {
		this.context = context;
		this.logCats = logCats;
	}

	@Override
	public LogCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_logcat, null);
		return new LogCatViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(LogCatViewHolder logCatViewHolder, int position) {
		final LogCat logCat = logCats.get(position);
		logCatViewHolder.logView.setText(logCat.getLogText());

		// A new listener is set on every bind, so a recycled row's tap always refers to the line
		// bound last.
		logCatViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				String processName = logCat.getProcessName(context);

				// An empty name from getProcessName falls back to the process info's name.
				if (processName.length() <= 0) {
					processName = logCat.getProcessInfo().processName;
				}

				Snackbar.make(v, processName, Snackbar.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public int getItemCount() {
		return logCats.size();
	}

	public class LogCatViewHolder extends RecyclerView.ViewHolder {
		private TextView logView;

		public LogCatViewHolder(View itemView) {
			super(itemView);
			logView = itemView.findViewById(R.id.log);
		}
	}
}
