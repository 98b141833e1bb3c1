/*
 * Computes a weight figure for paper sheets from length, width, basis weight and a basic size
 * chosen in a spinner, and shows it as one string. Changes to any of the three fields or to the
 * spinner call ifCalculate. ifCalculate either sets the label back to "Pounds" or runs
 * calculateValue, which parses the inputs and hands them to CalculateReamWeight. That method picks
 * 0, 1 or 2 decimal places from the sheet area. formatCalculation then rounds the raw value
 * through formatNumber, doubles it and formats it again. The Calculate button warns about empty
 * fields in a dialog, and "Clear All" empties the inputs.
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

import java.math.BigDecimal;
import java.math.RoundingMode;

public class MWeightFragment extends Fragment implements StockGuideFragment {
    /**
     * Assigned in onCreateView and read by the dialog and the menu icon. getTitleColor here uses
     * getActivity() instead of this field.
     */
    Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_mweight, container, false);
        context = getActivity();

        ImageButton imgButton = (ImageButton) view.findViewById(R.id.icon_calculate);

        //  Run calculation when the Calculate button is clicked
        imgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ensure all fields have a data entry in order to run the method
                EditText etxLength = (EditText) view.findViewById(R.id.txtLength);
                EditText etxWidth = (EditText) view.findViewById(R.id.txtWidth);
                EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);

                if (!Helper.editTextHasValue(etxLength) ||
                        !Helper.editTextHasValue(etxWidth) ||
                        !Helper.editTextHasValue(etxBasisWeight))
                {
                    // A new dialog is built on each click that finds an empty field; its OK label
                    // only cancels it and changes no input.
                    final Dialog dialog = new Dialog(context);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calculators_enter_all, null);
                    // This must come before setContentView, because a window feature can't be
                    // requested after content is added.
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);
                    TextView tvOK = (TextView) dialogView.findViewById(R.id.tvCalculatorsDialogOK);
                    tvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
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

        //  Fill spinner fields
        initBasicSizeSpinner(view);

        //  Recalculate during the onTextChanged event
        EditText etxWidth = (EditText) view.findViewById(R.id.txtWidth);

        // The watchers are attached in the order width, length, basis weight, but each one calls
        // the same ifCalculate, so the order has no effect.
        etxWidth.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                ifCalculate();
            }
        });

        EditText etxLength = (EditText) view.findViewById(R.id.txtLength);

        etxLength.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                ifCalculate();
            }
        });

        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);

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
        ((MainActivity)getActivity()).setTitleColor(getActivity().getResources().getColor(R.color.calculator));
        // Without this, onCreateOptionsMenu is never called and Clear All never appears.
        setHasOptionsMenu(true);
        ((MainActivity)getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem menuItem = menu.add("Clear All");
        menuItem.setIcon(context.getResources().getDrawable(R.drawable.appbar_close_76));
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The inputs are emptied here, and the watchers that clearing fires reset the
                // label to "Pounds".
                clearValues(getView());
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Relies on ifCalculate having ruled out empty text, a lone "." and a negative spinner
     * position. The parsed floats and the integer basic size go straight to CalculateReamWeight,
     * and the string it returns is shown unchanged.
     */
    private void calculateValue(View view) {
        //  Retrieve values
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        int iIndex = spnBasicSize.getSelectedItemPosition();
        // The position in basic_size_string indexes basic_size_integer, so the two arrays must
        // stay in the same order, and the integer array must be at least as long.
        int basicSize = this.getResources().getIntArray(R.array.basic_size_integer)[iIndex];

        EditText etxLength = (EditText) view.findViewById(R.id.txtLength);
        float length = Float.valueOf(etxLength.getText().toString());

        EditText etxWidth = (EditText) view.findViewById(R.id.txtWidth);
        float width = Float.valueOf(etxWidth.getText().toString());

        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        float basisWeight = Float.valueOf(etxBasisWeight.getText().toString());

        //  Run method to calculate the weight of the ream
        String reamWeight = MWeightFragment.CalculateReamWeight(length, width, basisWeight, basicSize);

        //  Display results to user
        TextView lblResult = (TextView) view.findViewById(R.id.lblResult);
        lblResult.setText(reamWeight);
    }

    private void clearValues(View view) {
        //  Clear values
        EditText etxLength = (EditText) view.findViewById(R.id.txtLength);
        etxLength.getText().clear();

        EditText etxWidth = (EditText) view.findViewById(R.id.txtWidth);
        etxWidth.getText().clear();

        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        etxBasisWeight.getText().clear();

        //  Reset spinner
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        spnBasicSize.setSelection(0);
    }

    /**
     * The reset state shows the word "Pounds" instead of a number.
     */
    private void clearResults(View view) {
        //  Reset results
        TextView lblResult = (TextView) view.findViewById(R.id.lblResult);
        lblResult.setText("Pounds");
    }

    private void initBasicSizeSpinner(View view)
    {
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                getActivity(), R.array.basic_size_string, R.layout.adapter_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBasicSize.setAdapter(adapter);

        spnBasicSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // A new size recomputes at once, just as a keystroke in a field does.
                ifCalculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * Shared by the text watchers, the spinner and the button. A missing entry or a position below
     * 0 resets the label silently; only the button shows the dialog, for an empty field.
     */
    private void ifCalculate() {
        // getView() is the root view from onCreateView, so every lookup below needs that view to
        // exist.
        final View view = getView();

        EditText etxLength = (EditText) view.findViewById(R.id.txtLength);
        EditText etxWidth = (EditText) view.findViewById(R.id.txtWidth);
        EditText etxBasisWeight = (EditText) view.findViewById(R.id.txtBasisWeight);
        Spinner spnBasicSize = (Spinner) view.findViewById(R.id.spnBasicSize);
        //  Make sure all fields have entry else, reset results and exit method
        if (!Helper.editTextHasValue(etxLength) ||
                !Helper.editTextHasValue(etxWidth) ||
                !Helper.editTextHasValue(etxBasisWeight) ||
                etxLength.getText().toString().equals(".") || etxWidth.getText().toString().equals(".") || etxBasisWeight.getText().toString().equals(".") || //A lone "." is no number yet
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
     * The raw value is length × width × basis weight ÷ basic size; formatCalculation then doubles
     * it and rounds it. For example, 25 × 38 = 950, with basis weight 60 and basic size 950, gives
     * 60. The area is above 863, so 0 places are used, and the result is "120.0".
     */
    static String CalculateReamWeight(float length, float width, float basisWeight, int basicSize) {
        float ReamWeight = 0;
        //  ReamWeight = ((length * width) * basisWeight) / basicSize
        float lengthXwidth = length * width;

        ReamWeight = (lengthXwidth * basisWeight) / basicSize;

        //  Round to 0, 1 or 2 decimal places depending on the sheet area
        if (lengthXwidth > 863) {
            return formatCalculation(ReamWeight, 0);
        } else if (lengthXwidth < 336) {
            return formatCalculation(ReamWeight, 2);
        }
        else if (lengthXwidth < 864){
            return formatCalculation(ReamWeight, 1);
        }
        else {
            // Reached only when every comparison is false, which for a float means the area is
            // NaN.
            return "0";}
    }

    /**
     * multiplier is 10^dec, or 1 when dec is 0. Two places are cut off with floor, while any
     * other count rounds half up. For example, 3.456 at 2 gives "3.45", and 12.36 at 1 gives
     * round(123.6) = 124, which is "12.4".
     */
    static String formatNumber(float num, int dec) {
        // The multiplier stays 1 when dec is 0 or less, so the else branch then rounds to a whole
        // number.
        float multiplier = 1;
        if(dec > 0) {
            multiplier = (float) Math.pow(10, dec);
        }

        String returnString = "";
        if(dec == 2){
            // floor never rounds up, so 5.009 stays 5.00. It works on the float's shortest decimal
            // form, so 9.36 (held as 9.3599997) stays 9.36.
            returnString = returnString + new BigDecimal(Float.toString(num)).setScale(2, RoundingMode.FLOOR).floatValue();
        }
        else {
            // Math.round returns an int, and dividing it by the float multiplier gives a float.
            // Even at dec 0 the string therefore ends in ".0", as in "60.0".
            returnString = returnString + Math.round(num * multiplier) / multiplier;
        }

        //  Pad with zeros up to the requested number of decimal places
        int hasDecimal = returnString.indexOf('.');
        // dec becomes the number of zeros still missing: "5.0" at 2 places has one digit after the
        // point, so one zero is added, giving "5.00". If the string already has more digits, dec
        // goes negative, as with "60.0" at 0, and nothing is added or removed.
        if (hasDecimal >= 0) {
            dec = dec - (returnString.length() - (hasDecimal+1));
        }
        else if(dec > 0){
            returnString = returnString + ".";
        }

        for (int placeholder = 0;placeholder < dec;placeholder++) {
            returnString = returnString + "0";
        }
        return returnString;
    }

    /**
     * The number is rounded first; the rounded text is parsed back and doubled, and then formatted
     * again at the same places. For 3.456 at 2, this gives "3.45", then 6.9, then "6.90".
     */
    static String formatCalculation(float num, int dec) {
        String correctCalc = formatNumber(num, dec);
        float returnCalc = Float.parseFloat(correctCalc);
        returnCalc = returnCalc * 2;
        return formatNumber(returnCalc, dec);
    }

    @Override
    public int getTitleColor() {
        // Uses getActivity() instead of the context field, so it does not depend on onCreateView
        // having run, though the fragment must be attached.
        return getActivity().getResources().getColor(R.color.calculator);
    }
    @Override
    public String getBottomTitle(){
        return "Calculators";
    }
    @Override
    public String getTitle(){
        // Also set as the app bar title in onCreateView.
        return "M Weight";
    }
}
