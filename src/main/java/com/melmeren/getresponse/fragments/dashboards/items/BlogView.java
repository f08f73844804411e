/*
 * Dashboard card for one blog post. bind shows the post's thumbnail, when it has featured media,
 * along with its title, short description and date. A tap opens the post's link in custom tabs
 * when a repository exists and reports custom tabs available. Otherwise it opens an in-app web
 * view fragment with hardware acceleration.
 */
package com.melmeren.getresponse.fragments.dashboards.items;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeren.getresponse.R;
import com.melmeren.getresponse.activities.MainActivity;
import com.melmeren.getresponse.adapters.dashboard.CustomViewAdapter;
import com.melmeren.getresponse.blog.models.BlogPost;
import com.melmeren.getresponse.extensions.PostKt;
import com.melmeren.getresponse.fragments.web.WebViewFragment_;
import com.melmeren.getresponse.managers.BlogManager;
import com.melmeren.getresponse.models.dashboard.DashboardManagerItem;
import com.melmeren.getresponse.repository.CustomTabsRepository;
import com.melmeren.getresponse.utils.android.ToastUtils;
import com.melmeren.getresponse.views.dashboard.DashboardView;

public class BlogView extends DashboardView<BlogPost> implements CustomViewAdapter.Clickable {
    public static String ITEM_ID = "BLOG_POST";

    /**
     * The predicate always returns true, so this card is offered regardless of permissions.
     */
    public static DashboardManagerItem item = new DashboardManagerItem(ITEM_ID, R.string.blog_post, DashboardManagerItem.PRIORITY_BLOG, (manager) -> true);

    ImageView imageView;

    TextView titleView;

    TextView descView;

    TextView dateView;

    BlogManager blogManager;

    ToastUtils toastUtils;

    CustomTabsRepository customTabsRepository;

    /**
     * The post from the last bind. onClick reads its link, so bind must run before a click.
     */
    protected BlogPost post;

    /**
     * Until this runs, customTabsRepository is null and onClick falls back to the web view
     * fragment.
     */
    void prepareCustomTabs() {
        customTabsRepository = new CustomTabsRepository(getContext(), data);
    }

    public BlogView(Context context) {
        super(context);
    }

    @Override
    public void onClick() {
        // The null check covers the case where prepareCustomTabs has not run yet.
        if (customTabsRepository != null && customTabsRepository.getCustomTabsAvailable()) {
            customTabsRepository.launchUrl(Uri.parse(post.getLink()));
        } else {
            ((MainActivity) getContext()).openFragment(WebViewFragment_.builder()
                            .url(post.getLink())
                            .hardware(true)
                            .gaName("Blog Item")
                            .title(getContext().getString(R.string.blog))
                            .build(),
                    true);
        }
    }

    @Override
    public void bind(BlogPost content) {
        this.post = content;

        // A post without featured media has its image hidden with GONE, so it takes no space. When
        // shown, the image is the post's thumbnail.
        if (content.getFeaturedMediaSources() != null) {
            imageView.setVisibility(View.VISIBLE);
            imageManager.showSimpleImage(content.getThumbnail(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        titleView.setText(PostKt.getParsedTitle(content));

        descView.setText(PostKt.getShortDescription(content));
        dateView.setText(PostKt.getFormatedDate(content));
    }

}
