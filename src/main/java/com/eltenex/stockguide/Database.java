/*
 * Copies a bundled SQLite catalogue of brands and products from the app's assets into its private
 * databases folder, answers read queries against it, and applies row updates received as JSON. The
 * constructor records the folder and the saved version preference, then ensureDatabase asks
 * checkDatabase whether the bundled version is newer or the file is missing and, if so, runs
 * copyDatabase. Each query method opens the file by path, reads through a cursor and closes both
 * before returning, mostly through the shared DB field. getFilteredProducts keeps its own handle
 * because getThreeHPValue, called for each row, replaces and closes that field. Product listings
 * take their column set from ColumnsDatabase_MK2 and build WHERE clauses from maps of column names
 * to value lists.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper but creates nothing through it: the helper is registered under DB_NAME
 * without DB_EXT, while every read and write opens DB_NAME + DB_EXT directly.
 */
public class Database extends SQLiteOpenHelper
{

	private final Context _context;
	/**
	 * Set by each constructor call to the app's databases folder with a trailing slash; being
	 * static, all instances share the value last written.
	 */
	private static String DB_PATH = "";

    private SharedPreferences settings;
	private static String DB_NAME = "StockSourceBook";
	/**
	 * The asset name and the on-disk file name are both DB_NAME + DB_EXT.
	 */
	private static String DB_EXT = ".SQLite";
	/**
	 * Shared handle reassigned by the query methods; a method that calls another one while it
	 * holds this field open finds it replaced and closed.
	 */
	private SQLiteDatabase DB;

	/**
	 * Version of the last copied database, read from the dbVersion preference and compared with
	 * DB_VERSION as an MM/dd/yyyy date.
	 */
	private static String currentDBVersion = "";
    /**
     * Version of the shipped asset; when it parses to a later date than the saved version,
     * checkDatabase reports the file as stale and it is copied again.
     */
    private static String DB_VERSION = "01/09/2016";

	public static final String PREFS_NAME = "StockSourcePrefs";

	/**
	 * Instance used for columnQuery, columnOrderBy and getNonNullString; the column-name helpers
	 * are called statically on the class.
	 */
	private Helper myHelper = new Helper();
	
	public Database(Context context)
	{
		
		// Version 1 with no cursor factory; because the name lacks DB_EXT, this helper's own
		// database is a different file from the one the query methods open.
		super(context, DB_NAME, null, 1);
		this._context = context;
		
		DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
		// Mode 0 is Context.MODE_PRIVATE.
		settings = context.getSharedPreferences(PREFS_NAME, 0);

		// A missing preference yields an early default date, so on first launch the bundled
		// version counts as newer and the asset is copied.
		currentDBVersion = settings.getString("dbVersion", "01/01/1999");
		
		// Exceptions are swallowed here, but the Error thrown by ensureDatabase is not an
		// Exception and still propagates out of the constructor.
		try {
			ensureDatabase();
		} catch (Exception exc) {
		}

	}	
	
	/**
	 * Left empty because the database arrives as a copied asset, and none of the methods here open
	 * the helper's own database.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
		
	}
	
	
	/**
	 * Copies only when checkDatabase returns false; an IOException from the copy is turned into an
	 * unchecked Error, so the declared IOException never leaves this method.
	 */
	public void ensureDatabase() throws IOException
	{
		boolean dbExist = checkDatabase();
		
		if (!dbExist)
		{
			
			try {
				copyDatabase();
			}
			catch (IOException e) {
				throw new Error("Error preparing Database");
			}
			
		}
		
	}
	
	public boolean checkDatabase()
	{

		File dbFile = new File(DB_PATH + DB_NAME + DB_EXT);
		// Locale.US keeps parsing of the numeric month/day/year pattern independent of the device
		// locale.
		SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		
		//Get dates for comparing
		Date currentDate = new Date();
		Date savedDate = new Date();
		// A parse failure leaves the corresponding Date at the moment it was constructed above.
		try {
			savedDate = sdfDate.parse(currentDBVersion);
			currentDate = sdfDate.parse(DB_VERSION);
		} catch (Exception e) {
		}
		
		//Check if application database is newer then file database
		if (currentDate.after(savedDate))
		{
			return false;
		}
		
		return dbFile.exists();
	}
	
	public void copyDatabase() throws IOException
	{
		
		Log.w("TMP", "Copying DB");
		
		// The asset is opened before the folder is touched, so a missing asset throws here before
		// anything on disk is deleted.
		InputStream mInput = _context.getAssets().open(DB_NAME + DB_EXT);
		String outFilename = DB_PATH + DB_NAME + DB_EXT;
		
		File folder = new File(DB_PATH);
		// File.delete removes a directory only when it is empty, so the folder is deleted and
		// recreated only if the old database file was its sole entry; otherwise the other files
		// stay and mkdir does nothing.
		if (!folder.exists()) {
			folder.mkdir();
		} else {
			Log.w("TMP", "Clearing Folder");
			for (String file : folder.list()) {
				if (file.equals(DB_NAME + DB_EXT))
					new File(folder, file).delete();
			}
			folder.delete();
			folder.mkdir();
		}
		
		Log.w("TMP", "Copying File");
		
		OutputStream mOutput = new FileOutputStream(outFilename);
		// Copies in 1 KB chunks until read signals end of stream.
		byte[] mBuffer = new byte[1024];
		int mLength;
		while ((mLength = mInput.read(mBuffer))>0)
		{
			mOutput.write(mBuffer, 0, mLength);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
		
		// The version is recorded only after the copy completes, so a copy that throws leaves the
		// older version saved and the next start copies again.
		SharedPreferences settings = _context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
    	editor.putString("dbVersion", DB_VERSION);

    			// Commit the edits!
    	editor.commit();
   
	}

	/**
	 * COUNT always yields one row, so moveToFirst succeeds and the result is 0 when no brand is
	 * active.
	 */
	public Integer getBrandCount()
	{
		Integer iLength = 0;
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);

		String brandCount = "SELECT COUNT([tb_Brand].[BrandID]) as BrandIDCount FROM [tb_Brand] WHERE [tb_Brand].[Active] = 1";
		Cursor cursor = DB.rawQuery(brandCount,null);
		
		cursor.moveToFirst();
		iLength = cursor.getInt(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return iLength;
	}

	/**
	 * An inactive or unknown brand leaves the cursor empty, and getInt then throws because
	 * moveToFirst found no row.
	 */
	public Integer getBrandCustomLogic(int brandID)
	{
		Integer customLogic = 0;
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);

		String brandLogic = "SELECT [tb_Brand].[CustomLogic] FROM [tb_Brand] WHERE [tb_Brand].[Active] = 1 and " +
				"[tb_Brand].[BrandID] = " + brandID;
		Cursor cursor = DB.rawQuery(brandLogic,null);
		
		cursor.moveToFirst();
		customLogic = cursor.getInt(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return customLogic;
	}

	
	//Return the list of ordered brands
	public ArrayList<Integer> getOrderedBrands()
	{
		ArrayList<Integer> myList = new ArrayList<Integer>();
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);

		String brandOrder = "SELECT [tb_Brand].[BrandID] FROM [tb_Brand] WHERE [tb_Brand].[Active] = 1 ORDER BY [tb_Brand].[BrandOrder]";
		Cursor cursor = DB.rawQuery(brandOrder,null);
		
		while (cursor.moveToNext())
		{
			myList.add(cursor.getInt(0));	
		}
		
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myList;
	}

	/**
	 * Runs the same query as getOrderedBrands: active brand IDs sorted by BrandOrder, with no
	 * digital condition in the SQL.
	 */
	public ArrayList<Integer> getDigitalOrderedBrands()
	{
		ArrayList<Integer> myList = new ArrayList<Integer>();
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);

		String brandOrder = "SELECT [tb_Brand].[BrandID] FROM [tb_Brand] WHERE [tb_Brand].[Active] = 1 ORDER BY [tb_Brand].[BrandOrder]";
		Cursor cursor = DB.rawQuery(brandOrder,null);
		
		while (cursor.moveToNext())
		{
			myList.add(cursor.getInt(0));	
		}
		
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myList;
	}
	
	//Return the description text for the brand
	public String getBrandDescription(int BrandID)
	{
		String myText;
		// This and the other single-field brand getters share one pattern: LIMIT 1 on BrandID with
		// no Active filter, then getString on the first row; an unknown ID leaves the cursor empty
		// and getString throws.
		String mySQL = "SELECT [tb_Brand].[BrandDesc] FROM [tb_Brand] WHERE [tb_Brand].[BrandID] = " + BrandID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}
	
	//Return the image file name
	public String getBrandImageFile(int BrandID)
	{
		String myText;
		String mySQL = "SELECT [tb_Brand].[BrandImageFile] FROM [tb_Brand] WHERE [tb_Brand].[BrandID] = " + BrandID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}

	//Return the brandURL
	public String getBrandURL(int BrandID)
	{
		String myText;
		String mySQL = "SELECT [tb_Brand].[BrandURL] FROM [tb_Brand] WHERE [tb_Brand].[BrandID] = " + BrandID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}

	//Return the at a glance text
	public String getBrandAtAGlance(int BrandID)
	{
		String myText;
		String mySQL = "SELECT [tb_Brand].[BrandAtAGlance] FROM [tb_Brand] WHERE [tb_Brand].[BrandID] = " + BrandID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}

	//Return the bottom bar color
	public String getBrandBarColor(int BrandID)
	{
		String myText;
		String mySQL = "SELECT [tb_Brand].[BrandBottomBarColor] FROM [tb_Brand] WHERE [tb_Brand].[BrandID] = " + BrandID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}
	
	//Get the next filter for this Brand
	public ArrayList<String> getNextFilter(int brandID, int brandOrder)
	{
		ArrayList<String> myList = new ArrayList<String>();
		
		
		// The subquery picks the NavigationID mapped to this brand at position brandOrder, and the
		// list returned holds DisplayName at index 0 and SQLColumnName at index 1; no match makes
		// getString throw.
		String mySQL = "SELECT [tb_NavigationProperty].[DisplayName], [tb_NavigationProperty].[SQLColumnName] FROM [tb_NavigationProperty] WHERE [tb_NavigationProperty].[NavigationID] = " +
				"(SELECT [tb_Brand_Navigation_Map].[NavigationID] FROM [tb_Brand_Navigation_Map] WHERE [tb_Brand_Navigation_Map].[BrandID] = " + brandID + " AND [tb_Brand_Navigation_Map].[BrandNavOrder] = " + brandOrder + " Limit 1) Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
				
		Cursor cursor = DB.rawQuery(mySQL, null);
				
		cursor.moveToFirst();
		myList.add(cursor.getString(0));
		myList.add(cursor.getString(1));
		 
		//Close the cursor
		cursor.close();
		DB.close();

		return myList;
	}
	
	/**
	 * Runs the select built by Helper.columnQuery(brandColumns), limited by the other active
	 * filters and sorted by Helper.columnOrderBy, and returns two parallel lists holding result
	 * columns 0 and 1 of each row.
	 */
	public ArrayList<ArrayList> getProductFilters(HashMap<String, ArrayList> myArray, String brandColumns)
	{
		ArrayList<ArrayList> myList = new ArrayList<ArrayList>();
		
		ArrayList<String> myFormat = new ArrayList<String>();
		ArrayList<String> myDescription = new ArrayList<String>();
		
		String mySelect = myHelper.columnQuery(brandColumns);
		String myParam = "";
		
		//create the parameters list
		for (Map.Entry<String, ArrayList> entry : myArray.entrySet()) {
			
			// Empty value lists add no condition, and a key is skipped whenever its name occurs
			// anywhere in the select text, including inside a longer name.
			if (entry.getValue().size() > 0)
			{
				//Skip columns we are currently getting data for
				if (mySelect.contains(entry.getKey()) == false)
				{
					//Append the AND for all but the first
					myParam = myParam + (myParam.equals("") ? "Where " : " AND ");
					
					// The Digital key ignores its values and matches products flagged in either
					// digital column.
					if (entry.getKey().equals("Digital"))
					{
						myParam = myParam + "([tb_Product].[DigitalPortfolio] = '1' OR [tb_Product].[DigitalInkJet] = '1')";
					}
					else
					{
						String tmpParam = "";
						
						// Example: ColorID with values 2 and 5 appends ( [tb_Product].[ColorID] =
						// '2'  OR [tb_Product].[ColorID] = '5' ), with values compared as quoted
						// text.
						for (Object value : entry.getValue()) {
							
							tmpParam = tmpParam + (tmpParam.equals("") ? "( " : " OR ");
							tmpParam = tmpParam + "[tb_Product].[" + entry.getKey() + "] = '" + value.toString() + "' ";
						}
						
						myParam = myParam + tmpParam+ ") ";	
					}
				}
			}
		}

		String orderBy = myHelper.columnOrderBy(brandColumns);
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		// The three parts are joined without added spaces, so each must supply its own separators;
		// myParam is either empty or starts with Where.
		Cursor cursor = DB.rawQuery(mySelect + myParam + orderBy,null);
		
		//Loop through all of the filter values
		while (cursor.moveToNext()) {
			
				myFormat.add(cursor.getString(0));
				myDescription.add(cursor.getString(1));
		}
		
		//close the cursor
		cursor.close();
		DB.close();
		
		myList.add(myFormat);
		myList.add(myDescription);
		
		return myList;
		
	}

	/**
	 * Returns descriptions at index 0 and IDs at index 1 for active brands without custom logic
	 * that own at least one DigitalPortfolio product; DISTINCT collapses the join's row per
	 * product to one per brand.
	 */
	public ArrayList<ArrayList> getDigitalBrandFilters()
	{
		
		ArrayList<ArrayList> myList = new ArrayList<ArrayList>();
		ArrayList<String> myBrandDesc = new ArrayList<String>();
		ArrayList<Integer> myBrandID = new ArrayList<Integer>();
		
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery("SELECT DISTINCT [tb_Brand].[BrandDesc],[tb_Brand].[BrandID] FROM [tb_Brand] INNER JOIN [tb_Product] ON [tb_Product].[BrandID] = [tb_Brand].[BrandID] WHERE [tb_Product].[DigitalPortfolio] = 1 AND [tb_Brand].[Active] = 1 and [tb_Brand].[CustomLogic] = 0 ORDER BY [tb_Brand].[BrandOrder]",null);
		
		//Loop through all of the brands
		while (cursor.moveToNext()) {
			
				myBrandDesc.add(cursor.getString(0));
				myBrandID.add(cursor.getInt(1));
		}
		
		//close the cursor
		cursor.close();
		DB.close();
		
		myList.add(myBrandDesc);
		myList.add(myBrandID);
		
		return myList;
	}

	public String getUnitbyID(int unitID)
	{
		String myText;
		String mySQL = "SELECT [tb_Unit].[Unit] FROM [tb_Unit] WHERE [tb_Unit].[UnitID] = " + unitID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
 
		//Close the cursor
		cursor.close();
		DB.close();
		
		return myText;
	}

	public Integer getFilterCount(int brandID)
	{
		Integer iCount = 0;
		
		
		// Counts the navigation steps mapped to the brand; COUNT returns 0, not an empty cursor,
		// for an unknown brand.
		String filterCount = "SELECT Count([tb_Brand_Navigation_Map].[NavigationID]) as FilterCount FROM [tb_Brand_Navigation_Map] WHERE [tb_Brand_Navigation_Map].[BrandID] = " + brandID;
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
				
		Cursor cursor = DB.rawQuery(filterCount, null);
				
		cursor.moveToFirst();
		iCount = cursor.getInt(0);
		 
		//Close the cursor
		cursor.close();
		DB.close();

		return iCount;
	}

	/**
	 * Builds a product query whose columns depend on the unit filter and applies every non-empty
	 * filter plus Active, returning one StockData per row with its code, its column values in
	 * selectedColumns order and its 3HP value.
	 */
	public List<StockData> getFilteredProducts(HashMap<String, ArrayList> myArray)
	{

		List<StockData> sourceList = new LinkedList<StockData>();
		StockData item;
		
		selectedColumns = null;
		ColumnsDatabase_MK2 cdb = new ColumnsDatabase_MK2(_context);

		// Only the first UnitID value decides the column set: text containing 1, 2 or 3 (so 12 as
		// well) picks Carton, exactly 4 Roll, exactly 5 Skid, and anything else, or no UnitID key,
		// Carton.
		if( (myArray.containsKey("UnitID"))) {
			String unitID = myArray.get("UnitID").get(0).toString();

			if( (unitID.contains("1")) || (unitID.contains("2")) || (unitID.contains("3")) ) selectedColumns = cdb.getColumns("Carton", false);
			else if( (unitID.equals("4") )) selectedColumns = cdb.getColumns("Roll", false);
			else if( (unitID.equals("5") )) selectedColumns = cdb.getColumns("Skid", false);
			else selectedColumns = cdb.getColumns("Carton", false);
		}
		else selectedColumns = cdb.getColumns("Carton", false);
		
		
		// Column 0 is always ProductNum, and each selected column adds one select expression plus
		// a join clause when Helper returns one, so cursor columns 1..n line up with
		// selectedColumns.
		String productSelect = "SELECT [tb_Product].[ProductNum]";
		String productFrom = "FROM [tb_Product]";
		
		for (Column column : selectedColumns) {
			productSelect = productSelect + ", " + Helper.SQLiteSelectColumnName(column.Name);
			if(Helper.SQLiteFromInnerJoinColumnName(column.Name) != null) productFrom = productFrom + " " + Helper.SQLiteFromInnerJoinColumnName(column.Name);
		}
		
		
		//create the parameters list
		String myParam = "";

		//Brands: this logic will assume that it is painted into a corner and the 
		//data is well formed. No double checking for valid Brands or proper design.
		//Assume that it has check this or recieved from a know source
		
		for (Map.Entry<String, ArrayList> entry : myArray.entrySet()) {
			
			// Unlike getProductFilters, no key is skipped here, so a UnitID entry also becomes a
			// condition.
			if (entry.getValue().size() > 0)
			{
					//Append the AND for all but the first
					myParam = myParam + (myParam.equals("") ? "Where " : " AND ");
					
					if (entry.getKey().equals("Digital"))
					{
						myParam = myParam + "([tb_Product].[DigitalPortfolio] = '1' OR [tb_Product].[DigitalInkJet] = '1')";
					}
					else
					{
						String tmpParam = "";
						
						for (Object value : entry.getValue()) {
							
							tmpParam = tmpParam + (tmpParam.equals("") ? "( " : " OR ");
							
							// A value of -1 becomes a greater-than comparison with '-1' rather
							// than an equality.
							if (value.toString().equals("-1"))
							{
								tmpParam = tmpParam + "[tb_Product].[" + entry.getKey() + "] > '" + value.toString() + "' ";
							}
							else
							{
								tmpParam = tmpParam + "[tb_Product].[" + entry.getKey() + "] = '" + value.toString() + "' ";
							}
						}
						
						myParam = myParam + tmpParam+ ")";	
					}
				
			}
		}

		// Active = '1' is always appended, so a WHERE clause exists even when no filter is set.
		myParam = myParam + (myParam.equals("") ? "Where " : " AND ") + "[tb_Product].[Active] == '1'";
		
		// A local handle: getThreeHPValue below opens and closes the shared DB field.
		SQLiteDatabase DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery(productSelect + productFrom + myParam,null);
	
		//Loop through all of the products and build a products list
		while (cursor.moveToNext()) {
				
				item = new StockData();
				
				item.StockCode = cursor.getString(0);
				
				List<String> columnData = new LinkedList<String>();
				for (int i=1; i<=selectedColumns.size(); i++) {
					columnData.add(cursor.getString(i));
				}
				
				item.Columns = columnData;
				
				// getThreeHPValue opens a second connection for each row while this cursor is
				// still open on the local handle.
				item.ThreeHP = getThreeHPValue(cursor.getString(0));

				sourceList.add(item);
		}
		
		
		cursor.close();
		DB.close();
		
		return sourceList;
		
	}
	
	/**
	 * Reads the 3HP column for one product number; it reassigns and closes the shared DB field,
	 * and an unknown number makes getString throw on the empty cursor.
	 */
	public String getThreeHPValue(String ProductNum)
	{
		String mySQL = "SELECT [tb_Product].[3HP] FROM [tb_Product] WHERE [tb_Product].[ProductNum] = '" + ProductNum + "'";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		String value = cursor.getString(0);
 
		cursor.close();
		DB.close();

		return value;
	}
	
	/**
	 * Lists the products whose numbers are stored in the preference set named category +
	 * Favorites, e.g. RollFavorites, with the matching column set; unlike getFilteredProducts it
	 * applies no Active filter and leaves ThreeHP unset.
	 */
	public List<StockData> getFavoriteProducts(String category) {
		
		List<StockData> sourceList = new LinkedList<StockData>();		
		StockData item;
		
		selectedColumns = null;
		ColumnsDatabase_MK2 cdb = new ColumnsDatabase_MK2(_context);

		if(category.equals("Carton")) selectedColumns = cdb.getColumns("Carton", false);
		else if(category.equals("Roll")) selectedColumns = cdb.getColumns("Roll", false);
		else if(category.equals("Skid")) selectedColumns = cdb.getColumns("Skid", false);
		else selectedColumns = cdb.getColumns("Carton", false);		
		
		String productSelect = "SELECT [tb_Product].[ProductNum]";
		String productFrom = "FROM [tb_Product]";
		
		
		for (Column column : selectedColumns) {
			productSelect = productSelect + ", " + Helper.SQLiteSelectColumnName(column.Name);
			if(Helper.SQLiteFromInnerJoinColumnName(column.Name) != null) productFrom = productFrom + " " + Helper.SQLiteFromInnerJoinColumnName(column.Name);
		}
		
		
		
		List<String> favoritesList = new ArrayList<String>(settings.getStringSet(category + "Favorites", new HashSet<String>()));
		String productWhere="";
		
		if(favoritesList.size() > 0) {
			// Each favorite adds an OR equality, e.g. A and B give WHERE [tb_Product].[ProductNum]
			// = 'A' OR [tb_Product].[ProductNum] = 'B'.
			for(int i=0; i<favoritesList.size(); i++) {
				productWhere = productWhere + (productWhere.equals("") ? "WHERE " : " OR ");
				productWhere = productWhere + "[tb_Product].[ProductNum] = '" + favoritesList.get(i) + "'";
			}
		}
		else {
			// An empty favorites set still yields a WHERE clause, on ProductNum '-1', rather than
			// an unrestricted query.
			productWhere = "WHERE [tb_Product].[ProductNum] = '-1'";
		}
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery(productSelect + productFrom + productWhere,null);
	
		//Loop through all of the products and build a products list
		while (cursor.moveToNext()) {
				
				item = new StockData();
				
				item.StockCode = cursor.getString(0);
				
				List<String> columnData = new LinkedList<String>();
				for (int i=1; i<=selectedColumns.size(); i++) {
					columnData.add(cursor.getString(i));
				}
				
				item.Columns = columnData;

				sourceList.add(item);
		}
		
		
		cursor.close();
		DB.close();
		
		return sourceList;

	}
	
	/**
	 * Returns fifteen strings per matching product in the order noted in the query, each passed
	 * through getNonNullString; the inner joins drop a product with no matching PCTOther, Unit,
	 * Color or Category row, leaving the list empty.
	 */
	public List<String> getProductCerts(String productNum) {
		
		List<String> certList = new ArrayList<String>();
		
		
		
		String mySQL = "SELECT "
				+ " [tb_Product].[FSC], [tb_Product].[SFI], [tb_PCTOther].[PCTOther], ElGaurantee, AcidFree, ColorLok, HPIndigo, ProductDesc" // 0-7 
				+ ",[tb_Color].[ColorID], RlsPBundle, [tb_Category].[CategoryID], [tb_Unit].[UnitID], ColorPro, ImageLok, JamFree"  // 8-14
				+ " FROM [tb_Product]"
				+ " INNER JOIN [tb_PCTOther] ON [tb_Product].[PCTOtherID] = [tb_PCTOther].[PCTOtherID]"
				+ " INNER JOIN [tb_Unit] on [tb_Product].[UnitID] = [tb_Unit].[UnitID]"
				+ " INNER JOIN [tb_Color] on [tb_Product] .[ColorID] = [tb_Color].[ColorID]"
				+ " INNER JOIN [tb_Category] on [tb_Product].[CategoryID] = [tb_Category].[CategoryID]"
				+ " WHERE ProductNum = '" + productNum + "' ";

		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery(mySQL,null);
	
		//Loop through all of the products and build a products list
		while (cursor.moveToNext()) {
				
				certList.add(myHelper.getNonNullString(cursor.getString(0)));
				certList.add(myHelper.getNonNullString(cursor.getString(1)));
				certList.add(myHelper.getNonNullString(cursor.getString(2)));
				certList.add(myHelper.getNonNullString(cursor.getString(3)));
				certList.add(myHelper.getNonNullString(cursor.getString(4)));
				certList.add(myHelper.getNonNullString(cursor.getString(5)));
				certList.add(myHelper.getNonNullString(cursor.getString(6)));
				certList.add(myHelper.getNonNullString(cursor.getString(7)));
				certList.add(myHelper.getNonNullString(cursor.getString(8)));
				certList.add(myHelper.getNonNullString(cursor.getString(9)));
				certList.add(myHelper.getNonNullString(cursor.getString(10)));
				certList.add(myHelper.getNonNullString(cursor.getString(11)));
				certList.add(myHelper.getNonNullString(cursor.getString(12)));
				certList.add(myHelper.getNonNullString(cursor.getString(13)));
				certList.add(myHelper.getNonNullString(cursor.getString(14)));
		}
		
		
		cursor.close();
		DB.close();
		
		return certList;
	}
	
	public String getPCTOtherDescription(int pctOtherID)
	{
		String myText;
		// An unknown PCTOtherID leaves the cursor empty and getString throws.
		String mySQL = "SELECT [tb_PCTOther].[PCTOther] FROM [tb_PCTOther] WHERE [tb_PCTOther].[PCTOtherID] = " + pctOtherID + " Limit 1";
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery(mySQL, null);
		
		cursor.moveToFirst();
		myText = cursor.getString(0);
		
		cursor.close();
		DB.close();
		
		return myText;
	}

	
	/**
	 * Lists table names from sqlite_master, leaving out android_metadata, the table Android adds
	 * to databases it opens.
	 */
	public List<String> getTableNames() {
		
		List<String> tableNames = new ArrayList<String>();
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = DB.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata' ORDER BY NAME",null);
	
		//build a tables list
		while (cursor.moveToNext()) {
				
				tableNames.add(cursor.getString(0));
		}
		
		cursor.close();
		DB.close();
		
		return tableNames;
		
	}
	

	/**
	 * Returns the newest LastModifiedDate with underscores turned into colons, e.g. 10_30 becomes
	 * 10:30. An empty table gives a NULL max whose replace call throws, and a missing table or
	 * column fails the query; both end at the default date.
	 */
	public String getLastUpdate(String tableName) {		
		
		String sDate = "";
		String defaultDate = "01/01/1990";

		String mySQL  = "SELECT max(LastModifiedDate) FROM " + quoteIdentifier(tableName);		

		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READONLY);
		
		//Gracefully handle nulls or errors
		Cursor cursor = null;
		try {
			cursor = DB.rawQuery(mySQL, null);
						
			while (cursor.moveToNext()) {
				sDate = cursor.getString(0).replace("_", ":");				
			}
		} catch(Exception e) {
			sDate = defaultDate;
		} finally {
			if (cursor != null) cursor.close();
		}
		
		//If we have a null value, return the default date
		if(sDate==null) sDate = defaultDate;
								     
		DB.close();
		
		return sDate;
	}
	
	/**
	 * Writes each row of data.jsonData into data.tableName with INSERT OR REPLACE, a row being an
	 * array of Key/Value objects, and returns how many statements succeeded. A failing row is
	 * logged and skipped without stopping the rest.
	 */
	public int processTableUpdates(JSONUpdateWrapper data) {
		
		String mySQL = "";
		String mySQLColumns = "";
		String mySQLValues = "";
		
		
		DB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME + DB_EXT, null, SQLiteDatabase.OPEN_READWRITE);

		//loop through the rows
		int rowCount = 0;
		
		for(int i=0; i < data.jsonData.length(); i++) {
			
			try {
				
				JSONArray row = data.jsonData.getJSONArray(i);
				
				mySQL = "INSERT OR REPLACE INTO " + quoteIdentifier(data.tableName);
				mySQLColumns = "";
				mySQLValues = "";
				Boolean topRowSet = false;
				
		    	for(int j=0; j < row.length(); j++){
		    		JSONObject jo = row.getJSONObject(j);
		    		
		    		String columnName = jo.getString("Key");
		    		
		    		//translate backwards compatable 3HP column name 
		    		if(columnName.equalsIgnoreCase("C3HP")) columnName = "3HP";
		    		
		    		// The reference test against the empty literal holds while the variable still
		    		// refers to the literal it was reset to; after the first append it fails, so
		    		// later columns get a comma prefix.
		    		mySQLColumns += mySQLColumns==""  ? "(" + quoteIdentifier(columnName) : "," + quoteIdentifier(columnName);
		    		
		    		String columnValue = jo.getString("Value");
		    		
		    		// NULL is stored as an empty string rather than SQL NULL, and TRUE and FALSE,
		    		// in any letter case, become 1 and 0.
		    		if(columnValue==null || columnValue.equalsIgnoreCase("NULL")) {
		    			columnValue="";
		    		}
		    		else if(columnValue.equalsIgnoreCase("TRUE")) {
		    			columnValue="1";
		    		}
		    		else if(columnValue.equalsIgnoreCase("FALSE")) {
		    			columnValue="0";
		    		}

		    		
		    		// data.topRow takes each row's first value as an integer; a non-numeric first
		    		// value throws, and the outer catch skips that row.
		    		if(!topRowSet) {
		    			data.topRow = Integer.parseInt(columnValue);
		    			topRowSet = true;
		    		}
		    		
		    		// Single quotes are doubled so each value stays one SQL string literal, e.g.
		    		// it's becomes 'it''s'.
		    		columnValue = columnValue.replace("'", "''");
		    		mySQLValues += mySQLValues==""  ? "VALUES('" + columnValue + "'" : ",'" + columnValue + "'";
					
		    	}
		    	
		    	mySQLValues = mySQLValues + ")";
		    	mySQLColumns = mySQLColumns + ")";
		    	
		    	// Example: Keys UnitID=7 and Unit=box for table tb_Unit give INSERT OR REPLACE
		    	// INTO "tb_Unit" ("UnitID","Unit") VALUES('7','box').
		    	mySQL = mySQL + " " + mySQLColumns + " " + mySQLValues;
		    					
				try {
					DB.execSQL(mySQL);
					rowCount++;
					Log.d("processTableUpdates", "Updated item #" + data.topRow + " for table " + data.tableName);
				}
				catch (SQLiteException e) {
					e.printStackTrace();
				}
				
			} 
			catch (JSONException e) {
			e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			
			
		}
		

		DB.close();
		
		return rowCount;
		
	}
	
	/**
	 * Wraps a name in double quotes and doubles any inner ones, e.g. a"b becomes "a""b", so the
	 * whole name is read as one identifier.
	 */
	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}
	
	/**
	 * Column set chosen by the latest getFilteredProducts or getFavoriteProducts call; cursor
	 * columns 1..n are read in its order.
	 */
	private List<Column> selectedColumns;
}
