/*
 * Adapts a list of RowItemIncontainer rows for a list widget, showing each item's name and
 * picture. getView reuses a recycled row when it is given one. It looks up the two child views
 * only when it inflates a new row, and caches them in a ViewHolder set as that row's tag.
 */
package com.lannonia.findstuff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdpItemsInContainer extends BaseAdapter{
	Context context;
	private ArrayList<RowItemIncontainer> mListItems;

	public AdpItemsInContainer(Context context, ArrayList<RowItemIncontainer> rowItem) {
		this.context = context;
		this.mListItems = rowItem;
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public RowItemIncontainer getItem(int i) {
		return mListItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowItemIncontainer rowItem = getItem(position);
		String dName = rowItem.getItemName();

		LayoutInflater mInflater = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		// A new row is inflated only when no recycled view is passed in. Otherwise the holder
		// stored in its tag already points at the name and image views.
		if (convertView == null)
		{
		convertView = mInflater.inflate(R.layout.row_itemincontainer, parent, false);

		holder = new ViewHolder();
		holder.txtName = (TextView)convertView.findViewById(R.id.nameTxt);
		holder.imageView = (ImageView)convertView.findViewById(R.id.itemImage);
		convertView.setTag(holder);}
		else
		holder = (ViewHolder) convertView.getTag();
		
		holder.txtName.setText(dName);
		holder.imageView.setImageBitmap(rowItem.getImgBitmap());
		// CENTER_CROP fills the whole view and crops the overflow, whereas the all-containers
		// adapter fits the full picture inside.
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		return convertView;
		}

		private static class ViewHolder
		{
			TextView txtName;
			ImageView imageView;
		}
		
}
