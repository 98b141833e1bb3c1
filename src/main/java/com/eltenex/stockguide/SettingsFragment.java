package com.eltenex.stockguide;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Settings menu: one row per column type opens the column editor, a button puts every column list
 * back to its defaults, and the company passcode is saved and sent for confirmation.
 */
public class SettingsFragment extends Fragment implements StockGuideFragment {

	public SettingsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_settings, container, false);

		// Set the main title and bottom title
		((MainActivity) getActivity()).setTitle(getTitle());
		((MainActivity) getActivity()).setBottomTitle(getBottomTitle());
		((MainActivity) getActivity()).setTitleColor(getTitleColor());
		((MainActivity) getActivity()).findViewById(R.id.tvActionBarMenuSpacer).setVisibility(View.INVISIBLE);

		view.findViewById(R.id.tvSettingsCartonColumns).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openColumnSorting("Carton");
			}
		});

		view.findViewById(R.id.tvSettingsRollColumns).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openColumnSorting("Roll");
			}
		});

		view.findViewById(R.id.tvSettingsSkidColumns).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openColumnSorting("Skid");
			}
		});

		((Button) view.findViewById(R.id.btnSettingsResetColumns)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Reset every column type
				ColumnsDatabase_MK2 cdb_mk2 = new ColumnsDatabase_MK2(getActivity());
				cdb_mk2.setColumnReset("Carton");
				cdb_mk2.setColumnReset("Roll");
				cdb_mk2.setColumnReset("Skid");
			}
		});

		final EditText etSettingsPasscode = (EditText) view.findViewById(R.id.etSettingsPasscode);

		((Button) view.findViewById(R.id.btnSettingsPasscode)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Helper.checkPasscode reads the passcode back from this preference.
				SharedPreferences settings = getActivity().getSharedPreferences(ColumnsDatabase_MK2.PREFS_NAME, 0);
				settings.edit().putString("CompanyPasscode", etSettingsPasscode.getText().toString()).commit();

				// The mask and its message live in the activity's layout, over every fragment.
				RelativeLayout rlSettingsCoverMain = (RelativeLayout) getActivity().findViewById(R.id.rlSettingsCoverMain);
				TextView tvSettingsProgressMain = (TextView) getActivity().findViewById(R.id.tvSettingsProgressMain);

				new PasscodeHandler(getActivity(), rlSettingsCoverMain, tvSettingsProgressMain).execute();
			}
		});

		return view;
	}

	/**
	 * The column type is set before the editor is shown; on the back stack, so Back returns here.
	 */
	private void openColumnSorting(String columnType) {
		ColumnSortingFragment fragment = new ColumnSortingFragment();
		fragment.columnType = columnType;

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.slide_in_from_right, R.animator.shrink_to_back, R.animator.grow_from_back, R.animator.slide_out_to_right);
		transaction.replace(R.id.container, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public String getTitle() {
		return "Settings";
	}

	@Override
	public String getBottomTitle() {
		// Empty, because this screen has no bottom title.
		return "";
	}

	@Override
	public int getTitleColor() {
		return 0;
	}
}
