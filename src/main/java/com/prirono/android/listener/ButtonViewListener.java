/*
 * Opens a downloaded report in PdfRendererBasicActivity by passing its storage path as the "file"
 * extra; objects that are not a Report are ignored.
 */
package com.prirono.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.prirono.android.model.Report;
import com.prirono.android.activity.PdfRendererBasicActivity;
import com.github.barteksc.pdfviewer.PDFView;

public class ButtonViewListener<T> implements View.OnClickListener {

	private T object;

	private Activity activity;

	PDFView pdfView;

	public ButtonViewListener(Activity activity, T object) {
		this.activity = activity;
		this.object = object;
	}

	@Override
	public void onClick(View arg0) {

		if (object instanceof Report) {
			Report report = (Report) object;
			Uri downloadedPdfUri = Uri.parse(Environment
					.getExternalStorageDirectory() + "/" + report.getFilename());

			Intent intent = new Intent(activity, PdfRendererBasicActivity.class);
			intent.setAction(Intent.ACTION_VIEW);
			// The path is the external storage root, a slash and the report filename, so
			// "report.pdf" becomes root + "/report.pdf", the same file ButtonDeleteListener
			// removes.
			intent.putExtra("file", Environment.getExternalStorageDirectory()
					+ "/" + report.getFilename());

			activity.startActivity(intent);
		}

	}
}
