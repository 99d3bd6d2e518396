package com.prirono.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirono.android.R;

/**
 * The footer navigation: two pages of footer buttons (footer1 and footer2), swiped one page at a
 * time. setSelection(1) shows the second page. The buttons' clicks are declared in the footer
 * layouts and reach the activity's footHandler.
 */
public class GalleryFooterMenu extends WebViewGallery {

	private static final int[] FOOTER_LAYOUTS = { R.layout.footer1, R.layout.footer2 };

	public GalleryFooterMenu(Context context) {
		super(context);
		init(context);
	}

	public GalleryFooterMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GalleryFooterMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Pages sit edge to edge and the page beside the selected one is not dimmed.
		setSpacing(0);
		setUnselectedAlpha(1.0f);
		setHorizontalFadingEdgeEnabled(false);
		setAdapter(new FooterAdapter(context));
	}

	/**
	 * One view per footer layout, inflated once and kept, so the state the activity sets on a
	 * button (its icon, selected state) survives the page being laid out again.
	 */
	private class FooterAdapter extends BaseAdapter {
		private Context context;
		private View[] pages = new View[FOOTER_LAYOUTS.length];

		public FooterAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return FOOTER_LAYOUTS.length;
		}

		@Override
		public Object getItem(int position) {
			return FOOTER_LAYOUTS[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (pages[position] == null) {
				// Inflated with the activity's context, so android:onClick="footHandler" in the
				// layout finds the activity. Giving the gallery as parent keeps the root's layout
				// size from the XML.
				LayoutInflater inflater = LayoutInflater.from(context);
				pages[position] = inflater.inflate(FOOTER_LAYOUTS[position], GalleryFooterMenu.this, false);
			}
			return pages[position];
		}
	}

}
