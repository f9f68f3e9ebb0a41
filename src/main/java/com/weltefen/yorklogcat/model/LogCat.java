/*
 * Holds one log line, with an optional capture time, and reads the first parenthesised number in
 * its text as a process id. That id feeds two lookups: a scan of the running app processes from
 * the activity manager, which keeps a name only if the package manager resolves it, and a ps call
 * whose output columns fill a process info object.
 */
package com.weltefen.yorklogcat.model;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogCat
{
	private CharSequence logText;
	private long timeMillis;

	public LogCat(CharSequence logText)
	{
		this.logText = logText;
	}

	public LogCat(CharSequence logText, long timeMillis)
	{
		this.logText = logText;
		this.timeMillis = timeMillis;
	}

	public CharSequence getLogText()
	{
		return logText;
	}

	/**
	 * Returns the digits of the first match, so "( 1234)" gives 1234, or -1 when the text holds no
	 * parenthesised number; the loop returns on its first pass.
	 */
	public int getProcessId()
	{
		Pattern p = Pattern.compile("(\\(\\s*\\d+\\))");

		Matcher m = p.matcher(logText);

		while (m.find())
		{
			String s = m.group().replace("(", "").replace(")", "").trim();

			return Integer.parseInt(s);
		}
		return -1;
	}

	public String getProcessName(Context context)
	{
		int id = getProcessId();
		String processName = "";
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
		Iterator<ActivityManager.RunningAppProcessInfo> i = list.iterator();
		PackageManager pm = context.getPackageManager();
		ActivityManager.RunningAppProcessInfo ai;
		// Every process is scanned, so the last matching pid whose package resolves sets the name;
		// with no match the empty string is returned.
		while (i.hasNext())
		{
			ai = i.next();

			try
			{
				if (ai.pid == id)
				{
					// Throws if the process does not belong to an installed package
					pm.getApplicationLabel(pm.getApplicationInfo(ai.processName, PackageManager.GET_META_DATA));
					processName = ai.processName;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return processName;
	}

	public ActivityManager.RunningAppProcessInfo getProcessInfo()
	{
		ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();

		Process p = null;

		try
		{
			p = Runtime.getRuntime().exec("ps " + getProcessId());

			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

			int read = 0;
			StringBuilder output = new StringBuilder();
			String line;
			// Skip the header line of the ps output
			while((line = in.readLine()) != null)
			{
				if(read>0) {
					// Remaining lines are joined with no separator between them.
					output.append(line);
				}
				read++;
			}

			if(output.length()>0)
			{
				// Columns split on whitespace: index 1 becomes the pid and index 7 the name, and a
				// ninth column is appended to the name with no space.
				String[] infos=output.toString().split("\\s+");

				if(infos.length>1)
				{
					processInfo.pid=Integer.parseInt(infos[1]);
				}

				if(infos.length>7)
				{
					processInfo.processName=infos[7];
				}

				if(infos.length>8)
				{
					processInfo.processName=infos[7]+infos[8];
				}
			}

		} catch (IOException e)
		{
		} finally
		{
			if (p != null)
			{
				p.destroy();
			}
		}

		return processInfo;
	}

	public long getTimeMillis()
	{
		return timeMillis;
	}
}
