/*
 * Adapts cursor columns to views in the expandable article list: the column for "publishedDate" is
 * shown as a formatted date, and the layout bound to "categoryName" may get a gray background. Any
 * other column returns false, so the adapter applies its own text or image binding. setAsBar and
 * setAsSummary switch a row's views between a 45dp bar and a 75dp summary, sizing through
 * DPsToPixels.
 */
package com.elvaro.pushnotifications;

import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ArticleViewBinder implements SimpleCursorTreeAdapter.ViewBinder {

	/**
	 * Converts dp to pixels with the display density and rounds half up, e.g. 45dp at density 1.5
	 * gives 67.5 + 0.5 = 68.
	 */
	private int DPsToPixels(int dps) {
		float scale = MainActivity.getAppContext().getResources()
				.getDisplayMetrics().density;
		return (int) (dps * scale + 0.5f);
	}

	/**
	 * True only when the cursor has a "publishedDate" column and columnIndex is that column; a
	 * missing column gives -1 and so false.
	 */
	private boolean isDateField(Cursor cursor, int columnIndex) {
		// find the interesting column
		final int noteDateColumnIndex = cursor
				.getColumnIndex("publishedDate");
		if (noteDateColumnIndex == -1)
			return false;

		// if it's the interesting column, then change the rendering
		if (columnIndex == noteDateColumnIndex) {

			return true;
		}

		return false;
	}

	private String getFriendlyDate(Cursor cursor) {
		final int noteDateColumnIndex = cursor
				.getColumnIndex("publishedDate");

		String date_str = cursor.getString(noteDateColumnIndex);
		try {
			// The stored value is read as seconds, possibly fractional.
			double date_double = Double.parseDouble(date_str);
			// The cast applies before the multiply, so fractions are dropped: "1400000000.7"
			// becomes 1400000000, then 1400000000000 ms.
			long date_long = (long) date_double * 1000;
			Date newdate = new Date(date_long);
			// Uses the device's default locale and time zone.
			DateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
			date_str = df.format(newdate);
		} catch (Exception ex) {
		}

		// A value that does not parse as a number is returned unchanged, since the catch ignores
		// the exception.
		return date_str;
	}

	private boolean setAsBar(View v) {

		if (v instanceof TextView) {
			TextView expanded_view = (TextView) v;
			expanded_view.setVisibility(View.GONE);
			System.out.println("setAsBar: textView: "
					+ expanded_view.getText());
		} else if (v instanceof ImageView) {
			ImageView expanded_img = (ImageView) v;

			ViewParent parentView = v.getParent();
			if (parentView instanceof RelativeLayout) {
				RelativeLayout rl = (RelativeLayout) parentView;
				ViewGroup.LayoutParams rllp = rl.getLayoutParams();
				// Shrinks the parent row to the 45dp bar height.
				rllp.height = DPsToPixels(45);
				rl.setLayoutParams(rllp);
			}

			expanded_img.setImageResource(R.drawable.eden);
			ViewGroup.LayoutParams params = expanded_img.getLayoutParams();
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			expanded_img.setLayoutParams(params);
			System.out.println("setAsBar: imageView ");
		}

		return true;
	}

	private boolean setAsSummary(View v) {

		// Only a TextView yields true; an ImageView is resized but still gives false.
		boolean showChildren = false;
		if (v instanceof TextView) {
			TextView expanded_view = (TextView) v;
			expanded_view.setVisibility(View.VISIBLE);
			showChildren = true;
		} else if (v instanceof ImageView) {
			ImageView expanded_img = (ImageView) v;
			if (expanded_img != null) {
				ViewParent parentView = v.getParent();
				if (parentView instanceof RelativeLayout) {
					RelativeLayout rl = (RelativeLayout) parentView;
					ViewGroup.LayoutParams rllp = rl.getLayoutParams();
					rllp.height = DPsToPixels(75);
					rl.setLayoutParams(rllp);
				}
				ViewGroup.LayoutParams params = expanded_img.getLayoutParams();
				params.width = DPsToPixels(110);
				expanded_img.setLayoutParams(params);
			}
		}
		return showChildren;
	}

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {

		boolean showChildren = false;
		if (view instanceof TextView) {
			// findViewById on a view returns the view itself when its own id matches, so this
			// finds the date field when it is the view being bound.
			TextView datetime = (TextView) view.findViewById(R.id.art_datetime);

			if (datetime != null && isDateField(cursor, columnIndex)) {
				String friendlyDate = getFriendlyDate(cursor);
				datetime.setText(friendlyDate);
				return true;
			}
			
		}

		// The group root bound to "categoryName" is a RelativeLayout; returning true stops the
		// adapter's default binding, which handles only TextView and ImageView.
		if (view instanceof RelativeLayout) {

			// Reads the category from the current row even though this column is not the date.
			String category = cursor
					.getString(cursor
							.getColumnIndex("categoryName"));

			// The category must be non-null here, or endsWith throws.
			if (category.endsWith("yName")) {
				RelativeLayout rl = (RelativeLayout) view;
				ViewGroup.LayoutParams rllp = rl.getLayoutParams();
				rl.setLayoutParams(rllp);
				rl.setBackgroundColor(Color.GRAY);
			} // end if city
			
			showChildren = true;
		}

		return showChildren;

	}

}
