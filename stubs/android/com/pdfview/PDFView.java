// Stand-in for com.pdfview's PDFView (pdfview-android, not served): a ScrollView showing the file's
// pages one under the other, rendered by Android's PdfRenderer to the screen's width.
package com.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.File;
import java.io.IOException;

/**
 * The pages are only stacked in a scroll view and cannot be zoomed, whereas the library shows them
 * in a zoomable image view.
 */
public class PDFView extends ScrollView {

	private final LinearLayout myPages;
	private File myFile;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myPages = new LinearLayout(context);
		myPages.setOrientation(LinearLayout.VERTICAL);
		addView(myPages);
	}

	public PDFView fromFile(File aFile) {
		myFile = aFile;
		return this;
	}

	public void show() throws IOException {
		myPages.removeAllViews();
		int aWidth = getResources().getDisplayMetrics().widthPixels;
		try (PdfRenderer aRenderer = new PdfRenderer(ParcelFileDescriptor.open(myFile, ParcelFileDescriptor.MODE_READ_ONLY))) {
			for (int i = 0; i < aRenderer.getPageCount(); i++) {
				try (PdfRenderer.Page aPage = aRenderer.openPage(i)) {
					Bitmap aBitmap = Bitmap.createBitmap(aWidth, aWidth * aPage.getHeight() / aPage.getWidth(), Bitmap.Config.ARGB_8888);
					aBitmap.eraseColor(Color.WHITE);
					aPage.render(aBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					ImageView aPageView = new ImageView(getContext());
					aPageView.setImageBitmap(aBitmap);
					myPages.addView(aPageView);
				}
			}
		}
	}
}
