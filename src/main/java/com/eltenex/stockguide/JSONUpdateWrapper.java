/*
 * Plain holder that pairs a JSON array with a table name and a top-row number.
 */
package com.eltenex.stockguide;

import org.json.JSONArray;

public class JSONUpdateWrapper {
    public JSONArray jsonData;
    public String tableName;
    public int topRow;
}
