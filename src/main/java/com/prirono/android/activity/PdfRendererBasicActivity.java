package com.prirono.android.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prirono.android.R;
import com.prirono.android.util.TouchImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one page at a time of the PDF at the "file" extra path. Pages change by buttons or by
 * swipes, and the page can be pinch-scaled.
 */
public class PdfRendererBasicActivity extends Activity
        implements View.OnClickListener {

    private static final String FILENAME = "sample.pdf";
    private static final String STATE_CURRENT_PAGE_INDEX = "current_page_index";
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;
    private TouchImageView mImageView;
    private Button mButtonPrevious;
    private Button mButtonNext;
	private TextView numOfPageDisplay;

    private int mPageIndex;
    private String filePath;

	private Handler handler;

	private ScaleGestureDetector mScaleGestureDetector;
	private float mScaleFactor = 1;

	private TouchImageView mNextImageView;
	private TouchImageView mPreviousImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_pdf_renderer_basic);

		mImageView = findViewById(R.id.pdfImageView);
		mNextImageView = findViewById(R.id.nextPdfImageView);
		mPreviousImageView = findViewById(R.id.previousPdfImageView);
		// A swipe slides the page out for 150 ms, then reuses the button handler. The bounds are
		// checked first, so nothing moves on the first or last page.
		mImageView.scrolListener = new TouchImageView.ScollPagingListener() {
			@Override
			public void scrollNext() {
				// With 5 pages, next works only from indices 0 to 3.
				if(mPageIndex<mPdfRenderer.getPageCount()-1){

					Animation animation = new TranslateAnimation(
							0,
							-1*mImageView.getWidth(),
							0,
							0);
					animation.setDuration(150);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Delegating to onClick keeps a single path through showPage and
							// updateUi.
							onClick(mButtonNext);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

					mImageView.startAnimation(animation);
				}
			}

			@Override
			public void scrollPrevious() {

				if(mPageIndex>0){
					Animation animation = new TranslateAnimation(
							0,
							mImageView.getWidth(),
							0,
							0);
					animation.setDuration(150);
					animation.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							onClick(mButtonPrevious);
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}
					});

					mImageView.startAnimation(animation);
				}
			}
		};
        mButtonPrevious = findViewById(R.id.pdfPreviousButton);

        mButtonNext = findViewById(R.id.pdfNextButton);

        mButtonPrevious.setOnClickListener(this);
        mButtonNext.setOnClickListener(this);

        mPageIndex = 0;
        // If there is a savedInstanceState (screen orientations, etc.), we restore the page index.
        if (null != savedInstanceState) {
            mPageIndex = savedInstanceState.getInt(STATE_CURRENT_PAGE_INDEX, 0);
        }

        numOfPageDisplay = findViewById(R.id.pdfReader_NumberOfPage);

		// The "file" extra is required. openRenderer creates the file if it is missing.
		filePath = getIntent().getExtras().getString("file");

		mScaleGestureDetector = new ScaleGestureDetector(this,new ScaleListener());

		handler = new Handler();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first; the views still get them, so swipes page.
        mScaleGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // The scale accumulates across gestures and is clamped to 0.1–10: e.g. 8 × 2 gives 10.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			mImageView.setScaleX(mScaleFactor);
			mImageView.setScaleY(mScaleFactor);

            return true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The renderer is opened on every start and closed on every stop. mPageIndex carries
            // the page across, so the same page reopens.
            openRenderer(this);
            showPage(mPageIndex);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Error! " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStop() {

        // Close all the PdfRenderer related resources
        try {
            // The order is page, then renderer, then descriptor: PdfRenderer refuses to close
            // while a page is still open.
            closeRenderer();
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPageIndex always holds the index of the page last shown.
        outState.putInt(STATE_CURRENT_PAGE_INDEX, mPageIndex);
    }

    /**
     * Sets up a {@link PdfRenderer} and related resources.
     */
    private void openRenderer(Context context) throws IOException {
        // If the file does not exist yet, it is filled with the sample PDF from the assets directory.
        File file = new File(filePath);
		// A missing file is first filled by copying the bundled sample asset in 1024-byte chunks.
		if(!file.exists()){

			InputStream inputStream = context.getAssets().open(FILENAME);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int size = -1;
			while ((size = inputStream.read(buffer))!=-1){
				fileOutputStream.write(buffer,0,size);
			}
			inputStream.close();
			fileOutputStream.close();
		}
		// The renderer reads from this descriptor, so the descriptor must stay open until the
		// renderer is closed.
		mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // This is the PdfRenderer we use to render the PDF.
		if(mFileDescriptor!=null){
			mPdfRenderer = new PdfRenderer(mFileDescriptor);
		}
    }

    /**
     * Closes the {@link PdfRenderer} and related resources.
     *
     * @throws IOException When the PDF file cannot be closed.
     */
    private void closeRenderer() throws IOException {
        if (null != mCurrentPage) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
        if (null != mPdfRenderer) {
            mPdfRenderer.close();
        }
        if (null != mFileDescriptor) {
            mFileDescriptor.close();
        }
    }

    /**
     * Shows the specified page of PDF to the screen.
     *
     * @param index The page index.
     */
    private void showPage(int index) {
        // Indices at or past the page count are ignored and the current page stays shown.
        if (mPdfRenderer.getPageCount() <= index) {
            return;
        }
        // Close the current page before opening another one.
        if (null != mCurrentPage) {
            // PdfRenderer allows only one open page at a time, so opening a second one would
            // throw.
            mCurrentPage.close();
        }
        // Use `openPage` to open a specific page in PDF.
        mCurrentPage = mPdfRenderer.openPage(index);
        // Important: the destination bitmap must be ARGB (not RGB).
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);
		// Here, we render the page onto the Bitmap.
        // To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
        // Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

		mImageView.setImageBitmap(bitmap);
		// Set only after rendering succeeds, so saved state always points at the page shown.
		mPageIndex = index;
		updateUi();
    }

    /**
     * Updates the state of 2 control buttons in response to the current page index.
     */
    private void updateUi() {
        // This reads mCurrentPage, so it must run after openPage.
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        mButtonPrevious.setEnabled(0 != index);
        // With index 4 of 5 pages, Next is disabled and the label reads "5 / 5".
        mButtonNext.setEnabled(index + 1 < pageCount);

		numOfPageDisplay.setText((index+1)+" / "+mPdfRenderer.getPageCount());
    }

    /**
     * Valid only while the renderer is open, between onStart and onStop.
     */
    public int getPageCount() {
        return mPdfRenderer.getPageCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pdfPreviousButton: {
                // Move to the previous page
                showPage(mCurrentPage.getIndex() - 1);
                break;
            }
            case R.id.pdfNextButton: {
                // Move to the next page
                showPage(mCurrentPage.getIndex() + 1);
                break;
            }
        }
    }

}
