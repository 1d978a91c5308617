/*
 * Holds one content item's fields, filled one key at a time through setAttribute from parsed
 * key/value pairs, plus the locations attached to it. Subclasses call this setAttribute first and
 * handle only the keys it rejects. getLocalImagePath derives a local file name from the image's
 * extension and the current time.
 */
package com.elvaro.pushnotifications;

import java.io.File;
import java.util.ArrayList;

public class YcContentItem {

	public static final String JSON_KEY_ITEM_ID = "id";
	public static final String JSON_KEY_TITLE = "title";
	public static final String JSON_KEY_BODY = "body";
	public static final String JSON_KEY_LINK = "externalLink";
	public static final String JSON_KEY_IMAGE = "fileUrl";
	public static final String JSON_KEY_IMAGE_TYPE = "fileType";
	public static final String JSON_KEY_PUBLISHED_DATE = "publishedDate";
	protected int id;
	protected String title;
	protected String body;
	protected String link;
	protected String image;
	protected String fileType;
	protected String publishedDate;
	/**
	 * Stays null until setLocations is called.
	 */
	protected ArrayList<YcContentLocation> locations;

	public ArrayList<YcContentLocation> getLocations() {
		return locations;
	}

	
	public int getId() {
		return id;
	}
	
	public String getPublishedDate() {
		return publishedDate;
	}
	
	/**
	 * Sets the attribute named by the given key.
	 * @return true if the key is a known attribute
	 */	
	public boolean setAttribute (String key, String value) {
		  // Keys are matched exactly and case-sensitively; an unknown key changes nothing and
		  // returns false.
		  boolean ret = false;
		  if (key.equals(JSON_KEY_ITEM_ID)) {
			  // Integer.parseInt throws NumberFormatException for a non-numeric id, and the
			  // exception leaves this method.
			  this.id = Integer.parseInt(value);
              ret = true;
		  }
		  else if (key.equals(JSON_KEY_BODY)) {
			  this.body = value;
              ret = true;
		  }
		  else if(key.equals(JSON_KEY_IMAGE)) {
			  this.image = value;
              ret = true;
		  }
		  else if (key.equals(JSON_KEY_LINK)) {
			  this.link = value;
              ret = true;
		  }
		  else if (key.equals(JSON_KEY_TITLE)) {
			  this.title = value;
              ret = true;
		  }
		  else if (key.equals(JSON_KEY_IMAGE_TYPE)) {
			  this.fileType = value;
              ret = true;
		  }
		  else if (key.equals(JSON_KEY_PUBLISHED_DATE)) {
			  this.publishedDate = value;
              ret = true;
		  }

		  return ret;
	}

	public void setLocations(ArrayList<YcContentLocation> locs) {
		this.locations = locs;
	}

	public String getTitle() {
		return title;
	}

	public String getBody() {
		return body;
	}
	
	public String getLink() {
		return link;
	}
	
	public String getImage() {
		return image;
	}
	
	public void setImage(String im) {
		image = im;
		
	}
	
	public String getFileType() {
		return fileType;
	}
	
	/**
	 * Repeats until the candidate file is not readable. For example, image "pic.png" and time
	 * 1700000000000 give folder/1700000000000.png. An image without a dot makes lastIndexOf return
	 * -1, so the whole string becomes the extension.
	 */
	public String getLocalImagePath(File localFileFolder) {
		String localPath;
		File testFile;
		do {
			long timeInMilliseconds = System.currentTimeMillis();
			int dotIndex = image.lastIndexOf(".");
			String extension = image.substring(dotIndex+1,image.length());
			localPath = localFileFolder + "/" + timeInMilliseconds + "." + extension;
			testFile = new File( localPath );
		} while (testFile.canRead());
		return localPath;
	}
	/**
	 * Both earliest and latest second return 0 here.
	 */
	public int getEarliestSecond() {
		
		return 0;
	}
	public int getLatestSecond() {

		return 0;
	}

}
