/*
 * Serves a fixed table of eight title string resources to a list: getCount is the table's length,
 * getItem resolves the title text for a position, and getView shows that title in a cell_menuitem
 * row, reusing a recycled row when one is passed in.
 */
package com.prirono.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirono.android.R;

/**
 * Rows of MenuBar's menu list: one cell_menuitem per page title, in the same order as the side
 * drawer.
 */
public class MenuBarAdapter extends BaseAdapter {
	private Context context;

	/**
	 * A title's index here is its list position, so reordering or adding entries changes rows
	 * without any other code change.
	 */
	private static final int[] menuTitleID = {
		R.string.news, R.string.member, R.string.favorite,
		R.string.investors, R.string.furniture, R.string.catalogue,
		R.string.performance, R.string.information
	};

	public MenuBarAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return menuTitleID.length;
	}

	@Override
	public Object getItem(int position) {
		return context.getString(menuTitleID[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;

		if (cell == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The parent gives the row its layout params, but attaching is left to the list
			// itself.
			cell = inflater.inflate(R.layout.cell_menuitem, parent, false);
		}

		TextView txtTitle = cell.findViewById(R.id.cell_menuTitle);
		// A recycled row still holds its old title, so the text is always set again.
		txtTitle.setText(menuTitleID[position]);

		return cell;
	}

}
