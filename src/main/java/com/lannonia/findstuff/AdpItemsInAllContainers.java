/*
 * Adapts a list of RowItemsInAllContainers rows for a list widget, showing each item's name and
 * picture, the container it sits in and that container's colour. The constructor opens its own
 * dbUtilities. getView queries it once for every row it draws, fetching the colour by container
 * name, so each container name in the list needs a stored colour. Row views are recycled, with
 * their child views cached in a ViewHolder kept as the row's tag.
 */
package com.lannonia.findstuff;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdpItemsInAllContainers extends BaseAdapter{
	Context context;
	private ArrayList<RowItemsInAllContainers> mListItems;
	dbUtilities dbu;

	public AdpItemsInAllContainers(Context context, ArrayList<RowItemsInAllContainers> rowItem) {
		this.context = context;
		this.mListItems = rowItem;
		// The database is opened once, when the adapter is built, because getView reads a colour
		// from it for every row it draws.
		dbu = new dbUtilities(context);
	    dbu.open();
	}

	@Override
	public int getCount() {
		return mListItems.size();
	}

	@Override
	public RowItemsInAllContainers getItem(int i) {
		return mListItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RowItemsInAllContainers rowItem = getItem(position);
		String dName = rowItem.getItemName();

		LayoutInflater mInflater = (LayoutInflater)
		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		// Only a fresh row is inflated and searched for its child views. A recycled row already
		// carries its holder in the tag, which skips the findViewById calls.
		if (convertView == null)
		{
		convertView = mInflater.inflate(R.layout.row_items_in_all_containers, parent, false);

		holder = new ViewHolder();
		holder.txtItemName = (TextView)convertView.findViewById(R.id.nameTxt);
		holder.imageView = (ImageView)convertView.findViewById(R.id.itemImage);
		
		holder.containerColorBtn=(Button) convertView.findViewById(R.id.conColorbtn);
		holder.txtContainerName=(TextView) convertView.findViewById(R.id.containerNameTxV);
		
		convertView.setTag(holder);}
		else
		holder = (ViewHolder) convertView.getTag();
		
		holder.txtItemName.setText(dName);
		holder.imageView.setImageBitmap(rowItem.getImgBitmap());
		// CENTER_INSIDE scales the picture down so the whole of it fits in the view without
		// cropping.
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// The container name is both the label and the key for the colour lookup below. The stored
		// colour text is parsed as a decimal int and used as the packed colour value, so text that
		// is not a number throws NumberFormatException while the row is drawn.
		String contName=rowItem.getContainerName();
		holder.txtContainerName.setText(contName);
		
		/*Container Related */

		holder.containerColorBtn.setBackgroundColor(Integer.parseInt(dbu.getContainerColor(contName)));
		
		return convertView;
		}

		private static class ViewHolder
		{
			TextView txtItemName,txtContainerName;
			ImageView imageView,containerImgView;
			Button containerColorBtn;
		}
		
}
