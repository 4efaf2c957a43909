/*
 * Reads a container's barcode from a camera snapshot. onCreate asks a camera app for a picture,
 * and onActivityResult decodes it with ZXing and routes the outcome. A found, unused code opens
 * AddContainer with it as the "barcode" extra; no code or an already used one shows a toast
 * instead. The activity finishes after handling the result, and at once when no camera app exists.
 */
package com.lannonia.findstuff;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

public class ScannerActivity extends ActionBarActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With no activity able to handle the capture intent, the screen closes instead of
		// starting one, which would throw ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(intent, 101);
		}
		else {finish();}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String barcode = null;
		// The camera returns a small thumbnail in the "data" extra; a cancelled capture may return
		// no intent, which counts as no picture.
		Bitmap picture = data == null ? null : (Bitmap) data.getParcelableExtra("data");
		if (picture != null) {
			int width = picture.getWidth(), height = picture.getHeight();
			int[] pixels = new int[width * height];
			// Copies packed ARGB pixels row by row with stride equal to width, the layout
			// RGBLuminanceSource reads.
			picture.getPixels(pixels, 0, width, 0, 0, width, height);
			try {
				RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
				// HybridBinarizer turns luminance into black and white and MultiFormatReader tries
				// its supported formats; NotFoundException leaves barcode null, which the toast
				// below reports.
				barcode = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			} catch (NotFoundException e) {
			}
		}

		if (barcode == null) {
			Toast.makeText(this, "No barcode found", Toast.LENGTH_LONG).show();
		}
		else if (ContainerOperations.isBarcodeUsedForContainer(this, barcode)) {
			Toast.makeText(this, "Barcode already used for a container", Toast.LENGTH_LONG).show();
		}
		else {
			Intent addContainer = new Intent(this, AddContainer.class);
			addContainer.putExtra("barcode", barcode);
			startActivity(addContainer);
		}
		finish();
	}
}
