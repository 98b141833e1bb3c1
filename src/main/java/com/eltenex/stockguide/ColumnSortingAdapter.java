/*
 * Turns a list of Column entries into rows for the column-editing list. Each row shows the column
 * name, marks hidden columns with " (Not Shown)" in italics, and is given a fixed height from a
 * dimension resource. Rows are reused through convertView.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ColumnSortingAdapter extends ArrayAdapter<Column> {

	Context context;
	LayoutInflater inflater;

	public ColumnSortingAdapter(Context context, List<Column> columns) {

        super(context, 0, columns);

		this.context = context;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Column column = getItem(position);

		if (convertView == null) {
			// Inflating with a null parent leaves the row's own layout params to the list.
			convertView = inflater.inflate(R.layout.adapter_column_sort, null);
		}

		// A row whose column has an empty name is returned as inflated or reused, with its text
		// left unchanged.
		if (!"".equals(column.Name)) {
            TextView tvTitle = (TextView) convertView.findViewById(R.id.title);
            tvTitle.setText(column.Name + ((column.Active == true) ? "" : " (Not Shown)"));

            if (!column.Active) {
                tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.ITALIC);

            }
            else {
                // The typeface is reset explicitly because a reused row may still be italic from a
                // hidden column.
                tvTitle.setTypeface(Typeface.DEFAULT);
            }

            tvTitle.setHeight(context.getResources().getDimensionPixelSize(R.dimen.normal_height));
        }

		return convertView;
		
	}

}
