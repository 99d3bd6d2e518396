/*
 * Stand-in for the PDF renderer: android.graphics.pdf.PdfRenderer does not run under Robolectric
 * (see README.md). This shadow opens the file behind the ParcelFileDescriptor, counts its pages
 * (the /Type /Page objects) and reads each page's MediaBox, so that the viewer's own code (paging,
 * "n / N") runs; ShadowPdfRendererPage draws a blank page of that size. Register both with
 * @Config(shadows = ...).
 */
package com.prirono.android.shadows;

import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {

	private static final Pattern OBJECT = Pattern.compile("(?s)\\d+\\s+\\d+\\s+obj\\b(.*?)endobj");
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern MEDIA_BOX = Pattern.compile(
			"/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");

	@RealObject
	private PdfRenderer realRenderer;

	/** Width and height in points of each page, in document order. */
	final List<int[]> pageSizes = new ArrayList<>();

	@Implementation
	protected void __constructor__(ParcelFileDescriptor input) throws IOException {
		byte[] bytes = new byte[(int) input.getStatSize()];
		new DataInputStream(new FileInputStream(input.getFileDescriptor())).readFully(bytes);
		String pdf = new String(bytes, StandardCharsets.ISO_8859_1);
		if (!pdf.startsWith("%PDF-")) {
			throw new IOException("file not in PDF format or corrupted");
		}
		Matcher documentBox = MEDIA_BOX.matcher(pdf);
		int[] inherited = documentBox.find() ? size(documentBox) : new int[] { 612, 792 };
		Matcher object = OBJECT.matcher(pdf);
		while (object.find()) {
			if (PAGE.matcher(object.group(1)).find()) {
				Matcher box = MEDIA_BOX.matcher(object.group(1));
				pageSizes.add(box.find() ? size(box) : inherited);
			}
		}
	}

	private static int[] size(Matcher box) {
		return new int[] {
				(int) (Float.parseFloat(box.group(3)) - Float.parseFloat(box.group(1))),
				(int) (Float.parseFloat(box.group(4)) - Float.parseFloat(box.group(2))) };
	}

	@Implementation
	protected int getPageCount() {
		return pageSizes.size();
	}

	@Implementation
	protected PdfRenderer.Page openPage(int index) {
		if (index < 0 || index >= pageSizes.size()) {
			throw new IllegalArgumentException("Invalid page index");
		}
		return ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
				ClassParameter.from(PdfRenderer.class, realRenderer), ClassParameter.from(int.class, index));
	}

	@Implementation
	protected void close() {
	}
}
