/*
 * Stand-in for the PDF renderer's page (see ShadowPdfRenderer and README.md): a page of the size
 * of its MediaBox, in points, that renders blank (white).
 */
package com.prirono.android.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {

	private int index;
	private int[] size;

	@Implementation
	protected void __constructor__(PdfRenderer renderer, int index) {
		this.index = index;
		this.size = ((ShadowPdfRenderer) Shadow.extract(renderer)).pageSizes.get(index);
	}

	@Implementation
	protected int getIndex() {
		return index;
	}

	@Implementation
	protected int getWidth() {
		return size[0];
	}

	@Implementation
	protected int getHeight() {
		return size[1];
	}

	@Implementation
	protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
		destination.eraseColor(Color.WHITE);
	}

	@Implementation
	protected void close() {
	}
}
