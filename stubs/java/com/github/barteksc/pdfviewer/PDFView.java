/*
 * Stand-in for barteksc's PDFView (not served; a PDF renderer that is not rebuilt here). The app
 * only declares a field of this type; its PDF pages are shown by PdfRendererBasicActivity. See
 * README.md.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PDFView extends RelativeLayout {

	public PDFView(Context context, AttributeSet set) {
		super(context, set);
	}
}
