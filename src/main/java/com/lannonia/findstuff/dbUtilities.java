/*
 * SQLite access for containers, locations and items. One SQLiteOpenHelper is shared by all
 * instances through a static field, built on first construction; each instance must call open()
 * before any query, since only open() sets db. Items point to their container by name, not by id.
 * Queries return either raw cursors, left for callers to close, or lists of row objects with
 * stored images decoded to bitmaps.
 */
package com.lannonia.findstuff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

public class dbUtilities {
	SQLiteDatabase db;
	/**
	 * Static, so every screen shares one helper; tests set it to null to force a fresh one.
	 */
	static SQLiteOpenHelper dbHelper;

	public dbUtilities(Context context)
	{
		if(dbHelper == null)
		{
			// The application context is used so the static helper keeps no activity alive.
			final Context appContext = context.getApplicationContext();
			// Version 1: onCreate runs only when the file has no schema yet, and onUpgrade does
			// nothing, so changing the tables needs both a new version and upgrade code.
			dbHelper = new SQLiteOpenHelper(appContext, "findstuff.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db)
				{
					db.execSQL("CREATE TABLE containers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, color TEXT, location TEXT, barcode TEXT, photo BLOB)");
					db.execSQL("CREATE TABLE locations (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
					db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, container TEXT, image BLOB)");
					// Seeds the locations table with the default names from resources, one
					// parameterised insert each.
					for(String location : appContext.getResources().getStringArray(R.array.default_locations))
					{
						db.execSQL("INSERT INTO locations (name) VALUES (?)", new Object[] { location });
					}
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
				{
				}
			};
		}
	}

	public void open()
	{
		// Opens or creates the database on first call; later calls return the helper's already
		// open handle.
		db = dbHelper.getWritableDatabase();
	}

	public Cursor getAllContainers()
	{
		return db.rawQuery("SELECT * FROM containers", null);
	}

	/**
	 * Column positions follow the CREATE TABLE order: 1 name, 2 color, 5 photo. It reads from the
	 * cursor's current position onward and leaves the cursor open, so a cursor already moved loses
	 * its earlier rows.
	 */
	public ArrayList<RowContainersList> getAllContainers(Context context, Cursor containers)
	{
		ArrayList<RowContainersList> rows = new ArrayList<RowContainersList>();
		while(containers.moveToNext())
		{
			rows.add(new RowContainersList(containers.getString(1), containers.getString(2), toBitmap(containers.getBlob(5))));
		}
		return rows;
	}

	public Cursor searchContainer(String text)
	{
		// Substring match: "bin" becomes "%bin%" and matches "Blue bin"; SQLite's LIKE ignores
		// ASCII case, and % or _ in the text act as wildcards.
		return db.rawQuery("SELECT * FROM containers WHERE name LIKE ?",
				new String[] { "%" + text + "%" });
	}

	public String getContainerId(String containerName)
	{
		// Null when no container has that name; with duplicates, whichever row comes first.
		return firstString("SELECT _id FROM containers WHERE name = ?", containerName);
	}

	public String getContainerIdFromBCode(String barcode)
	{
		return firstString("SELECT _id FROM containers WHERE barcode = ?", barcode);
	}

	public String getContainerColor(String containerName)
	{
		return firstString("SELECT color FROM containers WHERE name = ?", containerName);
	}

	public Cursor getAllLocations()
	{
		return db.rawQuery("SELECT * FROM locations", null);
	}

	public void addContainer(String name, String color, String location, String barcode, byte[] photo)
	{
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("color", color);
		values.put("location", location);
		values.put("barcode", barcode);
		// A null photo or barcode is stored as SQL NULL.
		values.put("photo", photo);
		db.insert("containers", null, values);
	}

	public ArrayList<RowItemIncontainer> getItemsInContainer(String containerName)
	{
		// Copies into a list of the base type, because an ArrayList of the subclass is not an
		// ArrayList<RowItemIncontainer>.
		return new ArrayList<RowItemIncontainer>(getItems("WHERE container = ?", new String[] { containerName }));
	}

	public ArrayList<RowItemsInAllContainers> getAllItems()
	{
		// An empty clause with null args selects every item.
		return getItems("", null);
	}

	private ArrayList<RowItemsInAllContainers> getItems(String where, String[] args)
	{
		// where is pasted in as raw SQL, so callers pass fixed text and put values in args.
		Cursor items = db.rawQuery("SELECT name, image, container FROM items " + where, args);
		ArrayList<RowItemsInAllContainers> rows = new ArrayList<RowItemsInAllContainers>();
		while(items.moveToNext())
		{
			rows.add(new RowItemsInAllContainers(items.getString(0), toBitmap(items.getBlob(1)), items.getString(2)));
		}
		items.close();
		return rows;
	}

	private String firstString(String sql, String arg)
	{
		Cursor c = db.rawQuery(sql, new String[] { arg });
		// Takes only the first column of the first row; null when nothing matches.
		String value = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return value;
	}

	private static Bitmap toBitmap(byte[] image)
	{
		// A null blob stays null; bytes that don't decode also give null from BitmapFactory.
		return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
	}
}
