/*
 * Converts a paper weight between basic sizes and shows a matching metric figure, recalculating
 * whenever the weight text or either size spinner changes. Both spinners use one string array, and
 * their positions index the same six-entry size table that calculateValue and calculateMetric use.
 * Choosing a From size also rebuilds a popup of suggested weights, which opens from the weight
 * field's right-hand icon. Picking a suggestion writes it into the field, and the text watcher
 * recalculates. A Clear All menu item resets the inputs, and a Show Chart item pushes a web page
 * fragment onto the back stack.
 */
package com.eltenex.stockguide;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListPopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

public class EquivalentWeightsFragment extends Fragment implements StockGuideFragment {

    /**
     * Assigned in onCreateView. onCreateOptionsMenu, getTitleColor, the dialog and the popup all
     * read it, so they depend on that method having run first.
     */
    Context context;
    /**
     * Replaced on every From spinner selection; the popup's item click reads it, so its order must
     * match the popup adapter's rows.
     */
    String[] basisWeightArray;
    /**
     * Stays null until the From spinner reports its first selection; the touch listener checks for
     * null before showing it.
     */
    ListPopupWindow lpwBasisWeights;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_equivalent_weights, container, false);
        ((MainActivity) getActivity()).setTitle(getTitle());
        ((MainActivity) getActivity()).setBottomTitle(getBottomTitle());
        ((MainActivity) getActivity()).setTitleColor(Color.rgb(238, 217, 72));
        // Without this call, onCreateOptionsMenu is not invoked and the Clear All and Show Chart
        // items never appear.
        setHasOptionsMenu(true);
        View spacer = ((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer);
        // GONE removes the spacer from layout entirely, unlike INVISIBLE, which keeps its space.
        spacer.setVisibility(View.GONE);

        context = getActivity();
        ImageButton icon = (ImageButton) view.findViewById(R.id.icon_calculate);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A calculation needs a weight and a selected position in both spinners; if any is
                // missing, a prompt dialog is shown instead of calculating.
                if (!Helper.editTextHasValue((EditText) view.findViewById(R.id.txtWeight)) ||
                        ((Spinner) view.findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition() < 0 ||
                        ((Spinner) view.findViewById(R.id.spnToBasicSize)).getSelectedItemPosition() < 0) {
                    final Dialog dialog = new Dialog(context);
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_calculators_enter_all, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(dialogView);

                    TextView tvOK = (TextView) dialogView.findViewById(R.id.tvCalculatorsDialogOK);
                    tvOK.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    // Makes the window background transparent, so only the inflated dialog
                    // layout's own drawing is visible.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                }
                else {
                    // Only the equivalent weight is recomputed here; the metric label is updated
                    // by the text and spinner listeners.
                    calculateValue(getView());
                }
            }
        });

        initFromSpinner(view);
        initToSpinner(view);

        EditText txtWeight = (EditText) view.findViewById(R.id.txtWeight);

        txtWeight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (lpwBasisWeights != null) {
                    final int DRAWABLE_RIGHT = 2;
                    if(event.getAction() == MotionEvent.ACTION_UP) {
                        // Index 2 of getCompoundDrawables is the right-hand drawable, so this test
                        // passes only when the finger lifts within that drawable's width from the
                        // field's right edge.
                        if(event.getX() >= (v.getWidth() - ((EditText) v).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                            lpwBasisWeights.show();
                            // Returning true consumes the touch, so the field does not also handle
                            // it as an ordinary tap.
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        txtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A count of zero means characters were only removed, so stale results are reset
                // to "0" before any recalculation.
                if(count < 1){
                    clearResults(getView());
                }
                // The metric figure needs only the From size; the equivalent weight also needs a
                // To size, so it is nested under a second check.
                if (Helper.editTextHasValue((EditText) getView().findViewById(R.id.txtWeight)) &&
                        ((Spinner) getView().findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition() >= 0) {
                        calculateMetric(getView());
                        if (((Spinner) getView().findViewById(R.id.spnToBasicSize)).getSelectedItemPosition() >= 0) {
                            calculateValue(getView());
                        }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem mClear = menu.add("Clear All");
        mClear.setIcon(context.getResources().getDrawable(R.drawable.appbar_close_76));
        // The item stays in the overflow menu.
        mClear.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mClear.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Clearing the text fires the text watcher, which resets both result labels
                // through clearResults.
                clearValues(getView());
                return true;
            }
        });

        MenuItem mChart = menu.add("Show Chart");
        mChart.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        mChart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Opens a fixed HTML chart in a WebViewFragment that shares this screen's titles
                // and calculator colour.
                WebViewFragment fragment = new WebViewFragment();
                fragment.setTitle(getTitle());
                fragment.setFileName("EquivalentWeights.html");
                fragment.setBottomTitle(getBottomTitle());
                fragment.setColor(getActivity().getResources().getColor(R.color.calculator));
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
                // Adding to the back stack lets Back return to this calculator with the reverse
                // animations.
                transaction.replace(R.id.container, fragment).addToBackStack(null).commit();
                return true;
            }

        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    private void calculateValue(View view) {
        //Convert text value to integers to do calculation
        int nFromBasicSize, nToBasicSize, nWeight;

        // Indexed by spinner position, so its order must match the entries of eq_basic_size_string
        // that both spinners display.
        int[] BasisSizes = new int[] {475000, 187000, 260000, 320625, 388875, 432000};
        nFromBasicSize = BasisSizes[((Spinner) view.findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition()];
        nToBasicSize = BasisSizes[((Spinner) view.findViewById(R.id.spnToBasicSize)).getSelectedItemPosition()];

        nWeight = Integer.parseInt(((EditText) view.findViewById(R.id.txtWeight)).getText().toString());
        // Wrapping the divisor in a Float forces floating-point division; with two ints, 187000 /
        // 475000 would give 0. From position 0 to position 1 with weight 50: 187000 / 475000 ≈
        // 0.39368, times 50 ≈ 19.68, rounded to 20.
        float conversion = nToBasicSize / new Float(nFromBasicSize);
        int answer = Math.round(conversion * nWeight);

        ((TextView) view.findViewById(R.id.lblEquivWeight)).setText("" + answer);
    }

    private void calculateMetric(View view) {
        //Convert text value to integers to do calculation
        int nFromBasicSize;
        int[] BasisSizes = new int[] {475000, 187000, 260000, 320625, 388875, 432000};
        nFromBasicSize = BasisSizes[((Spinner) view.findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition()];
        // For From position 0: 475000 × 0.00064516 = 306.451, and 453.592 / 306.451 ≈ 1.48015, so
        // a weight of 50 displays Math.round(74.007) = 74.
        float tempCalc = (453.592f / (nFromBasicSize * 0.00064516f));
        // The text is parsed as an int and widened to float, so a non-integer entry makes parseInt
        // throw.
        float nWeight = Integer.parseInt(((EditText) view.findViewById(R.id.txtWeight)).getText().toString());
        ((TextView) view.findViewById(R.id.lblEquivWeightMetric)).setText("" + Math.round(tempCalc * nWeight));
    }

    /**
     * Resets only the two output labels; the inputs are left untouched.
     */
    private void clearResults(View view) {
        ((TextView) view.findViewById(R.id.lblEquivWeight)).setText("0");
        ((TextView) view.findViewById(R.id.lblEquivWeightMetric)).setText("0");
    }

    /**
     * Clearing the text triggers clearResults through the watcher. Resetting both spinners to
     * position 0 also rebuilds the suggestion popup, if the From position actually changes.
     */
    private void clearValues(View view) {
        ((EditText) view.findViewById(R.id.txtWeight)).getText().clear();
        ((Spinner) view.findViewById(R.id.spnFromBasicSize)).setSelection(0);
        ((Spinner) view.findViewById(R.id.spnToBasicSize)).setSelection(0);
    }

    private void initFromSpinner(final View view) {
        Spinner spnFromBasicSize = (Spinner) view.findViewById(R.id.spnFromBasicSize);
        // The To spinner loads the same array resource, which keeps the two spinners' positions
        // aligned with BasisSizes.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(getActivity(), R.array.eq_basic_size_string, R.layout.adapter_spinner);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnFromBasicSize.setAdapter(adapter2);

        spnFromBasicSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the same recalculation check as the text watcher, so changing the From
                // size updates both results when the inputs allow it.
                if (Helper.editTextHasValue((EditText) getView().findViewById(R.id.txtWeight)) &&
                        ((Spinner) getView().findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition() >= 0) {
                    calculateMetric(getView());
                    if (((Spinner) getView().findViewById(R.id.spnToBasicSize)).getSelectedItemPosition() >= 0) {
                        calculateValue(getView());
                    }
                }

                final EditText txtWeight = (EditText) getView().findViewById(R.id.txtWeight);

                // Suggested basis weights for the selected basic size
                switch (position) {
                    case 0:
                        basisWeightArray = new String[]{"30", "40", "45", "50", "60", "70", "80", "90", "100", "120"};
                        break;
                    case 1:
                        basisWeightArray = new String[]{"13", "16", "20", "24", "28", "32", "36", "40"};
                        break;
                    case 2:
                        basisWeightArray = new String[]{"50", "60", "65", "80", "90", "100"};
                        break;
                    case 3:
                        basisWeightArray = new String[]{"67", "80", "100", "120", "140", "160"};
                        break;
                    case 4:
                        basisWeightArray = new String[]{"90", "110", "140", "170"};
                        break;
                    case 5:
                        basisWeightArray = new String[]{"100", "125", "150", "175", "200", "250"};
                        break;
                }
                // A new popup is built on each selection and anchored under the weight field.
                // Because it is modal, a touch outside dismisses it rather than passing through.
                lpwBasisWeights = new ListPopupWindow(context);
                lpwBasisWeights.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, basisWeightArray));
                lpwBasisWeights.setAnchorView(txtWeight);
                lpwBasisWeights.setModal(true);
                lpwBasisWeights.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        String strBasisWeight = basisWeightArray[position];
                        // Setting the text fires the text watcher, which recalculates the results
                        // with the chosen weight.
                        txtWeight.setText(strBasisWeight);
                        lpwBasisWeights.dismiss();
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void initToSpinner(View view) {
        Spinner spnToBasicSize = (Spinner) view.findViewById(R.id.spnToBasicSize);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.eq_basic_size_string, R.layout.adapter_spinner);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnToBasicSize.setAdapter(adapter);

        // Unlike the From spinner, this one only recalculates and builds no suggestion list.
        spnToBasicSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Helper.editTextHasValue((EditText) getView().findViewById(R.id.txtWeight)) &&
                        ((Spinner) getView().findViewById(R.id.spnFromBasicSize)).getSelectedItemPosition() >= 0) {
                    calculateMetric(getView());
                    if (((Spinner) getView().findViewById(R.id.spnToBasicSize)).getSelectedItemPosition() >= 0) {
                        calculateValue(getView());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public String getBottomTitle() {
        return "Calculators";
    }

    @Override
    public String getTitle() {
        return "Equivalent Weights";
    }

    @Override
    public int getTitleColor() {
        // This reads the calculator colour through the context field, so it is valid only after
        // onCreateView.
        return context.getResources().getColor(R.color.calculator);
    }
}
