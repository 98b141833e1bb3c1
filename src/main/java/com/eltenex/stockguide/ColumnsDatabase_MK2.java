/*
 * Manages a second bundled SQLite file, installed from assets the same way as the legacy database,
 * holding column settings, saved searches, a passcode and a migration flag. Construction resolves
 * the databases folder and stored version date, then ensureDatabase, checkDatabase and
 * copyDatabase install the asset when the stored date is older than the bundled one or the file is
 * missing. Each data method opens the file by path, runs one statement and closes it, reusing the
 * DB field as a scratch handle. migrateSavedSearches reads rows through the legacy
 * ColumnsDatabase, rewrites their text values into this file's codes, inserts them with saveSearch
 * and then marks the migration done.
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ColumnsDatabase_MK2 extends SQLiteOpenHelper 
{
	private static String DB_VERSION = "07/23/2014";
	public static final String PREFS_NAME = "StockSourcePrefs";

	private static String DB_NAME = "Columns";
	/**
	 * This extension keeps this file apart from the legacy ".sql" file in the same folder, while
	 * both classes use the same preferences file and "dbVersion" key.
	 */
	private static String DB_EXT = ".SQLite";
	private static String DB_PATH = "";
	/**
	 * Read once in the constructor, defaulting to "01/01/1999"; copyDatabase updates the stored
	 * preference but not this static field.
	 */
	private static String currentDBVersion = "";
	private SQLiteDatabase DB; 
    private final Context context;
 
    public ColumnsDatabase_MK2(Context context) 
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
    	
    	// Because the "dbVersion" key is shared, a copy by either class stores 07/23/2014 for
    	// both, and the other class then copies only if its own file is missing.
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
		    // empty, so other files keep the folder in place.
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
    
    /**
     * Returns the columns of one type ordered by column_order, with only active rows when
     * showAllColumns is false. DISTINCT covers all four selected values, so rows differing in any
     * of them each appear.
     */
    public List<Column> getColumns(String type, boolean showAllColumns)
    {
    	List<Column> columns = new ArrayList<Column>();
    	    	
    	String sql = "SELECT DISTINCT column_name, column_active, column_order, column_order_default FROM available_columns WHERE column_type = ?";
    	
    	if (!showAllColumns)
    		sql += " AND column_active = 1";
    	
    	sql += " ORDER BY column_order";
    	
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery(sql, new String[] { String.valueOf(type) });
    	
    	while (cursor.moveToNext())
    	{
    		String name = cursor.getString(0);
    		// Any non-zero column_active counts as active.
    		boolean active = cursor.getInt(1) == 0 ? false : true;
    		int order = cursor.getInt(2);
    		int defaultOrder = cursor.getInt(3);
    		
    		columns.add(new Column(name, active, order, defaultOrder));    		
    	}
    	
    	cursor.close();
    	DB.close();
    	
    	// Filter out the MAX column if the passcode hasn't been validated
    	if (!this.context.getSharedPreferences(PREFS_NAME, 0).getBoolean("PasscodeValid", false))
    	{
    		Column maxColumn = null;
    		for (Column col : columns)
    		{
    			if (col.Name.equals("MAX"))
    				maxColumn = col;	    			
    		}
    		if (maxColumn != null)
    			columns.remove(maxColumn);
    	}
    	
    	return columns;
    }
    
	/**
	 * Changes only the row matching both type and name; with no match the table is left as it was.
	 */
	public void setColumnInactive(String type, String columnName)
	{
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
		DB.execSQL("UPDATE available_columns SET column_active = 0 WHERE column_type = ? AND column_name = ?",
				new Object[] { String.valueOf(type), String.valueOf(columnName) });
		DB.close();
	}
	
	public void setColumnActive(String type, String columnName)
	{		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
		DB.execSQL("UPDATE available_columns SET column_active = 1 WHERE column_type = ? AND column_name = ?",
				new Object[] { String.valueOf(type), String.valueOf(columnName) });
		DB.close();
	}
	
	public void setColumnOrder(String type, String columnName, int order)
	{		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
		// The order is concatenated as an int literal, while type and name stay bound parameters.
		DB.execSQL("UPDATE available_columns SET column_order = " + order + " WHERE column_type = ? AND column_name = ?",
				new Object[] { String.valueOf(type), String.valueOf(columnName) });
		DB.close();
	}
	
	public void setColumnReset(String type)
	{
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
		// Re-enables every column of the type and restores each order from column_order_default,
		// undoing both setColumnInactive and setColumnOrder.
		DB.execSQL("UPDATE available_columns SET column_active = 1, column_order = column_order_default WHERE column_type = ?",
				new Object[] { String.valueOf(type) });
		DB.close();
	}
	
	public void saveSearch(String productnum, String brand, String width, String length, String basis, String others, 
			String digital, String units, String name)
	{
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
		String sql = "INSERT INTO saved_searches (search_productnum, search_brand, search_width, search_length, search_basis_weight, search_others, " +
					 "search_digital, search_unit, search_name) VALUES (?,?,?,?,?,?,?,?,?)";
		// String.valueOf turns a null argument into the text "null", so a null field is stored as
		// that word, not as SQL NULL.
		DB.execSQL(sql, new Object[] {
				String.valueOf(productnum),
				String.valueOf(brand),
				String.valueOf(width),
				String.valueOf(length),
				String.valueOf(basis),
				String.valueOf(others),
				String.valueOf(digital),
				String.valueOf(units),
				String.valueOf(name) });
		DB.close();
	}

	/**
	 * Builds one SavedSearch per row in table order from the ten selected columns; an empty table
	 * gives an empty list.
	 */
	public List<SavedSearch> getSavedSearches()
    {
    	List<SavedSearch> search = new ArrayList<SavedSearch>();
    	    	
    	String sql = "SELECT search_id," +
    				 "search_productnum, " +
    				 "search_brand, " +
    				 "search_width, " +
    				 "search_length, " +
    				 "search_basis_weight, " +
    				 "search_others, " +
    				 "search_digital, " +
    				 "search_unit, " +
    				 "search_name " +
    				 "FROM saved_searches";
    	    	
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery(sql, null);
    	
    	while (cursor.moveToNext())
    	{
    		int id = cursor.getInt(0);
    		String productnum = cursor.getString(1);
    		String brand = cursor.getString(2);
    		String width = cursor.getString(3);
    		String length = cursor.getString(4);
    		String basis_weight = cursor.getString(5);
    		String others = cursor.getString(6);
    		String digital = cursor.getString(7);
    		String unit = cursor.getString(8);
    		String name = cursor.getString(9);
    		    		
    		search.add(new SavedSearch(id, productnum, brand, width, length, basis_weight, others, digital, unit, name));
    	} 
    	
    	cursor.close();
    	DB.close();
    	
    	return search;
    }
        
    public void deleteSearch(int id)
    {
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);    	
    	// The int id is concatenated into the statement; an id with no row deletes nothing.
    	String sql = "DELETE FROM saved_searches WHERE search_id = " + id;
    	DB.execSQL(sql);
    	DB.close();
    }
    
    public SavedSearch getSavedSearch(int id)
    {
    	SavedSearch search = null;
    	
    	String sql = "SELECT " +
   				 "search_id, " +
   				 "search_productnum, " +
   				 "search_brand, " +
   				 "search_width, " +
   				 "search_length, " +
   				 "search_basis_weight, " +
   				 "search_others, " +
   				 "search_digital, " +
   				 "search_unit, " +
   				 "search_name " +
   				 "FROM saved_searches " +
   				 "WHERE search_id = " + id;
    	
        DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery(sql, null);    	    	    	
    	
    	// Returns null when no row has the id; if several match, the last one read wins.
    	while (cursor.moveToNext())
    	{
    		int search_id = cursor.getInt(0);
    		String productnum = cursor.getString(1);
    		String brand = cursor.getString(2);
    		String width = cursor.getString(3);
    		String length = cursor.getString(4);
    		String basis_weight = cursor.getString(5);
    		String others = cursor.getString(6);
    		String digital = cursor.getString(7);
    		String unit = cursor.getString(8);
    		String name = cursor.getString(9);
    		    		
    		search = new SavedSearch(search_id, productnum, brand, width, length, basis_weight, others, digital, unit, name);
    	} 
    	
    	cursor.close();
    	DB.close();
    	
    	return search;
    }
    
    public int getSavedSearchCount()
    {
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery("SELECT COUNT(*) FROM saved_searches", null);
    	
    	int count = 0;
    	
    	// COUNT(*) yields exactly one row, so the loop runs once.
    	while (cursor.moveToNext())
    	{
    		count = cursor.getInt(0);
    	}
    	
    	cursor.close();
    	DB.close();
    	
    	return count;
    }
    
    public String getPasscode()
    {
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery("SELECT passcode FROM passcode", null);
    	
    	String passcode = "";
    	
    	// An empty table returns ""; with several rows the last one read is returned.
    	while (cursor.moveToNext())
    	{
    		passcode = cursor.getString(0);
    	}
    	
    	cursor.close();
    	DB.close();
    	
    	return passcode;
    }
    
    public boolean isMigrated()
    {
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
    	Cursor cursor = DB.rawQuery("SELECT updated from [updated_to_mk2]", null);
    	
    	// The table must hold a row: on an empty result the cursor stays unpositioned and
    	// getString throws.
    	cursor.moveToFirst();
    	String isUpdated = cursor.getString(0);
    	cursor.close();
    	DB.close();
    	
    	// Only the exact text "false" means not migrated; any other value, such as "False",
    	// returns true.
    	if (isUpdated.equals("false"))
			return false;
    	else
    		return true;
    }
    
    public void setMigrated()
    {
    	DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);
    	// With no WHERE clause every row of the table is set.
    	DB.execSQL("UPDATE [updated_to_mk2] SET updated = 'true'");
    	DB.close();
    }
    
    /**
     * Creating the legacy helper runs its own copy check first. setMigrated is reached only after
     * every row has been inserted, so an exception in the loop leaves the flag unset.
     */
    public void migrateSavedSearches()
    {
    	ColumnsDatabase db = new ColumnsDatabase(context);
    	List<List<String>> prevVer = db.getSavedSearches();

    	for (List<String> oldSearch : prevVer)
    	{
    		String newWidth = "";
    		String newLength = "";
    		String newWeight = "";
    		String newOthers = "";
    		String newDigital = "";
    		String newUnit = "";
    		String newName = "";
    		
    		// Index 1 is the legacy search_filter value, carried over as the product number.
    		String oldProductNum = oldSearch.get(1);    		
    		// "Accent Opaque Digital Inkjet" is replaced before "Accent Opaque" because it
    		// contains it; example: "Accent Opaque Digital Inkjet,Hammermill" becomes "2,4".
    		String oldBrand = oldSearch.get(2).replace("Accent Opaque Digital Inkjet", "2")
    										  .replace("Accent Opaque", "1")
    										  .replace("Hammermill", "4")
    										  .replace("HP Everyday", "6")
    										  .replace("Springhill", "7")
    										  .replace("Williamsburg", "8");
    		
    		String oldSizes = oldSearch.get(3);
    		if (oldSizes.contains("x"))
    		{	
    			newWidth = "";
    			newLength = "";
    			
    			// Sizes are stored as "WIDTHxLENGTH" pairs separated by commas
    			for (String size : Arrays.asList(oldSizes.split(",")))
    			{
    				// Example: "8.5x11,11x17" gives xPos 3, width "8.5" and length "11" for the
    				// first piece, so the result is width "8.5, 11" and length "11, 17". Each
    				// piece needs an x, since indexOf returning -1 makes substring throw.
    				int xPos = size.indexOf("x");
    				String width = size.substring(0, xPos);
    				String length = size.replace(size.substring(0, xPos + 1), "");
    				
    				newWidth += newWidth.equals("") ? width : ", " + width;
    				newLength += newLength.equals("") ? length : ", " + length;
    			}
    			
    			// Set here, then cleared further down unless the legacy digital flag reads "True".
    			newDigital = "1";
    		}
    		else
    		{
    			// Without an "x", the sizes are roll widths, as the Size picker stores them for
    			// unit 4, and length stays empty.
    			newWidth = oldSizes;
    			newLength = "";
    			newDigital = "1";
    		}
    		
    		newWeight = oldSearch.get(4);
    		
    		newOthers = oldSearch.get(5);    		    		
    		if (newOthers.contains("FSC"))
    		{
    			// Removes "FSC" plus the one character after it, if any. Example: "FSC,30% Recycled"
    			// becomes "30% Recycled" and then "9"; "30% Recycled,FSC" also gives "9".
    			String fscText = newOthers.substring(newOthers.indexOf("FSC"), Math.min(newOthers.indexOf("FSC") + 4, newOthers.length()));
    			
    			// The recycled codes here differ from the non-FSC branch: "10% Recycled" becomes
    			// "7" here but "2" below.
    			newOthers = newOthers.replace(fscText, "")
    								 .replace("10% Recycled", "7")
    								 .replace("30% Recycled", "9")
    								 .replace("50% Recycled", "10")
    								 .replace("100% Recycled", "8")
    								 .replace(", ,", ",");
    			
    			// Trims the one leading or trailing comma the FSC removal can leave; the ", ,"
    			// replacement closes a gap in the middle.
    			if (newOthers.endsWith(","))
    				newOthers = newOthers.substring(0, newOthers.length() - 1);
    			if (newOthers.startsWith(","))
    				newOthers = newOthers.substring(1, newOthers.length());
    		}
    		else
    		{
    			newOthers = oldSearch.get(5).replace("10% Recycled", "2")
    										.replace("30% Recycled", "4")
    										.replace("50% Recycled", "5")
    										.replace("100% Recycled", "3");
    		}
    		
    		// Case-sensitive: "true" or "TRUE" also clears the flag.
    		if (!oldSearch.get(6).equals("True"))
    			newDigital = "";
    		
    		// Example: "Cartons,Skids" becomes "1, 2, 3,5".
    		newUnit = oldSearch.get(7).replace("Cartons", "1, 2, 3")
    								  .replace("Rolls", "4")
    								  .replace("Skids", "5");
    		
    		newName = oldSearch.get(8);
    		
    		// Each insert opens and closes the file once for this row.
    		saveSearch(oldProductNum, oldBrand, newWidth, newLength, newWeight, newOthers, newDigital, newUnit, newName);    		
    	}
    	
    	setMigrated();
    }       
}
