package com.weltefen.yorklogcat;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts ActiveProcessFragment and RunningProcessFragment, which its layout holds.
 */
public class ProcessListActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_list);
	}
}
