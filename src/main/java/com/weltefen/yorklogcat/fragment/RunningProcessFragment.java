/*
 * Builds a vertical list of running app processes from a single ActivityManager query made in
 * onCreateView. It uses ProcessAdapter and its own fragment_running_process layout. The host must
 * be a ProcessListActivity: onAttach casts to it, and the fragment uses it for the layout manager,
 * system service and adapter context.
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

public class RunningProcessFragment extends Fragment {

	ProcessListActivity processListActivity;


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		processListActivity = (ProcessListActivity) context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_running_process, container, false);

		RecyclerView recyclerView = rootView.findViewById(R.id.processList);
		recyclerView.setLayoutManager(new LinearLayoutManager(processListActivity));

		ActivityManager am = (ActivityManager) processListActivity.getSystemService(Context.ACTIVITY_SERVICE);
		// The list is read once per view creation, so processes that start or end later are not
		// shown until the view is rebuilt.
		ProcessAdapter processAdapter = new ProcessAdapter(processListActivity, am.getRunningAppProcesses());
		recyclerView.setAdapter(processAdapter);

		return rootView;
	}
}
