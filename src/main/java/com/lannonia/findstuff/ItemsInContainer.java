/*
 * Lists the items stored in one container, named by the "containerName" intent extra, which also
 * becomes the screen title. The ListView is built in code and set as the whole content.
 */
package com.lannonia.findstuff;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;

public class ItemsInContainer extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String containerName = getIntent().getStringExtra("containerName");
		setTitle(containerName);

		// open() has to come before the query, since it sets the database handle the query uses.
		dbUtilities dbutilities = new dbUtilities(this);
		dbutilities.open();
		ListView itemsListView = new ListView(this);
		itemsListView.setAdapter(new AdpItemsInContainer(this, dbutilities.getItemsInContainer(containerName)));
		setContentView(itemsListView);
	}
}
