/*
 * List adapter that draws one row per RowContainersList, showing the container's name, photo and a
 * color swatch. It holds the caller's list itself, not a copy, so the rows drawn follow that list
 * whenever the view asks for them.
 */
package com.lannonia.findstuff;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdpAllContainers extends BaseAdapter{
	Context context;
	private ArrayList<RowContainersList> mListItems;

	public AdpAllContainers(Context context, ArrayList<RowContainersList> rowItem, FragmentManager fragmentManager) {
		this.context = context;
		this.mListItems = rowItem;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public RowContainersList getItem(int i) {
		return mListItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowContainersList rowItem = getItem(position);

		// Only a missing view is inflated; a recycled row is reused and just refilled below.
		// attachToRoot is false because the list attaches the row itself.
		if (convertView == null)
		{
		LayoutInflater mInflater = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = mInflater.inflate(R.layout.row_items_in_all_containers, parent, false);
		}

		((TextView) convertView.findViewById(R.id.nameTxt)).setText(rowItem.getContainerName());
		((ImageView) convertView.findViewById(R.id.itemImage)).setImageBitmap(rowItem.getImgBitmap());
		// The color is kept as a decimal ARGB string, e.g. "-65536" for red, which parseInt turns
		// back into the int the background needs; a non-numeric value would throw
		// NumberFormatException.
		convertView.findViewById(R.id.conColorbtn).setBackgroundColor(Integer.parseInt(rowItem.getContainerColor()));

		return convertView;
		}
}
