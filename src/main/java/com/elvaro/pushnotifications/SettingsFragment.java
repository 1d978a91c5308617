/*
 * Builds a preference screen from an XML resource and ties three of its entries to confirmation
 * dialogs that act on the location database. One dialog loads a fixed set of demo locations for
 * one of two phones. One deletes the database. One exports its contents to a timestamped CSV file
 * at the root of external storage. The demo and export handlers each open a YcDatabaseHandler, use
 * it, and close it. The export also shares the DBLog writer and the file-name format fields across
 * its steps.
 */
package com.elvaro.pushnotifications;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {
final String TAG = "Settings Fragment";
/**
 * Writer for the current export. It is opened, filled and closed within a single press of the
 * export dialog's OK button.
 */
private BufferedWriter DBLog;
/**
 * File-name stamp for exports: day-month-year-hour-minute-second, joined by hyphens. Exports
 * started in different seconds get different file names.
 */
SimpleDateFormat FileNameTimeFormat = new SimpleDateFormat("dd-MM-yyyy-HH-mm-ss");


	
	  /**
	   * The three preference keys looked up below must be defined in R.xml.preferences, or
	   * findPreference yields nothing to attach a listener to.
	   */
	  @Override
	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // Load the preferences from an XML resource
	    addPreferencesFromResource(R.xml.preferences);
	      
	    //set the Add location button function 
	    Preference addDemoLocation = findPreference("add_demo_location");
	    // Each click handler only opens its dialog and returns false, so the preference is
	    // reported as not having handled the click itself.
	    addDemoLocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Log.d(TAG,"Add Location CLICKED");
				AddDemoLocations();
				return false;
			}
		});
     
    
    //set the Delete DB button function
	    Preference delLocation = findPreference("delete_location_database");
	    delLocation.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Log.d(TAG,"Delete database Clicked");
				deleteDBWidget();
				return false;
			}
		});
    
	    //set DB file function 
	    Preference dbToFile = findPreference("db_to_file");
	    dbToFile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Log.d(TAG,"dbToFile Clicked");
				DbtoFile();
				return false;
			}
		});
    
	  }

	


	/** 
	 * alerd Diolog that ask if we realy what to delet the DB(no way to undo)
	 */
private void deleteDBWidget(){
	// The database is deleted only from the Ok button; Cancel just dismisses, so nothing changes
	// until the user confirms.
	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
    helpBuilder.setTitle("Delet DataBase");
    helpBuilder.setMessage("Do you realy want to delete DadaBase");
    helpBuilder.setPositiveButton("Ok",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	YcDatabaseHandler db = new YcDatabaseHandler(getActivity());
                	db.deleteDb();
                }
            });
    helpBuilder.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing but dismiss the dialog
                }
            });
     
    // Remember, create doesn't show the dialog
    AlertDialog helpDialog = helpBuilder.create();
     
    helpDialog.show();
}
	
	/**
	 * alerd Diolog that adds the demo locations of the chosen phone to the DB
	 */
private void AddDemoLocations(){
	
	// The dialog's positive and negative buttons serve as two choices, Phone 1 and Phone 2. Each
	// inserts its own three fixed locations, and one entry is the same in both sets.
	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
    helpBuilder.setTitle("Add Demo Locations");
    helpBuilder.setMessage("Please Chouse the demo Phone");
    helpBuilder.setPositiveButton("Phone 1",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	YcDatabaseHandler db = new YcDatabaseHandler(getActivity());
                	 try {

                 	    	db.addLocation(new YcUserLocation( (float) 51.496414 , (float) -0.14295462, 600, 1387119600 ));
                 	    	db.addLocation(new YcUserLocation( (float) 51.410774, (float) -0.30087903, 400, 1357007435 ));
                 	    	db.addLocation(new YcUserLocation( (float) 51.425858, (float) -0.32317355 , 600, 1362268855 ));
                      
                 	        Log.d(TAG,"AddLocationToDB Suscesfully add location to db");
                 	    } catch (NumberFormatException nfe) {
                 	        Log.e(TAG,"Faile to add Location to DB");
                 	    } 
                 	    // Runs after the try/catch, so the handler is closed whether the inserts
                 	    // finished or the caught exception was logged.
                 	    db.close();
                }
            });
    helpBuilder.setNegativeButton("Phone 2",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) { 
                	YcDatabaseHandler db = new YcDatabaseHandler(getActivity());
                	try {
                  	    	db.addLocation(new YcUserLocation( (float) 51.51717,  (float) -0.21007422, 600, 1387033200 ));
                  	    	db.addLocation(new YcUserLocation( (float) 51.410774, (float) -0.30087903, 400, 1357007435 ));
                  	    	db.addLocation(new YcUserLocation( (float) 51.45774,  (float) -0.30506328, 400, 1328178195 ));
                  	    	
                  	        Log.d(TAG,"AddLocationToDB Suscesfully add location to db");
                  	        Log.d(TAG,"AddLocationToDB Suscesfully add location to db");
                  	    } catch (NumberFormatException nfe) {
                  	        Log.e(TAG,"Faile to add Location to DB");
                  	    } 
                  	    db.close(); 
                    }
            });
     
    // Remember, create doesn't show the dialog
    AlertDialog helpDialog = helpBuilder.create();
     
    helpDialog.show();
	
	
}

/**
 * Shows an OK/Cancel dialog; OK builds the file name from the current time and opens the file in
 * append mode. It writes a header and one line per stored user location, then lets the handler
 * append content tables and future alerts. It then flushes and closes the writer and closes the
 * database.
 */
private void DbtoFile(){	
	
	AlertDialog.Builder helpBuilder = new AlertDialog.Builder(getActivity());
    helpBuilder.setTitle("DB to file ");
    helpBuilder.setMessage("CSV file will be located in rootfolder");
    helpBuilder.setPositiveButton("OK",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	
                	YcDatabaseHandler db = new YcDatabaseHandler(getActivity());
                	 try {
                		 Date time = new Date();
                		 String FName = FileNameTimeFormat.format(time);
             	        // Path sits at the root of external storage, for example
             	        // <root>/DBFile-<stamp>.csv.
             	        String DBFilename = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DBFile-"+FName+".csv"; 	        
             	        // The true flag opens FileWriter in append mode, so an existing file of
             	        // the same name is extended rather than replaced.
             	        DBLog = new BufferedWriter(new FileWriter(DBFilename, true));
             	    } catch (Exception e) {
             	        Log.d(TAG,"FAILE to create file");
             	    }
             	     try {
             	    	// Column order here matches the field order written for each location on
             	    	// the row below.
             	    	String header = "time in seconds , time string , latitude , Longtitude ,accuracy";
             	 
             	           DBLog.write(header);
             	           DBLog.write("\n");           	       
             	        
             	    } catch (Exception e) {
             	        Log.d(TAG,"FAILE to add to the file");
             	    }

             	   try {
             	        List<YcUserLocation> locs = db.getAllUserLocations();
             	  
                		 for (YcUserLocation loc : locs) {
                			 // One CSV row: seconds, time string, latitude, longitude, accuracy,
                			 // separated by commas.
                			 String log = loc.getTimeInSeconds()+", "+loc.getTimeString()+","+loc.getLat()+" , "+loc.getLng() +" , "+loc.getAccuracy(); 
             	        
             	        Log.d(TAG, "Location long "+loc.getLat()+ "  "+loc.getLng());
             	          DBLog.write(log);
             	          DBLog.write("\n");
             	       }
             	    } catch (Exception e) {
             	    	Log.d(TAG,"FAILE to add to the file");
             	    }
             	   // These calls receive the same writer after the location rows, so their output
             	   // follows in this order: the three content tables, then future alerts.
             	   db.writeContentTable(DBLog, YcDatabaseHandler.yourCall);
            	   db.writeContentTable(DBLog, YcDatabaseHandler.yourPatch);
            	   db.writeContentTable(DBLog, YcDatabaseHandler.yourJourneys);
            	   db.writeFutureAlerts(DBLog);


                       	 
             	    
             	    // Flushing pushes buffered text to the file before the writer is closed.
             	    try {
             	        DBLog.flush();
             	        DBLog.close();
             	    } catch (Exception e) {
             	      
             	    }
             	 	// The database is closed only after every section has been written through the
             	 	// writer.
             	 	db.close();
                	
                }
            });
    helpBuilder.setNegativeButton("Cancel",
            new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing but dismiss the dialog
                }
            });
     
    // Remember, create doesn't show the dialog
    AlertDialog helpDialog = helpBuilder.create();
     
    helpDialog.show();
}


}
