/*
 * Form screen that collects a new container's name, color and location and inserts one row into
 * the containers table. onCreate must run first: it fills the location choices and keeps the form
 * layout that saveContainer reads from. The barcode comes from the launching intent's "barcode"
 * extra and the photo from cameraImg; either may be null and then goes into the insert as null.
 */
package com.lannonia.findstuff;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

public class AddContainer extends ActionBarActivity
{
	/**
	 * Form root, handed to each ContainerOperations getter when saving.
	 */
	LinearLayout addContainerLayout;
	/**
	 * Photo bytes saved with the container; this class never sets it, AddContainerAsCamera fills
	 * it from its intent.
	 */
	byte[] cameraImg;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_container);
		addContainerLayout = (LinearLayout) findViewById(R.id.add_container_layout);
		ContainerOperations.populateLocations(this, addContainerLayout);
	}

	public void showHideColors(View view)
	{
		ContainerOperations.showHideColors(view, (LinearLayout) findViewById(R.id.add_container_color_layout));
	}

	public void showHideLocations(View view)
	{
		ContainerOperations.showHideLocations(view, (LinearLayout) findViewById(R.id.add_container_location_layout));
	}

	public void saveContainer(View view)
	{
		String name = ContainerOperations.getContainerName(addContainerLayout);
		// An empty name ends the save without writing or finishing, so the form stays open.
		if(name.isEmpty()) {return;}
		// Duplicate names are refused with a toast and the form stays open, so container names
		// stay unique through this form.
		if(ContainerOperations.isContainerExists(this, name))
		{
			Toast.makeText(this, "Container already exists", Toast.LENGTH_LONG).show();
			return;
		}
		// The chosen color is stored as the decimal string of its packed ARGB int; for example
		// Color.BLUE becomes "-16776961", which AdpAllContainers turns back with Integer.parseInt.
		int color = Color.parseColor(ContainerOperations.getContainerColor(addContainerLayout));
		ContainerOperations.dbutilities.addContainer(name, String.valueOf(color),
				ContainerOperations.getContainerLocation(addContainerLayout), getIntent().getStringExtra("barcode"), cameraImg);
		finish();
	}
}
