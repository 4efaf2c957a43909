/*
 * Static holder for the app's shared preferences. init must run before writeSharedPref, which
 * otherwise hits a null sharedPref. writeSharedPref sets the purchase flag to true and commits
 * synchronously.
 */
package com.lannonia.findstuff;

import android.content.Context;
import android.content.SharedPreferences;

public class Utilities
{
	static SharedPreferences sharedPref;

	public static void init(Context context)
	{
		sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_MULTI_PROCESS);
	}

	public static void writeSharedPref(Context context)
	{
		sharedPref.edit().putBoolean(context.getString(R.string.app_purchase_str), true).commit();
	}
}
