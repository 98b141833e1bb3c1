/*
 * Static helpers for the stock guide. They map display column labels to SQL expressions and join
 * clauses and build lookup queries for filter lists. They render stock rows as plain text or HTML
 * for email and printing, and run a print flow that can show install or setup dialogs before
 * writing the HTML to the external cache and printing it. They also size the product grid from
 * screen metrics and check a stored passcode against a server reply. Print steps and settings
 * share the static allowPrint, the "StockSourcePrefs" preferences and MainActivity's RunOnResume
 * queue, which defers a step until the user returns from the store or the settings screen.
 */
package com.eltenex.stockguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its only state is the static allowPrint. The three instance methods read no fields, but a Helper
 * object is still needed to call them.
 */
public class Helper {
    /**
     * Set by the install dialog's buttons. It becomes false only when the user cancels an install
     * that is required, and true in every other answer.
     */
    static boolean allowPrint = true;

    /**
     * Builds a fresh table on each call and returns the SQLite select expression for a display
     * label, or null for an unknown label. Hashtable rejects null keys, so a null label throws
     * NullPointerException. "Stock Code" is cast to Integer so it sorts numerically. "Size" joins
     * width and length with an 'x', so 8.5 and 11 give "8.5x11". Some labels share one column,
     * such as "Basis Wt" and "Points / Basis Wt".
     */
    public static String SQLiteSelectColumnName(String columnRequested) {
        Hashtable<String, String> dict = new Hashtable<String, String>();
        dict.put("Stock Code", "CAST([tb_Product].[ProductNum] AS Integer)");
        dict.put("Size", "[tb_Product].[ItemWidth] || 'x' || [tb_Product].[ItemLength]");
        dict.put("Grain", "[tb_GRNDirect].[GRNDirect]");
        dict.put("Basis Wt", "[tb_Product].[BasisWgt]");
        dict.put("Points / Basis Wt", "[tb_Product].[BasisWgt]");
        dict.put("Wt / M Shts", "[tb_Product].[Wtpmsht]");
        dict.put("Ctn / Pal", "[tb_Product].[CTNSPalt]");
        dict.put("Wt / Pal", "[tb_Product].[PalletWeight]");
        dict.put("Grade Code", "[tb_Product].[Grade]");
        dict.put("Shts / Ctn", "[tb_Product].[Mshtctskd]");
        dict.put("Brand", "[tb_Brand].[BrandDesc]");
        dict.put("Width", "[tb_Product].[ItemWidth]");
        dict.put("Shts / Skid", "[tb_Product].[Mshtctskd]");
        dict.put("Wt / Skid", "[tb_Product].[UnitWeight]");
        dict.put("Dia", "[tb_RollDiameter].[RollDiameter]");
        dict.put("Avg Lin Ft / Roll", "[tb_Product].[LINFTRoll]");
        dict.put("Avg Wt / Roll", "[tb_Product].[UnitWeight]");
        dict.put("Color", "[tb_Color].[Color]");
        dict.put("Unit", "[tb_Unit].[Unit]");
        dict.put("Finish", "[tb_Surface].[Surface]");
        dict.put("Category", "[tb_Category].[Category]");
        dict.put("Paper Type", "[tb_PaperType].[PaperType]");
        dict.put("GSM", "[tb_Product].[GSM]");
        dict.put("Brightness", "[tb_Bright].[Bright]");
        dict.put("MAX", "[tb_Product].[MaxNumber]");
        return dict.get(columnRequested);
    }

    /**
     * Returns the INNER JOIN that a label needs when its value lives in a lookup table. Labels
     * read straight from tb_Product, such as "Size" or "GSM", return null, which lets a caller
     * skip the join. Each clause ends in a space so clauses can be concatenated without
     * separators.
     */
    public static String SQLiteFromInnerJoinColumnName(String columnRequested) {
        Hashtable<String, String> dict = new Hashtable<String, String>();
        dict.put("Color", "INNER JOIN [tb_Color] ON [tb_Color].[ColorID] = [tb_Product].[ColorID] ");
        dict.put("Unit", "INNER JOIN [tb_Unit] ON [tb_Unit].[UnitID] = [tb_Product].[UnitID] ");
        dict.put("Finish", "INNER JOIN [tb_Surface] ON [tb_Surface].[SurfaceID] = [tb_Product].[SurfaceID] ");
        dict.put("Category", "INNER JOIN [tb_Category] ON [tb_Category].[CategoryID] = [tb_Product].[CategoryID] ");
        dict.put("Paper Type", "INNER JOIN [tb_PaperType] ON [tb_PaperType].[PaperTypeID] = [tb_Product].[PaperTypeID] ");
        dict.put("Brand", "INNER JOIN [tb_Brand] ON [tb_Brand].[BrandID] = [tb_Product].[BrandID] ");
        dict.put("Grain", "INNER JOIN [tb_GRNDirect] ON [tb_GRNDirect].[GRNDirectid] = [tb_Product].[GRNDirectid] ");
        dict.put("Brightness", "INNER JOIN [tb_Bright] ON [tb_Bright].[BrightID] = [tb_Product].[BrightID] ");
        dict.put("Dia", "INNER JOIN [tb_RollDiameter] ON [tb_RollDiameter].[RollDiameterID] = [tb_Product].[RollDiameterID] ");
        dict.put("Brand", "INNER JOIN [tb_Brand] ON [tb_Brand].[BrandID] = [tb_Product].[BrandID] ");
        return dict.get(columnRequested);
    }

    /**
     * Returns a DISTINCT query of display value plus ID for one filter list. Inner joins limit
     * each list to values used by at least one product, and lookup rows must have Active = 1.
     * Unknown names give "" and a null name throws at equals. Each query ends in a space so
     * columnOrderBy's clause can be appended directly.
     */
    public String columnQuery(
            String columnRequested)
    {
        if (columnRequested.equals("UnitID")) 				return "SELECT DISTINCT [tb_Unit].[Unit],[tb_Unit].[UnitID] FROM [tb_Product] INNER JOIN [tb_Unit] ON [tb_Product].[UnitID] = [tb_Unit].[UnitID] AND [tb_Unit].[Active] = 1 ";
        if (columnRequested.equals("CategoryID")) 			return "SELECT DISTINCT [tb_Category].[Category],[tb_Category].[CategoryID] FROM [tb_Product] INNER JOIN [tb_Category] on [tb_Product].[CategoryID] = [tb_Category].[CategoryID] AND [tb_Category].[Active] = 1 ";
        if (columnRequested.equals("SurfaceID")) 			return "SELECT DISTINCT [tb_Surface].[Surface],[tb_Surface].[SurfaceID] FROM [tb_Product] INNER JOIN [tb_Surface] on [tb_Product].[SurfaceID] = [tb_Surface].[SurfaceID] AND [tb_Surface].[Active] = 1 ";
        if (columnRequested.equals("ColorID")) 				return "SELECT DISTINCT [tb_Color].[Color],[tb_Color].[ColorID] FROM [tb_Product] INNER JOIN [tb_Color] on [tb_Product].[ColorID] = [tb_Color].[ColorID] AND [tb_Color].[Active] = 1 ";
        if (columnRequested.equals("BrandID")) 				return "SELECT DISTINCT [tb_Brand].[BrandDesc],[tb_Brand].[BrandID] FROM [tb_Product] INNER JOIN [tb_Brand] on [tb_Product].[BrandID] = [tb_Brand].[BrandID] AND [tb_Brand].[Active] = 1 ";
        // Size has no lookup table, so the width and length pair stands in for the value and ID
        // columns.
        if (columnRequested.equals("Size")) 				return "SELECT DISTINCT [tb_Product].[ItemWidth], [tb_Product].[ItemLength] FROM [tb_Product] ";
        // Selects the same column twice so the result keeps the two-column value and ID shape of
        // the other queries.
        if (columnRequested.equals("BasisWgt"))             return "SELECT DISTINCT [tb_Product].[BasisWgt], [tb_Product].[BasisWgt] FROM [tb_Product] ";
        if (columnRequested.equals("Other"))                return "SELECT DISTINCT [tb_PCTOther].[PCTOther], [tb_PCTOther].[PCTOtherID] FROM [tb_Product] INNER JOIN [tb_PCTOther] on [tb_Product].[PCTOtherID] = [tb_PCTOther].[PCTOtherID] AND [tb_PCTOther].[Active] = 1 ";
        if (columnRequested.equals("PaperTypeID"))          return "SELECT DISTINCT [tb_PaperType].[PaperType], [tb_PaperType].[PaperTypeID] FROM [tb_Product] INNER JOIN [tb_PaperType] on [tb_Product].[PaperTypeID] = [tb_PaperType].[PaperTypeID] AND [tb_PaperType].[Active] = 1 ";
        return "";

    }

    /**
     * Gives the ORDER BY clause meant to follow columnQuery for the same name. Names without a
     * case here, such as ColorID, SurfaceID and PaperTypeID, get "" and keep whatever order the
     * database returns.
     */
    public String columnOrderBy(
            String columnRequested
    ){
        if (columnRequested.equals("BrandID")) 				return "ORDER BY BrandOrder";
        if (columnRequested.equals("Size")) 				return "ORDER BY [tb_Product].[ItemWidth], [tb_Product].[ItemLength]";
        if (columnRequested.equals("BasisWgt")) 			return "ORDER BY [tb_Product].[BasisWgt]";
        if (columnRequested.equals("Other")) 			    return "ORDER BY [tb_PCTOther].[PCTOtherID]";
        if (columnRequested.equals("CategoryID")) 		    return "ORDER BY [tb_Category].[Category]";
        if (columnRequested.equals("UnitID")) 		        return "ORDER BY [tb_Unit].[Unit]";
        return "";
    }

    /**
     * Title-cases each whitespace-separated word and joins the words with single spaces. Empty
     * input is returned as is. Whitespace-only input is also returned untouched, so "  " stays "
     * ". Null throws at the length check. Trace for "  hp LASER  paper": the words become "Hp",
     * "Laser" and "Paper", and the joined "Hp Laser Paper" is turned into "HP Laser Paper". "Hp"
     * becomes "HP" only when a space follows it, so a final word "hp" stays "Hp".
     */
    public static String toTitleCase(String input) {
        if(input.length() == 0) {
            return input;
        } else {
            String trimmed = input.trim();
            String str = "";
            if (!trimmed.equals("")) {
                if (input != null) {
                    // Splits on runs of whitespace so repeated spaces produce no empty words. An
                    // empty word would make setCharAt(0) throw.
                    for (String word : Arrays.asList(input.trim().split("\\s+"))) {
                        StringBuilder builder = new StringBuilder(word);
                        builder.replace(0, builder.length(), builder.toString().toLowerCase());
                        builder.setCharAt(0, Character.toTitleCase(builder.charAt(0)));
                        str = str + " " + builder.toString().replace("Hp ", "HP ");
                    }
                    input = str.toString().trim().replace("Hp ", "HP ");
                }
            }
            return input;
        }
    }
    /**
     * Collapses unit spellings to one of three keys, with "Carton" as the fallback. "CARTONS" must
     * match exactly, while "ROLLS" and "SKIDS" match in any case. The singular forms must match
     * exactly, so "rolls" gives "Roll" but "ROLL" falls through to "Carton". A null unit throws.
     */
    public static String getFavoriteKey(String unit){
        if(
            unit.equals("CARTONS") ||
                    unit.equals("Carton")
        ){
            return "Carton";
        } else if(
                unit.equalsIgnoreCase("ROLLS") ||
                        unit.equals("Roll")
                ){
            return "Roll";
        } else if(
                unit.equalsIgnoreCase("SKIDS") ||
                        unit.equals("Skid")
                ){
            return "Skid";
        }
        return "Carton";
    }
    /**
     * Builds a plain-text table: the title line, then "Stock Code" and each column name, then one
     * line per row. Every cell is followed by four spaces with no padding, so columns line up only
     * when values have equal widths. Row values are written in the order of data.Columns, which
     * must match the order of columns.
     */
    private static String prepText(String input, List<Column> columns, List<StockData> stockData) {
        String message = input + "\n";

        message = message + "Stock Code" + "    ";
        for (Column column: columns){
            message = message + column.Name + "    ";
        }
        for (StockData data: stockData){
            message = message + "\n";
            message = message + data.StockCode + "    ";
            for (String value: data.Columns){
                message = message + value + "    ";
            }
        }
        return message;
    }

    /**
     * Builds the emailed HTML. Each header cell is 125px and the table width is columns.size() *
     * 125, so 4 columns give 500px. Titles, names and values are concatenated into the markup as
     * they are.
     */
    public static String prepHTML(String input, List<Column> columns, List<StockData> stockData) {
        String message = "<html><body>";
        message = message + "<div style='font-weight:bold;height:35px;'>" + input + "</div>";
        message = message + "<table cellpadding='9' cellspacing='0' style='width:" + (columns.size() * 125) + "px'>";
        message = message + "<tr bgcolor='#EFEFEF'>";
        message = message + "<th style='width:125px;'>" + "Stock Code" + "</th>";
        for (Column column: columns){
            message = message + "<th style='width:125px;'>" + column.Name + "</th>";
        }
        message = message + "</tr>";
        for (StockData data: stockData) {
            message = message + "<tr>";
            message = message + "<td>" + data.StockCode + "</td>";
            for (String value: data.Columns){
                message = message + "<td>" + value + "</td>";
            }
            message = message + "</tr>";
        }
        message = message + "</table>";
        message = message + "</body></html>";
        return message;
    }
    /**
     * Variant for printing: a document title, a table stretched to the page width and centred
     * cells, with no fixed column widths.
     */
    public static String prepHTMLForPrint(String input, List<Column> columns, List<StockData> stockData) {
        String message = "<html><head><title>IP Stock Guide</title></head><body>";
        message = message + "<div style='font-weight:bold;height:35px;'>" + input + "</div>";
        message = message + "<table cellpadding='9' cellspacing='0' style='width:100%'>";
        message = message + "<tr bgcolor='#EFEFEF'>";
        message = message + "<th>" + "Stock Code" + "</th>";
        for (Column column: columns){
            message = message + "<th>" + column.Name + "</th>";
        }
        message = message + "</tr>";
        for (StockData data: stockData) {
            message = message + "<tr>";
            message = message + "<td style='text-align:center;'>" + data.StockCode + "</td>";
            for (String value: data.Columns){
                message = message + "<td style='text-align:center;'>" + value + "</td>";
            }
            message = message + "</tr>";
        }
        message = message + "</table>";
        message = message + "</body></html>";
        return message;
    }
    /**
     * Writes prepHTML's output to IPStockGuide.html in the external cache and attaches it to an
     * email share intent, returned wrapped in a chooser. catchPrint writes the same file name, so
     * each export overwrites the last one. A write failure is only logged, and the intent still
     * points at the file.
     */
    public static Intent sendToEmailIntents(String title, List<Column> columns, List<StockData> stockData, Context context) {

        //1 Build html file as String
        //2 String -> Export to file in the external cache directory
        //3 File -> Uri
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 MIME type narrows the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");

        //1
        String emailBody = Helper.prepHTML(title, columns, stockData);
        //2
        File file = new File(context.getExternalCacheDir(), "IPStockGuide.html");
        try {
            // Copies the encoded HTML into the file in 1024-byte chunks until read returns -1. The
            // bytes use the platform's default charset.
            InputStream is = new ByteArrayInputStream(emailBody.getBytes());
            OutputStream os = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int s;
            while ((s=is.read(data)) > 0){
                os.write(data,0,s);
            }
            os.close();
            is.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //3
        emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));

        // The chooser lets the user pick an app instead of the system launching a default one.
        return Intent.createChooser(emailIntent, "Share by Email...");
    }


    /**
     * Starts printing through dialogs and activity launches and always returns null. If the
     * external print app is missing, doInstall runs, and the install is required below API 19
     * (force true) but optional from API 19. If the app is present on API 19 or later and its
     * print service is not running, doService offers to enable it. Otherwise finalPrint runs at
     * once.
     */
    public static Intent sendToPrintIntents(String title, List<Column> columns, List<StockData> stockData, Context context) {

        // API 19 is the first level with PrintManager and WebView print adapters, which catchPrint
        // uses instead of the external app.
        final boolean isKitKat = Build.VERSION.SDK_INT >= 19;

        String HammermillPrinterPackageName = "com.hammermill.premium";
        if(!isPrintAppInstalled(context,HammermillPrinterPackageName)){
            if (isKitKat) {
                //Go to Market, install optional
                doInstall(context, "https://play.google.com/store/apps/details?id=" + HammermillPrinterPackageName, false, HammermillPrinterPackageName, isKitKat, title, columns, stockData);
            } else {
                //Go to Market, install required
                doInstall(context, "https://play.google.com/store/apps/details?id=" + HammermillPrinterPackageName, true, HammermillPrinterPackageName, isKitKat, title, columns, stockData);
            }
        } else {

            //Start Service for Kit Kat
            if (isKitKat && !isServiceRunning(context)) {
                doService(context, HammermillPrinterPackageName, isKitKat, title, columns, stockData);
            } else {//has kitkat service running or no need for service
                finalPrint(context, HammermillPrinterPackageName, isKitKat, title, columns, stockData);
            }
        }
        return null;
    }
    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. Shows a black
     * cover with white progress text and fades it from 0 to 0.9 over the system short animation
     * time. catchPrint runs only when the fade ends, so the cover is on screen before the file is
     * written. Navigation and the back button are turned off here, and catchPrint turns them back
     * on.
     */
    public static void finalPrint(final Context context, final String packageName, final boolean isKitKat, final String title, final List<Column> columns, final List<StockData> stockData) {

        final MainActivity activity  = (MainActivity) context;
        final RelativeLayout rlProductCover = (RelativeLayout) activity.findViewById(R.id.rlProductCover);

        final TextView tvProductProgress = (TextView) activity.findViewById(R.id.tvProductProgress);
        tvProductProgress.setTextColor(0xFFFFFFFF);
        tvProductProgress.setText("Preparing Data to Print...");
        rlProductCover.setBackgroundColor(0xFF000000);
        // An empty listener makes the cover take all taps, so the views underneath can't be used
        // while it is shown.
        rlProductCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Alpha is set to 0 before the cover becomes visible so the fade starts from fully
        // transparent instead of flashing.
        rlProductCover.setAlpha(0f);
        rlProductCover.setVisibility(View.VISIBLE);

        // Fade the cover in, then build and send the print document
        int mShortAnimationDuration = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        rlProductCover.animate()
                .alpha(0.9f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        catchPrint(context, packageName, isKitKat, title, columns, stockData,rlProductCover);
                    }
                });
        activity.setNavDrawerEnabled(false);
        activity.AllowBackButton = false;
    }
    /**
     * Writes prepHTMLForPrint's output to the shared cache file, fades the cover out and restores
     * navigation, then prints. On API 19 and later the HTML goes into an off-screen WebView and is
     * printed once it has loaded. Below API 19 the file Uri goes to the external print app through
     * doPrint. A write failure is only logged, and printing still goes ahead.
     */
    static void catchPrint(Context context, String packageName, boolean isKitKat, String title, List<Column> columns, List<StockData> stockData, final RelativeLayout rlProductCover) {
        //Create print file

        String htmlDocument = Helper.prepHTMLForPrint(title, columns, stockData);
        File file = new File(context.getExternalCacheDir(), "IPStockGuide.html");
        try {
            InputStream is = new ByteArrayInputStream(htmlDocument.getBytes());
            OutputStream os = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int s;
            while ((s=is.read(data)) > 0){
                os.write(data,0,s);
            }
            os.close();
            is.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Print
        Uri pUri = Uri.fromFile(file);

        //hide progress cover
        int mShortAnimationDuration = context.getResources().getInteger(
                android.R.integer.config_shortAnimTime);
        // A ViewPropertyAnimator keeps its listener between animations. Setting a new one replaces
        // finalPrint's listener, so the end of this fade doesn't call catchPrint a second time.
        rlProductCover.animate()
                .alpha(0f)
                .setDuration(mShortAnimationDuration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        rlProductCover.setVisibility(View.GONE);
                    }
                });

        MainActivity activity = (MainActivity)context;
        activity.setNavDrawerEnabled(true);
        activity.AllowBackButton = true;

        if(isKitKat){
            // The WebView is never added to a layout; it only renders the HTML for the print
            // adapter.
            WebView webView = new WebView(context);
            // The print adapter is made once the page has loaded, so the printout is not blank
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    createWebPrintJob(context, view);
                }
            });
            // The HTML is passed as a string, so the stale-file risk of the Uri path does not
            // apply to this branch.
            webView.loadDataWithBaseURL("", htmlDocument, "text/html","UTF-8", "");
        } else{
            doPrint(packageName, pUri, context);
        }
    }
    /**
     * getPackageInfo throws NameNotFoundException when the package is absent. The exception is
     * caught and logged, info stays null, and the method returns false.
     */
    static boolean isPrintAppInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info != null;
    }
    /**
     * Scans every running service the system reports, logging each class name, and returns true as
     * soon as one matches the fixed service class of the print app. It returns false when no
     * service matches.
     */
    static boolean isServiceRunning(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();

        while (i.hasNext()) {
            ActivityManager.RunningServiceInfo runningService = i.next();
            Log.w("Service", runningService.service.getClassName());
            if (runningService.service.getClassName().equals("com.dynamixsoftware.printhand.services.PrintServiceForKitKat")) {
                return true;
            }
        }
        return false;
    }
    /**
     * Runs only when the print app is installed; otherwise it does nothing. Cancel prints at once
     * without the service. OK opens the system print settings and queues finalPrint on
     * RunOnResume, so printing resumes when the user comes back to MainActivity.
     */
    static void doService(final Context context, final String packageName, final boolean isKitKat, final String title, final List<Column> columns, final List<StockData> stockData) {
        if (isPrintAppInstalled(context, packageName)) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_service_print_hammermill);

            TextView tvServicePrintHammermillCancel = (TextView) dialog.findViewById(R.id.tvServicePrintHammermillCancel);
            TextView tvServicePrintHammermillOK = (TextView) dialog.findViewById(R.id.tvServicePrintHammermillOK);

            tvServicePrintHammermillCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finalPrint(context, packageName, isKitKat, title, columns, stockData);
                }
            });

            tvServicePrintHammermillOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Intent printSettings = new Intent(Settings.ACTION_PRINT_SETTINGS);
                    context.startActivity(printSettings);
                    ((MainActivity) context).RunOnResume.add(new Runnable() {
                        @Override
                        public void run() {
                            finalPrint(context, packageName, isKitKat, title, columns, stockData);
                        }
                    });
                }
            });

            // A transparent window background lets the dialog layout draw its own shape without
            // the default frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        }
    }
    /**
     * Shows the install dialog unless the user opted out through ShowPrintDialog, and force
     * overrides the opt-out. A required install hides the checkbox and keeps the layout's own
     * text. An optional install shows explanatory text with Yes and No. After opting out of an
     * optional install, printing goes straight to finalPrint.
     */
    static  void doInstall(final Context context, final String uri, final boolean force, final String packageName, final boolean isKitKat, final String title, final List<Column> columns, final List<StockData> stockData){

        SharedPreferences sharedpreferences = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);

        if(sharedpreferences.getBoolean("ShowPrintDialog",true) || force){
            //dialog before install, with checkbox
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_install_print_hammermill);

            TextView tvInstallPrintHammermillHeader = (TextView) dialog.findViewById(R.id.tvInstallPrintHammermillHeader);
            TextView tvInstallPrintHammermillText = (TextView) dialog.findViewById(R.id.tvInstallPrintHammermillText);
            final CheckBox cbInstallPrintHammermillCheckbox = (CheckBox) dialog.findViewById(R.id.cbInstallPrintHammermillCheckbox);
            TextView tvInstallPrintHammermillCancel = (TextView) dialog.findViewById(R.id.tvInstallPrintHammermillCancel);
            TextView tvInstallPrintHammermillOK = (TextView) dialog.findViewById(R.id.tvInstallPrintHammermillOK);

            tvInstallPrintHammermillHeader.setText("Install Print Hammermill");
            if(force){
                cbInstallPrintHammermillCheckbox.setVisibility(View.GONE);
            }else{
                tvInstallPrintHammermillText.setText("The Print Hammermill app provides\nadvanced printing options including\nPrint Preview and a Printer Setup Wizard.\n\nWould you like to install the Print Hammermill\napp to enhance your printing options?");
                tvInstallPrintHammermillCancel.setText("No");
                tvInstallPrintHammermillOK.setText("Yes");
            }

            tvInstallPrintHammermillCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Cancelling a required install sets allowPrint to false and prints nothing.
                    // Cancelling an optional one sets it to true and prints without the app.
                    allowPrint = !force;
                    if(cbInstallPrintHammermillCheckbox.isChecked()) {
                        SharedPreferences sharedpreferences = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);
                        // commit writes the opt-out to storage before returning, so the next call
                        // to doInstall already sees ShowPrintDialog as false.
                        sharedpreferences.edit().putBoolean("ShowPrintDialog", false).commit();
                    }
                    if(!force){
                        finalPrint(context,packageName,isKitKat,title, columns, stockData);
                    }
                }
            });

            tvInstallPrintHammermillOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    allowPrint = true;
                    if(cbInstallPrintHammermillCheckbox.isChecked()) {
                        SharedPreferences sharedpreferences = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);
                        sharedpreferences.edit().putBoolean("ShowPrintDialog", false).commit();
                    }
                    //do install
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                    // The service is checked at click time, before the user has come back from the
                    // store. On API 19 and later that picks the setup dialog path whenever the
                    // service was not running when OK was tapped.
                    if(isKitKat && !isServiceRunning(context)) {
                        ((MainActivity)context).RunOnResume.add(new Runnable() {
                            @Override
                            public void run() {
                                doService(context, packageName, isKitKat, title, columns, stockData);
                            }
                        });
                    }else{
                        ((MainActivity)context).RunOnResume.add(new Runnable() {
                            @Override
                            public void run() {
                                finalPrint(context, packageName, isKitKat, title, columns, stockData);
                            }
                        });

                    }
                }
            });

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
        } else{
            finalPrint(context, packageName, isKitKat, title, columns, stockData);
        }
    }
    /**
     * Opens the file in the given package as text/html. Restricting the intent to that package
     * keeps the system from offering other viewers. startActivity throws ActivityNotFoundException
     * if the package has no matching activity.
     */
    public static void doPrint(String packageName, Uri pUri, Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setPackage(packageName);
        i.setDataAndType(pUri, "text/html");
        context.startActivity(i);
    }

    /**
     * Must run after the WebView has finished loading, which onPageFinished ensures, or the
     * document can print blank. The job is named after the app's name resource plus " Document".
     * Default attributes leave paper size and other settings to the system print dialog.
     */
    public static void createWebPrintJob(Context context, WebView webView) {

        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) context
                .getSystemService(Context.PRINT_SERVICE);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Create a print job with name and adapter instance
        printManager.print(context.getString(R.string.app_name) + " Document", printAdapter,
                new PrintAttributes.Builder().build());
    }
    /**
     * Needs an Activity context. Subtracts the top of the window's visible frame, which is the
     * status bar height, from the display height in pixels. For example, 1920 minus 75 gives 1845.
     */
    public static int getHeight(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity callerActivity = (Activity) context;
        callerActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;

        Rect rectangle= new Rect();
        Window window= callerActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight= rectangle.top;

        return height - statusBarHeight;
    }

    /**
     * Needs an Activity context. Returns the display width in pixels, with no insets subtracted.
     */
    public static int getWidth(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        Activity callerActivity = (Activity) context;
        callerActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Returns a new list, leaving input unchanged. Upper-casing uses the default locale, and a
     * null element throws.
     */
    public static List<String> listToUpperCase(List<String> input){
        List<String> list = new ArrayList<String>();
        for (String listElement: input) {
            list.add(listElement.toUpperCase());
        }
        return list;
    }

    /**
     * Does a blocking network call, so it must run off the main thread. Android would throw there,
     * ReadJSON would catch it and return "", and the check would fail. Reads the saved passcode
     * and server URL, fetches the server's JSON and compares the MD5 of the constant prefix plus
     * the passcode with its AccessGranted value. The result is saved as PasscodeValid. Empty or
     * invalid JSON, or a missing AccessGranted, throws JSONException and gives false.
     */
    public static boolean checkPasscode(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences("StockSourcePrefs", Context.MODE_PRIVATE);
        String unHashedPasscode = sharedpreferences.getString("CompanyPasscode", "");
        // Appends the endpoint path to the stored server URL after a slash, falling back to
        // DatabaseUpdateHandler's default.
        String serverURL = String.format("%s/ssbupdates.asmx/VerifyMaxPin", sharedpreferences.getString("ServerURL", DatabaseUpdateHandler.DEFAULT_SERVER_URL));

        Log.d("DatabaseUpdateHandler","Begin Processing: " + serverURL);

        try {
            JSONObject obj = new JSONObject(Helper.ReadJSON(serverURL));
            String hashedPasscode = obj.getString("AccessGranted");
            // The server value must be the hash of this same prefix joined to the passcode. The
            // passcode itself is never sent to the server.
            if(Helper.hashString("PASSCODE_SALT_PLACEHOLDER" + unHashedPasscode).equals(hashedPasscode)){
                sharedpreferences.edit().putBoolean("PasscodeValid", true).commit();
                return true;
            }else{
                sharedpreferences.edit().putBoolean("PasscodeValid", false).commit();
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sharedpreferences.edit().putBoolean("PasscodeValid", false).commit();
            return false;
        }
    }
    /**
     * Returns the MD5 digest of the UTF-8 bytes as 32 lowercase hex characters, or null if
     * encoding or the algorithm is unavailable. Masking with 0xff maps each signed byte into 0 to
     * 255, so every byte prints as two digits: -1 becomes "ff" and 10 becomes "0a".
     */
    public static String hashString(String input)
    {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] md5 = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sends a GET and, on HTTP 200, joins the response lines without newlines, which is enough for
     * JSON. Any other status is logged, and any exception is caught. Either way the method returns
     * "" or whatever was read before the failure, and never null.
     */
    static String ReadJSON(String uri) {
        InputStream stream = null;
        StringBuilder builder = new StringBuilder();
        HttpURLConnection con = null;
        // Stays -1 if opening the connection throws before a status code arrives.
        int response = -1;

        try {
            URL url = new URL(uri);
            con = (HttpURLConnection) url.openConnection();

            response = con.getResponseCode();
            if(response == HttpURLConnection.HTTP_OK){
                try {
                    stream = new BufferedInputStream(con.getInputStream());
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    String s = "";
                    while ((s = reader.readLine()) != null) {
                        builder.append(s);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finally {
                    con.disconnect();
                }
            } else {
                Log.e("ReadJSON", "Failed to download file: " + response);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.toString();
    }
    /**
     * Splits the usable width into whole columns of at least 80dp. Padding is 7 plus 10dp,
     * rounded. Example at 1080px and density 3: padding = round(7 + 30) = 37, columns = (int)(1043
     * / 240) = 4, and the width is 1043 / 4 = 260. If the usable width is under 80dp, the count is
     * 0 and the integer division throws ArithmeticException.
     */
    public static int getColumnWidth(Context context){
        //device screen width
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float scale = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(7 + (10*scale));
        float columnWidth = 80 * scale;
        int horizontalCount = (int) ((width-padding) / columnWidth);
        return ((width-padding)/horizontalCount);
    }
    /**
     * Same arithmetic as getColumnWidth but returns one less than its column count, so 1080px at
     * density 3 gives 4 - 1 = 3.
     */
    public static int getNumColumns(Context context){
        //device screen width

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float scale = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(7 + (10*scale));
        float columnWidth = 80 * scale;
        return ((int) ((width-padding) / columnWidth)) - 1;
    }
    /**
     * Divides the height left after the header, pager and bottom bar by a 45dp row, truncating.
     * Example at density 3: (1845 - (150 + 120 + 168)) / 135 = 10.42, giving 10. The views must be
     * laid out first, or their heights read 0.
     */
    public static int getNumRows(Context context, View view){
        float scale = context.getResources().getDisplayMetrics().density;
        int headerHeight = view.findViewById(R.id.txtProductGridNavigationHeader).getHeight();
        int pagerHeight = view.findViewById(R.id.llProductGridPager).getHeight();
        float rowHeight = scale * 45;
        float bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);
        return (int) ((getHeight(context) - (headerHeight + pagerHeight + bottomBarHeight)) / rowHeight);
    }

    /**
     * Stretches rows to fill the same available height by dividing it by getNumRows and rounding:
     * 1407 / 10 gives 141. Any exception, such as a missing view, returns 0.
     */
    public static int getRowHeight(Context context, View view){
        int headerHeight = 0;
        int pagerHeight = 0;
        try {
            headerHeight = view.findViewById(R.id.txtProductGridNavigationHeader).getHeight();
            pagerHeight = view.findViewById(R.id.llProductGridPager).getHeight();
            float bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);

            return Math.round((getHeight(context) - (headerHeight + pagerHeight + bottomBarHeight)) / getNumRows(context,view));
        }catch (Exception ex){
            return 0;
        }
    }
    /**
     * Gives the top row whatever height the other rows leave, so the rows fill the space exactly
     * despite rounding. Continuing the example: 1407 - 9 * 141 = 138. This method is not wrapped
     * in try, so a missing view throws here.
     */
    public static int getTopRowHeight(Context context, View view){
        int headerHeight = view.findViewById(R.id.txtProductGridNavigationHeader).getHeight();
        int pagerHeight = view.findViewById(R.id.llProductGridPager).getHeight();
        float bottomBarHeight = context.getResources().getDimensionPixelSize(R.dimen.bottom_bar_height);

        return (int) Math.ceil(getHeight(context) - (headerHeight + pagerHeight + bottomBarHeight) - ((getNumRows(context,view) - 1) * getRowHeight(context,view)));
    }

    /**
     * matches("") is true only for an empty string, so whitespace alone counts as a value.
     */
    public static boolean editTextHasValue(EditText _editText) {
        return !_editText.getText().toString().matches("");
    }

    /**
     * Maps display labels to column expressions of an upper-case schema, or returns null for
     * unknown labels such as "Paper Type". The "*1" forces numeric values so they sort as numbers,
     * not text. MSHT_CTSKD*1000 scales the stored value, so 2.5 becomes 2500. "Unit" turns
     * descriptions containing carton, roll or skid into one upper-case word, so "per carton"
     * becomes 'CARTON'; other descriptions pass through.
     */
    public static String translateColumnName(String columnRequested) {
        Hashtable<String, String> dict = new Hashtable<String, String>();
        dict.put("Stock Code", "CAST(PRODUCT_NBR AS Integer)");
        dict.put("Size", "ITEM_WIDTH * 1 * ITEM_LGTH");
        dict.put("Grain", "GRN_DIRECT");
        dict.put("Basis Wt", "BASIS_WGT");
        dict.put("Points / Basis Wt", "BASIS_WGT");
        dict.put("Wt / M Shts", "WT_P_MSHT*1");
        dict.put("Ctn / Pal", "CTNS_PALT*1");
        dict.put("Wt / Pal", "PALLET_WGT*1");
        dict.put("Grade Code", "GRADE_CD");
        dict.put("Shts / Ctn", "MSHT_CTSKD*1000");
        dict.put("Brand", "BRAND_DESC");
        dict.put("Width", "ITEM_WIDTH * 1");
        dict.put("Shts / Skid", "MSHT_CTSKD*1000");
        dict.put("Wt / Skid", "UNIT_WGT*1");
        dict.put("Avg Lin Ft / Roll", "LINFT_ROLL*1");
        dict.put("Dia", "ROLL_DIAM*1");

        dict.put("Avg Wt / Roll", "UNIT_WGT*1");
        dict.put("Dia", "ROLL_DIAM*1");
        dict.put("Brand", "BRAND_DESC");
        dict.put("Color", "COLOR_DESC");

        dict.put("Unit", "CASE WHEN UNIT_DESC LIKE '%carton%' THEN 'CARTON' WHEN UNIT_DESC LIKE '%roll%' THEN 'ROLL' WHEN UNIT_DESC LIKE '%skid%' THEN 'SKID' ELSE UNIT_DESC END");
        dict.put("Finish", "SURF_DESC");
        dict.put("Category", "UPPER(PRODUCT_CATEGORY)");

        dict.put("GSM", "GSM");

        dict.put("Brightness", "BRIGHT_CODE");
        dict.put("MAX", "MAX_NUMBER");

        return dict.get(columnRequested);
    }

    /**
     * Converts null to "" so callers can concatenate or compare without a null check. Any other
     * string is returned as is.
     */
    public String getNonNullString(String input){
        if(input == null){
            return "";
        }else{
            return input;
        }
    }
}
