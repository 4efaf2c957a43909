/*
 * Launcher screen that lists every stored item with its container, read once in onCreate, plus a
 * click handler that opens the containers screen.
 */
package com.lannonia.findstuff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

public class MainActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		dbUtilities dbutilities = new dbUtilities(this);
		// open() must precede getAllItems, which queries through the handle open() sets.
		dbutilities.open();
		ListView allItemsListView = (ListView) findViewById(R.id.allItemsListView);
		allItemsListView.setAdapter(new AdpItemsInAllContainers(this, dbutilities.getAllItems()));
	}

	public void openContainers(View view)
	{
		startActivity(new Intent(this, ContainersListView.class));
	}
}
