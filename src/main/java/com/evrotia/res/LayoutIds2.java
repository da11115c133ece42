/*
 * Maps the layout names used in code to R.layout ids. CamelCase names point to snake_case
 * resources, such as alertDialog to alert_dialog, while snake_case names repeat the resource name.
 * Renaming a layout file therefore means editing only the right-hand side here, and callers keep
 * their names.
 */
package com.evrotia.res;

import com.evrotia.R;

/**
 * The app centre's layouts under the names its code uses (R.layout).
 */
public final class LayoutIds2 {

  /**
   * alertDialog and alertDialogCustom name two different layout files, alert_dialog and
   * alert_dialog_custom.
   */
  public static final int alertDialog = R.layout.alert_dialog;
  public static final int alertDialogCustom = R.layout.alert_dialog_custom;
  public static final int appDetailImage = R.layout.app_detail_image;
  public static final int appDetailImageLoading = R.layout.app_detail_image_loading;
  /**
   * appListItem and app_list_item are two names for the same R.layout.app_list_item, so they hold
   * the same id and either one may be used.
   */
  public static final int appListItem = R.layout.app_list_item;
  /**
   * From here on, names repeat their resource names, except for the camelCase entries further
   * down.
   */
  public static final int app_detail = R.layout.app_detail;
  public static final int app_item = R.layout.app_item;
  public static final int app_kits_activity = R.layout.app_kits_activity;
  public static final int app_list_item = R.layout.app_list_item;
  public static final int app_popup_menu = R.layout.app_popup_menu;
  /**
   * The five apps_ entries are separate layouts; apps_no_update_list_item and
   * apps_update_info_list_item are different files.
   */
  public static final int apps_management_clean_history_view = R.layout.apps_management_clean_history_view;
  public static final int apps_management_search_view = R.layout.apps_management_search_view;
  public static final int apps_no_update_container = R.layout.apps_no_update_container;
  public static final int apps_no_update_list_item = R.layout.apps_no_update_list_item;
  public static final int apps_no_update_popup = R.layout.apps_no_update_popup;
  public static final int apps_update_info_list_item = R.layout.apps_update_info_list_item;
  public static final int banner_item = R.layout.banner_item;
  /**
   * boutique_app_item, boutique_app_row and boutique_two_apps_item are three separate layout
   * entries.
   */
  public static final int boutique_app_item = R.layout.boutique_app_item;
  public static final int boutique_app_row = R.layout.boutique_app_row;
  public static final int boutique_two_apps_item = R.layout.boutique_two_apps_item;
  /**
   * checkBoxDialog and checkListItem are camelCase aliases for check_box_dialog and
   * check_list_item.
   */
  public static final int checkBoxDialog = R.layout.check_box_dialog;
  public static final int checkListItem = R.layout.check_list_item;
  public static final int common_progress = R.layout.common_progress;
  /**
   * container_summary and container_summary_view are different files despite their similar names.
   */
  public static final int container_summary = R.layout.container_summary;
  public static final int container_summary_view = R.layout.container_summary_view;
  public static final int delete_confirm_dialog = R.layout.delete_confirm_dialog;
  public static final int detail_header = R.layout.detail_header;
  /**
   * detail_info_compact and detail_info_full are separate layouts, as are the list and single
   * gallery image layouts below.
   */
  public static final int detail_info_compact = R.layout.detail_info_compact;
  public static final int detail_info_full = R.layout.detail_info_full;
  public static final int detail_list_gallery_image = R.layout.detail_list_gallery_image;
  public static final int detail_list_layout = R.layout.detail_list_layout;
  /**
   * detail_loading_layout, loading_layout, loading_footer and loadingProgress are four distinct
   * layouts, so choose by the id, not by the word loading.
   */
  public static final int detail_loading_layout = R.layout.detail_loading_layout;
  public static final int detail_single_gallery_image = R.layout.detail_single_gallery_image;
  public static final int detail_single_layout = R.layout.detail_single_layout;
  public static final int download_control_view = R.layout.download_control_view;
  public static final int download_delete_view = R.layout.download_delete_view;
  public static final int download_manager_item = R.layout.download_manager_item;
  /**
   * empty_layout, empty_state_view and empty_view are three distinct R.layout entries.
   */
  public static final int empty_layout = R.layout.empty_layout;
  public static final int empty_state_view = R.layout.empty_state_view;
  public static final int empty_view = R.layout.empty_view;
  public static final int grid_title_bar_item = R.layout.grid_title_bar_item;
  public static final int icon_grid_item = R.layout.icon_grid_item;
  public static final int itemPopup = R.layout.item_popup;
  public static final int label_list_item = R.layout.label_list_item;
  public static final int list_header = R.layout.list_header;
  public static final int loadingProgress = R.layout.loading_progress;
  public static final int loading_footer = R.layout.loading_footer;
  public static final int loading_layout = R.layout.loading_layout;
  public static final int migration_item = R.layout.migration_item;
  /**
   * The three mode entries are camelCase aliases for mode_dialog_layout, mode_list_item_layout and
   * mode_preference_layout.
   */
  public static final int modeDialogLayout = R.layout.mode_dialog_layout;
  public static final int modeListItemLayout = R.layout.mode_list_item_layout;
  public static final int modePreferenceLayout = R.layout.mode_preference_layout;
  /**
   * more_apps and more_recommended_apps are distinct layouts.
   */
  public static final int more_apps = R.layout.more_apps;
  public static final int more_recommended_apps = R.layout.more_recommended_apps;
  public static final int package_management_view = R.layout.package_management_view;
  public static final int pinned_header = R.layout.pinned_header;
  public static final int points_detail_header = R.layout.points_detail_header;
  public static final int points_header = R.layout.points_header;
  /**
   * popupList, popupListItem and radioListItem alias popup_list, popup_list_item and
   * radio_list_item; itemPopup above aliases item_popup.
   */
  public static final int popupList = R.layout.popup_list;
  public static final int popupListItem = R.layout.popup_list_item;
  public static final int radioListItem = R.layout.radio_list_item;
  public static final int rank_list_item = R.layout.rank_list_item;
  /**
   * recommend_dialog, recommend_item, recommend_item_row and recommend_section_header are four
   * separate entries.
   */
  public static final int recommend_dialog = R.layout.recommend_dialog;
  public static final int recommend_item = R.layout.recommend_item;
  public static final int recommend_item_row = R.layout.recommend_item_row;
  public static final int recommend_section_header = R.layout.recommend_section_header;
  public static final int search_recommend_header = R.layout.search_recommend_header;
  public static final int search_view = R.layout.search_view;
  /**
   * sectionHeader and section_header hold the same id, R.layout.section_header, while
   * section_header_item is a different layout.
   */
  public static final int sectionHeader = R.layout.section_header;
  public static final int section_header = R.layout.section_header;
  public static final int section_header_item = R.layout.section_header_item;
  public static final int selectable_app_item = R.layout.selectable_app_item;
  /**
   * settingHeadLayout aliases setting_head_layout.
   */
  public static final int settingHeadLayout = R.layout.setting_head_layout;
  public static final int special_subject_item = R.layout.special_subject_item;
  public static final int tips_layout = R.layout.tips_layout;
  public static final int title_bar = R.layout.title_bar;
  public static final int uninstall_footer = R.layout.uninstall_footer;
}
