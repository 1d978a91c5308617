package com.elvaro.pushnotifications;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;

public class YcLogic {
	// fields
	private static final String TAG = "YCLogic";
	YcDatabaseHandler db;
	// constructor
	public YcLogic(YcDatabaseHandler db){
		this.db = db;
	}
	
	// public functions
	public boolean isInYourPatch(YcContentItem contentItem, int filterType){
		return isNear(contentItem, db.getPatches(), filterType, false);
	}
	
	public boolean isInYourPath(YcContentItem contentItem, int filterType){
		return isNear(contentItem, db.getAllUserLocations(), filterType, false);
	}	
	
	public boolean wereYouThere(YcContentItem contentItem, int filterType){
		return isNear(contentItem, db.getAllUserLocations(), filterType, true);
	}
	
	/**
	 * True when one of the places lies within the radius (metres) of one of the item's locations,
	 * and, atItsTime, within its duration (seconds) of that location's time. An item with no
	 * locations belongs nowhere.
	 */
	private boolean isNear(YcContentItem contentItem, List<YcUserLocation> places, int filterType, boolean atItsTime){
		if (contentItem.getLocations() == null) {
			return false;
		}
		for (YcContentLocation loc : contentItem.getLocations()) {
			for (YcUserLocation place : places) {
				if (loc != null
						&& distanceInMetres(loc.getLat(), loc.getLng(), place.getLat(), place.getLng()) <= loc.getRadius(filterType)
						&& (!atItsTime || Math.abs(place.getTimeInSeconds() - loc.getTimeInSeconds()) <= loc.getDuration(filterType))) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * The item keeps the local path only if the download succeeds. Otherwise it gets defaultURL.
	 * It is stored either way.
	 */
	public void addToYourPatch(YcNews newsItem, File localFileFolder, String defaultURL){
		String localPath = newsItem.getLocalImagePath(localFileFolder);
		try {
			downloadImageToLocal(newsItem.getImage(),localPath);
			newsItem.setImage(localPath);
		} catch (IOException e) {
			Log.e(TAG,"%%%%%% WRONG" + " " + " File" + " %%%%");
			// TODO deal with this
			// set image to local default image
			newsItem.setImage(defaultURL);			
		}
		// add to db
		this.db.addToYourPatch(newsItem);
	}

	public void addToYourJourneys(YcNews newsItem, File localFileFolder, String defaultURL){
		String localPath = newsItem.getLocalImagePath(localFileFolder);
		try {
			downloadImageToLocal(newsItem.getImage(),localPath);
			newsItem.setImage(localPath);
		} catch (IOException e) {
			Log.e(TAG,"%%%%%% WRONG" + " " + " File" + " %%%%");
			// TODO deal with this
			// set image to local default image
			newsItem.setImage(defaultURL);			
		}
		// add to db
		this.db.addToYourJourneys(newsItem);
	}
	
	public void addToYourFutureAlerts(YcAlert alertItem, File localFileFolder, String defaultURL){
		String localPath = alertItem.getLocalImagePath(localFileFolder);
		try {
			downloadImageToLocal(alertItem.getImage(),localPath);
			alertItem.setImage(localPath);
		} catch (IOException e) {
			Log.e(TAG,"%%%%%% WRONG" + " " + " File" + " %%%%");
			// TODO deal with this
			// set image to local default image
			alertItem.setImage(defaultURL);			
		}
		// add to db
		this.db.addToYourFutureAlerts(alertItem);
		// An alert is stored both as a future alert and in the call table.
		this.db.addToYourCall(alertItem);
	}
	
	public void addToYourCall(YcAppeal appealItem, File localFileFolder, String defaultURL){
		String localPath = appealItem.getLocalImagePath(localFileFolder);
		try {
			downloadImageToLocal(appealItem.getImage(),localPath);
			appealItem.setImage(localPath);
		} catch (IOException e) {
			Log.e(TAG,"%%%%%% WRONG" + " " + " File" + " %%%%");
			// TODO deal with this
			// set image to local default image
			appealItem.setImage(defaultURL);			
		}
		// add to db
		this.db.addToYourCall(appealItem);
	}
	
	public void updatePatches(){
		int latestSecond = 0;
		// 60*60*24*30 = 2,592,000 seconds, i.e. the last 30 days up to now (0), capped at 1000
		// samples.
		int earliestSecond = 60*60*24*30;
		int numberOfSamples = 1000;
		// get the history of the user locations
		List<YcUserLocation> history = db.getUserLocations(earliestSecond, latestSecond, numberOfSamples);
		// In metres.
		float patchRadius = 500;
		// count overlapping patches
		int overlap[][] = getOverlap(history, patchRadius);
		int countOverlap[] = countOverlap(overlap);
		// get the new patches
		int thresholdCount = 24;
		List<YcUserLocation> patches = getPatches(history, overlap, countOverlap, thresholdCount);
		// update patches in the DB (delete old and reinsert new)
		db.updatePatches(patches);
	}
	
	
	// Local helper functions
	private int[] countOverlap(int [][]overlap){
		// Only later samples (j > i) are counted, so the last index is always 0. For example,
		// three mutually overlapping points give 2, 1, 0.
		int[] out = new int[overlap.length];
		for(int i=0;i<overlap.length;i++){
			out[i] = 0;
			for(int j=i+1;j<overlap.length;j++){
				out[i]+=overlap[i][j];
			}						
		}
		return out;
	}
	
	/**
	 * countOverlap is zeroed in place, so results depend on index order. With counts 2, 1, 0 all
	 * overlapping, only index 0 survives. On a tie the earlier index loses.
	 */
	private List<YcUserLocation> getPatches(List<YcUserLocation> history, int[][] overlap, int[] countOverlap,
			int thresholdCount) {
			
		// consider only the overlapping with the greatest number of overlaps
		for(int i=0;i<countOverlap.length;i++){
			boolean isTheBiggest = true;
			for(int j=0;j<countOverlap.length;j++ ){
				if(j!=i && overlap[j][i] == 1 && countOverlap[j] >= countOverlap[i]){
					isTheBiggest = false;					
				}
			}
			if(!isTheBiggest){
				countOverlap[i] = 0;
			}
		}
		List<YcUserLocation> patches = new ArrayList<YcUserLocation>();
		for(int i=0;i<countOverlap.length;i++){
			if(countOverlap[i]> thresholdCount){
				patches.add(history.get(i));
			}
		}
		return patches;		
	}

	private boolean isThereOverlap(YcUserLocation loc1, YcUserLocation loc2, float radius){
		
		float dist = distanceInMetres(loc1.getLat(), loc1.getLng(), loc2.getLat(), loc2.getLng());
		// A distance exactly equal to the radius counts as overlap.
		if(dist > radius){
			return false;
		}
		else{
			return true;
		}		
	}
	
	
	static float distanceInMetres(float lat1, float lng1, float lat2, float lng2) {
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}

	/**
	 * Builds a symmetric n×n matrix. The diagonal keeps Java's default 0, so a sample never
	 * overlaps itself. For 1000 samples this is 1,000,000 ints.
	 */
	private int[][] getOverlap(List<YcUserLocation> history, float radius){
		int overlap[][] = new int[history.size()][history.size()];
		for(int i=0; i<history.size(); i++){
			for(int j=i+1; j<history.size(); j++){
				if(isThereOverlap(history.get(i), history.get(j), radius)){
					overlap[i][j] = 1;
					overlap[j][i] = 1;
				}
				else{
					overlap[i][j] = 0;
					overlap[j][i] = 0;
				}
			}
		}
		return overlap;
	}
	
	/**
	 * Downloads image from URL server to local file and resizes it
	 * 
	 * @param imageAdress:	url address where the image is stored
	 * @param localFileName:	path name of the local file
	 * @throws IOException 
	 */
	private static void downloadImageToLocal(String imageAdress, String localFileName) throws IOException{
		// A malformed address throws MalformedURLException, an IOException, which triggers the
		// caller's default-image fallback.
		URL url = new URL(imageAdress);	
		
        File file = new File(localFileName);

        /* Open a connection to that URL. */
            URLConnection ucon = url.openConnection();

        /*
         * Define InputStreams to read from the URLConnection.
         */
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);

        /*
         * Read bytes to the Buffer until there is nothing more to read(-1).
         */
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        // The whole body is held in memory, and the file is only written after the stream ends.
        while ((current = bis.read()) != -1) {
                baf.append((byte) current);
        }
        bis.close();

        /* Write the bytes read to the local file. */
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(baf.toByteArray());
        fos.close();
        // Resizing runs after the file is closed, so decodeFile sees the complete image.
        YcLogic.resizeImage(localFileName);
	}
	
	private static void resizeImage(String localFileName) throws IOException{
		// Create Bitmap Object
		Bitmap bitmap = BitmapFactory.decodeFile(localFileName);
		// What is no image takes the callers' default-image fallback.
		if (bitmap == null) {
			throw new IOException("Not an image: " + localFileName);
		}
		// Set the width and height
		Bitmap resized = Bitmap.createScaledBitmap(bitmap, 640, 480, true);
		// Overwrite old file
				FileOutputStream out = null;
				try {
				   out = new FileOutputStream(localFileName);
				   resized.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} catch (Exception e) {
				    e.printStackTrace();
				} finally {
				       try{
				           if (out != null){
				               out.close();
				           }
				       } catch(IOException e) {
				           e.printStackTrace();
				       }
				}
	}

}
