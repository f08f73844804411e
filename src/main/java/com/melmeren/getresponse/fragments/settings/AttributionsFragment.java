/*
 * Shows the app's third-party attributions as a vertical, scrolling list. Once the recycler view
 * is bound, start builds a fixed list of license entries and hands it to a LicenseAdapter set on
 * that view. It then passes the same list to Licenses.load to fetch each entry's license content.
 */
package com.melmeren.getresponse.fragments.settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.data.base.Title;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.licenseadapter.LicenseAdapter;
import net.yslibrary.licenseadapter.LicenseEntry;
import net.yslibrary.licenseadapter.Licenses;

@GA("Attributions")
@Title(R.string.attributions)
public class AttributionsFragment extends BaseAAFragment {

    /**
     * Bound by the subclass from R.id.attributions_recycler_view before start runs, and set back
     * to null when the view is destroyed.
     */
    protected RecyclerView attributionsRecyclerView;

    /**
     * Must run only after attributionsRecyclerView is bound, because the field is used without a
     * null check.
     */
    protected void start(){
        // Entry order here is the order of rows on screen.
        final List<LicenseEntry> licenseEntries = new ArrayList<>();
        // noContent entries carry a display name, a holder and a terms link, and no license text
        // to fetch.
        licenseEntries.add(Licenses.noContent("Android SDK","Google Inc.","https://developer.android.com/sdk/terms.html"));
        licenseEntries.add(Licenses.noContent("Fabric","Twitter","https://fabric.io/terms"));
        // fromGitHub takes an owner/repository path; this two-argument form also names the license
        // type explicitly.
        licenseEntries.add(Licenses.fromGitHub("kubatatami/JudoNetworking",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("kubatatami/android-floating-action-button",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("kubatatami/Steppers",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("kubatatami/RichEditText",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("excilys/androidannotations",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("ReactiveX/RxJava",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("chrisjenx/Calligraphy",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("square/picasso",Licenses.LICENSE_APACHE_V2));
        // The one-argument form names no license type, so the type is left to the library.
        licenseEntries.add(Licenses.fromGitHub("JakeWharton/butterknife"));
        licenseEntries.add(Licenses.fromGitHub("JakeWharton/picasso2-okhttp3-downloader"));
        licenseEntries.add(Licenses.fromGitHub("aNNiMON/Lightweight-Stream-API",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("yqritc/RecyclerView-FlexibleDivider",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("ApmeM/android-flowlayout",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("dlew/joda-time-android",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("FasterXML/jackson-core",Licenses.LICENSE_APACHE_V2));
        licenseEntries.add(Licenses.fromGitHub("yshrsmz/LicenseAdapter"));
        // The adapter and Licenses.load below receive the same list object.
        final LicenseAdapter licenseAdapter = new LicenseAdapter(licenseEntries);
        // Vertical and not reversed, so the first entry added appears at the top.
        attributionsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        attributionsRecyclerView.setAdapter(licenseAdapter);
        // Called only after the adapter is attached, with exactly the entries it displays.
        Licenses.load(licenseEntries);
    }

}
