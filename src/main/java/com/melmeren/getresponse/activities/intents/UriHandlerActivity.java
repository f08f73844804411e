/*
 * Handles deep-link intents, from onCreate and onNewIntent alike, by choosing a start screen from
 * the URI path and handing it to RouteActivity tagged as uriHandler, then finishing. Only the
 * statistics path reads the query, turning it into a message id for the newsletter details screen
 * or falling back to the dashboard.
 */
package com.melmeren.getresponse.activities.intents;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melmeren.getresponse.activities.RouteActivity_;
import com.melmeren.getresponse.fragments.dashboards.DashboardFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.models.StartScreenInfo;
import com.melmeren.getresponse.ui.contacts.ContactsFragment;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps deep-link paths to start screens. A path not listed starts nothing and closes this screen.
 */
public class UriHandlerActivity extends Activity {

	@Override
	protected void onNewIntent(Intent intent) {
		handleNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleNewIntent(getIntent());
	}

	private void handleNewIntent(Intent intent) {
		// Only the path picks the case, so scheme and host are not checked here.
		URI uri = URI.create(intent.getData().toString());

		switch (uri.getPath()) {
			case "/campaign_list.html":
				startActivity(StartScreenInfo.newBuilder()
						.fragment(DashboardFragment_.class)
						.build());
				break;
			case "/search_contacts.html":
				startActivity(StartScreenInfo.newBuilder()
						.fragment(ContactsFragment.class)
						.build());
				break;
			case "/statistics.html":
				// getQuery returns the decoded query. This pattern needs message_type, campaigns[]
				// and messages[] in that order, at the very start; for
				// message_type=x&campaigns[]=A1&messages[]=B2, group 3 gives the message id B2.
				Pattern p = Pattern.compile("^message_type=([a-z]+)&campaigns\\[\\]=([a-zA-Z0-9]+)&messages\\[\\]=([a-zA-Z0-9]+)");
				String query = uri.getQuery();
				// A URI with no query is matched against an empty string, which fails and leads to
				// the dashboard.
				Matcher m = p.matcher(query != null ? query : "");

				if (m.find()) {
					startActivity(StartScreenInfo.newBuilder()
							.addParam("messageId", m.group(3))
							.fragment(NewsletterDetailsFragment_.class)
							.build());
				} else {
					startActivity(StartScreenInfo.newBuilder()
							.fragment(DashboardFragment_.class)
							.build());
				}
				break;
			default:
				finish();
		}
	}

	private void startActivity(StartScreenInfo startScreenInfo) {
		RouteActivity_.intent(this)
				.startScreenInfo(startScreenInfo)
				.widgetName("uriHandler")
				.start();
		finish();
	}
}
