/*
 * Same add-container form, but launched with a captured photo in the "cameraImg" extra, which it
 * keeps for the save and shows in the photo view.
 */
package com.lannonia.findstuff;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

public class AddContainerAsCamera extends AddContainer
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The launching intent must carry this extra, since its length is read on the next lines.
		cameraImg = getIntent().getByteArrayExtra("cameraImg");
		ImageView photo = (ImageView) findViewById(R.id.add_container_photo);
		photo.setImageBitmap(BitmapFactory.decodeByteArray(cameraImg, 0, cameraImg.length));
	}
}
