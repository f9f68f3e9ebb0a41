/*
 * Lists running app processes, one row each with an app label plus pid and the raw process name.
 * Labels come from PackageManager, which looks up the process name as if it were a package name.
 * When no such package exists, NameNotFoundException is caught and a label with only the pid is
 * shown instead. The list passed in is stored by reference and read on every bind and count.
 */
package com.weltefen.yorklogcat.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltefen.yorklogcat.R;

import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ProcessViewHolder> {

	private List<ActivityManager.RunningAppProcessInfo> processInfos;
	private Context context;

	public ProcessAdapter(Context context, List<ActivityManager.RunningAppProcessInfo> processInfos) {
		this.context = context;
		this.processInfos = processInfos;
	}

	@Override
	public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.item_process, null);
		return new ProcessViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(ProcessViewHolder processViewHolder, int position) {
		ActivityManager.RunningAppProcessInfo processInfo = processInfos.get(position);

		// A process name that is not also an installed package name, such as one with a suffix
		// after a colon, throws here and falls through to the pid-only label.
		PackageManager pm = context.getPackageManager();
		try {
			processViewHolder.label.setText(context.getString(R.string.item_label_process,
					pm.getApplicationLabel(pm.getApplicationInfo(processInfo.processName, PackageManager.GET_META_DATA)),
					processInfo.pid));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			processViewHolder.label.setText(context.getString(R.string.item_label_no_name, processInfo.pid));
		}
		// Shown the same way whether or not the label lookup succeeded.
		processViewHolder.processName.setText(processInfo.processName);

		processViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	}

	@Override
	public int getItemCount() {
		return processInfos.size();
	}

	public class ProcessViewHolder extends RecyclerView.ViewHolder {
		private TextView label;
		private TextView processName;
		public ProcessViewHolder(View itemView) {
			super(itemView);
			// Rows are found by the platform text1 and text2 ids, so item_process must use those
			// ids.
			label = itemView.findViewById(android.R.id.text1);
			processName = itemView.findViewById(android.R.id.text2);
		}
	}
}
