/*
 * Builds a menu bar view: the constructor inflates the menu layout with no parent, keeps its list
 * view in menu, and creates an adapter from the same context.
 */
package com.prirono.android.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.prirono.android.R;
import com.prirono.android.adapter.MenuBarAdapter;

public class MenuBar extends View {

	ListView menu;
	MenuBarAdapter adapter;
	
	public MenuBar(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ui_menubar, null);
		menu = view.findViewById(R.id.Menu_MenuListView);
		adapter = new MenuBarAdapter(context);
	}

}
