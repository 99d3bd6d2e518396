/*
 * Adapts one list that can hold three item kinds, Report, Developer and Property, choosing a
 * layout and a view holder by the runtime type of each item. Each branch reuses convertView
 * through the holder stored in its tag and rebinds thumbnail and text. Report rows also reflect
 * the state of their PDF on external storage. If the file is there, the view and delete controls
 * are shown and a gesture listener is attached. Otherwise the download button is shown. The click
 * listeners get the row's widgets so they can switch these visibilities themselves. Items of any
 * other type return convertView untouched.
 */
package com.prirono.android.adapter;

import android.app.Activity;
import android.os.Environment;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.customview.CustomImageView;
import com.prirono.android.listener.ButtonDeleteListener;
import com.prirono.android.listener.ButtonDownloadListener;
import com.prirono.android.listener.ButtonViewListener;
import com.prirono.android.listener.GestureOnTouchListener;
import com.prirono.android.listener.PDFOnGestureListener;
import com.prirono.android.model.Developer;
import com.prirono.android.model.Image;
import com.prirono.android.model.Property;
import com.prirono.android.model.Report;

import java.io.File;
import java.util.List;

public class CustomListViewAdapter<T> extends ArrayAdapter<T>{
	
	/**
	 * The same list handed to ArrayAdapter, read directly by position in getView.
	 */
	private List<T> dataList = null;
	private Activity activity;
	
	/**
	 * Holders keep a row's subviews in its tag, so a reused row skips findViewById.
	 */
	static class PropertyViewHolder {
		CustomImageView imgView;
		TextView txtContent;
	}
	
	static class DeveloperViewHolder {
		CustomImageView imgView;
		TextView txtContent;
	}
	
	/**
	 * Holds everything the download, view and delete listeners show or hide; rl is the frame the
	 * listeners toggle.
	 */
	static class ReportViewHolder {
        CustomImageView imgView;
        TextView txtContent;
        TextView txtSize;
        Button btnReportDownload;
        Button btnReportDelete;
        Button btnReportView;
        ProgressBar progressBar;
        TextView txtPDFDelete;
        RelativeLayout rl;
    }
	
	public CustomListViewAdapter(Activity activity, int textViewResourceId,
            List<T> objects) {
		super(activity, textViewResourceId, objects);
		this.dataList = objects;
		this.activity = activity;
	}
	
	@Override
    public View getView(final int position, View convertView, ViewGroup parent){
		
        View v = convertView;
        
        if(dataList.get(position) instanceof Report) {
	        final ReportViewHolder holder;
	        // A row whose bar shows a download keeps it: the report gets a new row instead.
	        if (v == null || ((ReportViewHolder) v.getTag()).progressBar.getVisibility() == View.VISIBLE) {
	            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.financialreportitem, parent, false);
	            holder = new ReportViewHolder();
	            holder.imgView = v.findViewById(R.id.imgReport);
	            holder.txtContent = v.findViewById(R.id.txtReportTitle);
	            holder.txtSize = v.findViewById(R.id.txtReportSize);
	            holder.btnReportDownload = v.findViewById(R.id.btnReportDownload);
	            holder.btnReportView = v.findViewById(R.id.btnReportView);
	            holder.btnReportDelete = v.findViewById(R.id.btnReportDelete);
	            holder.progressBar = v.findViewById(R.id.downloadReportProgressBar);
	            holder.txtPDFDelete = v.findViewById(R.id.txtPDFDelete);
	            holder.rl = v.findViewById(R.id.frameBlack);
	            v.setTag(holder);
	        } else {
	        	holder = (ReportViewHolder) v.getTag();
	        }

	        // The holder is already bound to the row v, so every widget below belongs to this row.
	        Report t = (Report) dataList.get(position);
	        
	        final CustomImageView imgView = holder.imgView;
	        final TextView txtContent = holder.txtContent;
	        final TextView txtSize = holder.txtSize;
            final Button btnReportDownload = holder.btnReportDownload;
            final Button btnReportView = holder.btnReportView;
            final Button btnReportDelete = holder.btnReportDelete;
            final ProgressBar progressBar = holder.progressBar;
			final TextView txtPDFDelete = holder.txtPDFDelete;
			final RelativeLayout rl = holder.rl;

            // Reuses an Image cached under the thumbnail URL, or creates one from the URL.
            if(imgView != null) {

                Image image;
                if(Image.getImageFromMap(t.getThumbnail()) == null) {
                    image = new Image();
                    image.setUrl(t.getThumbnail(),true);
                }
                else
                    image = Image.getImageFromMap(t.getThumbnail());

                // Report thumbnails use MANUAL mode, while Developer and Property rows use AUTO.
                imgView.setImageObject(image, CustomImageView.MANUAL);
            }
	        if(txtContent != null) {
	        	txtContent.setText(t.getTitle());
	        }
	        if(txtSize != null) {
        		txtSize.setText(t.getSize());
	        }

			// Progress at 0 or at max means no download is running in this row's bar. For example,
			// with max 100 and progress 40 the file check is skipped and only the delete label is
			// hidden.
			if(progressBar.getProgress() == progressBar.getMax() || progressBar.getProgress() == 0) {

				// The expected PDF location is the external storage root joined with the report's
				// filename.
				File file = new File(Environment.getExternalStorageDirectory() + "/" + t.getFilename());
				if(file.exists()) {

					// Touches on the whole row go through a GestureDetector whose listener gets
					// the row and its view button.
					GestureDetector.OnGestureListener sogl = new PDFOnGestureListener(activity,v,btnReportView);

					GestureDetector gd = new GestureDetector(sogl);
					GestureOnTouchListener gotl = new GestureOnTouchListener(gd);
					v.setOnTouchListener(gotl);
					v.setLongClickable(true);

					// Downloaded state: view and delete label are visible; download, the black
					// frame and the bar are hidden.
					btnReportDownload.setVisibility(View.GONE);
					btnReportView.setVisibility(View.VISIBLE);
					txtPDFDelete.setVisibility(View.VISIBLE);
					rl.setVisibility(View.GONE);
					progressBar.setVisibility(View.GONE);

					// The delete listener gets the row's buttons, label, frame and row, so it can
					// put the row back into the not-downloaded state.
					btnReportDelete.setOnClickListener(new ButtonDeleteListener<>(t,btnReportDelete,btnReportDownload,
							btnReportView,txtPDFDelete,rl,v));
					btnReportView.setOnClickListener(new ButtonViewListener<>(activity,t));
					// Delete shows Download again, so it needs its listener here too.
					btnReportDownload.setOnClickListener(new ButtonDownloadListener<>(activity,t,progressBar,
							btnReportDownload,btnReportView,txtPDFDelete,v,btnReportDelete,rl));
				}
				else{

					if(btnReportDownload != null && progressBar != null){

						// Not-downloaded state: only the download button stays visible.
						btnReportDownload.setVisibility(View.VISIBLE);
						btnReportView.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						txtPDFDelete.setVisibility(View.GONE);
						rl.setVisibility(View.GONE);

						// A bar left at max by a finished download whose file is now gone starts
						// again from 0.
						progressBar.setProgress(0);
						// Removes any gesture listener left from a time when this reused row
						// showed a downloaded report.
						v.setOnTouchListener(null);
						btnReportDownload.setOnClickListener(new ButtonDownloadListener<>(activity,t,progressBar,
                                btnReportDownload,btnReportView,txtPDFDelete,v,btnReportDelete,rl));
					}
					// Hides the delete label even when the null check above skipped the reset.
					txtPDFDelete.setVisibility(View.GONE);
				}
			}
			else{
				txtPDFDelete.setVisibility(View.GONE);
			}


        }
        else if(dataList.get(position) instanceof Developer) {
        	DeveloperViewHolder holder;
	        // Developer and Property rows reuse any convertView; unlike Report rows, they have no
	        // progress state to protect.
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.performanceitem, null);
	            holder = new DeveloperViewHolder();
	            holder.imgView = v.findViewById(R.id.imgDeveloper);
	            holder.txtContent = v.findViewById(R.id.txtDeveloper);
	            v.setTag(holder);
	        } else {
	        	holder = (DeveloperViewHolder) v.getTag();
	        }

	        Developer t = (Developer) dataList.get(position);
	        
	        CustomImageView imgView = holder.imgView;
	        TextView txtContent = holder.txtContent;
	        
	        if(imgView != null) {
	        	Display display = activity.getWindowManager().getDefaultDisplay();

	        	// Sets the thumbnail width to a quarter of the display width, for example 1080 px
	        	// gives 270 px, by editing the existing layout params.
	        	imgView.getLayoutParams().width = display.getWidth()/4;

                Image image;

                // Same cache lookup as for reports, keyed by the thumbnail URL.
                if(Image.getImageFromMap(t.getThumbnail()) == null) {
                    image = new Image();
                    image.setUrl(t.getThumbnail(),true);
                }
                else
                    image = Image.getImageFromMap(t.getThumbnail());

                imgView.setImageObject(image, CustomImageView.AUTO);
	        }
	        
	        if(txtContent != null) {
	        	// Developer rows show the company name as their text.
	        	txtContent.setText(t.getCompanyName());
	        }
        } else if(dataList.get(position) instanceof Property) {
        	PropertyViewHolder holder;
	        if (v == null) {
	            LayoutInflater vi = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	            v = vi.inflate(R.layout.propertyitem, null);
	            holder = new PropertyViewHolder();
	            holder.imgView = v.findViewById(R.id.imgProperty);
	            holder.txtContent = v.findViewById(R.id.txtProperty);
	            v.setTag(holder);
	        } else {
	        	holder = (PropertyViewHolder) v.getTag();
	        }

	        Property t = (Property) dataList.get(position);
	        
	        CustomImageView imgView = holder.imgView;
	        TextView txtContent = holder.txtContent;
	        
	        if(imgView != null) {
	        	Display display = activity.getWindowManager().getDefaultDisplay();

	        	// Same quarter-of-display width as Developer thumbnails.
	        	imgView.getLayoutParams().width = display.getWidth()/4;

                Image image;

                if(Image.getImageFromMap(t.getThumbnail()) == null) {
                    image = new Image();
                    image.setUrl(t.getThumbnail(),true);

                }
                else
                    image = Image.getImageFromMap(t.getThumbnail());

                imgView.setImageObject(image, CustomImageView.AUTO);
	        }
	        
	        if(txtContent != null) {
	        	// Property rows show the description as their text.
	        	txtContent.setText(t.getDescription());
	        }
        }
        
        // For an item of none of the three types, this is the convertView that was passed in,
        // which may be null.
        return v;
    }
}
