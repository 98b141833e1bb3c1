/*
 * Lets the user reorder and hide the columns of one column type, such as "Carton", in a
 * drag-and-drop list. Every change writes new positions and active flags through
 * ColumnsDatabase_MK2. refreshAdapter then reloads the list from the database, so the in-memory
 * columns list always mirrors what was stored last. Dragging shifts the columns between the two
 * slots by one. A long press asks whether to hide or show a column, then moves it to the end or
 * back to its default slot. Both paths index columns by list position, so a column's list index
 * must equal its Order.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.app.ListFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class ColumnSortingFragment extends ListFragment implements StockGuideFragment {
	
	/**
	 * Selects which set of columns is edited, and it also forms the screen title. Set it before
	 * the view is created.
	 */
	public String columnType = "Carton";
	
	/**
	 * Created lazily in refreshAdapter on first use, and shared by the drop and long-press
	 * handlers.
	 */
	ColumnsDatabase_MK2 cdb_mk2 = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_column_sorting, container, false);
		
		ListView listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

		    @Override
		    public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {

		    	// Values are copied before the dialog opens, because refreshAdapter replaces the
		    	// columns list.
		    	final String selectedColumnName = columns.get(position).Name;
		    	boolean currentActive = columns.get(position).Active;
		    	int currentOrder = columns.get(position).Order;
		    	final int currentDefaultOrder = columns.get(position).DefaultOrder;
		    	
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_hide_column);
                ((TextView)dialog.findViewById(R.id.tvSortColumnsHideHeader)).setText((currentActive ? "Hide" : "Show") + " the " + selectedColumnName + " column?");

                TextView tvPopCancel = (TextView) dialog.findViewById(R.id.tvSortColumnsHideCancel);
                tvPopCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }

                });

                TextView tvPopOK = (TextView) dialog.findViewById(R.id.tvSortColumnsHideOK);
                tvPopOK.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                        if (currentActive) {
                        	cdb_mk2.setColumnInactive(columnType, selectedColumnName);
                        }
                        else {
                        	cdb_mk2.setColumnActive(columnType, selectedColumnName);
                        }

				    	// Moves from the column's own slot; several hidden columns can follow it
				    	int currentPosition = currentOrder;
				    	// Hiding sends the column to the last slot, while showing returns it to
				    	// its default order.
				    	int desiredPosition = currentActive ? columns.size()-1 : currentDefaultOrder;
				    	
				    	String movingColumnName = selectedColumnName;
				    	
				    	int direction = currentPosition < desiredPosition ? 1 : -1;
				    	
				    	// Each step moves the neighbour in the travel direction into the current
				    	// slot, shifting the columns in between by one. For example, hiding slot 2
				    	// of 5 writes slots 3 and 4 to orders 2 and 3, and then puts the column at
				    	// 4.
				    	while (currentPosition != desiredPosition) {
				    		
				    		if (currentPosition + direction < columns.size()) {
					    		cdb_mk2.setColumnOrder(columnType, columns.get(currentPosition + direction).Name, currentPosition);
				    		}
				    		else {
					    		// Used when the next slot would fall past the list end, so the
					    		// column at the current slot keeps that order.
					    		cdb_mk2.setColumnOrder(columnType, columns.get(currentPosition).Name, currentPosition);
				    		}

				    		currentPosition += direction;
				    		
				    	}
				    	
				    	cdb_mk2.setColumnOrder(columnType, movingColumnName, desiredPosition);
				    	
				    	refreshAdapter();
				    	
                    }

                });

                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

				return true;
		    	
		    }
		    
		});
		
		// mList is still null here, so this first load starts at the top without restoring a
		// scroll position.
		refreshAdapter();
		
		((MainActivity)this.getActivity()).setTitle(columnType + " Columns");
		((MainActivity)this.getActivity()).setBottomTitle("Edit Columns");
		((MainActivity)this.getActivity()).setTitleColor(Color.rgb(237, 28, 36));
		
		// The list in the layout must be a TouchInterceptor, because dragging a row ends in
		// mDropListener.drop.
		mList = (TouchInterceptor) view.findViewById(android.R.id.list);
		mList.setDropListener(mDropListener);
		registerForContextMenu(mList);

        return view;
		
	}
	
	private TouchInterceptor mList;
	
	private TouchInterceptor.DropListener mDropListener = new TouchInterceptor.DropListener() {
		
		@Override
		public void drop(int from, int to) {

			int i;
			
			// Dragging down shifts each column in from+1..to up one slot. For example, from 1 to 3
			// writes columns 2 and 3 to orders 1 and 2, and then the moved column to 3.
			if (from < to) {
				
				int tempFrom = from;
				String movingName = columns.get(from).Name;
				
				while ((i = tempFrom++) < to) {
				
					cdb_mk2.setColumnOrder(columnType, columns.get(tempFrom).Name, i);
							
				}
							
				cdb_mk2.setColumnOrder(columnType, movingName, to);
				
			} else if (from > to) {
				
				int tempFrom = from;
				String movingName = columns.get(from).Name;
				
				while ((i = --tempFrom) >= to) {
					
					cdb_mk2.setColumnOrder(columnType, columns.get(tempFrom).Name, i + 1);
			                
				}
				
				cdb_mk2.setColumnOrder(columnType, movingName, to);
			
			} else {
				
				// Dropping a row where it started rewrites its own order unchanged.
				cdb_mk2.setColumnOrder(columnType, columns.get(from).Name, to);
				
			}

			refreshAdapter();
			
		}
		
	};
	
    private List<Column> columns = null;
	
	private void refreshAdapter() {
		// The first visible row and its pixel offset are saved before the adapter is replaced, so
		// the list keeps its scroll position after an edit.
		int index = mList == null ? 0 : mList.getFirstVisiblePosition();
		View v = mList == null ? null : mList.getChildAt(0);
		int top = v == null ? 0 : v.getTop();

		if (cdb_mk2 == null) {
			cdb_mk2 = new ColumnsDatabase_MK2(getActivity());
		}

        // Get the visible columns from the database and create an arraylist
        columns = cdb_mk2.getColumns(columnType, true);

		ColumnSortingAdapter adapter = new ColumnSortingAdapter(getActivity(), columns);
		columnSortingAdapter = adapter;
		setListAdapter(adapter);
		
		if (mList != null) {
			// Restores the saved row and offset. Without this, setting a new adapter would scroll
			// the list back to the top.
			mList.setSelectionFromTop(index, top);
		}
		
	}
	
	private ColumnSortingAdapter columnSortingAdapter = null;

	@Override
	public String getTitle() {
		
		return columnType + " Columns";
		
	}

	@Override
	public int getTitleColor() {
		
		return Color.rgb(237, 28, 36);
		
	}

	@Override
	public String getBottomTitle() {
		
		return "Edit Columns";
		
	}
	
}
