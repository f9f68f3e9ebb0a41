/*
 * Shows the running app processes reported by ActivityManager in a vertical list, using
 * ProcessAdapter. The list is read once, when the view is created, and is not refreshed while it
 * is shown. onAttach keeps the host cast to ProcessListActivity, which onCreateView then uses as
 * its context. Any other host fails with a ClassCastException.
 */
package com.weltefen.yorklogcat.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weltefen.yorklogcat.ProcessListActivity;
import com.weltefen.yorklogcat.R;
import com.weltefen.yorklogcat.adapter.ProcessAdapter;

public class ActiveProcessFragment extends Fragment {

	private ProcessListActivity processListActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		processListActivity = (ProcessListActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_active_process, container, false);

		RecyclerView recyclerView = rootView.findViewById(R.id.processList);

		recyclerView.setLayoutManager(new LinearLayoutManager(processListActivity));

		ActivityManager am = (ActivityManager) processListActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// A one-time snapshot handed straight to the adapter; reopening the view fetches a new
		// one.
		ProcessAdapter processAdapter = new ProcessAdapter(processListActivity, am.getRunningAppProcesses());
		recyclerView.setAdapter(processAdapter);

		return rootView;
	}
}
