/*
 * An ExpandableListView subclass exposing only the Context constructor.
 */
package com.elvaro.pushnotifications;

import android.content.Context;
import android.widget.ExpandableListView;

public class YCExpandableListView extends ExpandableListView {

	public YCExpandableListView(Context context) {
		super(context);
	}
}
