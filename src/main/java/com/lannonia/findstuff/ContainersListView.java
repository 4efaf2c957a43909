/*
 * Screen that lists the stored containers in a ListView, or in a GridView when the layout has no
 * list. Each onResume reloads the containers from the database. Typing in the search box narrows
 * the list, and tapping a container opens its items. The add action checks the container count and
 * a purchase flag, then offers scan, text or camera entry. It binds to the in-app billing service
 * for the activity's lifetime and handles purchase and camera results in onActivityResult.
 */
package com.lannonia.findstuff;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ContainersListView extends ActionBarActivity 
implements SearchView.OnQueryTextListener, SearchView.OnCloseListener, AdapterView.OnItemClickListener 
{
	Context context;
	/**
	 * Holds the cursor from the last onResume load, which is closed right after the rows are read.
	 */
	Cursor containersList;
	dbUtilities dbutilities;
	ListView containersListView;
	SearchView searchView;
	GridView containersGridView;
	
	/**
	 * Set in onCreate and read by populateContainers and onItemClick to pick which of the two
	 * views to use.
	 */
	boolean isGridLoaded = false;
	
	/**
	 * Set by the add popup before it launches anything, and read back in onActivityResult to pass
	 * on with the camera photo.
	 */
	public String addContainerItemAs;
	
	AdView mAdView;
    AdRequest adRequest ;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	
	boolean isPurchased;
	boolean isAppPurchased=false;
	static final String ITEM_SKU = "stuff_organizer";
	Bitmap imageBitmap;
	 /**
	  * Request code for the camera capture. Its result arrives in the non-purchase branch of
	  * onActivityResult.
	  */
	 private static final int REQUEST_IMAGE_CAPTURE_CONTAINER = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_containers_list_view);
		context = getApplicationContext();
		
		LinearLayout parent = (LinearLayout) findViewById(R.id.lstViewLayout);
		// Any touch on the background hides the soft keyboard. Returning true consumes the touch.
		parent.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View focused = getCurrentFocus();
				if (focused != null) {
					imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				return true;
			}});
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        searchView= (SearchView)findViewById(R.id.itemsContainersSearchView);

        searchView.setIconifiedByDefault(false);        
        
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // setFocusable(false) keeps the search box from grabbing focus, so the keyboard does not
        // open when the screen appears.
        searchView.setFocusable(false);
          
        containersListView = (ListView) findViewById(R.id.containersListView);
        
        // Layouts without a list view show the containers in a grid
        if (containersListView ==null)
        {
        	containersGridView = (GridView) findViewById(R.id.containers_grid_view);
        	isGridLoaded = true;
        }
        
		// mService holds the billing interface only while the connection is up, and is reset to
		// null on disconnect.
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// The binding made here is released in onDestroy with the same connection object.
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	} //onCreate
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unbindService(mServiceConn);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		try { 
				// A fresh dbUtilities is opened on each resume. The cursor is closed only after
				// populateContainers has copied its rows into the adapter list. Any failure is
				// shown as a toast carrying the exception message.
				dbutilities = new dbUtilities(context);
				dbutilities.open();
				containersList = dbutilities.getAllContainers();
				populateContainers(containersList);
				containersList.close();
		  }catch(Exception Ex)
		  {
		   		 Toast.makeText(getApplicationContext(), "Ex : " + Ex.getMessage(), Toast.LENGTH_LONG).show();
		  }
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
	    // Inflate the menu; this adds items to the action bar if it is present.
	    getMenuInflater().inflate(R.menu.menu_containers_list_view, menu);
	    return true;
   	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	        case R.id.add_container_new:
	        	
	        	// dbutilities is assigned in onResume, which runs before the menu can be used.
	        	Cursor containersList = dbutilities.getAllContainers();
	        	ArrayList<RowContainersList> allContainers = dbutilities.getAllContainers(context, containersList);
	        	
	        	// Worked example: with 0 or 1 container the popup opens at once. With 2 or more,
	        	// the stored purchase flag decides, and when the flag is absent it falls back to
	        	// isAppPurchased, which is false.
	        	if(allContainers.size()<2)
	        	{
	        		View view = findViewById(item.getItemId());
	        		showContainerPopup(view);
	        	}
	        	else
	        	{
	        		SharedPreferences sharedPref = context.getSharedPreferences(
	        		getString(R.string.preference_file_key), Context.MODE_MULTI_PROCESS);
	        		boolean purchased = sharedPref.getBoolean(getString(R.string.app_purchase_str), isAppPurchased);
	        		
	        		if(purchased)
		        	{
	        			View view = findViewById(item.getItemId());
	            		showContainerPopup(view);
		        	}
		        	else
		        	{
		        		// Without a purchase, a dialog is shown in place of the add popup.
		        		PurchaseDialogFragment purchaseDialog = PurchaseDialogFragment.newInstance("donothing");
		        		purchaseDialog.show(getFragmentManager(), "Purchase");
		        	}
	        	}	        	
	            break;
	        // Respond to the action bar's Up/Home button
	        case android.R.id.home:
				NavUtils.navigateUpFromSameTask(this);
	            break;
	    }
	    return super.onOptionsItemSelected(item);
	}
	
	 /**
	  * Anchors the add menu to the view with the menu item's id. Each choice records
	  * addContainerItemAs before it starts the next screen.
	  */
	 public void showContainerPopup(View view) {
	    PopupMenu popup = new PopupMenu(getApplicationContext(), view);
	    MenuInflater inflater = popup.getMenuInflater();
	    inflater.inflate(R.menu.menu_add_item_container_popup, popup.getMenu());
	    popup.show();
	    
	    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	        @Override
	        public boolean onMenuItemClick(MenuItem item) {
	        	Intent intent = null;
	            switch (item.getItemId()) {
				case R.id.add_container_item_scan:
					
					addContainerItemAs = getResources().getString(R.string.add_container_item_scan);
	                
					intent = new Intent(ContainersListView.this, ScannerActivity.class);
	            	intent.putExtra("addContainerItemAs", addContainerItemAs);
	            	// scanContainer tells the scanner that the code it reads is for a container.
	            	intent.putExtra("scanContainer", true);
					ContainersListView.this.startActivity(intent);
					
					break;
				case R.id.add_container_item_text:
					
					addContainerItemAs = getResources().getString(R.string.add_container_item_text);
	                
					intent = new Intent(ContainersListView.this, AddContainer.class);
	            	intent.putExtra("addContainerItemAs", addContainerItemAs);
	            	ContainersListView.this.startActivity(intent);
					
					break;
				case R.id.add_container_item_camera:
					
					addContainerItemAs = getResources().getString(R.string.add_container_item_camera);
	                
					intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The capture is started only if some app can handle it. The photo comes back
					// through onActivityResult with request code REQUEST_IMAGE_CAPTURE_CONTAINER.
					if (intent.resolveActivity(getPackageManager()) != null) {
		            	startActivityForResult(intent, REQUEST_IMAGE_CAPTURE_CONTAINER);
		            }
					
					break;
				default:
					break;
				}
	            // Returning false leaves the click marked as not consumed.
	            return false;
	        }	        
	    });    
	}
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) 
	 {
		 //Process purchase result
		 if (requestCode == 999) 
		 {         
	    	if (resultCode == RESULT_OK) {
	    		Toast toast = Toast.makeText(context, 
	    	    		"You have successfully bought StOr. Now create unlimited containers and items!", 
	    	    		Toast.LENGTH_LONG);
	    		
	    	    toast.setGravity(Gravity.CENTER, 0, 0);
	    	    toast.show();
	    	    
	    		// Utilities is initialised first and then writes the shared preference, which lets
	    		// the purchase check in onOptionsItemSelected pass from then on.
	    		Context ctx = getApplicationContext();
	    		Utilities.init(ctx);
	    		Utilities.writeSharedPref(ctx);
	    	}
		    else if (resultCode == RESULT_CANCELED) 
		    {
		    	Toast toast = Toast.makeText(context, 
	    	    		"Purchase cancelled!", 
	    	    		Toast.LENGTH_LONG);
	    		
	    	    toast.setGravity(Gravity.CENTER, 0, 0);
	    	    toast.show();
		    }
		 }
		 else if(data!=null)
		 {
			 Bundle extras = data.getExtras();
			 if(extras != null)
			 {
				// The camera returns its picture as a Bitmap under the "data" extra. Results that
				// have no extras or no bitmap are ignored.
				imageBitmap = (Bitmap) extras.get("data");
				if (imageBitmap != null) 
			     {
			    	ByteArrayOutputStream stream = new ByteArrayOutputStream();
			    	// The bitmap is packed as JPEG at quality 100 so it can travel as a byte array
			    	// extra. An empty array starts nothing.
			    	imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			    	byte[] byteArray = stream.toByteArray();
						
			    	if(byteArray.length!=0)
			    	{
					    Intent startAddContainerAsCam = new Intent(context,AddContainerAsCamera.class);
					    startAddContainerAsCam.putExtra("addContainerItemAs", addContainerItemAs);
					    startAddContainerAsCam.putExtra("cameraImg", byteArray);
					    startActivity(startAddContainerAsCam);
					 }
				 }
			 }
		 }
	    
	} //public void onActivityResult(int requestCode, int resultCode, Intent data) 
	
	@Override 
	public void onBackPressed() {
		Intent backBtn = new Intent(ContainersListView.this, MainActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity, so back
		// returns there instead of to the previous screen.
		backBtn.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		startActivity(backBtn);
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Relies on dbutilities being set earlier by onResume or onQueryTextChange.
		Cursor containersC = dbutilities.searchContainer(query);
		populateContainers(containersC);
		containersC.close();
		return false;
	}

	@Override
	public boolean onQueryTextChange(String queryText) {
		// The database is opened here too, in case a text-change event arrives before onResume has
		// opened it.
		if(dbutilities==null)
		{
			dbutilities = new dbUtilities(context);
			dbutilities.open();
		}
		Cursor containersC;
		// Worked example: an empty query lists all containers. A query matching nothing also falls
		// back to the full list, so the view is never left empty while other containers exist.
		if(queryText.isEmpty()){containersC = dbutilities.getAllContainers();}
		else{  containersC = dbutilities.searchContainer(queryText); }
		if(containersC.getCount()==0){containersC.close(); containersC = dbutilities.getAllContainers();}
		
		populateContainers(containersC);
		containersC.close();
		return false;
	}

	@Override
	public boolean onClose() {
		return false;
	}	
	
	public void populateContainers(Cursor containersList)
	{
		// The cursor's rows are copied into a list here, so the caller may close the cursor once
		// this returns. A new adapter replaces the old one on every call.
		ArrayList<RowContainersList> allContainers = dbutilities.getAllContainers(context, containersList);
		AdpAllContainers myCAdp = new AdpAllContainers(context, allContainers, getFragmentManager());
		myCAdp.notifyDataSetChanged();
		
		if (isGridLoaded != true)
		{
			containersListView.setAdapter(myCAdp);
			containersListView.setOnItemClickListener(this);
		}
		else
		{
			containersGridView.setAdapter(myCAdp);
			containersGridView.setOnItemClickListener(this);
		}
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
		RowContainersList rowItem;
		// The row is fetched from whichever view was set up in onCreate.
		if (isGridLoaded != true)
			rowItem = (RowContainersList) containersListView.getItemAtPosition(position);
		else
			rowItem = (RowContainersList) containersGridView.getItemAtPosition(position);
		
		String cName = rowItem.getContainerName();
		
		Intent itemsInCon = new Intent(context, ItemsInContainer.class);
		itemsInCon.putExtra("containerName", cName);		
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
		// context rather than from this activity.
		itemsInCon.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(itemsInCon);
	}
	
}
