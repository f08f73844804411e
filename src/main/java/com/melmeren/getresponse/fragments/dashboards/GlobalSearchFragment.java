/*
 * Runs a search screen where the toolbar SearchView query drives makeSearch. makeSearch stores the
 * query in the shared filter field and at once publishes a placeholder contacts category plus the
 * categories each manager appends for that filter. It then starts a remote contact download, and
 * contactCallback republishes the list with the downloaded contacts and the total count. The
 * filter field is also read by saveFilter, the callback and every open method, so each acts on the
 * latest query. Tapping a category or an item opens a list or details fragment through
 * MainActivity and logs a click event.
 */
package com.melmeren.getresponse.fragments.dashboards;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.kubatatami.judonetworking.CallbacksConnector;
import com.github.kubatatami.judonetworking.callbacks.Callback;
import com.github.kubatatami.judonetworking.exceptions.JudoException;
import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.base.SelectableRecyclerViewAdapter;
import com.melmeren.getresponse.adapters.dashboard.GlobalSearchAdapter;
import com.melmeren.getresponse.api.rest.models.Autoresponder;
import com.melmeren.getresponse.api.rest.models.Contact;
import com.melmeren.getresponse.api.rest.models.Form;
import com.melmeren.getresponse.api.rest.models.LandingPage;
import com.melmeren.getresponse.api.rest.models.Newsletter;
import com.melmeren.getresponse.api.rest.models.SplitTest;
import com.melmeren.getresponse.api.rest.models.Webinar;
import com.melmeren.getresponse.api.rest.models.Workflow;
import com.melmeren.getresponse.api.rest.utils.HeadersUtils;
import com.melmeren.getresponse.data.base.GA;
import com.melmeren.getresponse.fragments.automation.WorkflowDetailsFragment_;
import com.melmeren.getresponse.fragments.autoresponders.details.AutoresponderDetailsFragment_;
import com.melmeren.getresponse.fragments.base.BaseAAFragment;
import com.melmeren.getresponse.fragments.base.BaseFragment;
import com.melmeren.getresponse.fragments.contacts.details.ContactDetailsFragment_;
import com.melmeren.getresponse.fragments.forms.details.FormDetailsFragment_;
import com.melmeren.getresponse.fragments.landing_pages.details.LandingPageDetailsFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.NewsletterDetailsFragment_;
import com.melmeren.getresponse.fragments.newsletters.details.SplitTestDetailsFragment_;
import com.melmeren.getresponse.fragments.webinars.WebinarDetailsFragment_;
import com.melmeren.getresponse.managers.AutomationManager;
import com.melmeren.getresponse.managers.AutorespondersManager;
import com.melmeren.getresponse.managers.ContactsManager;
import com.melmeren.getresponse.managers.FormsManager;
import com.melmeren.getresponse.managers.LandingPagesManager;
import com.melmeren.getresponse.managers.NewslettersManager;
import com.melmeren.getresponse.managers.WebinarsManager;
import com.melmeren.getresponse.models.NewsletterType;
import com.melmeren.getresponse.models.dashboard.GlobalSearchCategory;
import com.melmeren.getresponse.ui.automation.WorkflowsFragment;
import com.melmeren.getresponse.ui.autoresponders.AutorespondersFragment;
import com.melmeren.getresponse.ui.contacts.lists.all_contacts.AllContactListFragment;
import com.melmeren.getresponse.ui.forms.FormsFragment;
import com.melmeren.getresponse.ui.landingPages.LandingPagesFragment;
import com.melmeren.getresponse.ui.newsletters.AutomationMessagesFragment;
import com.melmeren.getresponse.ui.newsletters.NewslettersFragment;
import com.melmeren.getresponse.ui.newsletters.split_tests.SplitTestsFragment;
import com.melmeren.getresponse.ui.webinars.WebinarsFragment;
import com.melmeren.getresponse.utils.data.QueueUtils;
import com.melmeren.getresponse.utils.ui.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

@GA("Global search")
public class GlobalSearchFragment extends BaseAAFragment {

    /**
     * Size limit passed to QueueUtils.put each time a query is stored in the search history.
     */
    private static final int MAX_AUTOCOMPLETE_ITEMS = 6;

    /**
     * Latest query, written by makeSearch and read by publishResults, the contact callback,
     * saveFilter and every navigation method; it starts empty and can be replaced from saved state
     * before the views are bound.
     */
    String filter = "";

    /**
     * Assigned only in initMenu, so it stays null until the options menu is created with
     * downloaded data.
     */
    private SearchView searchView;

    RecyclerView recyclerView;

    TextView emptyView;

    GlobalSearchAdapter globalSearchAdapter;

    InputMethodManager inputMethodManager;

    NewslettersManager newslettersManager;

    AutorespondersManager autorespondersManager;

    FormsManager formsManager;

    ContactsManager contactsManager;

    LandingPagesManager landingPagesManager;

    WebinarsManager webinarsManager;

    AutomationManager automationManager;

    int contactsCount;

    /**
     * Must run after recyclerView and emptyView are bound, because it configures both and hands
     * the adapter the current filter. It also installs the listeners that connect adapter events
     * back to the search.
     */
    protected void init() {
        recyclerView.setAdapter(globalSearchAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.modules_margin)));
        globalSearchAdapter.setOnAutoCompleteChangeListener(filter -> {
            // The lambda's filter shadows the field; passing true submits the picked history
            // entry, so onQueryTextChange reruns the search and onQueryTextSubmit stores the query
            // again.
            searchView.setQuery(filter, true);
            analyticsUtils.sendClickUi(getScreenName(), "itemHistoryGlobalSearch");
        });
        globalSearchAdapter.setFilter(filter);
        emptyView.setText(R.string.we_cant_find_any_elements);
        // The EMPTY base lets only the two emptiness callbacks be overridden; the adapter reports
        // when its content becomes empty or non-empty, and showState swaps the views to match.
        globalSearchAdapter.setOnItemsChangeListener(new SelectableRecyclerViewAdapter.OnItemsChangeListener.EMPTY() {
            @Override
            public void onSearchEmpty() {
                showState(true);
            }

            @Override
            public void onNonEmpty(int count) {
                showState(false);
            }
        });
    }

    /**
     * Keeps exactly one of the two views visible: the "can't find" message when empty, the result
     * list otherwise.
     */
    private void showState(boolean isEmpty) {
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onConnectCallbacks(CallbacksConnector connector) {
        super.onConnectCallbacks(connector);
        connector.connectCallback(contactCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Without downloaded data the search item is never wired, so searchView stays null and no
        // search runs from the menu.
        if (data.isDataDownloaded()) {
            initMenu(menu.findItem(R.id.global_search));
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // The search view only exists once the menu was initialized with downloaded data
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
    }


    /**
     * Stores the current query in history each time the fragment is shown again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            saveFilter();
        }
    }

    /**
     * Also stores on stop, so a query that was typed but never submitted still reaches the
     * history.
     */
    @Override
    public void onStop() {
        super.onStop();
        saveFilter();
    }

    /**
     * A failed contact download replaces the placeholder category from makeSearch with an empty
     * contact list and a count of 0, leaving the local categories untouched.
     */
    private void onError(JudoException e) {
        setContacts(new ArrayList<>(), 0);
    }

    /**
     * Expands the search item and restores the query without submitting it. It then runs one
     * unanimated search so the results match the restored filter.
     */
    private void initMenu(MenuItem menuItem) {
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setIconified(false);
        MenuItemCompat.expandActionView(menuItem);
        // The text listener is attached only after this call, so setting the query here does not
        // trigger onQueryTextChange; makeSearch is called explicitly instead.
        searchView.setQuery(filter, false);
        searchView.requestFocus();
        makeSearch(filter, false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Hides the keyboard, then stores the query only when it is non-empty. Returning
                // false leaves the SearchView's default submit handling in place.
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                if (!filter.isEmpty()) {
                    saveFilter();
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text changes while the fragment is detached or hidden start no search and leave
                // the filter unchanged.
                if (getActivity() != null && !isHidden()) {

                    makeSearch(newText, true);

                }
                return false;
            }
        });

        // Expansion is always allowed. Collapsing instead calls back() to leave the screen, and
        // returning false vetoes the collapse itself.
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                back();
                return false;
            }
        });
    }

    /**
     * Whitespace-only queries are skipped: for example "   " is not stored, while " abc " is
     * stored untrimmed.
     */
    private void saveFilter() {
        if (!filter.trim().isEmpty()) {
            QueueUtils.put(settings.globalSearchHistory(), filter, MAX_AUTOCOMPLETE_ITEMS);
        }
    }


    /**
     * The field is updated first because publishResults and the later contact callback both read
     * it. The placeholder contacts category (empty list, flag true, count 0) lets the other
     * categories show before the network answers.
     */
    private void makeSearch(String filter, boolean animate) {
        this.filter = filter;
        publishResults(animate, contactsManager.createContactCategoryItem(new ArrayList<>(), true, 0, () -> GlobalSearchFragment.this.openContacts(), contact -> GlobalSearchFragment.this.openContact(contact)));
        // The download result is delivered to contactCallback, which republishes the list with the
        // downloaded contacts.
        contactsManager.downloadContactsSearchCategory(filter, generateCallback(contactCallback));
    }


    /**
     * Rebuilds the whole result list on every call: the contacts category first, then the local
     * categories in a fixed order. The adapter replaces its items together with the filter it
     * highlights.
     */
    private void publishResults(boolean animate, GlobalSearchCategory globalSearchCategory) {
        List<GlobalSearchCategory> items = new ArrayList<>();
        // A null contacts category is left out, so only the manager categories are shown.
        if (globalSearchCategory != null) {
            items.add(globalSearchCategory);
        }
        addLocalSearchCategory(filter, items);
        globalSearchAdapter.replaceItems(items, animate, filter);
    }

    /**
     * Each manager gets the filter and the shared list to append to, plus one action that opens
     * its full list and one that opens a single item. The call order fixes the order of categories
     * on screen: newsletters, drafts, split tests, autoresponders, forms, landing pages, webinars,
     * workflows, then automation messages.
     */
    private void addLocalSearchCategory(String filter, List<GlobalSearchCategory> items) {
        newslettersManager.addLocalSearchCategory(filter, items, () -> GlobalSearchFragment.this.openNewsletters(), newsletter -> GlobalSearchFragment.this.openNewsletter(newsletter));
        newslettersManager.addLocalDraftsSearchCategory(filter, items, () -> GlobalSearchFragment.this.openDrafts(), newsletter -> GlobalSearchFragment.this.openNewsletter(newsletter));
        newslettersManager.addLocalSplitTestSearchCategory(filter, items, () -> GlobalSearchFragment.this.openSplitTests(), splitTest -> GlobalSearchFragment.this.openSplitTest(splitTest));
        autorespondersManager.addLocalSearchCategory(filter, items, () -> GlobalSearchFragment.this.openAutoresponders(), autoresponder -> GlobalSearchFragment.this.openAutoresponder(autoresponder));
        formsManager.addLocalSearchCategory(filter, items, () -> GlobalSearchFragment.this.openForms(), form -> GlobalSearchFragment.this.openForm(form));
        landingPagesManager.addLocalSearchCategory(filter, items, () -> GlobalSearchFragment.this.openLandingPages(), landingPage -> GlobalSearchFragment.this.openLandingPage(landingPage));
        webinarsManager.addLocalSearchCategory(filter, items, () -> GlobalSearchFragment.this.openWebinars(), webinar -> GlobalSearchFragment.this.openWebinar(webinar));
        automationManager.addLocalWorkflowSearchCategory(filter, items, () -> GlobalSearchFragment.this.openAutomation(), workflow -> GlobalSearchFragment.this.openWorkflow(workflow));
        automationManager.addLocalNewsletterSearchCategory(filter, items, () -> GlobalSearchFragment.this.openAutomationMessages(), newsletter -> GlobalSearchFragment.this.openNewsletter(newsletter));
    }

    // Remote contact results are ignored once the filter has been cleared
    private Callback<List<Contact>> contactCallback = new Callback.Builder<List<Contact>>()
            .onSuccessWithAsyncResult((contacts, result) -> {
                if (!filter.isEmpty()) {
                    // The count passed on is the total read from the response headers, which can
                    // differ from the size of the downloaded list.
                    setContacts(contacts, new HeadersUtils(result.getHeaders()).getTotalCount());
                }
            })
            .onError(this::onError)
            .build();

    /**
     * Same as the placeholder in makeSearch, except that it passes the real contacts, a false flag
     * and the reported total.
     */
    private void setContacts(List<Contact> contacts, int count) {
        publishResults(true, contactsManager.createContactCategoryItem(contacts, false, count, () -> GlobalSearchFragment.this.openContacts(), contact -> GlobalSearchFragment.this.openContact(contact)));
    }

    /**
     * Every "see all" action passes the current filter to the list screen and opens it through
     * openMenu, so no back stack entry is added.
     */
    private void openAutomation() {
        openMenu(WorkflowsFragment.create(filter), "allWorkflowsGlobalSearch");
    }

    private void openAutomationMessages() {
        openMenu(AutomationMessagesFragment.create(filter), "allAutomationMessagesGlobalSearch");
    }

    private void openWebinars() {
        openMenu(WebinarsFragment.create(filter), "allWebinarsGlobalSearch");
    }

    /**
     * Unlike the other "see all" actions, the contacts list is pushed onto the back stack, so
     * going back returns to the search.
     */
    private void openContacts() {
        open(AllContactListFragment.create(true, filter), "allContactGlobalSearch", true);
    }

    private void openNewsletters() {
        openMenu(NewslettersFragment.create(NewsletterType.NEWSLETTER, filter), "allNewsletterGlobalSearch");
    }

    private void openDrafts() {
        openMenu(NewslettersFragment.create(NewsletterType.DRAFT, filter), "allDraftsGlobalSearch");
    }

    private void openSplitTests() {
        openMenu(SplitTestsFragment.create(filter), "allAbTestsGlobalSearch");
    }

    private void openAutoresponders() {
        openMenu(AutorespondersFragment.create(filter), "allAutoresponderGlobalSearch");
    }

    private void openForms() {
        openMenu(FormsFragment.create(filter), "allFormGlobalSearch");
    }

    private void openLandingPages() {
        openMenu(LandingPagesFragment.create(filter), "allLandingGlobalSearch");
    }

    /**
     * Details screens are always added to the back stack, so back returns to the search results.
     */
    private void openContact(Contact contact) {
        open(ContactDetailsFragment_.builder().contact(contact).wrapView(true).build(), "itemContactGlobalSearch", true);
    }

    private void openLandingPage(LandingPage landingPage) {
        open(LandingPageDetailsFragment_.builder().landingPage(landingPage).build(), "itemLandingGlobalSearch", true);
    }

    private void openForm(Form form) {
        open(FormDetailsFragment_.builder().form(form).build(), "itemFormGlobalSearch", true);
    }

    private void openNewsletter(Newsletter newsletter) {
        open(NewsletterDetailsFragment_.builder().newsletter(newsletter).build(), "itemNewsletterGlobalSearch", true);
    }

    private void openSplitTest(SplitTest splitTest) {
        open(SplitTestDetailsFragment_.builder().initialSplitTest(splitTest).build(), "itemAbTestGlobalSearch", true);
    }

    private void openAutoresponder(Autoresponder autoresponder) {
        open(AutoresponderDetailsFragment_.builder().autoresponder(autoresponder).build(), "itemAutoresponderGlobalSearch", true);
    }

    private void openWebinar(Webinar webinar) {
        open(WebinarDetailsFragment_.builder().webinar(webinar).build(), "itemWebinarGlobalSearch", true);
    }

    private void openWorkflow(Workflow workflow) {
        open(WorkflowDetailsFragment_.builder().workflow(workflow).build(), "itemWorkflowGlobalSearch", true);
    }

    /**
     * Opens a list screen as a menu-level replacement without a back stack entry. Its null check
     * is repeated inside open.
     */
    private void openMenu(BaseFragment baseFragment, String eventName) {
        if (getMainActivity() != null) {
            open(baseFragment, eventName, false);
        }
    }

    /**
     * Logs the click under this screen's name before opening the fragment. If the fragment is not
     * attached to a MainActivity, nothing is logged or opened.
     */
    private void open(BaseFragment baseFragment, String eventName, boolean addToBackstack) {
        MainActivity mainActivity = getMainActivity();
        if (mainActivity != null) {
            analyticsUtils.sendClickUi(getScreenName(), eventName);
            mainActivity.openFragment(baseFragment, addToBackstack);
        }
    }
}
