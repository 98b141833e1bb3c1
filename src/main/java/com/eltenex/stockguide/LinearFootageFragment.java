/*
 * Computes a paper roll's length in feet, yards and meters from its weight, width, basis weight
 * and a basic size picked in a spinner. Each of the three text fields and the spinner calls
 * ifCalculate on every change. ifCalculate either resets the three result labels to "0" or runs
 * calculateValue, which parses the inputs, calls the static LinearFootage once per unit and shows
 * each length with two decimals. The Calculate button takes the same path but first shows a dialog
 * when a field is empty. The "Clear All" menu item empties the inputs, and the watchers set off by
 * that clearing reset the results.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

public class LinearFootageFragment extends Fragment implements StockGuideFragment {
    /**
     * Assigned in onCreateView to the host activity. The dialog, the menu icon and getTitleColor
     * read it, so they depend on onCreateView having run first.
     */
    Context context;

    /**
     * Selects which length LinearFootage returns; that method computes all three lengths whatever
     * unit is asked for.
     */
    public static enum LinearUnit {
        Feet,
        Yards,
        Meters};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_linear_footage, container, false);
        context = getActivity();

        ImageButton imgButton = (ImageButton) view.findViewById(R.id.icon_calculate);

        //  Calculate button
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //  Before running calculation, ensure all fields have data
                EditText etxRollWeight = (EditText) view.findViewById(R.id.txtRollWeight);
                EditText etxRollWidth = (EditText) view.findViewById(R.id.txtRollWidth);
                EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);

                if (!Helper.editTextHasValue(etxRollWeight) ||
                        !Helper.editTextHasValue(etxRollWidth) ||
                        !Helper.editTextHasValue(etxBasisWeight))
                {
                    // A new dialog is built on each click that finds an empty field, and its OK
                    // label only cancels it, leaving every input as it was.
                    final Dialog dialog = new Dialog(context);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calculators_enter_all, null);
                    // This must come before setContentView, because a window feature can't be
                    // requested once content has been added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    TextView tvOK = (TextView) dialogView.findViewById(R.id.tvCalculatorsDialogOK);
                    tvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    // A transparent window background leaves only the inflated layout's own
                    // drawing visible.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                }
                else
                {
                    // Through the fields' own checks, so a lone "." resets instead of crashing
                    ifCalculate();
                }

            }
        });

        //  Fill spinner options
        initBasicSizeSpinner(view);

        //  During on text changed event, calculate the Linear Footage
        EditText etxRollWeight = (EditText) view.findViewById(R.id.txtRollWeight);
        EditText etxRollWidth = (EditText) view.findViewById(R.id.txtRollWidth);
        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);

        // The three watchers recompute on every keystroke, so the results follow the input without
        // the button being pressed.
        etxRollWeight.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                ifCalculate();
            }
        });

        etxRollWidth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                ifCalculate();
            }
        });

        etxBasisWeight.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                ifCalculate();
            }
        });

        //  App bar settings
        ((MainActivity)getActivity()).setTitle(getTitle());
        ((MainActivity)getActivity()).setBottomTitle("Calculators");
        ((MainActivity)getActivity()).setTitleColor(context.getResources().getColor(R.color.calculator));
        // Without this, onCreateOptionsMenu is never called and the Clear All item does not
        // appear.
        setHasOptionsMenu(true);
        ((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.add("Clear All");
        menuItem.setIcon(context.getResources().getDrawable(R.drawable.appbar_close_76));
        // SHOW_AS_ACTION_NEVER puts the item in the overflow menu rather than on the bar itself.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // getView() is needed because onCreateView's local view is out of scope here.
                // Clearing only the inputs is enough, since their watchers reset the results.
                clearValues(getView());
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Expects each field to hold text that Float.valueOf can parse and a spinner position of 0 or
     * more. ifCalculate checks for empty fields, a lone "." and a negative position before calling
     * it.
     */
    private void calculateValue(View view) {
        //  Get values
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        int iIndex = spnBasicSize.getSelectedItemPosition();
        // The spinner's position in basic_size_string is used as an index into basic_size_integer.
        // Both arrays must therefore list sizes in the same order, and the integer array must be
        // at least as long.
        int basicSize = this.getResources().getIntArray(R.array.basic_size_integer)[iIndex];

        EditText etxRollWeight = (EditText) view.findViewById(R.id.txtRollWeight);
        float rollWeight = Float.valueOf(etxRollWeight.getText().toString());

        EditText etxRollWidth = (EditText) view.findViewById(R.id.txtRollWidth);
        float rollWidth = Float.valueOf(etxRollWidth.getText().toString());

        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        float basisWeight = Float.valueOf(etxBasisWeight.getText().toString());

        //  Calculate footage
        float linearFootageFeet = LinearFootageFragment.LinearFootage(rollWeight, rollWidth, basisWeight, basicSize, LinearUnit.Feet);
        float linearFootageYards = LinearFootageFragment.LinearFootage(rollWeight, rollWidth, basisWeight, basicSize, LinearUnit.Yards);
        float linearFootageMeters = LinearFootageFragment.LinearFootage(rollWeight, rollWidth, basisWeight, basicSize, LinearUnit.Meters);

        //  Display results
        TextView lblLinearFeetResult = (TextView) view.findViewById(R.id.lblLinearFeet);
        TextView lblLinearYardsResult = (TextView) view.findViewById(R.id.lblLinearYards);
        TextView lblLinearMetersResult = (TextView) view.findViewById(R.id.lblLinearMeters);

        // A zero basis weight or roll width divides by zero in float arithmetic, so a label shows
        // "Infinity" or "NaN" instead of an exception being thrown.
        lblLinearFeetResult.setText(String.format("%.2f", linearFootageFeet));
        lblLinearYardsResult.setText(String.format("%.2f", linearFootageYards));
        lblLinearMetersResult.setText(String.format("%.2f", linearFootageMeters));
    }

    /**
     * Only the inputs and the spinner are reset here. Emptying a field that held text fires its
     * watcher, and the ifCalculate call from that watcher puts the results back to "0".
     */
    private void clearValues(View view) {
        //  Clear values
        EditText etxRollWeight = (EditText) view.findViewById(R.id.txtRollWeight);
        etxRollWeight.getText().clear();

        EditText etxRollWidth = (EditText) view.findViewById(R.id.txtRollWidth);
        etxRollWidth.getText().clear();

        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        etxBasisWeight.getText().clear();

        //  Reset spinner
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        spnBasicSize.setSelection(0);
    }

    /**
     * Writes "0" to all three labels, the same state that is shown while any input is incomplete.
     */
    private void clearResults(View view) {
        //  Reset results
        TextView lblLinearFeetResult = (TextView) view.findViewById(R.id.lblLinearFeet);
        TextView lblLinearYardsResult = (TextView) view.findViewById(R.id.lblLinearYards);
        TextView lblLinearMetersResult = (TextView) view.findViewById(R.id.lblLinearMeters);

        lblLinearFeetResult.setText("0");
        lblLinearYardsResult.setText("0");
        lblLinearMetersResult.setText("0");
    }

    private void initBasicSizeSpinner(View view) {
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.basic_size_string, R.layout.adapter_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBasicSize.setAdapter(adapter);

        // Picking a size recomputes at once, just as typing in a field does.
        spnBasicSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                ifCalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shared by the text watchers, the spinner and the button. Unlike the button's empty-field
     * check, an incomplete entry shows no dialog; it only puts the results back to "0". A position
     * below 0 means nothing is selected, which would be out of range for basic_size_integer.
     */
    private void ifCalculate() {
        // getView() returns the root view that onCreateView returned, so the lookups below rely on
        // that view existing.
        final View view = getView();

        EditText etxRollWeight = (EditText) view.findViewById(R.id.txtRollWeight);
        EditText etxRollWidth = (EditText) view.findViewById(R.id.txtRollWidth);
        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        //  Make sure all fields have entry else, reset results and exit method
        if (!Helper.editTextHasValue(etxRollWeight) ||
                !Helper.editTextHasValue(etxRollWidth) ||
                !Helper.editTextHasValue(etxBasisWeight) ||
                etxRollWeight.getText().toString().equals(".") || etxRollWidth.getText().toString().equals(".") || etxBasisWeight.getText().toString().equals(".") || //A lone "." is no number yet
                spnBasicSize.getSelectedItemPosition()< 0)
        {
            clearResults(view);
        }
        else
        {
            calculateValue(getView());
        }
    }

    /**
     * Feet are (roll weight × basic size × 500) ÷ (basis weight × roll width × 12), and yards and
     * meters are derived from feet. For example, weight 1000, basic size 500, basis weight 50 and
     * width 25 give 250,000,000 ÷ 15,000 ≈ 16666.67 ft, about 5555.50 yd and about 5080.06 m.
     */
    public static float LinearFootage(
            float rollWeight,
            float rollWidth,
            float basisWeight,
            int basicSize,
            LinearUnit units) {
        //  ROLL LENGTH (ft) = (ROLL WEIGHT x BASIC SIZE x 500) ÷ (BASIS WEIGHT x ROLL WIDTH x 12)
        float linearFootage = (rollWeight * basicSize * 500) / (basisWeight * rollWidth *12);
        // The factor 0.33333 is a third cut to five places, so the yard figure comes out slightly
        // below feet divided by exactly three.
        float linearYards = 0.33333F * linearFootage;
        // 3.2808 feet make one meter, so dividing by it turns the foot length into meters.
        float linearMeters = linearFootage / (float) 3.2808;
        // Any unit other than Meters or Yards, null included, falls through to the final branch
        // and returns feet.
        if (units == LinearUnit.Meters) {
            return linearMeters;
        } else if (units == LinearUnit.Yards) {
            return linearYards;
        } else {
            return linearFootage;
        }
    }

    @Override
    public int getTitleColor() {
        // Same color that onCreateView passes to setTitleColor. It reads the context field, so
        // onCreateView must have run first.
        return context.getResources().getColor(R.color.calculator);
    }
    @Override
    public String getBottomTitle(){
        return "Calculators";
    }
    @Override
    public String getTitle(){
        // Also passed to setTitle in onCreateView.
        return "Linear Footage";
    }
}
