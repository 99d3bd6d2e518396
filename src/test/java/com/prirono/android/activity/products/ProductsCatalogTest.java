package com.prirono.android.activity.products;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.customview.AutoDownloadImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductsCatalogTest extends AppTest {

	@Test
	public void aCatalogueTapOpensItsProductsGallery() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		ListView list = (ListView) catalog.findViewById(R.id.cataloglist);
		Wait.until(() -> list.getChildCount() == 2
				&& ((AutoDownloadImageView) list.getChildAt(1).findViewById(R.id.img)).isLoaded());

		list.getChildAt(1).findViewById(R.id.img).performClick();
		ProductsActivity products = open(catalog, ProductsActivity.class);
		TextView pageNum = (TextView) products.findViewById(R.id.txtPageNum);
		Wait.until(() -> "1/2".contentEquals(pageNum.getText()));
		Gallery gallery = (Gallery) products.findViewById(R.id.productsGallery);
		assertEquals("Pendant lamp", ((TextView) gallery.getSelectedView().findViewById(R.id.txtTitle)).getText().toString());
	}
}
