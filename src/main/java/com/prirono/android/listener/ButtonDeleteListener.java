/*
 * Deletes a downloaded report's file from the external storage root when the row's delete control
 * is clicked, then returns the row's buttons to the not-yet-downloaded state.
 */
package com.prirono.android.listener;

import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.model.Report;

import java.io.File;

public class ButtonDeleteListener<T> implements View.OnClickListener {

	private T object;

	private Button btnDelete, btnDownload, btnView;

	private TextView txtPDFDelete;

	private RelativeLayout rl;

	private View parentView;

	public ButtonDeleteListener(T object, Button btnDelete, Button btnDownload,
			Button btnView, TextView txtPDFDelete, RelativeLayout rl,
			View parentView) {
		this.object = object;
		this.btnDownload = btnDownload;
		this.btnView = btnView;
		this.txtPDFDelete = txtPDFDelete;
		this.rl = rl;
		this.parentView = parentView;
		this.btnDelete = btnDelete;
	}

	@Override
	public void onClick(View arg0) {

		// T is only checked at run time, so a listener built for an object that is not a Report
		// does nothing on click.
		if (object instanceof Report) {
			Report report = (Report) object;

			File downloadDirectory = Environment.getExternalStorageDirectory();
			File deleteFile = new File(downloadDirectory, report.getFilename());
			if (deleteFile.exists()) {
				deleteFile.delete();
			}

			// The row resets only once the file is gone.
			if (!deleteFile.exists()) {
				init();
			}
		}

	}

	/**
	 * Shows Download and hides View, the delete text and the delete button; clearing the touch
	 * listener stops flings from revealing the delete button again.
	 */
	private void init() {
		this.btnDownload.setVisibility(View.VISIBLE);
		this.btnView.setVisibility(View.GONE);
		this.txtPDFDelete.setVisibility(View.GONE);
		this.btnDelete.setVisibility(View.GONE);
		this.parentView.setOnTouchListener(null);
	}

}
