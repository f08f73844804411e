/*
 * Lets the user pick a send date, time and time zone for a new newsletter, then submits it. The
 * date and time live in one zone-less LocalDateTime: the dialogs edit it, and refreshData copies
 * it into two read-only fields. The zone comes from a spinner of TimeZoneCountry entries. A map
 * shows a marker for the chosen zone's country: picking a zone geocodes the country name and moves
 * the marker, and tapping the map reverse-geocodes the tap to select or offer matching zones. Only
 * setClick reads the spinner and the LocalDateTime together, reading the time in that zone before
 * sending.
 */
package com.melmeren.getresponse.fragments.newsletters.add_newsletter;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melmeren.getresponse.Config;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.connection.callbacks.DialogCallback;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Subtitle;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.DateDialogFragment_;
import com.melmeren.getresponse.fragments.dialogs.TimeDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.TimeDialogFragment_;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment;
import com.melmeren.getresponse.fragments.dialogs.ValuePickerDialogFragment_;
import com.melmeren.getresponse.fragments.newsletters.add_newsletter.base.CreatorFragment;
import com.melmeren.getresponse.models.TimeZoneCountry;
import com.melmeren.getresponse.utils.data.DateTimeUtils;
import com.melmeren.getresponse.utils.data.LanguageUtils;
import com.melmeren.getresponse.views.scrolls.InterceptScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

@GA("Message Scheduled")
@Subtitle(R.string.schedule_message)
@Title(R.string.new_message)
public class Step6NewsletterScheduleFragment extends CreatorFragment implements DateDialogFragment.DatePickerInterface, TimeDialogFragment.TimePickerInterface, ValuePickerDialogFragment.OnPickValueListener {

    /**
     * Camera zoom used for every marker move; a level this low shows close to the whole world.
     */
    private static final float MAP_ZOOM = 2;

    /**
     * UTC-11 in milliseconds, used by dateClick to widen the lower bound of the date picker.
     */
    private static final int MIN_TIME_ZONE_OFFSET_MILLIS = -11 * 60 * 60 * 1000; //-11h

    protected EditText dateView;

    protected EditText timeView;

    protected Spinner timeZonesView;

    protected InterceptScrollView scrollView;

    protected View scheduleMapView;

    /**
     * Wall-clock send time with no zone attached; it starts at the device's current local time and
     * is tied to a zone only in setClick.
     */
    protected LocalDateTime scheduleLocalDateTime = LocalDateTime.now();

    protected HashMap<Integer, String> gaDimension;


    protected DateTimeUtils dateTimeUtils;

    private SupportMapFragment mapFragment;

    private Marker marker;

    /**
     * Zones offered in the last picker dialog; onValuePick indexes into this list, so it must stay
     * the list the dialog was built from.
     */
    private List<TimeZoneCountry> dialogTimeZones;

    /**
     * Full zone list behind the spinner; spinner positions and every indexOf lookup refer to this
     * list.
     */
    private List<TimeZoneCountry> timeZonesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapView(inflater, container, R.layout.fragment_step6_schedule);
    }

    // Called once the views are bound.
    public void start() {
        // Nothing is wired up until the shared data is downloaded, since the first-time zone
        // choice below reads the account's country from it.
        if (!data.isDataDownloaded())
            return;

        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.schedule_map);
        // Reuses a map fragment already in the child fragment manager and creates one only when
        // none exists; zoom, rotate and tilt gestures are off, leaving panning and taps.
        if (mapFragment == null) {
            GoogleMapOptions options = new GoogleMapOptions()
                    .mapToolbarEnabled(false)
                    .rotateGesturesEnabled(false)
                    .zoomGesturesEnabled(false)
                    .tiltGesturesEnabled(false);
            mapFragment = SupportMapFragment.newInstance(options);

            getChildFragmentManager().beginTransaction()
                    .add(R.id.schedule_map, mapFragment)
                    .commit();
        }

        if (mapFragment != null) {
            // A tap moves the single marker to the tapped point, then getMarkerCountry
            // reverse-geocodes that marker to choose a zone.
            mapFragment.getMapAsync(googleMap -> googleMap.setOnMapClickListener(latLng -> {
                moveMapTo(googleMap, latLng);
                getMarkerCountry();
            }));
        }

        timeZonesList = dateTimeUtils.getTimeZones();
        ArrayAdapter<TimeZoneCountry> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.multilines_spinner_item, android.R.id.text1, timeZonesList);
        arrayAdapter.setDropDownViewResource(R.layout.multilines_dropdown_spinner_item);
        timeZonesView.setAdapter(arrayAdapter);
        timeZonesView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The Geocoder in setMarkerByCountryCode is built from the activity, so the update
                // is skipped when the fragment has none.
                if (getActivity() != null) {
                    if (marker != null)
                        marker.remove();
                    setMarkerByCountryCode(timeZonesList.get(position).countryCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        scrollView.setInterceptView(scheduleMapView);
        // With no key listener the fields can't be typed into, so date and time change only
        // through the click-opened dialogs.
        dateView.setKeyListener(null);
        timeView.setKeyListener(null);

        // On first creation only, preselects the first zone listed for the account's country; a
        // null zone list leaves the spinner as it is.
        if (isFirstTimeCreated()) {
            String countryCode = data.getAccountObserver().get().getCountryCode().getCountryCode();
            List<TimeZoneCountry> _zones = dateTimeUtils.getTimeZonesByCountryCode(countryCode);
            if (_zones != null)
                timeZonesView.setSelection(timeZonesList.indexOf(_zones.get(0)));
        }


        refreshData();
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector callbacksConnector) {
        super.onConnectCallbacks(callbacksConnector);
        callbacksConnector.connectCallback(sendNewsletterCallback);
    }

    /**
     * Reverse-geocodes the marker to one address and maps its country code to zones. A failed
     * lookup or a missing country changes nothing, and a country with no known zones falls back to
     * the whole list. One match is selected directly; otherwise a picker dialog opens, and its
     * answer arrives in onValuePick.
     */
    private void getMarkerCountry() {
        if (marker != null) {
            Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(marker.getPosition().latitude, marker.getPosition().longitude, 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                if (addresses.get(0).getCountryCode() != null) {
                    dialogTimeZones = dateTimeUtils.getTimeZonesByCountryCode(addresses.get(0).getCountryCode());
                    if (dialogTimeZones == null)
                        dialogTimeZones = timeZonesList;

                    if (dialogTimeZones.size() == 1)
                        timeZonesView.setSelection(timeZonesList.indexOf(dialogTimeZones.get(0)));
                    else
                        ValuePickerDialogFragment_.builder().
                                values(new ArrayList<>(dialogTimeZones)).
                                title(getString(R.string.time_zone)).
                                build().show(getChildFragmentManager(), "timezone_chooser");
                }

            }
        }
    }

    /**
     * Forward-geocodes the country's display name to a point and moves the map there; if the
     * lookup fails or finds nothing, latLng stays null and moveMapTo ignores it. The subclass runs
     * this on a background thread and posts moveMapTo back to the UI thread.
     */
    protected void setMarkerByCountryCode(String countryCode) {
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        List<Address> addresses = null;
        LatLng latLng = null;
        try {
            addresses = geocoder.getFromLocationName(LanguageUtils.getCountryByCode(countryCode), 1);
            if (addresses != null && addresses.size() > 0)
                latLng = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        } catch (IOException e) {
            e.printStackTrace();
        }
        moveMapTo(latLng);
    }

    protected void moveMapTo(LatLng latLng) {
        if (latLng != null && mapFragment != null)
            mapFragment.getMapAsync(googleMap -> moveMapTo(googleMap, latLng));
    }

    /**
     * The old marker is removed before the new one is added, so at most one marker is on the map;
     * the camera then animates to the point at MAP_ZOOM.
     */
    private void moveMapTo(GoogleMap googleMap, LatLng latLng) {
        CameraUpdate topPlazaPosition = CameraUpdateFactory.newLatLngZoom(latLng, MAP_ZOOM);
        if (marker != null)
            marker.remove();
        marker = googleMap.addMarker(new MarkerOptions()
                .position(latLng));
        googleMap.animateCamera(topPlazaPosition);
    }

    protected void dateClick() {
        // Lowers the earliest pickable date by the gap between the device's raw offset and UTC-11,
        // so a day still current at UTC-11 stays selectable. For a device at UTC+1: 3,600,000 -
        // (-39,600,000) = 43,200,000 ms, so minDate is now minus 12 hours.
        LocalDateTime minDate = LocalDateTime.now().minusMillis(Math.abs(TimeZone.getDefault().getRawOffset() - MIN_TIME_ZONE_OFFSET_MILLIS));
        DateDialogFragment_.builder().
                date(scheduleLocalDateTime).
                minDate(minDate).
                build().show(getChildFragmentManager(), "date_dialog");
    }

    protected void timeClick() {
        TimeDialogFragment_.builder().date(scheduleLocalDateTime).build().show(getChildFragmentManager(), "time_dialog");
    }

    @Override
    public void onDestroyView() {
        // Removes the child map fragment as the view goes away; state loss is allowed and an
        // IllegalStateException is swallowed, so the base teardown still runs.
        try {
            if (mapFragment != null)
                getChildFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {}
        super.onDestroyView();
    }

    protected void refreshData() {
        // The only place the two fields are written; each picker callback ends here.
        dateView.setText(Config.SHORT_DATE_FORMAT.print(scheduleLocalDateTime));
        timeView.setText(dateTimeUtils.getTimeFormatter().print(scheduleLocalDateTime));
    }

    @Override
    public void onDatePick(int requestCode, int year, int month, int day) {
        // withDate replaces only the date part, keeping the chosen time of day.
        scheduleLocalDateTime = scheduleLocalDateTime.withDate(year, month, day);
        refreshData();
    }

    @Override
    public void onTimePick(int requestCode, LocalDateTime date) {
        // The time dialog hands back a whole LocalDateTime that replaces the stored value;
        // timeClick seeded the dialog with the current value.
        scheduleLocalDateTime = date;
        refreshData();
    }

    @Override
    public void onValuePick(int index, int id, String value) {
        // index refers to dialogTimeZones and is mapped back to a spinner position in
        // timeZonesList.
        if (dialogTimeZones != null)
            timeZonesView.setSelection(timeZonesList.indexOf(dialogTimeZones.get(index)));
    }

    public void setClick() {
        // The zone-less time is read in the selected spinner zone; for example 09:00 in a UTC-5
        // zone is 14:00 UTC, and that instant is what gets compared with now.
        DateTimeZone dateTimeZone = DateTimeZone.forTimeZone(((TimeZoneCountry) timeZonesView.getSelectedItem()).timeZone);

        // A time already in the past only shows a toast, and nothing is sent.
        if (scheduleLocalDateTime.toDateTime(dateTimeZone).isBefore(DateTime.now())) {
            toastUtils.showInfo(R.string.schedule_before_now);
        } else {
            Newsletter newsletter = sendNewsletterBean.prepareNewsletterToSend(getNewsletter(), scheduleLocalDateTime, dateTimeZone);
            // The reply goes to sendNewsletterCallback, which onConnectCallbacks connects.
            connection.getApi().addNewsletter(newsletter, generateCallback(sendNewsletterCallback));
        }
    }

    public void cancelClick() {
        back();
    }

    /**
     * After a successful send, clears two memory-cache entries and refreshes the newsletter list.
     * Only when that refresh completes does it open the confirmation step, passing the send time
     * and analytics dimensions; the subscription is kept in compositeDisposable.
     */
    DialogCallback<Newsletter> sendNewsletterCallback = new DialogCallback.Builder<Newsletter>(this).onSuccess(result -> {
        connection.clearMemoryCache(7);
        connection.clearMemoryCache(6);
        compositeDisposable.addAll(newslettersManager.refreshNewsletters().subscribe(
                () -> getMainActivity().openFragment(Step7NewsletterWellDoneFragment_.builder().
                        scheduleLocalDateTime(scheduleLocalDateTime).
                        gaDimensions(gaDimension).build(), false)));
    }).build();
}
