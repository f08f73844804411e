/*
 * Turns layout resource ids and root-view tags into data-binding objects for the app's layouts,
 * and turns tags back into layout ids. A call to getDataBinder first maps the R.layout id to a
 * small local constant through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root view's tag against
 * the exact tag string expected for that layout, and only then builds the matching binding class.
 * getLayoutId runs the other way, from tag string to R.layout id, through InnerLayoutIdLookup,
 * while convertBrIdToString reads InnerBrLookup and collectDependencies hands back two further
 * mappers. The constants, both lookup tables and the switch cases must stay in step: a layout
 * needs a constant, an entry in each table and a case, or lookups for it quietly return null or 0.
 */
package com.melmeren.getresponse;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melmeren.getresponse.databinding.ItemAutofunnelStatBindingImpl;
import com.melmeren.getresponse.databinding.ItemAutoresponderBindingImpl;
import com.melmeren.getresponse.databinding.ItemBlogBindingImpl;
import com.melmeren.getresponse.databinding.ItemCheckboxBindingImpl;
import com.melmeren.getresponse.databinding.ItemContactNewBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorColorBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorColorPickerBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorDividerBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorLineSpacingBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorPaddingBindingImpl;
import com.melmeren.getresponse.databinding.ItemEditorPageBindingImpl;
import com.melmeren.getresponse.databinding.ItemFilterBindingImpl;
import com.melmeren.getresponse.databinding.ItemFilterTitleBindingImpl;
import com.melmeren.getresponse.databinding.ItemGridDefaultImageBindingImpl;
import com.melmeren.getresponse.databinding.ItemImportBindingImpl;
import com.melmeren.getresponse.databinding.ItemImportDetailsDetailStatsBindingImpl;
import com.melmeren.getresponse.databinding.ItemImportDetailsGeneralStatsBindingImpl;
import com.melmeren.getresponse.databinding.ItemImportDetailsHeaderBindingImpl;
import com.melmeren.getresponse.databinding.ItemImportStatsRowBindingImpl;
import com.melmeren.getresponse.databinding.ItemListCampaignBindingImpl;
import com.melmeren.getresponse.databinding.ItemListDefaultBindingImpl;
import com.melmeren.getresponse.databinding.ItemListDefaultImageBindingImpl;
import com.melmeren.getresponse.databinding.ItemListSelectableBindingImpl;
import com.melmeren.getresponse.databinding.ItemMenuAccountBindingImpl;
import com.melmeren.getresponse.databinding.ItemMenuBindingImpl;
import com.melmeren.getresponse.databinding.ItemMenuCaptionBindingImpl;
import com.melmeren.getresponse.databinding.ItemMenuDividerBindingImpl;
import com.melmeren.getresponse.databinding.ItemQuotaBindingImpl;
import com.melmeren.getresponse.databinding.ItemQuotaBindingSw600dpImpl;
import com.melmeren.getresponse.databinding.ItemRssNewsletterBindingImpl;
import com.melmeren.getresponse.databinding.ItemSegmentBindingImpl;
import com.melmeren.getresponse.databinding.ItemSelectableColorViewBindingImpl;
import com.melmeren.getresponse.databinding.ItemTextDefaultBindingImpl;
import com.melmeren.getresponse.databinding.ItemTextWithImageDefaultBindingImpl;
import com.melmeren.getresponse.databinding.ItemTransparentBindingImpl;
import com.melmeren.getresponse.databinding.ItemViewInfoCardItemBindingImpl;
import com.melmeren.getresponse.databinding.ItemViewInfoCardItemDescriptionBindingImpl;
import com.melmeren.getresponse.databinding.ItemViewInfoCardTitleBindingImpl;
import com.melmeren.getresponse.databinding.ItemWebinarBindingImpl;
import com.melmeren.getresponse.databinding.ViewBottomSheetChildTitleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no per-instance state: every table is static and is filled by a static initializer when
 * its class is first loaded, so any number of instances share the same data and creating one costs
 * only the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 39 with no gaps and no 0, because SparseIntArray.get
   * returns 0 for a missing key and getDataBinder reads 0 as "not one of these layouts"; a
   * constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ITEMAUTOFUNNELSTAT = 1;

  private static final int LAYOUT_ITEMAUTORESPONDER = 2;

  private static final int LAYOUT_ITEMBLOG = 3;

  private static final int LAYOUT_ITEMCHECKBOX = 4;

  private static final int LAYOUT_ITEMCONTACTNEW = 5;

  private static final int LAYOUT_ITEMEDITORCOLOR = 6;

  private static final int LAYOUT_ITEMEDITORCOLORPICKER = 7;

  private static final int LAYOUT_ITEMEDITORDIVIDER = 8;

  private static final int LAYOUT_ITEMEDITORLINESPACING = 9;

  private static final int LAYOUT_ITEMEDITORPADDING = 10;

  private static final int LAYOUT_ITEMEDITORPAGE = 11;

  private static final int LAYOUT_ITEMFILTER = 12;

  private static final int LAYOUT_ITEMFILTERTITLE = 13;

  private static final int LAYOUT_ITEMGRIDDEFAULTIMAGE = 14;

  private static final int LAYOUT_ITEMIMPORT = 15;

  private static final int LAYOUT_ITEMIMPORTDETAILSDETAILSTATS = 16;

  private static final int LAYOUT_ITEMIMPORTDETAILSGENERALSTATS = 17;

  private static final int LAYOUT_ITEMIMPORTDETAILSHEADER = 18;

  private static final int LAYOUT_ITEMIMPORTSTATSROW = 19;

  private static final int LAYOUT_ITEMLISTCAMPAIGN = 20;

  private static final int LAYOUT_ITEMLISTDEFAULT = 21;

  private static final int LAYOUT_ITEMLISTDEFAULTIMAGE = 22;

  private static final int LAYOUT_ITEMLISTSELECTABLE = 23;

  private static final int LAYOUT_ITEMMENU = 24;

  private static final int LAYOUT_ITEMMENUACCOUNT = 25;

  private static final int LAYOUT_ITEMMENUCAPTION = 26;

  private static final int LAYOUT_ITEMMENUDIVIDER = 27;

  private static final int LAYOUT_ITEMQUOTA = 28;

  private static final int LAYOUT_ITEMRSSNEWSLETTER = 29;

  private static final int LAYOUT_ITEMSEGMENT = 30;

  private static final int LAYOUT_ITEMSELECTABLECOLORVIEW = 31;

  private static final int LAYOUT_ITEMTEXTDEFAULT = 32;

  private static final int LAYOUT_ITEMTEXTWITHIMAGEDEFAULT = 33;

  private static final int LAYOUT_ITEMTRANSPARENT = 34;

  private static final int LAYOUT_ITEMVIEWINFOCARDITEM = 35;

  private static final int LAYOUT_ITEMVIEWINFOCARDITEMDESCRIPTION = 36;

  private static final int LAYOUT_ITEMVIEWINFOCARDTITLE = 37;

  private static final int LAYOUT_ITEMWEBINAR = 38;

  /**
   * Highest local number, 39, equals the count of layouts and the initial size given to
   * INTERNAL_LAYOUT_ID_LOOKUP below.
   */
  private static final int LAYOUT_VIEWBOTTOMSHEETCHILDTITLE = 39;

  /**
   * Keys are R.layout resource ids and values are the local constants above, one entry per layout;
   * the local number is what the switch statements branch on, since resource ids are not
   * compile-time constants in a form these cases use.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(39);

  static {
    // Each put uses a distinct R.layout id, so no entry overwrites another; a repeated key would
    // silently replace the earlier value and leave one layout with no route to its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_autofunnel_stat, LAYOUT_ITEMAUTOFUNNELSTAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_autoresponder, LAYOUT_ITEMAUTORESPONDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blog, LAYOUT_ITEMBLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_checkbox, LAYOUT_ITEMCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact_new, LAYOUT_ITEMCONTACTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_color, LAYOUT_ITEMEDITORCOLOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_color_picker, LAYOUT_ITEMEDITORCOLORPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_divider, LAYOUT_ITEMEDITORDIVIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_line_spacing, LAYOUT_ITEMEDITORLINESPACING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_padding, LAYOUT_ITEMEDITORPADDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_editor_page, LAYOUT_ITEMEDITORPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter, LAYOUT_ITEMFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_title, LAYOUT_ITEMFILTERTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_grid_default_image, LAYOUT_ITEMGRIDDEFAULTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import, LAYOUT_ITEMIMPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import_details_detail_stats, LAYOUT_ITEMIMPORTDETAILSDETAILSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import_details_general_stats, LAYOUT_ITEMIMPORTDETAILSGENERALSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import_details_header, LAYOUT_ITEMIMPORTDETAILSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_import_stats_row, LAYOUT_ITEMIMPORTSTATSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_campaign, LAYOUT_ITEMLISTCAMPAIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_default, LAYOUT_ITEMLISTDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_default_image, LAYOUT_ITEMLISTDEFAULTIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_selectable, LAYOUT_ITEMLISTSELECTABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu, LAYOUT_ITEMMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_account, LAYOUT_ITEMMENUACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_caption, LAYOUT_ITEMMENUCAPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu_divider, LAYOUT_ITEMMENUDIVIDER);
    // Only one entry for item_quota even though it has two tag variants; the choice between the
    // default and the sw600dp binding is made later from the tag, not from the layout id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_quota, LAYOUT_ITEMQUOTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rss_newsletter, LAYOUT_ITEMRSSNEWSLETTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_segment, LAYOUT_ITEMSEGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_selectable_color_view, LAYOUT_ITEMSELECTABLECOLORVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_default, LAYOUT_ITEMTEXTDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_with_image_default, LAYOUT_ITEMTEXTWITHIMAGEDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_transparent, LAYOUT_ITEMTRANSPARENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_info_card_item, LAYOUT_ITEMVIEWINFOCARDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_info_card_item_description, LAYOUT_ITEMVIEWINFOCARDITEMDESCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_info_card_title, LAYOUT_ITEMVIEWINFOCARDTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_webinar, LAYOUT_ITEMWEBINAR);
    // This layout is the one that also has a case in the View[] overload of getDataBinder, so it
    // is reachable both for a single root view and for an array of views.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_bottom_sheet_child_title, LAYOUT_VIEWBOTTOMSHEETCHILDTITLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key yields 0, which the check below treats as unknown, so layouts outside this
    // table fall straight through to the null return without touching the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so unknown layouts never
      // need a tagged view; a known layout with a null tag fails with a RuntimeException rather
      // than an IllegalArgumentException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every local constant from 1 to 39 has a case here, and every case either returns a binding
      // or throws, so for a known layout the null return after the switch is never reached.
      switch(localizedLayoutId) {
        // Worked path: a view inflated from R.layout.item_autofunnel_stat gives local id 1, lands
        // here, and with tag "layout/item_autofunnel_stat_0" returns a new
        // ItemAutofunnelStatBindingImpl; any other tag value, including a non-String object, makes
        // equals return false and the case throws.
        case  LAYOUT_ITEMAUTOFUNNELSTAT: {
          // Calling equals on the literal rather than on the tag means a tag of any type is
          // compared without a cast or a ClassCastException; only an exact String match passes.
          if ("layout/item_autofunnel_stat_0".equals(tag)) {
            return new ItemAutofunnelStatBindingImpl(component, view);
          }
          // The message carries the received tag so a mismatch between inflated layout and
          // requested id can be read from the exception alone.
          throw new IllegalArgumentException("The tag for item_autofunnel_stat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUTORESPONDER: {
          if ("layout/item_autoresponder_0".equals(tag)) {
            return new ItemAutoresponderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_autoresponder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOG: {
          if ("layout/item_blog_0".equals(tag)) {
            return new ItemBlogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHECKBOX: {
          if ("layout/item_checkbox_0".equals(tag)) {
            return new ItemCheckboxBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACTNEW: {
          if ("layout/item_contact_new_0".equals(tag)) {
            return new ItemContactNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORCOLOR: {
          if ("layout/item_editor_color_0".equals(tag)) {
            return new ItemEditorColorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_color is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORCOLORPICKER: {
          if ("layout/item_editor_color_picker_0".equals(tag)) {
            return new ItemEditorColorPickerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_color_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORDIVIDER: {
          if ("layout/item_editor_divider_0".equals(tag)) {
            return new ItemEditorDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_divider is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORLINESPACING: {
          if ("layout/item_editor_line_spacing_0".equals(tag)) {
            return new ItemEditorLineSpacingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_line_spacing is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORPADDING: {
          if ("layout/item_editor_padding_0".equals(tag)) {
            return new ItemEditorPaddingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_padding is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDITORPAGE: {
          if ("layout/item_editor_page_0".equals(tag)) {
            return new ItemEditorPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_editor_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTER: {
          if ("layout/item_filter_0".equals(tag)) {
            return new ItemFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERTITLE: {
          if ("layout/item_filter_title_0".equals(tag)) {
            return new ItemFilterTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGRIDDEFAULTIMAGE: {
          if ("layout/item_grid_default_image_0".equals(tag)) {
            return new ItemGridDefaultImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_grid_default_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORT: {
          if ("layout/item_import_0".equals(tag)) {
            return new ItemImportBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTDETAILSDETAILSTATS: {
          if ("layout/item_import_details_detail_stats_0".equals(tag)) {
            return new ItemImportDetailsDetailStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_details_detail_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTDETAILSGENERALSTATS: {
          if ("layout/item_import_details_general_stats_0".equals(tag)) {
            return new ItemImportDetailsGeneralStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_details_general_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTDETAILSHEADER: {
          if ("layout/item_import_details_header_0".equals(tag)) {
            return new ItemImportDetailsHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_details_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIMPORTSTATSROW: {
          if ("layout/item_import_stats_row_0".equals(tag)) {
            return new ItemImportStatsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_import_stats_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTCAMPAIGN: {
          if ("layout/item_list_campaign_0".equals(tag)) {
            return new ItemListCampaignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_campaign is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTDEFAULT: {
          if ("layout/item_list_default_0".equals(tag)) {
            return new ItemListDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTDEFAULTIMAGE: {
          if ("layout/item_list_default_image_0".equals(tag)) {
            return new ItemListDefaultImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_default_image is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTSELECTABLE: {
          if ("layout/item_list_selectable_0".equals(tag)) {
            return new ItemListSelectableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_selectable is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENU: {
          if ("layout/item_menu_0".equals(tag)) {
            return new ItemMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUACCOUNT: {
          if ("layout/item_menu_account_0".equals(tag)) {
            return new ItemMenuAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUCAPTION: {
          if ("layout/item_menu_caption_0".equals(tag)) {
            return new ItemMenuCaptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_caption is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMENUDIVIDER: {
          if ("layout/item_menu_divider_0".equals(tag)) {
            return new ItemMenuDividerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_menu_divider is invalid. Received: " + tag);
        }
        // item_quota is the only case with two accepted tags: "layout/item_quota_0" builds
        // ItemQuotaBindingImpl and "layout-sw600dp/item_quota_0" builds
        // ItemQuotaBindingSw600dpImpl, so the resource folder the view came from decides the
        // class. The two checks are exact matches, so their order does not change the result.
        case  LAYOUT_ITEMQUOTA: {
          if ("layout/item_quota_0".equals(tag)) {
            return new ItemQuotaBindingImpl(component, view);
          }
          if ("layout-sw600dp/item_quota_0".equals(tag)) {
            return new ItemQuotaBindingSw600dpImpl(component, view);
          }
          // Reached only when the tag matches neither quota variant, for example a tag naming a
          // different layout.
          throw new IllegalArgumentException("The tag for item_quota is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMRSSNEWSLETTER: {
          if ("layout/item_rss_newsletter_0".equals(tag)) {
            return new ItemRssNewsletterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_rss_newsletter is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEGMENT: {
          if ("layout/item_segment_0".equals(tag)) {
            return new ItemSegmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_segment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTABLECOLORVIEW: {
          if ("layout/item_selectable_color_view_0".equals(tag)) {
            return new ItemSelectableColorViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_selectable_color_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTDEFAULT: {
          if ("layout/item_text_default_0".equals(tag)) {
            return new ItemTextDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEXTWITHIMAGEDEFAULT: {
          if ("layout/item_text_with_image_default_0".equals(tag)) {
            return new ItemTextWithImageDefaultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_text_with_image_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRANSPARENT: {
          if ("layout/item_transparent_0".equals(tag)) {
            return new ItemTransparentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_transparent is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWINFOCARDITEM: {
          if ("layout/item_view_info_card_item_0".equals(tag)) {
            return new ItemViewInfoCardItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_info_card_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWINFOCARDITEMDESCRIPTION: {
          if ("layout/item_view_info_card_item_description_0".equals(tag)) {
            return new ItemViewInfoCardItemDescriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_info_card_item_description is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWINFOCARDTITLE: {
          if ("layout/item_view_info_card_title_0".equals(tag)) {
            return new ItemViewInfoCardTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_view_info_card_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEBINAR: {
          if ("layout/item_webinar_0".equals(tag)) {
            return new ItemWebinarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_webinar is invalid. Received: " + tag);
        }
        // Unlike the other cases, this binding's constructor takes an array of views, so the
        // single view is wrapped in a one-element array; the View[] overload below passes its
        // array straight through to the same constructor.
        case  LAYOUT_VIEWBOTTOMSHEETCHILDTITLE: {
          if ("layout/view_bottom_sheet_child_title_0".equals(tag)) {
            return new ViewBottomSheetChildTitleBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_bottom_sheet_child_title is invalid. Received: " + tag);
        }
      }
    }
    // Null here means only that layoutId is not one of the 39 layouts in
    // INTERNAL_LAYOUT_ID_LOOKUP; it is never returned for a known layout, since every matching
    // case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-id to local-id step as the single-view overload, with 0 again meaning the
    // layout is not in this table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of later views in the array are never checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has a single case, so a known layout other than the bottom-sheet title falls
      // out of it and returns null; for instance R.layout.item_blog maps to 3, matches no case
      // here and yields null even with a correct tag.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWBOTTOMSHEETCHILDTITLE: {
          if ("layout/view_bottom_sheet_child_title_0".equals(tag)) {
            return new ViewBottomSheetChildTitleBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_bottom_sheet_child_title is invalid. Received: " + tag);
        }
      }
    }
    // Null covers three cases in this overload: an empty or null array, a layout not in the table,
    // and a known layout without a case in the switch above.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key, and the conditional below checks for it before
    // unboxing, so an unknown tag returns 0 instead of throwing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.miszmaniac.rvadapter.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder whose static initializer runs the first time sKeys is touched, so the table is filled
   * on the first convertBrIdToString call rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Initial size 1 matches the single entry put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-layout table, filled on first access from getLayoutId; it has 40
   * entries, one per layout plus a second tag for item_quota, matching the initial capacity of 40.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(40);

    static {
      // Keys must match, character for character, the tag literals checked in getDataBinder, since
      // both methods identify a layout by the same tag string; a spelling change in one place
      // alone breaks the round trip from tag to id to binding.
      sKeys.put("layout/item_autofunnel_stat_0", R.layout.item_autofunnel_stat);
      sKeys.put("layout/item_autoresponder_0", R.layout.item_autoresponder);
      sKeys.put("layout/item_blog_0", R.layout.item_blog);
      sKeys.put("layout/item_checkbox_0", R.layout.item_checkbox);
      sKeys.put("layout/item_contact_new_0", R.layout.item_contact_new);
      sKeys.put("layout/item_editor_color_0", R.layout.item_editor_color);
      sKeys.put("layout/item_editor_color_picker_0", R.layout.item_editor_color_picker);
      sKeys.put("layout/item_editor_divider_0", R.layout.item_editor_divider);
      sKeys.put("layout/item_editor_line_spacing_0", R.layout.item_editor_line_spacing);
      sKeys.put("layout/item_editor_padding_0", R.layout.item_editor_padding);
      sKeys.put("layout/item_editor_page_0", R.layout.item_editor_page);
      sKeys.put("layout/item_filter_0", R.layout.item_filter);
      sKeys.put("layout/item_filter_title_0", R.layout.item_filter_title);
      sKeys.put("layout/item_grid_default_image_0", R.layout.item_grid_default_image);
      sKeys.put("layout/item_import_0", R.layout.item_import);
      sKeys.put("layout/item_import_details_detail_stats_0", R.layout.item_import_details_detail_stats);
      sKeys.put("layout/item_import_details_general_stats_0", R.layout.item_import_details_general_stats);
      sKeys.put("layout/item_import_details_header_0", R.layout.item_import_details_header);
      sKeys.put("layout/item_import_stats_row_0", R.layout.item_import_stats_row);
      sKeys.put("layout/item_list_campaign_0", R.layout.item_list_campaign);
      sKeys.put("layout/item_list_default_0", R.layout.item_list_default);
      sKeys.put("layout/item_list_default_image_0", R.layout.item_list_default_image);
      sKeys.put("layout/item_list_selectable_0", R.layout.item_list_selectable);
      sKeys.put("layout/item_menu_0", R.layout.item_menu);
      sKeys.put("layout/item_menu_account_0", R.layout.item_menu_account);
      sKeys.put("layout/item_menu_caption_0", R.layout.item_menu_caption);
      sKeys.put("layout/item_menu_divider_0", R.layout.item_menu_divider);
      sKeys.put("layout/item_quota_0", R.layout.item_quota);
      // Second key for the same value: the sw600dp variant of item_quota maps to the same R.layout
      // id as the default one, so getLayoutId cannot tell the two variants apart, while
      // getDataBinder can from the tag.
      sKeys.put("layout-sw600dp/item_quota_0", R.layout.item_quota);
      sKeys.put("layout/item_rss_newsletter_0", R.layout.item_rss_newsletter);
      sKeys.put("layout/item_segment_0", R.layout.item_segment);
      sKeys.put("layout/item_selectable_color_view_0", R.layout.item_selectable_color_view);
      sKeys.put("layout/item_text_default_0", R.layout.item_text_default);
      sKeys.put("layout/item_text_with_image_default_0", R.layout.item_text_with_image_default);
      sKeys.put("layout/item_transparent_0", R.layout.item_transparent);
      sKeys.put("layout/item_view_info_card_item_0", R.layout.item_view_info_card_item);
      sKeys.put("layout/item_view_info_card_item_description_0", R.layout.item_view_info_card_item_description);
      sKeys.put("layout/item_view_info_card_title_0", R.layout.item_view_info_card_title);
      sKeys.put("layout/item_webinar_0", R.layout.item_webinar);
      // Last of the 40 puts; a new layout needs its tag added here as well as a constant, a lookup
      // entry and a switch case above.
      sKeys.put("layout/view_bottom_sheet_child_title_0", R.layout.view_bottom_sheet_child_title);
    }
  }
}
