package com.elvaro.pushnotifications;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Renders the publishedDate column as relative time prefixed with "DP"; every other column returns
 * false and gets the default binding.
 */
public class AppealViewBinder implements SimpleCursorTreeAdapter.ViewBinder {

	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;

			// find the interesting column
			final int noteDateColumnIndex = cursor
					.getColumnIndex("publishedDate");
			if (noteDateColumnIndex == -1)
				return false;

			// if it's the interesting column, then change the rendering
			if (columnIndex == noteDateColumnIndex) {

				String date_str = cursor.getString(noteDateColumnIndex);

				Date article_date;
				try {
					// Expects text like "05-Mar-2014-13-45-30"; Locale.ENGLISH keeps month
					// abbreviations parsing on devices set to other languages.
					article_date = new SimpleDateFormat(
							"dd-MMM-yyyy-HH-mm-ss", Locale.ENGLISH)
							.parse(date_str);

					Context context = MainActivity.getAppContext();

					// Minute resolution; anything older than a week is shown as an absolute date.
					String date_rel_string = (String) DateUtils
							.getRelativeDateTimeString(context,
									article_date.getTime(),
									DateUtils.MINUTE_IN_MILLIS,
									DateUtils.WEEK_IN_MILLIS, 0);
					tv.setText("DP " + date_rel_string);
				} catch (ParseException e) {
					// On a parse failure the default binding shows the stored text, so a
					// recycled view keeps no other row's date.
					e.printStackTrace();
					return false;
				}
				// return true if you've set the view data and thus ViewBinder
				// should not take any further action
				return true;
			}
		}
		return false;
	}

}
