/*
 * Edits an autoresponder's send settings: a three-row type spinner, an hour spinner, a days field,
 * a time-travel switch and seven weekday checkboxes. start() wires the adapters and listeners,
 * copies any stored values into the widgets, and then rebuilds the settings once. After that,
 * every type, hour or checkbox change calls updateAutoresponder, which replaces the
 * autoresponder's SendSettings with a new object built from the widgets and then calls checkNext.
 * getNext rebuilds once more before handing over to the summary step. start needs every view field
 * bound beforehand.
 */
package com.melmeren.getresponse.fragments.autoresponders.add;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.DayOfWeek;
import com.melmeren.getresponse.api.rest.models.TriggerSettings;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@GA("Autoresponder Send Settings")
@Subtitle(0)
public class Step3AutoresponderSendSettingsFragment extends CommonFragment
{
	protected Spinner sendSettingsTypeSpinner;
	protected EditText delayDaysEditText;
	protected TextView delayDaysText;
	protected Spinner delayHoursSpinner;
	protected TextView delayHoursText;
	protected ViewGroup delayContainer;
	protected ViewGroup timeTravelContainer;
	protected Switch timeTravelSwitch;
	protected List<CheckBox> sendAtDaysOfWeekCheckboxes;

	/**
	 * Gravity of the selected hour label. It is reset to true on every type selection and set to
	 * false only for DELAY when the trigger is not ONDAY, the case where the days field also
	 * shows.
	 */
	private boolean hoursOnLeft = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return wrapView(inflater, container, R.layout.fragment_autoresponder_new_step3_send_settings);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		setTitle(getString(R.string.send_settings));
	}

	/**
	 * Order matters: the adapters and listeners are set up first, then a default type is stored,
	 * then saved values are loaded, and only then is the settings object rebuilt from the widgets.
	 */
	void start()
	{
		// Only the closed spinner view is re-aligned here, and hoursOnLeft is read each time a
		// view is drawn; the drop-down rows use their own layout.
		final ArrayAdapter<String> hoursAdapter = new ArrayAdapter<String>(getActivity(),
				R.layout.item_send_settings_spinner_item, android.R.id.text1)
		{
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				TextView tv = ((TextView) super.getView(position, convertView, parent));
				tv.setGravity(hoursOnLeft ? Gravity.LEFT : Gravity.RIGHT);
				return tv;
			}
		};
		hoursAdapter.setDropDownViewResource(
				R.layout.item_send_settings_spinner_dropdown_item);

		final SendSettingsAdapter sendSettingsAdapter = new SendSettingsAdapter(
				android.R.id.text1);
		sendSettingsTypeSpinner.setAdapter(sendSettingsAdapter);
		sendSettingsTypeSpinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id)
					{
						// The reset comes first so that only the non-ONDAY DELAY branch moves the
						// hour label to the right.
						hoursOnLeft = true;
						switch (sendSettingsAdapter.getItem(position))
						{
							case DELAY:
								delayContainer.setVisibility(View.VISIBLE);
								delayHoursText.setVisibility(View.VISIBLE);

								// For ONDAY triggers the delay is hours only, and
								// updateAutoresponder reads the days field only for SUBSCRIBED
								// triggers.
								if (getAutoresponder().getType().equals(TriggerSettings.Type.ONDAY))
								{
									delayDaysEditText.setVisibility(View.GONE);
									delayDaysText.setVisibility(View.GONE);
								} else
								{
									hoursOnLeft = false;

									delayDaysEditText.setVisibility(View.VISIBLE);
									delayDaysText.setVisibility(View.VISIBLE);
								}

								timeTravelContainer.setVisibility(View.GONE);
								// The list is refilled with bare numbers "0" to "23" because the
								// DELAY branch of updateAutoresponder parses the label directly
								// with Integer.valueOf.
								hoursAdapter.clear();
								hoursAdapter.addAll(getHours(false));
								break;
							// Both types hide the delay and time-travel rows and leave the hour
							// list unchanged.
							case SIGNUP:
							case IMMEDIATELY:
								delayContainer.setVisibility(View.GONE);
								timeTravelContainer.setVisibility(View.GONE);
								break;
							case CUSTOM:
								// The labels become "0:00" to "23:00"; the CUSTOM branch of
								// updateAutoresponder strips the last three characters before
								// parsing.
								hoursAdapter.clear();
								hoursAdapter.addAll(getHours(true));
								delayContainer.setVisibility(View.VISIBLE);
								delayDaysEditText.setVisibility(View.GONE);
								delayDaysText.setVisibility(View.GONE);
								delayHoursText.setVisibility(View.GONE);
								timeTravelContainer.setVisibility(View.VISIBLE);
								break;
						}
						// Every selection, including the first one after setAdapter, rewrites the
						// stored settings.
						updateAutoresponder();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent)
					{

					}
				});

		// A missing type defaults to row 0, which is IMMEDIATELY, or SIGNUP for ONDAY triggers.
		// The initial hour format then follows the stored type: ":00" labels only for CUSTOM.
		if (getAutoresponder().getSendSettings().getType() == null)
			getAutoresponder().getSendSettings().setType(sendSettingsAdapter.getItem(0));
		hoursAdapter.addAll(getHours(getAutoresponder().getSendSettings() != null &&
				getAutoresponder().getSendSettings().getType() != null && getAutoresponder()
				.getSendSettings().getType().equals(Autoresponder.SendSettings.Type.CUSTOM)));

		delayHoursSpinner.setAdapter(hoursAdapter);
		delayHoursSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				updateAutoresponder();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});

		// set listener on checkbox
		for (CheckBox cb : sendAtDaysOfWeekCheckboxes)
		{
			// Each toggle rebuilds the settings, so the excluded days always follow the boxes.
			cb.setOnCheckedChangeListener(
					(buttonView, isChecked) -> updateAutoresponder());
		}

		// Loading must come before the rebuild, because updateAutoresponder discards the stored
		// SendSettings and keeps only what the widgets show.
		loadAutoresponderData(sendSettingsAdapter);
		updateAutoresponder();
	}

	/**
	 * Copies the stored settings into the widgets. It does nothing when no type is stored.
	 */
	private void loadAutoresponderData(SendSettingsAdapter sendSettingsAdapter)
	{
		if (getAutoresponder().getSendSettings().getType() != null)
		{
			sendSettingsTypeSpinner.setSelection(sendSettingsAdapter.getItemPosition(
					getAutoresponder().getSendSettings().getType()));
			Integer delay = getAutoresponder().getSendSettings().getDelayInHours();
			if (delay != null)
			{
				// Splits a delay in hours into days and hours; for example, 50 gives days 2 and
				// hours 2, so spinner row 2 is selected. The row index equals the hour because the
				// list runs from 0 to 23.
				int days = (int) Math.floor(delay / 24);
				int hours = delay % 24;
				delayDaysEditText.setText("" + days);
				delayHoursSpinner.setSelection(hours);
			}
			// Applied after the delay, so a stored send hour wins the spinner selection if both
			// are present.
			if (getAutoresponder().getSendSettings().getSendAtHour() != null)
				delayHoursSpinner.setSelection(
						getAutoresponder().getSendSettings().getSendAtHour());

			if (getAutoresponder().getSendSettings().isTimeTravel() != null &&
					getAutoresponder().getSendSettings().isTimeTravel())
			{
				timeTravelSwitch.setChecked(true);
			}
			// Excluded days are unchecked by ordinal, so the checkbox list must follow the same
			// order as the DayOfWeek constants.
			Set<DayOfWeek> list = getAutoresponder().getSendSettings().getExcludedDaysOfWeek();
			if(list != null)
			{
				for (DayOfWeek e : list)
				{
					sendAtDaysOfWeekCheckboxes.get(e.ordinal()).setChecked(false);
				}
			}
		}
	}

	/**
	 * Builds 24 labels for hours 0 to 23, with a ":00" suffix when more is true.
	 */
	private List<String> getHours(boolean more)
	{
		List<String> list = new ArrayList<>(24);
		for (int i = 0; i < 24; i++)
		{
			list.add(i + (more ? ":00" : ""));
		}
		return list;
	}

	@Override
	protected BaseAAFragment getNext()
	{
		// Rebuilds first so the summary sees the current widget values.
		updateAutoresponder();

		return Step4AutoresponderSummaryFragment_.builder().build();
	}

	/**
	 * A new SendSettings is created on every call, so fields that the selected type does not set
	 * stay unset; IMMEDIATELY, for example, carries no delay.
	 */
	private void updateAutoresponder()
	{
		Autoresponder.SendSettings sendSettings = new Autoresponder.SendSettings();
		getAutoresponder().setSendSettings(sendSettings);

		Autoresponder.SendSettings.Type type =
				(Autoresponder.SendSettings.Type) sendSettingsTypeSpinner.getSelectedItem();

		sendSettings.setType(type);

		switch (sendSettings.getType())
		{
			case DELAY:
				// Example: hour "5" with days "2" on a SUBSCRIBED trigger gives 2*24+5 = 53 hours.
				Integer hours = Integer.valueOf((String) delayHoursSpinner.getSelectedItem());
				Integer days = 0;
				if (getAutoresponder().getType().equals(TriggerSettings.Type.SUBSCRIBED))
				{
					// An empty days field counts as 0.
					if (!delayDaysEditText.getText().toString().isEmpty())
						days = Integer.valueOf(delayDaysEditText.getText().toString());
				}
				sendSettings.setDelayInHours(days * 24 + hours);
				break;
			case CUSTOM:
				String sendAtHour = (String) delayHoursSpinner.getSelectedItem();
				// "14:00" loses its last three characters, giving "14", which is stored as 14.
				sendSettings.setSendAtHour(
						Integer.valueOf(sendAtHour.substring(0, sendAtHour.length() - 3)));
				sendSettings.setTimeTravel(timeTravelSwitch.isChecked());
				break;
		}

		// Checked boxes mark the days to send on. getRestOfWeekDays turns them into the excluded
		// set that is stored, and LinkedHashSet keeps the weekday order.
		Set<DayOfWeek> titleList = new LinkedHashSet<>();

		// Reads exactly seven boxes, so the bound list must hold all seven days.
		for (int i = 0; i < 7; i++)
		{
			if (sendAtDaysOfWeekCheckboxes.get(i).isChecked())
				titleList.add(DayOfWeek.values()[i]);
		}
		sendSettings.setExcludedDaysOfWeek(DayOfWeek.getRestOfWeekDays(titleList));

		checkNext();
	}

	@Override
	protected boolean nextAvailable()
	{
		// Always true, so the next step is never blocked by this screen.
		boolean available = true;
		return available;
	}

	/**
	 * Fixed three-row adapter: row 0 is SIGNUP or IMMEDIATELY depending on the trigger type, row 1
	 * is DELAY, row 2 is CUSTOM.
	 */
	public class SendSettingsAdapter extends BaseAdapter
	{
		/**
		 * Id of the TextView inside each row; 0 means the whole row layout is itself the TextView.
		 */
		private int fieldId;

		public SendSettingsAdapter(int fieldId)
		{
			this.fieldId = fieldId;
		}

		@Override
		public int getCount()
		{
			return 3;
		}

		@Override
		public Autoresponder.SendSettings.Type getItem(int i)
		{
			switch (i)
			{
				case 0:
					if (getAutoresponder().getType().equals(TriggerSettings.Type.ONDAY))
						return Autoresponder.SendSettings.Type.SIGNUP;
					else
						return Autoresponder.SendSettings.Type.IMMEDIATELY;
				case 1:
					return Autoresponder.SendSettings.Type.DELAY;
				default:
					return Autoresponder.SendSettings.Type.CUSTOM;
			}
		}

		/**
		 * Inverse of getItem. SIGNUP and IMMEDIATELY both map to row 0, and any other type falls
		 * to the CUSTOM row.
		 */
		public int getItemPosition(Autoresponder.SendSettings.Type type)
		{
			switch (type)
			{
				case SIGNUP:
					return 0;
				case IMMEDIATELY:
					return 0;
				case DELAY:
					return 1;
				default:
					return 2;
			}
		}

		@Override
		public long getItemId(int i)
		{
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			LayoutInflater inflater = LayoutInflater.from(getContext());
			// A recycled convertView is reused; otherwise the row is inflated without attaching it
			// to the parent.
			View view = createViewFromResource(inflater, position, convertView, parent,
					R.layout.item_send_settings_spinner_item);
			return view;
		}

		private View createViewFromResource(LayoutInflater inflater, int position,
			View convertView, ViewGroup parent, int resource)
		{
			View view;
			TextView text;

			if (convertView == null)
				view = inflater.inflate(resource, parent, false);
			else
				view = convertView;

			try
			{
				if (fieldId == 0)
				{
					//  If no custom field is assigned, assume the whole resource is a TextView
					text = (TextView) view;
				} else
				{
					//  Otherwise, find the TextView field within the layout
					text = (TextView) view.findViewById(fieldId);
				}
			} catch (ClassCastException e)
			{
				throw new IllegalStateException(
						"Adapter requires the resource ID to be a TextView", e);
			}

			text.setText(getItemTranslation(position));

			return view;
		}

		/**
		 * Maps the row's type to its string resource, so the text follows the trigger-dependent
		 * row 0.
		 */
		private String getItemTranslation(int position)
		{
			int ret = 0;
			switch (getItem(position))
			{
				case SIGNUP:
					ret = R.string.same_time_signed_up;
					break;
				case IMMEDIATELY:
					ret = R.string.immediately;
					break;
				case DELAY:
					ret = R.string.with_delay_of;
					break;
				case CUSTOM:
					ret = R.string.exactly_at;
					break;
			}
			return getString(ret);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent)
		{
			// Same as getView but with the drop-down row layout.
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View view = createViewFromResource(inflater, position, convertView, parent,
					R.layout.item_send_settings_spinner_dropdown_item);
			return view;
		}
	}

}
