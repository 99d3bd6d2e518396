/*
 * Holds one catalogue entry: three product-related text values, an image file name with its
 * absolute form built from a fixed base address, and optional image bytes. Every accessor stores
 * and returns its value unchanged.
 */
package com.prirono.android.model;

public class ProductsCatalog extends News{


		protected String image,products_c,products_sc,products;
		protected byte[] imgData;
		protected static final String imageLink="http://www.vendor.example/mobile/iphone/productsv2/";
		
		public String getProducts()
		{
			return products;
		}
		public void setProducts(String products)
		{
			this.products=products;
		}
		public String getProducts_c()
		{
			return products_c;
		}
		public void setProducts_c(String products_c)
		{
			this.products_c=products_c;
		}
		public String getProducts_sc()
		{
			return products_sc;
		}
		public void setProducts_sc(String products_sc)
		{
			this.products_sc=products_sc;
		}
		

		public String getImage() {
			return image;
		}
		
		public void setImage(String image) {
			this.image = image;
		}
		
		/**
		 * Expects image to be a bare file name, since the base already ends with a slash.
		 */
		public String getAbsoluteImage(){
			return imageLink+image;
		}

		public byte[] getImgData() {
			return imgData;
		}

		public void setImgData(byte[] imgData) {
			this.imgData = imgData;
		}


}
