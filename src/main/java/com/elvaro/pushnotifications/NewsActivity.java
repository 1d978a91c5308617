/*
 * Shows the saved articles of one table as an expandable list chosen by the "tab_id" intent extra.
 * Each group is a row of tabCursor; its children come from a lookup by that row's first column in
 * the same table. Child rows carry buttons that delete the item and rebuild the whole list, open
 * its link, or share it through a chooser. Group rows switch between a 45dp bar when expanded and
 * a 75dp summary when collapsed, and a click listener keeps at most one group open;
 * ArticleViewBinder formats each cell.
 */
package com.elvaro.pushnotifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/* Controller class for layout:two_layout.xml and tree_layout.xml */
public class NewsActivity extends Activity {
 
	private static final String TAG = "Two Activity";
	/**
	 * Replaced and handed to the activity for management on each displayListView call.
	 */
	private Cursor tabCursor;
	/**
	 * Stays -1 when the intent has no extras.
	 */
	private int tab_id = -1;
	/**
	 * Static and reassigned in every onCreate, so the latest activity instance's handler is
	 * shared.
	 */
	static public YcDatabaseHandler dbHelper;
	SimpleCursorTreeAdapter ExpandableDataAdapter;
	String id = "";
	/**
	 * Read by child lookups and button handlers to address the same table as the groups.
	 */
	int currentTableID;
	String title, body, contactDetails;
	String replyText;
	private static String category;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// tab_id must be set before displayListView, whose switch depends on it.
		get_tab_id();

		dbHelper = new YcDatabaseHandler(this);

		displayListView();

	}

	/**
	 * Builds the layout, cursor, adapter and listeners from scratch; it runs again after each
	 * delete, so expansion state is lost.
	 */
	private void displayListView() {

		int list_view_id = -1 ;

		// Each case picks the layout and the matching list view id together, since each layout
		// holds its own list view.
		switch (tab_id) {
		case YcDatabaseHandler.yourPatch:
			list_view_id = R.id.expandableListView2;
			setContentView(R.layout.two_layout);
			tabCursor = dbHelper.fetchAll(YcDatabaseHandler.yourPatch);
			startManagingCursor(tabCursor);
			category = "Your Patch";
			currentTableID = YcDatabaseHandler.yourPatch;
			break;
		case YcDatabaseHandler.yourJourneys:
			list_view_id = R.id.expandableListView3;
			setContentView(R.layout.tree_layout);
			tabCursor = dbHelper
					.fetchAll(YcDatabaseHandler.yourJourneys);
			startManagingCursor(tabCursor);
			category = "Your Journeys";
			currentTableID = YcDatabaseHandler.yourJourneys;
			break;
			
		}

		// Order matters: each column binds to the view id at the same index in groupDataBind.
		String[] groupColumns = new String[] { 
				"title",
				"publishedDate", 
				"image",
				"categoryName", 
				};

		// Fields/views of the group layout art_info
		// used for binding, in childview use art_child_info
		//array order matches keys above
		int[] groupDataBind = new int[] { 
				R.id.art_title, 
				R.id.art_datetime,
				R.id.art_image_view_1,
				R.id.art_info, 
				};

		// Bound index by index to childDataBind.
		String[] childColumns = new String[] { 
				"title",
				"body", 
				"publishedDate", 
				"externalLink", 
				"image",

				};

		// Fields/views of the child layout art_child_info
		// array order matches keys above
		int[] childDataBind = new int[] { 
						R.id.artTitle,
						R.id.artBody, 
						R.id.artDate, 
						R.id.artLink,
						R.id.artImageView1,
						 };
		
		ExpandableDataAdapter = new SimpleCursorTreeAdapter(this, tabCursor,
				R.layout.art_info, groupColumns, groupDataBind,
				R.layout.art_info_child, childColumns, childDataBind) {

			@Override
			protected Cursor getChildrenCursor(Cursor groupCursor) {

				// Column 0 of the group row is taken as the item id for the child lookup.
				int itemID = groupCursor.getInt(0);

				Cursor itemCursor = dbHelper.fetchContentItem(itemID,
						currentTableID);
				String test = "" + itemID + "   ";
				try {

					// Moves the child cursor to its first row; failure is only logged and the
					// cursor is still returned.
					itemCursor.moveToFirst();
					test = test + itemCursor.getInt(0);

				} catch (Exception ex) {
					Log.d("", ex + test);
				}
				Log.d("", test);
				return itemCursor;
			}

			@Override
			protected void bindChildView(View v, final Context context,
					final Cursor cursor, boolean isLastChild) {

				// The default binding runs first, then listeners go on the action icons.
				super.bindChildView(v, context, cursor, isLastChild);

				final ImageView artImageView3 = (ImageView) v
						.findViewById(R.id.artImageView3);
				artImageView3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {// remove article

						// The id is read from the captured child cursor when clicked, not when
						// bound.
						final int contentItemId = cursor.getInt(0);
						dbHelper.deleteContentItem(currentTableID,
								contentItemId);
						// Rebuilds the list so the deleted row disappears.
						displayListView();
					}
				});

				// opens article in web browser
				final ImageView artImageView2 = (ImageView) v
						.findViewById(R.id.artImageView2);
				artImageView2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {// open URL

						Cursor itemCursor = dbHelper.fetchContentItem(
								cursor.getInt(0), currentTableID);
						String url = itemCursor.getString(itemCursor
								.getColumnIndex("externalLink"));
						itemCursor.close();
						try{
							// A link stored as the text "null" counts as missing; a null link or a
							// failure to start a browser lands in the catch and shows the same
							// dialog.
							if (!url.equals("null")) {
								Intent browser = new Intent(Intent.ACTION_VIEW);
								browser.setData(Uri.parse(url));
								startActivity(browser);
							} else {
								errorDialog("Link Not Available",
										"No Link has been provided for this Incident.");
							}

						}
						catch(Exception ex)
						{
							errorDialog("Link Not Available",
									"No Link has been provided for this Incident.");
							ex.printStackTrace();
						}
					
					}
				});

				// shares the article
				final ImageView artImageView4 = (ImageView) v
						.findViewById(R.id.artImageView4);
				artImageView4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						Cursor itemCursor = dbHelper.fetchContentItem(
								cursor.getInt(0), currentTableID);
						// Main chooser target, typed as an email message.
						Intent emailIntent = new Intent();
						emailIntent.setAction(Intent.ACTION_SEND);
						
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "YourCallApp - "+itemCursor.getString(itemCursor
								.getColumnIndexOrThrow("title")));
						emailIntent.putExtra(
								android.content.Intent.EXTRA_TEXT,
								itemCursor.getString(itemCursor
										.getColumnIndexOrThrow("body"))
										+ "\n\n"
										+ itemCursor.getString(itemCursor
												.getColumnIndexOrThrow("externalLink"))
										);
						
						emailIntent.setType("message/rfc822");
						PackageManager pm = getPackageManager();
						// Used only to query apps that accept plain-text sends.
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						 sendIntent.setType("text/plain");
						
						Intent openInChooser = Intent.createChooser(emailIntent, "Share via");

						List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
						List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
						for (int i = 0; i < resInfo.size(); i++) {
						    // Extract the label, append it, and repackage it in a LabeledIntent
						    ResolveInfo ri = resInfo.get(i);
						    
						    String packageName = ri.activityInfo.packageName;
						    
						    // An email app becomes the package of the main intent instead of an
						    // extra entry.
						    if(packageName.contains("android.email")) {
						        emailIntent.setPackage(packageName);
					            
						    } else if(packageName.contains("twitter") || packageName.contains("facebook") || 
					               packageName.contains("mms") || packageName.contains("android.gm") ||
					               packageName.contains("plus")) {
							    Intent intent = new Intent();
							    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
							    intent.setAction(Intent.ACTION_SEND);
							    intent.setType("text/plain");
							        
					            if(packageName.contains("twitter")) {
							        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp "+itemCursor.getString(itemCursor
									.getColumnIndexOrThrow("title"))+" "+itemCursor.getString(itemCursor
											.getColumnIndexOrThrow("externalLink")));
							    } else if(packageName.contains("facebook")) {
							        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp; "+itemCursor.getString(itemCursor
											.getColumnIndexOrThrow("title"))+" "+itemCursor.getString(itemCursor
													.getColumnIndexOrThrow("externalLink")));
							    } else if(packageName.contains("mms")) {
							    	intent.putExtra(Intent.EXTRA_TEXT, "YourCallApp - "+itemCursor.getString(itemCursor
											.getColumnIndexOrThrow("title"))+"\n"+itemCursor.getString(itemCursor
													.getColumnIndexOrThrow("externalLink")));
							    } else if(packageName.contains("android.gm")) {
									     intent.putExtra(Intent.EXTRA_SUBJECT, "YourCallApp - "+itemCursor.getString(itemCursor
												.getColumnIndexOrThrow("title")));
									     intent.putExtra(android.content.Intent.EXTRA_TEXT, itemCursor.getString(itemCursor
														.getColumnIndexOrThrow("body"))+ "\n\n" + itemCursor.getString(itemCursor
																.getColumnIndexOrThrow("externalLink")));
									     intent.setType("message/rfc822");
							    } else if(packageName.contains("plus")) {
							        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp "+itemCursor.getString(itemCursor
											.getColumnIndexOrThrow("title"))+" "+itemCursor.getString(itemCursor
													.getColumnIndexOrThrow("externalLink")));
							    }

							    // Keeps the app's own label and icon in the chooser.
							    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
							}
						}

						// convert intentList to array
						LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
						// Closed only after every column has been read into the intents.
						itemCursor.close();

						// The labeled intents are shown alongside the main email target.
						openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
						startActivity(openInChooser);  
						
					}
				});
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {

				// newGroupView and bindGroupView read the current row, so the cursor must sit on
				// this group first.
				tabCursor.moveToPosition(groupPosition);
				// reuse the recycled view or create a new group view
				View v = convertView;
				if (v == null) {
					v = newGroupView(MainActivity.getAppContext(), tabCursor,
							isExpanded, parent);
				}

				final TextView art_title = (TextView) v
						.findViewById(R.id.art_title);
				final TextView art_datetime = (TextView) v
						.findViewById(R.id.art_datetime);
				final ImageView art_image_view_1 = (ImageView) v
						.findViewById(R.id.art_image_view_1);
				final ImageView art_image_bar = (ImageView) v
						.findViewById(R.id.art_image_bar);

				// An expanded group shows only the bar image at 45dp; a collapsed one shows title,
				// date and image at 75dp.
				if (isExpanded) {
					// set size of layout

					art_title.setVisibility(View.INVISIBLE);
					art_datetime.setVisibility(View.INVISIBLE);
					art_image_view_1.setVisibility(View.INVISIBLE);
					art_image_bar.setVisibility(View.VISIBLE);
					if (v instanceof RelativeLayout) {
						RelativeLayout rl = (RelativeLayout) v;
						ViewGroup.LayoutParams rllp = rl.getLayoutParams();
						rllp.height = DPsToPixels(45);
						rl.setLayoutParams(rllp);

					}

				} else {
					art_title.setVisibility(View.VISIBLE);
					art_datetime.setVisibility(View.VISIBLE);
					art_image_view_1.setVisibility(View.VISIBLE);
					art_image_bar.setVisibility(View.GONE);
					if (v instanceof RelativeLayout) {
						RelativeLayout rl = (RelativeLayout) v;
						ViewGroup.LayoutParams rllp = rl.getLayoutParams();
						rllp.height = DPsToPixels(75);
						rl.setLayoutParams(rllp);

					}

				}
				// Binding runs after the visibility changes, using the positioned tabCursor.
				bindGroupView(v, MainActivity.getAppContext(), tabCursor,
						isExpanded);

				return v;
			}
			
			// Same rounding as ArticleViewBinder: 75dp at density 1.5 gives 112.5 + 0.5 = 113.
			private int DPsToPixels(int dps) {
				float scale = MainActivity.getAppContext().getResources()
						.getDisplayMetrics().density;
				return (int) (dps * scale + 0.5f);
			}

		};

		
		ArticleViewBinder avb = new ArticleViewBinder();
		ExpandableDataAdapter.setViewBinder(avb);

		ExpandableListView expandableList = (ExpandableListView) findViewById(list_view_id );
		expandableList.setAdapter(ExpandableDataAdapter);

		expandableList
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					// Per-listener state, reset to -1 whenever the list is rebuilt.
					int lastGroup = -1;

					@Override
					@SuppressLint("NewApi")
					public boolean onGroupClick(ExpandableListView parent,
							View view, int groupPosition, long id) {

						if (!parent.isGroupExpanded(groupPosition)) {
							// The animated expand exists only from API 14 on.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								parent.expandGroup(groupPosition, true);
							} else {
								// For Android 2.x:
								parent.expandGroup(groupPosition);
							}

							// collapse previously open parent
							if (lastGroup != -1
									&& groupPosition != lastGroup) {
								parent.collapseGroup(lastGroup);
							}
							lastGroup = groupPosition;
						} else {
							parent.collapseGroup(groupPosition);
						}

						// Returning true consumes the click, so the list view does not toggle the
						// group a second time.
						return true;
					}
				});

	}
	
	/**
	 * Both buttons have empty handlers, so either one just dismisses the dialog.
	 */
	private void displayArtickleWidget() { // call this method when you need to
		// show the dialog

		// Here this is the current activity
		AlertDialog.Builder builder = new AlertDialog.Builder(NewsActivity.this);

		builder.setTitle(" Information about Article");
		builder.setMessage(title + " " + body);

		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		AlertDialog helpDialog = builder.create();
		helpDialog.show();
	}

	private void get_tab_id() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// With extras present but no "tab_id" key, getInt yields 0.
			tab_id = extras.getInt("tab_id");
			Log.d(TAG, "EEEEEEEEEEEE " + tab_id);
		}
	}

	void errorDialog(String title, String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setIcon(R.drawable.fail);
		builder.setMessage(message);

		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton("Close", null);
		AlertDialog error = builder.create();
		error.show();
	}

}
