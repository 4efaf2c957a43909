/*
 * Read-only row for one container: its name, its color as the stored decimal ARGB string, and its
 * decoded photo, null when none was saved.
 */
package com.lannonia.findstuff;

import android.graphics.Bitmap;

public class RowContainersList {
	private String containerName;
	private String containerColor;
	private Bitmap imgBitmap;

	public RowContainersList(String containerName, String containerColor, Bitmap imgBitmap) {
		this.containerName = containerName;
		this.containerColor = containerColor;
		this.imgBitmap = imgBitmap;
	}

	public String getContainerName() {
		return containerName;
	}

	public String getContainerColor() {
		return containerColor;
	}

	public Bitmap getImgBitmap() {
		return imgBitmap;
	}
}
