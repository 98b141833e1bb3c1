/*
 * Installs a bundled SQLite file from the app assets into the app's databases folder and reads
 * saved searches from it. The constructor records the folder path and the stored version date,
 * then ensureDatabase asks checkDatabase whether a copy is needed, and copyDatabase writes the
 * file and stores the bundled date in shared preferences. getSavedSearches opens the copied file
 * directly by path, not through the helper's own open methods.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ColumnsDatabase extends SQLiteOpenHelper 
{
    /**
     * Bundled version date in MM/dd/yyyy form; a stored date earlier than this forces a fresh copy
     * from assets.
     */
    private static String DB_VERSION = "07/23/2014";
	public static final String PREFS_NAME = "StockSourcePrefs";

	private static String DB_NAME = "Columns";
	private static String DB_EXT = ".sql";
	/**
	 * Static and set by each constructor call, so the path-building methods rely on an instance
	 * having been created first.
	 */
	private static String DB_PATH = "";
	/**
	 * Read once in the constructor, defaulting to "01/01/1999"; copyDatabase updates the stored
	 * preference but not this field.
	 */
	private static String currentDBVersion = "";
	private SQLiteDatabase DB; 
    private final Context context;
 
    public ColumnsDatabase(Context context) 
    {
    	super(context, DB_NAME, null, 1);
    	this.context = context;
    	DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		currentDBVersion = settings.getString("dbVersion", "01/01/1999");
		
    	try
    	{
    		ensureDatabase();
    	}
    	catch (Exception ex)
    	{
    		
    	}
    }	
 
	/**
	 * A failed copy is rethrown as an Error, which is not an Exception and so passes the
	 * constructor's catch.
	 */
	public void ensureDatabase() throws IOException
	{
		boolean dbExist = checkDatabase();
		if(!dbExist)
		{
			try
			{
				copyDatabase();
			}
			catch (IOException e) 
			{
                throw new Error("Error preparing Database");
			}
		}
	}

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists and is up to date, false otherwise
     */
    public boolean checkDatabase()
    {
    	File dbFile = new File(DB_PATH + DB_NAME + DB_EXT);
    	boolean newDBExists = dbFile.exists();
    	SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",Locale.US);
    	Date currentVersion = new Date();
    	Date newVersion = new Date();
    	
    	try
    	{
    		currentVersion = sdf.parse(currentDBVersion);
    		newVersion = sdf.parse(DB_VERSION);
    	}
    	catch (Exception ex)
    	{
    		
    	}
    	
    	// Example: with the default "01/01/1999", 07/23/2014 is after it, so this returns false
    	// whatever the file state; once the stored date equals DB_VERSION, after() is false and
    	// the file's existence decides.
    	if (newVersion.after(currentVersion))
    	{
    		return false;
    	}
    	else if (newDBExists)
    	{
    		return true;
    	}
    	else
    	{    		
		    return false;
    	}
    }
 
    /**
     * Copies your database from your local assets-folder to the database folder
     * of the application, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * */
	public void copyDatabase() throws IOException
	{
		Log.w("TMP", "Copying DB");
		//Open your local db as the input stream
		InputStream databaseInput = context.getAssets().open(DB_NAME + DB_EXT);
		
		// Path of the db to write
		String outputFileName = DB_PATH + DB_NAME + DB_EXT;
		
		File oldFolder = new File(DB_PATH);
		
		if (!oldFolder.exists())
			oldFolder.mkdir();
		else
		{
		    Log.w("TMP", "Clearing Folder");
		    // Deletes only the database file; File.delete removes a directory only when it is
		    // empty, so with other files present the folder stays and mkdir then does nothing.
		    for (String child : oldFolder.list())
		    {
		    	if (child.equals(DB_NAME + DB_EXT))
		    	{
		    		File f = new File(oldFolder, child);
			        f.delete();
		    	}
		    }		    
			oldFolder.delete();
		    oldFolder.mkdir();
		}
				
		//Open the empty db as the output stream
		Log.w("TMP", "Copying File");
		OutputStream databaseOutput = new FileOutputStream(outputFileName);
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop; each write copies only the bytes
		// read in that pass.
		while ((length = databaseInput.read(buffer))>0)
		{
			databaseOutput.write(buffer, 0, length);
		}
		//Close the streams
		databaseOutput.flush();
		databaseOutput.close();
		databaseInput.close();
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("dbVersion", DB_VERSION);
		editor.commit();
	}       
 
    @Override
    public void onCreate(SQLiteDatabase database) 
    {	

    }
 
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) 
    {
 
    }
    
    public List<List<String>> getSavedSearches()
    {
    	List<List<String>> saved_searches = new ArrayList<List<String>>();
    	
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	
    	Cursor cursor = DB.rawQuery("SELECT search_id, search_filter, search_brand, search_size, search_basis_weight, search_others, " +
    			"search_digital_only, search_unit, search_name FROM saved_searches", null);
    	
    	// Each row becomes nine strings in SELECT order, with index 1 the filter and 8 the name;
    	// an empty table gives an empty list.
    	while (cursor.moveToNext())
    	{
    		List<String> savedSearch = new ArrayList<String>();
    		savedSearch.add(cursor.getString(0));
    		savedSearch.add(cursor.getString(1));
    		savedSearch.add(cursor.getString(2));
    		savedSearch.add(cursor.getString(3));
    		savedSearch.add(cursor.getString(4));
    		savedSearch.add(cursor.getString(5));
    		savedSearch.add(cursor.getString(6));
    		savedSearch.add(cursor.getString(7));
    		savedSearch.add(cursor.getString(8));
    		saved_searches.add(savedSearch);
    	}
    	
    	cursor.close();
    	DB.close();
    	
    	return saved_searches;
    }        
 
}
