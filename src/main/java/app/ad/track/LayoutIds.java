/*
 * Declares int constants and nothing else: there are no methods, no instance state and no call
 * order. Each field is a static final int set from a literal, so it is a compile-time constant
 * that javac copies into every class that reads it. A class compiled against an old value keeps
 * that value until it is recompiled. The values form one consecutive mbridge_ run plus a single
 * nativeAdLayout value placed above it.
 */
package app.ad.track;

public final class LayoutIds {
    /**
     * nativeAdLayout sits 8 above the last mbridge_ value (2131558531 minus 2131558523), so
     * 2131558524 to 2131558530 are unused here. The run can take 7 more names. An eighth appended
     * name would land on 2131558531 and duplicate this constant.
     */
    public static final int nativeAdLayout = 2131558531;
    /**
     * 47 consecutive values follow, from 2131558477 to 2131558523, one step per line in name
     * order. Numeric suffixes are part of the names and sort as text, not as numbers. That is why
     * _5002010 sits between _302 and _802. Adding or moving a name means renumbering every entry
     * after it, and the run must still end below nativeAdLayout.
     */
    public static final int mbridge_activity = 2131558477;
    public static final int mbridge_alertview_layout = 2131558478;
    /**
     * The same name appears in ResourceIds with 2131362165. The two fields share only their simple
     * name, so code must qualify them by class. A bare use of the name with both statically
     * imported would not compile.
     */
    public static final int mbridge_bt_container = 2131558479;
    public static final int mbridge_cm_alertview = 2131558480;
    public static final int mbridge_cm_feedback_notice_layout = 2131558481;
    public static final int mbridge_cm_feedbackview = 2131558482;
    public static final int mbridge_cm_loading_layout = 2131558483;
    public static final int mbridge_interstitial_activity = 2131558484;
    public static final int mbridge_more_offer_activity = 2131558485;
    public static final int mbridge_nativex_fullbasescreen = 2131558486;
    public static final int mbridge_nativex_fullscreen_top = 2131558487;
    public static final int mbridge_nativex_mbmediaview = 2131558488;
    public static final int mbridge_nativex_playerview = 2131558489;
    public static final int mbridge_order_layout_item = 2131558490;
    public static final int mbridge_order_layout_list_landscape = 2131558491;
    public static final int mbridge_order_layout_list_portrait = 2131558492;
    public static final int mbridge_playercommon_player_view = 2131558493;
    public static final int mbridge_reward_activity_video_templete = 2131558494;
    /**
     * A name that is a prefix of another sorts before it, so the _transparent variant directly
     * follows its base name and takes the next value.
     */
    public static final int mbridge_reward_activity_video_templete_transparent = 2131558495;
    public static final int mbridge_reward_clickable_cta = 2131558496;
    public static final int mbridge_reward_end_card_layout_landscape = 2131558497;
    public static final int mbridge_reward_end_card_layout_landscape_1302 = 2131558498;
    public static final int mbridge_reward_end_card_layout_portrait = 2131558499;
    public static final int mbridge_reward_end_card_layout_portrait_1302 = 2131558500;
    public static final int mbridge_reward_end_card_more_offer_item = 2131558501;
    /**
     * Names with end_card come before names with endcard because an underscore has a lower
     * character code than the letter c. The same comparison decides where any new name must be
     * numbered.
     */
    public static final int mbridge_reward_endcard_h5 = 2131558502;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131558503;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131558504;
    public static final int mbridge_reward_endcard_native_hor = 2131558505;
    public static final int mbridge_reward_endcard_native_land = 2131558506;
    public static final int mbridge_reward_endcard_vast = 2131558507;
    public static final int mbridge_reward_layer_floor = 2131558508;
    public static final int mbridge_reward_layer_floor_302 = 2131558509;
    public static final int mbridge_reward_layer_floor_5002010 = 2131558510;
    public static final int mbridge_reward_layer_floor_802 = 2131558511;
    public static final int mbridge_reward_layer_floor_902 = 2131558512;
    public static final int mbridge_reward_layer_floor_904 = 2131558513;
    public static final int mbridge_reward_layer_floor_bottom = 2131558514;
    public static final int mbridge_reward_layer_floor_half_portrait = 2131558515;
    public static final int mbridge_reward_more_offer_view = 2131558516;
    public static final int mbridge_reward_videoend_cover = 2131558517;
    public static final int mbridge_reward_videoview_item = 2131558518;
    public static final int mbridge_reward_view_tag_item = 2131558519;
    public static final int mbridge_same_choice_one_layout_landscape = 2131558520;
    public static final int mbridge_same_choice_one_layout_portrait = 2131558521;
    public static final int mbridge_splash_landscape = 2131558522;
    public static final int mbridge_splash_portrait = 2131558523;
}
