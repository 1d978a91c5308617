/*
 * Lets the user write a reply to a post, attach images or videos picked from the device, and send
 * them to a server. onCreate reads the post id from the launching intent and wires the buttons:
 * the two pick buttons open the system picker, and onActivityResult turns each chosen item into a
 * file path through getPath and appends it to mediaFiles and mediaFilesNames. Submit starts the
 * single background thread, which posts the text and contact details as a multipart form and reads
 * the reply body as a reply id. It then uploads each collected file against that id through
 * replyUploadVideo, with outcomes shown as toasts via httpReaplyMessage.
 */
package com.elvaro.pushnotifications;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ResponseActivity extends Activity{
	private static final String TAG = "responceActivity";
	/**
	 * Static, and replaced on every onCreate; the background thread uses it to store the reply
	 * text locally.
	 */
	public static YcDatabaseHandler dbHelper;
	public static Cursor cursor;
	EditText contactDetails, responceText;
	/**
	 * Stays -1 unless the server body parses as an int; the success toast and the file uploads
	 * both depend on it differing from -1.
	 */
	int replyId = -1;
	String value = "";
	Button addImage, addVideos, submitReply;
	TextView filenames;
	CheckBox anonymityCheck;
	/**
	 * Kept in step with mediaFilesNames, so index i of one matches index i of the other; both only
	 * grow, one entry per successful pick.
	 */
	ArrayList<String> mediaFiles = new ArrayList<String>();
	ArrayList<String> mediaFilesNames = new ArrayList<String>();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		// Back finishes this screen directly; every other key is left to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			handled = true;

		} else {

			handled = super.onKeyDown(keyCode, event);

		}

		return handled;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.responce);

		addVideos = (Button) findViewById(R.id.addfiles);
		addImage = (Button) findViewById(R.id.addImageFile);
		submitReply = (Button) findViewById(R.id.submit);
		filenames = (TextView) findViewById(R.id.fileNames);
		anonymityCheck = (CheckBox) findViewById(R.id.anonymityCheck);
		contactDetails = (EditText) findViewById(R.id.ContctDeatails);
		responceText = (EditText) findViewById(R.id.ReplyText);
		Bundle extras = getIntent().getExtras();
		int id = 48;
		if (extras != null) {
			 value = extras.getString("id");
			Log.d(TAG, "EEEEEEEEEEEE" + value);
		}
		// With no extras, value is still "", so parsing throws and id keeps 48; the same happens
		// for any non-numeric extra.
		try {
			id = Integer.parseInt(value);
		} catch (NumberFormatException nfe) {
			System.out.println("Could not parse " + nfe);
		}
		// The listener and Runnable below are anonymous classes and can only capture a final
		// local.
		final int finalID = id;
		dbHelper = new YcDatabaseHandler(this);

		OnClickListener addVideoFile = new OnClickListener() {
			public void onClick(View v) {
				// let the user select a video file
				Intent mediaChooser = new Intent(Intent.ACTION_PICK);
				mediaChooser.setType("video/*");
				// Both pickers use the same request code and onActivityResult never checks it, so
				// images and videos are handled the same way.
				startActivityForResult(mediaChooser, RESULT_LOAD_IMAGE);

			}
		};
		OnClickListener addImgFile = new OnClickListener() {
			public void onClick(View v) {
				// let the user select an image file
				Intent mediaChooser = new Intent(Intent.ACTION_PICK);
				mediaChooser.setType("image/*");
				startActivityForResult(mediaChooser, RESULT_LOAD_IMAGE);

			}
		};
		addVideos.setOnClickListener(addVideoFile);
		addImage.setOnClickListener(addImgFile);
		// Listen for button presses
		OnClickListener submitPressed = new OnClickListener() {
			public void onClick(View v) {
				// A second tap while the reply is being sent starts nothing more.
				if (mBackground1.getState() != Thread.State.NEW) {
					return;
				}
				mBackground1.start();
				// MainActivity is opened right after the thread starts, without waiting for the
				// send; CLEAR_TOP removes anything stacked above an existing MainActivity.
				Intent intent = new Intent(ResponseActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				Log.d(TAG, "Report bean submited  ");
			}
		};
		submitReply.setOnClickListener(submitPressed);
		// Assigned after the submit listener is set, which still works because no click can be
		// handled before onCreate returns.
		mBackground1 = new Thread(new Runnable() {
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = new HttpPost(
						"http://replies.example/Reply/CreateReply");

				MultipartEntity reqEntity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				Log.d(TAG, "post reguest" + postRequest);
				Log.e(TAG, "post id " + finalID);
				try {
					reqEntity.addPart("postId",
							new StringBody(String.valueOf(finalID)));
					reqEntity.addPart("text", new StringBody(responceText
							.getText().toString()));
					reqEntity.addPart("contDetails", new StringBody(
							contactDetails.getText().toString()));
					Log.d(TAG, "After adding addparts");

					// The local copy is written before the network call, so it is kept even if
					// sending fails.
					if (anonymityCheck.isChecked()) {

						dbHelper.addResponse(finalID,
								responceText.getText().toString());
					}

				} catch (UnsupportedEncodingException e2) {
					e2.printStackTrace();
				}

				postRequest.setEntity(reqEntity);
				try {
					HttpResponse response = httpClient.execute(postRequest);

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(response.getEntity()
									.getContent(), "UTF-8"));
					// Lines are joined without separators, so a body of "57" followed by a newline
					// becomes "57" and parses.
					StringBuilder s = new StringBuilder();
					String sResponse;
					while ((sResponse = reader.readLine()) != null) {
						s.append(sResponse);
					}
					reader.close();

					Log.d(TAG, "RRRRRRRRRRRRResponce" + s);
					// add a try/catch for a format error
					try {
						// For example, a body of "57" sets replyId to 57 and shows the success
						// toast, while a non-numeric body leaves it at -1 and no files are
						// uploaded.
						replyId = Integer.parseInt(s.toString());
						Log.d(TAG, "replyId  " + replyId);
						if (replyId != -1) {
							httpReaplyMessage("Your message has been successfully received. Thank-you very much for your co-operation.");
						}
					} catch (NumberFormatException nfe) {
						Log.d(TAG, "failed to parse reply id  ");
					}

				} catch (ClientProtocolException e2) {
					e2.printStackTrace();
					httpReaplyMessage("Your message could not be sent. Please try again.");
				} catch (IOException e2) {
					e2.printStackTrace();
					httpReaplyMessage("Your message could not be sent. Please try again.");
				}
				// This client is closed before the uploads begin; replyUploadVideo opens and
				// closes its own client for each file.
				httpClient.getConnectionManager().shutdown();
				
				if(replyId != -1){
					if (mediaFiles.size() > 0) {
						Log.d(TAG, "number of media files " + mediaFiles.size());
						// Files are sent one at a time in pick order; a failure on one is logged
						// and the loop moves on to the next.
						for (int i = 0; i < mediaFiles.size(); i++) {
							try {
								Log.d(TAG, "before replyUploadvideo"
										+ mediaFiles.get(i));
								replyUploadVideo(replyId, mediaFiles.get(i));
								Log.d(TAG, "after replyUploadvideo"
										+ mediaFiles.get(i));
							} catch (ParseException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
				}
			}
		});

	}
	protected static final int RESULT_LOAD_IMAGE = 0;
	Thread mBackground1;
	private String reportImageUrl;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick returns RESULT_CANCELED and is ignored.
		if (resultCode == RESULT_OK) {
				Uri selectedImageUri = data.getData();
				Log.d(TAG, "Inside onActivityResult");

				try {
					String filemanagerstring = selectedImageUri.getPath();
					String selectedImagePath = getPath(selectedImageUri);
					Log.d(TAG, "Inside onActivityResult");

					// The toast does not stop the method; if selectedImagePath is null, the
					// substring below throws, the catch shows "Internal error" and nothing is
					// added.
					if (selectedImagePath == null && filemanagerstring == null) {
						Toast.makeText(getApplicationContext(),
								"Unknown path", Toast.LENGTH_LONG).show();
						Log.e("Bitmap", "Unknown path");

					}
					Log.d(TAG, "Path to file " + selectedImagePath);
					reportImageUrl = selectedImagePath;
					// Keeps the text after the last '/', for example "/sdcard/DCIM/a.jpg" gives
					// "a.jpg"; a path with no '/' is kept whole.
					String fileName = reportImageUrl.substring(
							reportImageUrl.lastIndexOf('/') + 1,
							reportImageUrl.length());
					mediaFilesNames.add(fileName);
					mediaFiles.add(selectedImagePath);
					// Shows the list's toString, such as "[a.jpg, b.mp4]".
					filenames.setText(mediaFilesNames.toString());
				
					Log.d(TAG, "mediaFiles" + mediaFiles.toString());
				
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Internal error",
							Toast.LENGTH_LONG).show();
					Log.e(e.getClass().getName(), e.getMessage(), e);
				}
		}

	}

	/**
	 * helper to retrieve the path of an image URI
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		// Asks the content provider for the DATA column, which holds the file path, and reads it
		// from the first row; managedQuery ties the cursor to this activity's lifecycle.
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else
			return null;
	}
	private void replyUploadVideo(int replyId, String mediaFile)
			throws ParseException, IOException {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"http://replies.example/ReplyFile/CreateFromAplication");
		Log.d(TAG, "Httppost value" + httppost);
		FileBody filebodyVideo = new FileBody(
				new File(mediaFile));
		// Uses the default multipart mode, unlike the BROWSER_COMPATIBLE form of the reply post.
		MultipartEntity reqEntity = new MultipartEntity();
		// The replyId part links the uploaded file to the reply the server created earlier.
		reqEntity.addPart("replyId",
				new StringBody(String.valueOf(replyId)));
		reqEntity.addPart("file", filebodyVideo);
		httppost.setEntity(reqEntity);
		Log.d(TAG, "After set enttity ");
		System.out.println("executing request " + httppost.getRequestLine());
		HttpResponse response = httpclient.execute(httppost);
		HttpEntity resEntity = response.getEntity();
		System.out.println(response.getStatusLine());
		if (resEntity != null) {
			// EntityUtils.toString reads the whole body, and consumeContent below then releases
			// the entity.
			System.out.println(EntityUtils.toString(resEntity));
			Log.d(TAG, "RRRRRRRRRRRRResponce" + resEntity);
		}
		if (resEntity != null) {
			resEntity.consumeContent();
		}
		httpclient.getConnectionManager().shutdown();
	}
	
	
		// Called on the upload thread: the toast is shown on the UI thread, so the uploads go on.
		public void httpReaplyMessage (final String message){
			// Toasts must be created on the UI thread, so the message is posted there instead of
			// being shown from the calling thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(ResponseActivity.this, message,
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
