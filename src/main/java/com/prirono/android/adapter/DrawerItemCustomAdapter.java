package com.prirono.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.R;

/**
 * Side drawer rows: an icon and a title per DataModel. The row view's tag is the item's page id,
 * which BaseActivity parses on click, so the tag is never used for a view holder here.
 */
public class DrawerItemCustomAdapter extends ArrayAdapter<DataModel> {

	private Context context;
	private int layoutResourceId;
	private DataModel[] data;
	/**
	 * Page id of the row to highlight. 0 matches no page, so no row is highlighted.
	 */
	private int selectedType = 0;

	public DrawerItemCustomAdapter(Context context, int layoutResourceId, DataModel[] data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
	}

	/**
	 * Highlights the row whose tag equals this page id.
	 */
	public void setSelectedType(int selectedType) {
		this.selectedType = selectedType;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		ImageView imageViewIcon = row.findViewById(R.id.imageViewIcon);
		TextView textViewName = row.findViewById(R.id.textViewName);

		DataModel item = data[position];

		imageViewIcon.setImageResource(item.icon);
		textViewName.setText(item.name);

		// Read back by BaseActivity's DrawerItemClickListener as Integer.parseInt("" + tag).
		row.setTag(Integer.valueOf(item.tag));

		// A recycled row may have been the highlighted one, so the background is always reset.
		if (item.tag == selectedType) {
			row.setBackgroundColor(context.getResources().getColor(R.color.grey));
		}
		else {
			row.setBackgroundColor(Color.TRANSPARENT);
		}

		return row;
	}
}
