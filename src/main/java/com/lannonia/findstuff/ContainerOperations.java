/*
 * Static helpers behind the add-container form. They read the typed name and the chosen colour and
 * location from views found inside a given layout, and fill the location spinner from the
 * database. They also toggle the colour and location panels, and check whether a name or barcode
 * already belongs to a container. The methods that touch the database share one static
 * dbUtilities, which the first of them to run creates and opens with the context it is given.
 */
package com.lannonia.findstuff;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class ContainerOperations {
	
	/**
	 * The first caller to need this field creates and opens it, and every later call in any method
	 * here reuses it.
	 */
	static dbUtilities dbutilities;
	
	public static String getContainerName(LinearLayout parentLayout)
	{
		EditText edContainerName = (EditText) parentLayout.findViewById(R.id.add_container_name);
		String cname = edContainerName.getText().toString();
		// An empty name only puts an error marker on the field and is still returned, so callers
		// must check for the empty string themselves.
		if(cname==null) {edContainerName.setError( "Enter Container Name" );}
		else if(cname.isEmpty()) {edContainerName.setError( "Enter Container Name" );}
		
		return cname;
	}
	
	public static String getContainerColor(LinearLayout parentLayout)
	{
		Spinner spinnerColor = (Spinner) parentLayout.findViewById(R.id.add_container_select_color);
		// getSelectedItem returns null when the spinner holds no entries, so this needs at least
		// one colour to be listed.
		String containerColor = spinnerColor.getSelectedItem().toString();
		
		return containerColor;
	}
	public static String getContainerLocation(LinearLayout parentLayout)
	{
		Spinner spinnerLoc = (Spinner) parentLayout.findViewById(R.id.add_container_select_location);
		// Like the colour, this needs a selected entry, which populateLocations supplies only when
		// the database holds at least one location.
		String containerLoc = spinnerLoc.getSelectedItem().toString();
		
		return containerLoc;
	}
	
	public static ArrayAdapter<String> populateLocations(final Context context, LinearLayout locationLayout)
	{
		Spinner spinnerLoc = (Spinner) locationLayout.findViewById(R.id.add_container_select_location);
		ArrayAdapter<String> dataAdapter = null;
		
		if(dbutilities==null)
		{
			dbutilities = new dbUtilities(context);
			dbutilities.open();
		}
		
		// Column 1 of each location row holds the name shown in the spinner.
		Cursor locationsList = dbutilities.getAllLocations();
		
		// With zero rows no adapter is set and null is returned. The do-while loop is reached only
		// after moveToFirst has a row to land on.
		if(locationsList.getCount()>0)
		{
			locationsList.moveToFirst();
			
			List<String> locations = new ArrayList<String>();
			do
			{
				locations.add(locationsList.getString(1));
			}while(locationsList.moveToNext());

			dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_location, locations);
			spinnerLoc.setAdapter(dataAdapter);
		}
		locationsList.close();

		spinnerLoc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
		    @Override
		    public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id)
		    {
		    }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		return dataAdapter;
	}
	
	public static void showHideLocations(View view, LinearLayout locationlayout)
    {		
		// Only INVISIBLE switches to VISIBLE. A layout that starts as VISIBLE or GONE becomes
		// INVISIBLE on the first call.
		if(locationlayout.getVisibility()==View.INVISIBLE)
		{
			locationlayout.setVisibility(View.VISIBLE);
		}
		else{
			locationlayout.setVisibility(View.INVISIBLE);
			}
    }
	
	public static void showHideColors(View view, LinearLayout colorlayout)
    {
		if(colorlayout.getVisibility()==View.INVISIBLE)
		{
			colorlayout.setVisibility(View.VISIBLE);
		}
		else{
			colorlayout.setVisibility(View.INVISIBLE);
			}
    }
	
	public static boolean isContainerExists(Context context, String containerName)
	{
		if(dbutilities==null)
		{
			dbutilities = new dbUtilities(context);
			dbutilities.open();
		}
		
		// A container exists when the name lookup returns any non-null id.
		String conId=dbutilities.getContainerId(containerName);
		if(conId!=null)
		{	
			return true;
		}
		
		return false;
	}
	
	public static boolean isBarcodeUsedForContainer(Context context, String barcode)
	{
		if(dbutilities==null)
		{
			dbutilities = new dbUtilities(context);
			dbutilities.open();
		}
		
		// The same test keyed on barcode: a non-null id means some container already uses this
		// barcode.
		String conId=dbutilities.getContainerIdFromBCode(barcode);
		if(conId!=null)
		{	
			return true;
		}
		
		return false;
	}
}
