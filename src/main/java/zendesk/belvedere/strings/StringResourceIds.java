/*
 * Holds integer identifiers for string resources as public static final fields, each set once in
 * one static initializer when the class is first initialized. Callers read a field by name and
 * pass the number on to whatever resolves resource identifiers; the class does no lookup itself.
 * No declaration has an initializer, so the static block is the only place a value is set, and
 * each field must be assigned there exactly once or compilation fails.
 */
package zendesk.belvedere.strings;

/**
 * Final with only static members, so there is no instance state and no subclass can add or shadow
 * an identifier.
 */
public final class StringResourceIds {

    /**
     * These two are declared before the initializer and assigned first; their position changes
     * nothing at run time, since every value is in place once class initialization completes.
     */
    public static final int appbar_scrolling_view_behavior;
    public static final int character_counter_pattern;

    static {
        // Being blank finals set here rather than constant expressions at the declaration, these
        // are not compile-time constants: readers load them at run time, and they cannot serve as
        // switch case labels or annotation values.
        appbar_scrolling_view_behavior = 2131820644;
        character_counter_pattern = 2131820791;

        // Assigning fields declared further down is legal because each use is the left side of a
        // simple assignment; reading one of them by simple name here would be rejected as an
        // illegal forward reference.
        abc_action_bar_home_description = 2131820544;

        abc_action_bar_up_description = 2131820545;

        abc_action_menu_overflow_description = 2131820546;

        abc_action_mode_done = 2131820547;

        abc_activity_chooser_view_see_all = 2131820548;

        abc_activitychooserview_choose_application = 2131820549;

        abc_capital_off = 2131820550;

        abc_capital_on = 2131820551;

        abc_font_family_body_1_material = 2131820552;

        abc_font_family_body_2_material = 2131820553;

        abc_font_family_button_material = 2131820554;

        abc_font_family_caption_material = 2131820555;

        abc_font_family_display_1_material = 2131820556;

        abc_font_family_display_2_material = 2131820557;

        abc_font_family_display_3_material = 2131820558;

        abc_font_family_display_4_material = 2131820559;

        abc_font_family_headline_material = 2131820560;

        abc_font_family_menu_material = 2131820561;

        abc_font_family_subhead_material = 2131820562;

        abc_font_family_title_material = 2131820563;

        // Values rise in the same order as the assignments but are not consecutive, e.g.
        // 2131820563 is followed by 2131820574, so no identifier can be derived from another by a
        // fixed offset.
        abc_search_hint = 2131820574;

        abc_searchview_description_clear = 2131820575;

        abc_searchview_description_query = 2131820576;

        abc_searchview_description_search = 2131820577;

        abc_searchview_description_submit = 2131820578;

        abc_searchview_description_voice = 2131820579;

        abc_shareactionprovider_share_with = 2131820580;

        abc_shareactionprovider_share_with_application = 2131820581;

        abc_toolbar_collapse_description = 2131820582;

        belvedere_dialog_camera = 2131820663;

        belvedere_dialog_gallery = 2131820664;

        belvedere_fam_desc_collapse_fam = 2131820666;

        belvedere_fam_desc_expand_fam = 2131820667;

        belvedere_fam_desc_open_gallery = 2131820668;

        belvedere_fam_desc_open_google_photos = 2131820669;

        belvedere_image_stream_file_too_large = 2131820670;

        belvedere_image_stream_title = 2131820671;

        belvedere_image_stream_unknown_app = 2131820672;

        belvedere_permissions_denied = 2131820673;

        belvedere_sdk_fpa_suffix_v2 = 2131820677;

        belvedere_stream_item_camera_tile_desc = 2131820678;

        belvedere_stream_item_select_file_desc = 2131820679;

        belvedere_stream_item_select_image_desc = 2131820680;

        belvedere_stream_item_unselect_file_desc = 2131820681;

        belvedere_stream_item_unselect_image_desc = 2131820682;

        belvedere_toolbar_desc_collapse = 2131820683;

        // A second assignment to any field in this block is a compile error, since a blank final
        // may be assigned only once.
        bottom_sheet_behavior = 2131820692;

        password_toggle_content_description = 2131821329;

        path_password_eye = 2131821330;

        path_password_eye_mask_strike_through = 2131821331;

        path_password_eye_mask_visible = 2131821332;

        path_password_strike_through = 2131821333;

        search_menu_title = 2131821625;

        // Last assignment of the block; after it every field holds its final value, and an
        // assignment to any of them anywhere else fails to compile.
        status_bar_notification_info_overflow = 2131821673;
    }

    /**
     * Declared after the initializer that sets them; their order here does not affect the values,
     * which come only from the static block.
     */
    public static final int abc_action_bar_home_description;
    public static final int abc_action_bar_up_description;
    public static final int abc_action_menu_overflow_description;
    public static final int abc_action_mode_done;
    public static final int abc_activity_chooser_view_see_all;
    public static final int abc_activitychooserview_choose_application;
    public static final int abc_capital_off;
    public static final int abc_capital_on;
    public static final int abc_font_family_body_1_material;
    public static final int abc_font_family_body_2_material;
    public static final int abc_font_family_button_material;
    public static final int abc_font_family_caption_material;
    public static final int abc_font_family_display_1_material;
    public static final int abc_font_family_display_2_material;
    public static final int abc_font_family_display_3_material;
    public static final int abc_font_family_display_4_material;
    public static final int abc_font_family_headline_material;
    public static final int abc_font_family_menu_material;
    public static final int abc_font_family_subhead_material;
    public static final int abc_font_family_title_material;
    public static final int abc_search_hint;
    public static final int abc_searchview_description_clear;
    public static final int abc_searchview_description_query;
    public static final int abc_searchview_description_search;
    public static final int abc_searchview_description_submit;
    public static final int abc_searchview_description_voice;
    public static final int abc_shareactionprovider_share_with;
    public static final int abc_shareactionprovider_share_with_application;
    public static final int abc_toolbar_collapse_description;
    public static final int belvedere_dialog_camera;
    public static final int belvedere_dialog_gallery;
    public static final int belvedere_fam_desc_collapse_fam;
    public static final int belvedere_fam_desc_expand_fam;
    public static final int belvedere_fam_desc_open_gallery;
    public static final int belvedere_fam_desc_open_google_photos;
    public static final int belvedere_image_stream_file_too_large;
    public static final int belvedere_image_stream_title;
    public static final int belvedere_image_stream_unknown_app;
    public static final int belvedere_permissions_denied;
    public static final int belvedere_sdk_fpa_suffix_v2;
    public static final int belvedere_stream_item_camera_tile_desc;
    public static final int belvedere_stream_item_select_file_desc;
    public static final int belvedere_stream_item_select_image_desc;
    public static final int belvedere_stream_item_unselect_file_desc;
    public static final int belvedere_stream_item_unselect_image_desc;
    public static final int belvedere_toolbar_desc_collapse;
    public static final int bottom_sheet_behavior;
    public static final int password_toggle_content_description;
    public static final int path_password_eye;
    public static final int path_password_eye_mask_strike_through;
    public static final int path_password_eye_mask_visible;
    public static final int path_password_strike_through;
    public static final int search_menu_title;
    /**
     * Adding a field needs a matching assignment in the static block, or the class does not
     * compile because the blank final is never definitely assigned.
     */
    public static final int status_bar_notification_info_overflow;
}
