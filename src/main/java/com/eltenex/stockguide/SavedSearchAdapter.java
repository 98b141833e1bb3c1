/*
 * Lists saved searches by name. Tapping a name turns its lists into a filter map, loads the
 * matching products through Database and swaps in a product grid fragment on the back stack. A
 * long press or the row's button opens a delete dialog. That dialog removes the search from
 * ColumnsDatabase_MK2, reloads the list and, when none remain, shows the empty-state text in
 * rootView. rootView must therefore hold the saved-searches text and footer views.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavedSearchAdapter extends ArrayAdapter<SavedSearch> {

	Context context = null;
	LayoutInflater inflater = null;
	View rootView = null;

	/**
	 * Resource 0 is passed because getView inflates its own row layout.
	 */
	public SavedSearchAdapter(Context context, List<SavedSearch> objects, View rootView) {
		super(context, 0, objects);
		this.context = context;
		this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = rootView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row gets fresh listeners below, so its clicks act on the item now at this
		// position.
		if (convertView == null) 
			convertView = inflater.inflate(R.layout.adapter_saved_searches, null);
		
		
		
		final SavedSearch data = getItem(position);
		
		TextView tv = (TextView) convertView.findViewById(R.id.tvSavedSearchName);
		tv.setText(data.SearchName);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				//get filter results
				Database db = new Database(context);
				
				ProductGridFragment fragmentProductGrid = new ProductGridFragment();
				FragmentManager fragmentManager = ((MainActivity)context).getFragmentManager();
				
				// A key is added only for a field that has values, so an empty field does not
				// filter. The map uses raw lists so String and Boolean lists can be stored
				// together.
				HashMap<String, ArrayList> applyFilters = new HashMap<String, ArrayList>();
				if (!data.ProductNum.isEmpty())
					applyFilters.put("ProductNum", new ArrayList<String>(){
					{
						// Wraps the single product number in a list so every map value has the
						// same shape.
						add(data.ProductNum);
					}
				});
				if (data.BrandID.size() > 0)
					applyFilters.put("BrandID", data.BrandID);
				if (data.ItemWidth.size() > 0)
					applyFilters.put("ItemWidth", data.ItemWidth);
				if (data.ItemLength.size() > 0)
					applyFilters.put("ItemLength", data.ItemLength);
				if (data.BasisWgt.size() > 0)
					applyFilters.put("BasisWgt", data.BasisWgt);
				if (data.PCTOther.size() > 0)
					applyFilters.put("PCTOtherID", data.PCTOther);
				if (data.SearchUnit.size() > 0)
					applyFilters.put("UnitID", data.SearchUnit);
				if (data.Digital)
					applyFilters.put("Digital", new ArrayList<Boolean>(){
					{
						// Digital is added only when true, as [true]; false adds no key.
						add(data.Digital);
					}
					});
				fragmentProductGrid.setStockData(
						db.getFilteredProducts(
								applyFilters
								));
				

				// The grid picks its columns and favorites by unit name from the first unit, as
				// getFilteredProducts picks the row values: "4" gives Roll, "5" Skid, and anything
				// else Carton. For example, units [1, 2, 3, 5] give Carton.
				fragmentProductGrid.setUnit((data.SearchUnit.indexOf("4") == 0 ? "Roll" : (data.SearchUnit.indexOf("5") == 0 ? "Skid" : "Carton")));
				fragmentProductGrid.setMode("savedSearch");
				fragmentProductGrid.setColor(Color.rgb(51, 84, 165));
				fragmentProductGrid.setTitle(data.SearchName);
				
				// Insert the fragment by replacing any existing fragment
				fragmentManager.beginTransaction()
				.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right)
				.replace(R.id.container, fragmentProductGrid)
				.addToBackStack(null)
				.commit();
			}
		});
		final SavedSearchAdapter adapter = this;
		// Returning true consumes the long press, so the click that opens the grid does not fire
		// as well.
		tv.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				showDeleteDialog(data, adapter);
				return true;
			}
		});
		
		ImageButton imgBtn = (ImageButton) convertView.findViewById(R.id.imgbtnSavedSearchClick);
		imgBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDeleteDialog(data, adapter);
			}
		});
		return convertView;
	}

	private void showDeleteDialog(final SavedSearch data, final SavedSearchAdapter adapter) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_delete_search);
		
		TextView tvHeader = (TextView)dialog.findViewById(R.id.tvSavedSearchDeleteHeader);
		tvHeader.setText(data.SearchName);
		
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvSavedSearchDeleteCancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		TextView tvDelete = (TextView) dialog.findViewById(R.id.tvSavedSearchDeleteOK);
		tvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The search is deleted and the list is then reloaded from the database instead of
				// being changed in place, so the rows match what is stored.
				ColumnsDatabase_MK2 db = new ColumnsDatabase_MK2(context);
				db.deleteSearch(data.SearchID);
				dialog.dismiss();
				Toast.makeText(context, data.SearchName + " Deleted", Toast.LENGTH_LONG).show();
				adapter.clear();
				adapter.addAll(db.getSavedSearches());
				adapter.notifyDataSetChanged();
				
				// Repeats the empty state from SavedSearchesFragment.onCreateView; the two must be
				// changed together.
				if (adapter.getCount() < 1) {
					TextView tvSavedSearches = (TextView) rootView.findViewById(R.id.tvSavedSearchesText);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
							(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.setMargins(0, 40, 0, 0);
					tvSavedSearches.setLayoutParams(lp);
					tvSavedSearches.setText("No Saved Searches");
					
					TextView tvSavedSearchFooter = (TextView) rootView.findViewById(R.id.tvSavedSearchesFooter);
					tvSavedSearchFooter.setVisibility(View.INVISIBLE);
				}
			}
		});

		// A transparent window background leaves only the dialog layout itself visible.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.show();
	}
}
