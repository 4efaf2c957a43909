/*
 * Read-only row for one item: its name and decoded image, null when the item has no stored image.
 */
package com.lannonia.findstuff;

import android.graphics.Bitmap;

public class RowItemIncontainer {
	private String itemName;
	private Bitmap imgBitmap;

	public RowItemIncontainer(String itemName, Bitmap imgBitmap) {
		this.itemName = itemName;
		this.imgBitmap = imgBitmap;
	}

	public String getItemName() {
		return itemName;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
}
