/*
 * Drives one report row's download: a click starts a DownloadFileTask for the object, and the task
 * reports back to this listener as its Observer. When a REPORT_DOWNLOAD_FINISH update carries a
 * payload, update wires the row for a downloaded file: a gesture detector on the row, visible View
 * and delete text, and new delete and view listeners built from the same views.
 */
package com.prirono.android.listener;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.async.DownloadFileTask;
import com.prirono.android.util.StatusUpdate;

import java.util.Observable;
import java.util.Observer;

public class ButtonDownloadListener<T> implements View.OnClickListener, Observer {

	private T object;

	private ProgressBar progressBar;

	private Button btnDownload, btnView, btnDelete;

	private TextView txtPDFDelete;

	private RelativeLayout rl;

	private View parentView;

	private Activity activity;

	public ButtonDownloadListener(Activity activity, T object,
			ProgressBar progressBar, Button btnDownload, Button btnView,
			TextView txtPDFDelete, View parentView, Button btnDelete,
			RelativeLayout rl) {
		this.activity = activity;
		this.object = object;
		this.progressBar = progressBar;
		this.btnView = btnView;
		this.btnDownload = btnDownload;
		this.txtPDFDelete = txtPDFDelete;
		this.parentView = parentView;
		this.btnDelete = btnDelete;
		this.rl = rl;
	}

	@Override
	public void onClick(View v) {
		DownloadFileTask<T> downloadFileTask = new DownloadFileTask<T>(
				progressBar, ButtonDownloadListener.this);
		downloadFileTask.execute(object);
		// Download is hidden as soon as the task starts so it cannot be pressed again; only a
		// finish update with no payload shows it again.
		this.btnDownload.setVisibility(View.GONE);
	}

	@Override
	public void update(Observable observable, Object data) {

		if (data instanceof StatusUpdate) {
			StatusUpdate statusUpdate = (StatusUpdate) data;
			switch (statusUpdate.getUpdateType()) {
			case REPORT_DOWNLOAD_FINISH:
				// A failed download (null payload) shows Download again.
				if (statusUpdate.getPayload() == null) {
					this.btnDownload.setVisibility(View.VISIBLE);
					break;
				}
				// Flings on the row reveal the delete button and single taps bring back View,
				// through PDFOnGestureListener.
				GestureDetector gestureDetector = new GestureDetector(
						new PDFOnGestureListener(activity, parentView, btnView));
				GestureOnTouchListener onTouchListener = new GestureOnTouchListener(
						gestureDetector);
				this.parentView.setOnTouchListener(onTouchListener);
				this.parentView.setLongClickable(true);
				this.btnDownload.setVisibility(View.GONE);
				this.btnView.setVisibility(View.VISIBLE);
				this.txtPDFDelete.setVisibility(View.VISIBLE);
				// The delete listener gets the same view references, so deleting the file restores
				// the state shown before this download.
				this.btnDelete.setOnClickListener(new ButtonDeleteListener<T>(
						object, btnDelete, btnDownload, btnView, txtPDFDelete,
						rl, parentView));
				this.btnView.setOnClickListener(new ButtonViewListener<T>(
						activity, object));
				break;
			// Updates of other types, and data that is not a StatusUpdate, are ignored.
			default:
				break;
			}
		}
	}

}
