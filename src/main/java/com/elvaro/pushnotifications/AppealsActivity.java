/*
 * Shows rows from a local database in an expandable list and lets the user act on each child row:
 * reply, delete it, open its link, share it, or long-press to delete a response. A reply runs
 * through a chain of dialogs that collect text, contact details and an optional image or video. It
 * then sends the reply to a server on a background thread, as a GET request or as a multipart
 * POST. The fields id, title, body, replyText, contactDetails and reportImageUrl carry data from
 * one dialog to the next, and each submit clears all of them except reportImageUrl. The static db
 * and GroupCursor are shared with the list adapter and its click handlers.
 */
package com.elvaro.pushnotifications;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AppealsActivity extends Activity {
	
	/**
	 * The _id of the row whose reply button was pressed, kept as a string. It is sent as postId
	 * and reset to empty after each submit.
	 */
	String id="";
	/**
	 * Title and body of the chosen row, copied out of the cursor so the reply dialogs can show
	 * them after the cursor has moved.
	 */
	String title;
	String body;
	/**
	 * Filled by the reply-text and contact-details dialogs and read when a submit is confirmed;
	 * both are cleared before each new reply starts.
	 */
	String replyText;
	String contactDetails;
	/**
	 * Filesystem path taken from the MediaStore DATA column in onActivityResult. It stays null
	 * until a pick succeeds and is not cleared by a submit, so a later reply can reuse an earlier
	 * pick.
	 */
	private String reportImageUrl;
	/**
	 * One request code serves both the image and the video pick; onActivityResult does not check
	 * it, so any OK result replaces reportImageUrl.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static final String TAG = "AppealsActivity";
	private static String websiteURL="reply-server.example";
	/**
	 * Static and replaced in each onCreate; the adapter's click handlers reach the database
	 * through it.
	 */
	public static YcDatabaseHandler db;
	/**
	 * Holds the cursor from the latest fetchAll; each displayListView call replaces it.
	 */
	public static Cursor GroupCursor;
	/**
	 * Column 0 of a group row is the key used to fetch that group's children and to refetch a row
	 * in the click handlers.
	 */
	static final int GroupIdColumnIndex = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_layout_expandable);		
		
		// With false, the XML defaults are written only if they have never been applied, so the
		// getBoolean calls below see them on first run without overwriting user choices.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		
		// The handler must exist before displayListView, which queries it at once.
		db = new YcDatabaseHandler(this);
		displayListView();
	}
	

	/**
	 * Rebuilds the whole adapter from fresh cursors. Delete, Ignore and response-delete call it
	 * again to refresh the list.
	 */
	public void displayListView() {	
		
				
		GroupCursor = db.fetchAll(YcDatabaseHandler.yourCall);
		// Ties the cursor to the activity lifecycle, so the activity deactivates and closes it;
		// each rebuild adds one more managed cursor.
		startManagingCursor(GroupCursor);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(AppealsActivity.this);
		boolean phone1 = sharedPref.getBoolean("Phone 1",false);
		boolean validNumber = sharedPref.getBoolean("pref_location1",false);
		Log.d("AppealsActivity", "******" + validNumber);
		
		// Used to map group entries from the database to views
		String[] fromColumns = {"title", "body", "publishedDate", "image"};
		// Columns and views pair by position, so both arrays must have the same length and order;
		// for example, the second column, body, goes to the second view id.
		int[] toViews = {R.id.post_title, R.id.post_datetime, R.id.post_body, R.id.image_view_1};

		String[] fromColumns1 = {"_id", "title", "body", "publishedDate", "externalLink", "image", "response"};
		// Seven child columns map to seven views by position; _id is shown in postId, and the
		// response column fills the view that gets the long-press handler below.
		int[] toViews1 = {R.id.postId, R.id.postTitle, R.id.postBody, R.id.postDate, R.id.postLink, R.id.mainImage, R.id.postRespond};

		// Group rows come from GroupCursor; for each expanded group the adapter asks
		// getChildrenCursor for that group's child rows.
		final SimpleCursorTreeAdapter ExpandableDataAdapter = new SimpleCursorTreeAdapter(
		        this,
		        GroupCursor,
		        R.layout.post_info,
		        fromColumns,
		        toViews,
		        R.layout.post_info_child,
		        fromColumns1,
		        toViews1)
		        {

	            @Override
	            protected Cursor getChildrenCursor(Cursor cursor) {	 
	            	// Children are keyed by the group row's first column (GroupIdColumnIndex), in
	            	// the table given to fetchAll.
	            	Cursor itemCursor = db.fetchContentItem(cursor.getInt(GroupIdColumnIndex), YcDatabaseHandler.yourCall);
	                return itemCursor;
	            }
	            
	            // Lets the base class fill the mapped views, then attaches the click handlers.
	            // Each handler captures the cursor passed in here and reads from it when the click
	            // happens.
	            @SuppressWarnings({ "unused" })
				@Override
	            protected void bindChildView(View view, final Context context, final Cursor cursor, boolean isLastChild) {
	                super.bindChildView(view, context, cursor, isLastChild);
	                ImageView replyImage = (ImageView) view.findViewById(R.id.replyButton);
	                replyImage.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	Log.d("REPLYIMAGE", "CLICK");
	                    	// Copies title, body and _id into fields, because the dialog chain
	                    	// runs after this handler returns and no longer has the cursor.
	                    	title = cursor.getString(cursor.getColumnIndex("title"));
	                    	Log.d("AppealsActivity", "Id sert to  " + title);
	                    	body = cursor.getString(cursor.getColumnIndex("body"));
	                    	Log.d("AppealsActivity", "body set to  " + body);	
	                    	id = cursor.getString(cursor.getColumnIndex("_id"));
	                    	Log.d("AppealsActivity", "Id set to  " + id);	                    	
	                    	
	                    	// Clears inputs from any earlier reply so the new one starts empty.
	                    	replyText = "";
	                    	contactDetails = "";
   	                                          	
	                    	// getColumnIndexOrThrow throws IllegalArgumentException if the column
	                    	// is missing. Link and image are only logged here.
	                    	String link = cursor.getString(cursor.getColumnIndexOrThrow("externalLink"));
	                    	Log.d("AppealsActivity", "***" + link);
	                    	
	                    	String image = cursor.getString(cursor.getColumnIndexOrThrow("image"));
	                    	Log.d("AppealsActivity", "Image: " + image);
	                    	acsidentWidget();
	                    }
	                });

	                ImageView deleteImage = (ImageView) view.findViewById(R.id.deleteButton);
	                deleteImage.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	// Refetches the row by its group key instead of using the adapter's
	                    	// cursor, then deletes that item by its _id.
	                    	Cursor itemCursor = db.fetchContentItem(cursor.getInt(GroupIdColumnIndex), YcDatabaseHandler.yourCall);
	                        
	                        // Any exception, for example a missing column, is printed and the list
	                        // is left unchanged.
	                        try {
	                        	int columnIndex = db.nameToIndex(itemCursor, "_id");
	                            	
	                        	
	                            int contentItemId = itemCursor.getInt(columnIndex);
	                            	
	                            db.deleteContentItem(YcDatabaseHandler.yourCall,contentItemId);
	                            	
	                            // Rebuilds the adapter so the deleted row disappears.
	                            displayListView();
	                            	
	                        } catch (Exception e) {
	                            e.printStackTrace();
	                        }
	                    }
	                });

	                ImageView urlImage = (ImageView) view.findViewById(R.id.urlButton);
	                urlImage.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View v) {
	                    	Cursor itemCursor = db.fetchContentItem(cursor.getInt(GroupIdColumnIndex), YcDatabaseHandler.yourCall);
                            
                            // The cursor is closed as soon as the link string is read; only the
                            // string is used after that.
                            String url = itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink"));
                            itemCursor.close();
                            try {
                            	// The literal text "null" counts as no link. A Java null link
                            	// throws NullPointerException, and a URL no app can open throws
                            	// ActivityNotFoundException; both go to the same catch, so all
                            	// three cases show the same dialog.
                            	if (!url.equals("null")){
                            		Intent browser = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
                                	startActivity(browser);
                            	}
                    	        else{
                    	        	errorDialog("Link Not Available", "No Link has been provided for this Incident.");	   
                    	        }
							} catch (Exception e) {
								errorDialog("Link Not Available", "No Link has been provided for this Incident.");	 
								e.printStackTrace();
							}                        	
	                    }
	                });
	                
	                ImageView shareImage = (ImageView) view.findViewById(R.id.shareButton);
	                shareImage.setOnClickListener(new View.OnClickListener() {
	                    @Override
	                    public void onClick(View arg0) {
	                    	
	                    	
	                            // Builds a share chooser: an email intent is the main choice, and
	                            // intents tailored to specific apps are added as extra entries.
	                            Cursor itemCursor = db.fetchContentItem(cursor.getInt(GroupIdColumnIndex), YcDatabaseHandler.yourCall);

	                            // Email form: subject is the prefix, " - " and the title; body is
	                            // the row body, a blank line, then the link.
	                            Intent emailIntent= new Intent();
	                            emailIntent.setAction(Intent.ACTION_SEND);
	                            emailIntent.putExtra(Intent.EXTRA_SUBJECT,"YourCallApp - " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")));

	                            String emailBody= itemCursor.getString(itemCursor.getColumnIndexOrThrow("body")) + "\n\n" + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink"));
	                            emailIntent.putExtra(Intent.EXTRA_TEXT,emailBody);
	                            emailIntent.setType("message/rfc822");

	                            PackageManager pm = getPackageManager();
	                            // Used only to ask the package manager which activities accept a
	                            // plain-text send; it is never started.
	                            Intent sendIntent = new Intent(Intent.ACTION_SEND);   
	                            sendIntent.setType("text/plain");


	                            Intent openInChooser = Intent.createChooser(emailIntent, "Share via");        


	                            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
	                            List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();        
	                            // Each package that handles plain text is checked in order: a name
	                            // containing "android.email" restricts the email intent to that
	                            // package; a name containing one of five other substrings gets an
	                            // explicit intent with its own text; every other package is
	                            // skipped. The first matching branch wins, so a package whose name
	                            // contains both "twitter" and "plus" gets the twitter text.
	                            for (int i = 0; i < resInfo.size(); i++) {
	                                // Extract the label, append it, and repackage it in a LabeledIntent
	                                ResolveInfo ri = resInfo.get(i);
	                                String packageName = ri.activityInfo.packageName;
	                                if(packageName.contains("android.email")) {
	                                    emailIntent.setPackage(packageName);
	                                } else if(packageName.contains("twitter") || packageName.contains("facebook") || packageName.contains("mms") || packageName.contains("android.gm") || packageName.contains("plus")) {
	                                    Intent intent = new Intent();
	                                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
	                                    intent.setAction(Intent.ACTION_SEND);
	                                    intent.setType("text/plain");
	                                    if(packageName.contains("twitter")) {
	                                        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")) + " " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink")));
	                                    } else if(packageName.contains("facebook")) {
	                                        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp; " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")) + " " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink")));
	                                    } else if(packageName.contains("mms")) {
	                                        intent.putExtra(Intent.EXTRA_TEXT, "YourCallApp - " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")) + "\n" + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink")));
	                                    } else if(packageName.contains("android.gm")) {
	                                        intent.putExtra(Intent.EXTRA_SUBJECT,"YourCallApp - " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")));

	                                        String emailBody1= itemCursor.getString(itemCursor.getColumnIndexOrThrow("body")) + "\n\n" + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink"));
	                                        intent.putExtra(Intent.EXTRA_TEXT,emailBody1);
	                                        intent.setType("message/rfc822");
	                                    } else if(packageName.contains("plus")) {
	                                        intent.putExtra(Intent.EXTRA_TEXT, "#YourCallApp " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("title")) + " " + itemCursor.getString(itemCursor.getColumnIndexOrThrow("externalLink")));
	                                    }
	                                    // The package name, loaded label and icon let the chooser
	                                    // show this entry like a normal app.
	                                    intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
	                                }
	                            }                     

	                            LabeledIntent[] extraIntents = intentList.toArray( new LabeledIntent[ intentList.size() ]);
	                            // Closed only after every branch above has read from it.
	                            itemCursor.close();
	                            // EXTRA_INITIAL_INTENTS puts these labelled intents in the chooser
	                            // alongside the targets it finds for emailIntent.
	                            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);                    
	                            startActivity(openInChooser);                                       
	                    }                      
	                    
	                });
	                
	                TextView respondView = (TextView) view.findViewById(R.id.postRespond);
	                respondView.setOnLongClickListener(new View.OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							// The fresh cursor is handed to the confirm dialog, which closes it on
							// either button.
							Cursor respondCursor = db.fetchContentItem(cursor.getInt(GroupIdColumnIndex), YcDatabaseHandler.yourCall);
							respondDeleteConfirmWidget(respondCursor);
							// Returning false leaves the long click unconsumed, so the system goes
							// on to its own long-click handling.
							return false;
						}
					});		                
			    }

	        };
		ExpandableListView expandableList;
		expandableList = (ExpandableListView) findViewById(R.id.expandableListView1); 
		// The binder is set before the adapter reaches the list, so it is in place for the first
		// bind.
		ExpandableDataAdapter.setViewBinder(new AppealViewBinder());
		expandableList.setAdapter(ExpandableDataAdapter);	
	}
	
	/**
	 * First dialog of the reply flow. It shows the title and body held in the fields and offers
	 * three choices: open ResponseActivity with the row id, start the reply chain, or rebuild the
	 * list.
	 */
	public void acsidentWidget() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle(" Your Call: can you help?");
	    builder.setMessage(title + " " + body);
	    builder.setPositiveButton("Respond", 
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	                Intent i = new Intent(AppealsActivity.this, ResponseActivity.class);
	                // The id field, set by the reply click handler, is passed as a string extra.
	                i.putExtra("id", id);
	                onConfigurationChanged(null);
					startActivity(i);
					
	            }
	         });

	    builder.setNeutralButton("Reply", 
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	replyTextWidget();
	            }
	         });

	    builder.setNegativeButton("Ignore", 
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	displayListView();
	            }
	         });
	    AlertDialog helpDialog = builder.create();
	    helpDialog.show();	
	    
	    
	    
	}
	  
	/**
	 * Reply step one: OK stores the typed text and moves on to contact details. Cancel ends the
	 * chain with the fields as they were.
	 */
	private void replyTextWidget(){       
		 AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		 helpBuilder.setTitle("Respond to Incident");
		 helpBuilder.setMessage("Please write in the text field below your reply ");
		 final EditText input = new EditText(this);
		 // Single-line input, so Enter cannot add line breaks to the reply.
		 input.setSingleLine();
		 helpBuilder.setView(input);
		 
	     helpBuilder.setPositiveButton("OK", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	replyText = input.getText().toString();		            	
		            	Log.d("AppealsActivity", " the perly text is  " + replyText);
		            	
		            	replyContactDetailsWidget();
		            	}
		          });

		 helpBuilder.setNegativeButton("Cancel", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            }
		        });	
		
	    // Remember, create doesn't show the dialog
	    AlertDialog helpDialog = helpBuilder.create();
	    helpDialog.show();	
		}	
	
	/**
	 * Reply step two: the text is stored as typed, and an empty entry is sent as an empty
	 * contDetails value. OK leads on to the media choice.
	 */
	private void replyContactDetailsWidget(){       
		 AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		 helpBuilder.setTitle("Contact details");
		 helpBuilder.setMessage("Leave blank to stay anonymous ");
		 final EditText input = new EditText(this);
		 input.setSingleLine();
		 helpBuilder.setView(input);
		 
	     helpBuilder.setPositiveButton("OK", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	contactDetails = input.getText().toString();		            	
		            	Log.d("AppealsActivity", " contact details is : " + contactDetails);
		            	
		            	replyAddImageOrVideo();
		            	}
		          });

		 helpBuilder.setNegativeButton("Cancel", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            }
		        });	
		
	    // Remember, create doesn't show the dialog
	    AlertDialog helpDialog = helpBuilder.create();
	    helpDialog.show();	
		}	
	
	/**
	 * Reply step three: Image or Video opens a picker and shows the matching confirm dialog; None
	 * goes to the confirm dialog without a file.
	 */
	private void replyAddImageOrVideo(){       
		 AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);

		 helpBuilder.setTitle("Attached Image or Video");
		 helpBuilder.setMessage("Do you realy want to Atached Imagae or Video ");

	     helpBuilder.setPositiveButton("Image", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	Intent i = new Intent(
		                        Intent.ACTION_PICK,
		                           android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		             
		                    // The confirm dialog opens right after this call. Confirm reads
		                    // reportImageUrl when it is pressed, so the path from onActivityResult
		                    // must already be set by then.
		                    startActivityForResult(i, RESULT_LOAD_IMAGE);		            	
		            	
		            	
		            	replyConfirmWidgetWithImage();
		            	}
		          });

		 helpBuilder.setNeutralButton("Video", 
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	Intent i = new Intent(
			                        Intent.ACTION_PICK,
			                           android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			            	i.setType("video/*"); 
			                    startActivityForResult(i, RESULT_LOAD_IMAGE);		            	
			            	
			            	
			            	replyConfirmWidgetWithVideo();
            
			            	}
			          });
		 
		 helpBuilder.setNegativeButton("None", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	 replyConfirmWidget();
		            }
		        });	
		
	    // Remember, create doesn't show the dialog
	    AlertDialog helpDialog = helpBuilder.create();
	    helpDialog.show();	
		}
	
	/**
	 * Final step for a reply without media: it shows the collected text and contact details, and
	 * Confirm sends them as query parameters of a GET request.
	 */
	private void replyConfirmWidget(){       
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Response to incident:");
		    // Text and contact details are shown under labels, separated by the platform line
		    // separator, with a blank line between them.
		    builder.setMessage("Your Response: " + System.getProperty("line.separator") + replyText  + System.getProperty("line.separator") + System.getProperty("line.separator") + "Your Contact Details: " + System.getProperty("line.separator") + contactDetails );
		    builder.setPositiveButton("Confirm Submit", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	String urlString = " ";
		            	try {
		            		
		            		urlString = "https://"+websiteURL+"/Reply/CreateReply?postId="+ id +"&text="+ URLEncoder.encode(replyText, "UTF-8")+"&contDetails=" +URLEncoder.encode(contactDetails, "UTF-8");
							
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
		            	
		            	URL url = null;
		            	try {
		            		Log.d(TAG, "In URL1  ");
							url = new URL(urlString);
						} catch (MalformedURLException e) {
							Log.d(TAG, "In URL 2 ");
							e.printStackTrace();
						}
		            	// The request runs on its own thread: Android allows no network access on the
		            	// UI thread.
		            	final URL target = url;
		            	new Thread(new Runnable() {
		            		public void run() {
		            	URLConnection conn = null;
		            	try {
							conn = target.openConnection();
							Log.d(TAG, "In conn 3.4 ");
						} catch (IOException e) {
							Log.d(TAG, "In conn 3 ");
							e.printStackTrace();
						}
		            	try {
		            		Log.d(TAG, "In conn 3.5 ");
		            		 
							// getInputStream sends the request and waits for the response; the
							// body is never read, and the stream is closed at once.
							InputStream stream = conn.getInputStream();
							Log.d(TAG, "In conn 3.6 ");
							stream.close();
							
						} catch (IOException e) {
							Log.d(TAG, "In stram  ");
							e.printStackTrace();
						}
		            		}
		            	}).start();
		            	  
		                
		            	Log.d(TAG, "reply bean submited  ");
		                // Fields are cleared on the UI thread after the URL is built, so clearing
		                // them does not change the request already in flight.
		                id ="";
		            	title = "";
		            	body ="";
		            	replyText = "";
		            	contactDetails = "";
		            	
		            }
		         });

		    builder.setNegativeButton("Back", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	// Back restarts at the text step. On OK the text is replaced, and the
		            	// contact details are asked for again.
		            	replyTextWidget();
		            	
		            	
		            }
		         });
		    AlertDialog helpDialog = builder.create();
		    helpDialog.show();	
		}
	
	/**
	 * Final step for a reply with an image. Confirm decodes the picked file, re-encodes it as JPEG
	 * and posts it with the text fields as a multipart request.
	 */
	private void replyConfirmWidgetWithImage(){       
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Your incident report:");
		    builder.setMessage("Text :" + System.getProperty("line.separator") + replyText  + System.getProperty("line.separator") + System.getProperty("line.separator") + "Your contact " + System.getProperty("line.separator") + contactDetails );
		    builder.setPositiveButton("Confirm Submit", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	// Builds a file URI from the picked path; if it cannot be opened, the
		            	// error is printed and the stream stays null.
		            	Uri contentURI = Uri.parse("file://" + reportImageUrl);	
		        		ContentResolver cr = getContentResolver();
		                InputStream in = null;
		                try {
		                    in = cr.openInputStream(contentURI);
		                    Log.d(TAG, "inside in ");
		                } catch (FileNotFoundException e) {
		                    e.printStackTrace();
		                }
		                
		                BitmapFactory.Options options = new BitmapFactory.Options();		                  
		                // A sample size of 1 decodes the image at full resolution, with no
		                // downscaling.
		                options.inSampleSize = 1;
		                Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);		                
		                try {
		                    // The stream is closed right after decoding, because the bitmap no
		                    // longer needs it.
		                    if (in != null) {
		                        in.close();
		                    }
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		                
		            	HttpClient httpClient = new DefaultHttpClient();
						HttpPost postRequest = new HttpPost("https://" + websiteURL + "/ReplyWithImage/CreateFromAplication");					    
		                // BROWSER_COMPATIBLE mode writes part headers the way web browsers do for
		                // form uploads.
		                MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		               
		               
		                Log.d(TAG, "post reguest" + postRequest);
			             try {                         
			                 // The parts copy the fields on the UI thread before the request
			                 // thread starts, so clearing the fields afterwards does not change
			                 // what is sent.
			                 reqEntity.addPart("postId", new StringBody(id));
			                 reqEntity.addPart("text", new StringBody(replyText));
			                 reqEntity.addPart("contDetails", new StringBody(contactDetails));
			                 
			                 Log.d(TAG, "After adding addparts");
			             } catch (UnsupportedEncodingException e) {
			                 e.printStackTrace();
			             }
			             
			             try {
			                 ByteArrayOutputStream bos = new ByteArrayOutputStream();
			                 // Re-encodes as JPEG at quality 75 whatever the source format was,
			                 // under a fixed part filename. If bitmap is null the exception is
			                 // swallowed and the request goes without a file part.
			                 bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			                 byte[] data = bos.toByteArray();
			                 ByteArrayBody bab = new ByteArrayBody(data, "forest.jpg");
			                 reqEntity.addPart("file", bab);
			                 Log.d(TAG, "Added image binary");

			             }
			             catch (Exception e) {
			             }
			             // The entity is attached before the thread starts, so the background
			             // thread only executes the request.
			             postRequest.setEntity(reqEntity);                         
			             // The request runs on its own thread, as in the plain reply.
			             new Thread(new Runnable() {
			            	 public void run() {
			             try {
			                 HttpResponse response = httpClient.execute(postRequest);
			                 
			                 
			                 BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
			                 String sResponse;
			                 StringBuilder s = new StringBuilder();
			                 // Lines of the response are joined without separators and logged as
			                 // one string.
			                 while ((sResponse = reader.readLine()) != null) {
			                     s = s.append(sResponse);
			                 }
			                 
			                 Log.d(TAG, "Responce" + s);
			             } catch (ClientProtocolException e) {
			                 e.printStackTrace();
			             } catch (IOException e) {
			                 e.printStackTrace();
			             }                         
			             // Runs after either a response or an exception, releasing the client's
			             // connections; each client is used for one request.
			             httpClient.getConnectionManager().shutdown();
			            	 }
			             }).start();
			            
			        	Log.d(TAG, "reply bean submited  ");
		                id ="";
		            	title = "";
		            	body ="";
		            	replyText = "";
		            	contactDetails = "";
			            	
		            	}
		         });

		    builder.setNegativeButton("Back", 
	        new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	replyTextWidget();
	            	
	            	
	            }
	         });  

		    builder.setNegativeButton("Cancel", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	
		            }
		         });  
		    
		    AlertDialog helpDialog = builder.create();
		    helpDialog.show();	
		    
		}
	
	/**
	 * Final step for a reply with a video: Confirm posts the text fields and the picked file
	 * through replyUploadVideo.
	 */
	private void replyConfirmWidgetWithVideo(){       
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    builder.setTitle("Your incident report:");
		    builder.setMessage("Text :" + System.getProperty("line.separator") + replyText  + System.getProperty("line.separator") + System.getProperty("line.separator") + "Your contact " + System.getProperty("line.separator") + contactDetails );
		    builder.setPositiveButton("Confirm Submit", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		                
		              	 try {
		              		Log.d(TAG, "Upload file " + reportImageUrl);
						// Returns as soon as the upload thread has started, not when the upload
						// finishes.
						replyUploadVideo(reportImageUrl);
						} catch (ParseException e) {
							
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
		            	
			        	// Cleared once the upload has started, even if replyUploadVideo threw.
			        	Log.d(TAG, "reply bean submited  ");
		                id ="";
		            	title = "";
		            	body ="";
		            	replyText = "";
		            	contactDetails = "";
			            	
		            	}
		         }); 

	
		    builder.setNegativeButton("Cancel", 
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	
		            	
		            }
		         });  
		    
		    AlertDialog helpDialog = builder.create();
		    helpDialog.show();	
		    
		}
	
	/**
	 * Builds a multipart POST to the same endpoint as the image reply, using the default mode, and
	 * runs it on a new thread. Field values are read on the calling thread, before the caller
	 * clears them.
	 */
	private void replyUploadVideo(String videoPath)throws ParseException, IOException{	

		  HttpClient httpclient = new DefaultHttpClient();
		  HttpPost httppost = new HttpPost("https://"+websiteURL+"/ReplyWithImage/CreateFromAplication"); 

		  Log.d(TAG, "Httppost value" + httppost);
		        // FileBody reads the file only when the request is written. A missing file
		        // surfaces as an IOException from execute, which is logged. With no video picked
		        // the reply goes without a file.
		        FileBody filebodyVideo = videoPath == null ? null : new FileBody(new File(videoPath));
		        StringBody title = new StringBody("Filename: " + videoPath);
		        StringBody description = new StringBody("This is a description of the video");

		        MultipartEntity reqEntity = new MultipartEntity();
		        
		        // postId, text and contDetails match the part names used by the image upload.
		        reqEntity.addPart("postId", new StringBody(id));
           	 	reqEntity.addPart("text", new StringBody(replyText));
           	 	reqEntity.addPart("contDetails", new StringBody(contactDetails));
           	 	
		        if (filebodyVideo != null) reqEntity.addPart("file", filebodyVideo);
		        httppost.setEntity(reqEntity);
		       Log.d(TAG, "After set enttity ");
		        // The request line goes to standard output rather than the log.
		        System.out.println( "executing request " + httppost.getRequestLine( ) );
		        // The request runs on its own thread, as in the plain reply.
		        new Thread(new Runnable() {
		        	public void run() {
		        try {
		        HttpResponse response = httpclient.execute( httppost );
		        HttpEntity resEntity = response.getEntity( );

		        // Status line and response body are printed to standard output for diagnosis only;
		        // nothing is shown to the user.
		        System.out.println( response.getStatusLine( ) );
		        if (resEntity != null) {
		          System.out.println( EntityUtils.toString(resEntity) );
		        }
		        if (resEntity != null) {
		          resEntity.consumeContent( );
		        }

		        // The connection manager is shut down once the response has been handled.
		        httpclient.getConnectionManager( ).shutdown( );
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		        	}
		        }).start();
		    }
	
	/**
	 * Handles the picker result for both image and video. It ignores requestCode and any result
	 * other than RESULT_OK, and stores the MediaStore path of the picked item in reportImageUrl.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
        if (resultCode== RESULT_OK)
        {
                        Uri selectedImageUri = data.getData();

                        Log.d(TAG, "Inside onActivityResult");
                        try 
                        {
                                        // OI FILE Manager
                                String filemanagerstring = selectedImageUri.getPath();

                                        // MEDIA GALLERY
                                String selectedImagePath = getPath(selectedImageUri);

                                Log.d(TAG, "Inside onActivityResult");
                                // The toast shows only when both paths are null. If only the
                                // MediaStore path is null, no toast appears and reportImageUrl
                                // still becomes null.
                                if (selectedImagePath==null && filemanagerstring==null)
                                {
                                        Toast.makeText(getApplicationContext(), "Unknown path", Toast.LENGTH_LONG).show();
                                        Log.e("Bitmap", "Unknown path");

                                }
                                Log.d(TAG, "Path to file " + selectedImagePath);                                
                                
                                reportImageUrl = selectedImagePath;
                                
                        }

                          catch (Exception e) {
                           Toast.makeText(getApplicationContext(), "Internal error", Toast.LENGTH_LONG).show();
                           Log.e(e.getClass().getName(), e.getMessage(), e);
                        }
        }
	}
	
	/**
	 * Queries the URI for the MediaStore DATA column and returns the value from the first row, or
	 * null when the query returns no cursor. managedQuery hands the cursor to the activity to
	 * close.
	 */
	public String getPath(Uri uri) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String imgPath = cursor.getString(column_index);

            return imgPath;
        }
        else
            return null;
}

	/**
	 * A one-button dialog; Close has no listener, so pressing it only dismisses the dialog.
	 */
	void errorDialog(String title,String message)
    {
        AlertDialog.Builder alert= new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setIcon(R.drawable.fail);
        alert.setMessage(message);
        alert.setPositiveButton("Close", null);
        AlertDialog error = alert.create();
        error.show();
    }	
	  
	  /**
	   * Confirms deletion of a response. This dialog owns itemCursor and closes it whichever
	   * button is pressed.
	   */
	  private void respondDeleteConfirmWidget(final Cursor itemCursor){       
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    builder.setTitle("Delete This Respond!");
			    builder.setMessage("Do You want to delete your response permanently?" );
			    builder.setPositiveButton("Yes", 
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			        		// itemCursor holds the row that was long-pressed.
			        		int columnIndex = db.nameToIndex(itemCursor, "_id");
                            	
                        	
                            int contentItemId = itemCursor.getInt(columnIndex);
                            	
                            // Deletes the response keyed by the row's _id, logs the response text,
                            // closes the cursor, then rebuilds the list so the change shows.
                            db.deleteResponse(contentItemId);
                            
                         Log.d(TAG, "DELETED: " + itemCursor.getString(db.nameToIndex(itemCursor, "response")));
                         itemCursor.close();
                         	displayListView();	            	
			            }
			         });

			        builder.setNegativeButton("No", 
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	itemCursor.close();
			            	
			            }
			         });  
			    
			    AlertDialog helpDialog = builder.create();
			    helpDialog.show();	
			    
			}
}
