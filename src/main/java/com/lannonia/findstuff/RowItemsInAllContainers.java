/*
 * Item row that also names its container, so one list can show items from every container;
 * dbUtilities builds every item row as this type.
 */
package com.lannonia.findstuff;

import android.graphics.Bitmap;

public class RowItemsInAllContainers extends RowItemIncontainer {
	private String containerName;

	public RowItemsInAllContainers(String itemName, Bitmap imgBitmap, String containerName) {
		super(itemName, imgBitmap);
		this.containerName = containerName;
	}

	public String getContainerName() {
		return containerName;
	}
}
