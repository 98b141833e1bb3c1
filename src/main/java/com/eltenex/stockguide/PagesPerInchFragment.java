/*
 * Single-input calculator that turns the caliper typed into txtCaliper into pages per inch. Every
 * text change and every Calculate click runs through ifCalculate, which either writes the rounded
 * result to lblResult or resets it to "0". The button also shows a dialog when the field is empty.
 * The context field is set in onCreateView, and getTitleColor and the options menu read resources
 * through it later.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;


public class PagesPerInchFragment extends Fragment implements StockGuideFragment {

	Context context;

	public PagesPerInchFragment() {	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.fragment_ppi, container, false);
		// Must be assigned before setTitleColor(getTitleColor()) runs below and before the options
		// menu is built, since both dereference it.
		context = this.getActivity();
		
		ImageButton Calculator = (ImageButton) view.findViewById(R.id.icon_calculate);
		
		Calculator.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View clicked){
				// An empty caliper field gets a dialog instead of a result. Any other content goes
				// through the same checks as typing.
				if(!Helper.editTextHasValue((EditText) view.findViewById(R.id.txtCaliper)))
				{
			        final Dialog d = new Dialog(context);
			        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calculators_enter_all, (ViewGroup) view, false);
	
			        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
			        d.setContentView(dialogView);
	
			        TextView tvCalculatorsDialogOK = (TextView) dialogView.findViewById(R.id.tvCalculatorsDialogOK);
	
			        tvCalculatorsDialogOK.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					        d.cancel();
							return;					
						}
			        });
	
			        // The transparent window background keeps the default dialog frame from
			        // showing around the inflated layout.
			        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	
			        d.show();
				}
				else
				{
					ifCalculate();
				}
			 }
		});

		 EditText txtCaliper = (EditText) view.findViewById(R.id.txtCaliper);
		 txtCaliper.addTextChangedListener(new TextWatcher(){
	        public void afterTextChanged(Editable s) {}
			public void beforeTextChanged(CharSequence s, int start, int count,
		            int after) {}
		    public void onTextChanged(CharSequence s, int start, int before,
		            int count)
		    {
		    	// Runs on every keystroke, including the change made when Clear All empties the
		    	// field.
		    	ifCalculate();
		    }
		 });     

		 ((MainActivity)getActivity()).setTitle(getTitle());
		 ((MainActivity)getActivity()).setBottomTitle(getBottomTitle());
		 ((MainActivity)getActivity()).setTitleColor(getTitleColor());

		 // Without this, onCreateOptionsMenu is never called and Clear All does not appear.
		 setHasOptionsMenu(true);
		 
		 ((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.GONE);		

		 return view;
	}

	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		MenuItem mi = menu.add("Clear All");
		mi.setIcon(context.getResources().getDrawable(R.drawable.appbar_close_76));
		mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);		
		mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {		
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Passing true also empties the input, unlike the reset from ifCalculate, which
				// keeps the typed text.
				clearValues(getView(), true);
				return true;
			}
		});
		
		
		super.onCreateOptionsMenu(menu, inflater);
	}

	
	
	//Check to calculate or clear; shared by the caliper's watcher and the Calculate button
	private void ifCalculate()
	{
		final View view = getView();
		// Example: "." stops at the second check instead of reaching Float.valueOf, which would
		// throw NumberFormatException. "0" fails the third check, so the label reads "0" rather
		// than the Infinity a division by zero would give.
		if(Helper.editTextHasValue((EditText)view.findViewById(R.id.txtCaliper))
				&& !((EditText)view.findViewById(R.id.txtCaliper)).getText().toString().equals(".") //Allow legal clearing of field
				&& Float.valueOf(((EditText)view.findViewById(R.id.txtCaliper)).getText().toString()) > 0) //Allow user to clear field and enter 0
		{
			calculateValue(getView());
		}
		else
		{
			clearValues(getView(), false);
		}
	}

	//Calculate the final value
	private void calculateValue(View view)
	{
		// Example: a caliper of 0.004 gives 2 / 0.004 = 500, shown as "500 Pgs/In". %.0f rounds to
		// a whole number.
		float PagesPerInch = PagesPerInch(Float.valueOf(((EditText)view.findViewById(R.id.txtCaliper)).getText().toString()));
		
	    // display value
	    ((TextView)view.findViewById(R.id.lblResult)).setText(String.format("%.0f Pgs/In", PagesPerInch));
	}

	//Reset all values to no value
	private void clearValues(View view, boolean clearInput)
	{
		if(clearInput)
			((EditText)view.findViewById(R.id.txtCaliper)).getText().clear();
		
		//reset result
	    ((TextView)view.findViewById(R.id.lblResult)).setText("0");
	}

	@Override
	public String getTitle() {
		return "Pages Per Inch";
	}

	@Override
	public int getTitleColor() {
		return context.getResources().getColor(R.color.calculator);
	}
	
	@Override
	public String getBottomTitle() {
		return "Calculators";
	}

	/**
	 * Pure and static, with no view state. A zero caliper returns Infinity because float division
	 * does not throw, which is why ifCalculate only passes values above 0.
	 */
	public static float PagesPerInch(float caliper)
	{
		float Result = 0.0f;
		
		//Convert Caliper to Pages Per Inch (2/Caliper)
		Result = (2.0f / caliper);
		
		return Result;
	}
}
