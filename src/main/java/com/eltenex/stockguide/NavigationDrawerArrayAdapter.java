/*
 * Fills the navigation drawer list. Each row comes from the drawer row layout, or from a recycled
 * row view, and shows the title and icon resource of the NavigationDrawer_Row at the same position
 * in values.
 */
package com.eltenex.stockguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationDrawerArrayAdapter extends ArrayAdapter<NavigationDrawer_Row> {
	private final Context context;
	private final NavigationDrawer_Row[] values;

	public NavigationDrawerArrayAdapter(Context context, NavigationDrawer_Row[] values) {
		super(context, R.layout.navigationdrawer_rowlayout, values);
		this.context = context;
		this.values = values;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Recycled rows already hold the inflated layout, so only new rows are inflated. Label and
		// icon are overwritten below in both cases.
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.navigationdrawer_rowlayout, parent, false); 		 
		}
		
		TextView textView = (TextView) convertView.findViewById(R.id.label);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
		textView.setText(values[position].title);
		
		imageView.setImageResource(values[position].icon);

		return convertView;
	}
}
