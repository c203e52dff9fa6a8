/*
 * Holds a fixed table of named int constants in one class that cannot be instantiated, so other
 * code reads them statically. All but two get their values inline. image_view_crop and
 * view_overlay are blank finals assigned in the static initializer, which changes how other
 * classes see them.
 */
package crop;

public final class ResourceIds {
    /**
     * Entries are sorted by name in ASCII order, and the values rise along that order with gaps,
     * for example add 2131296345 followed by alertTitle 2131296350. A new entry keeps both orders
     * only if its value falls between its neighbours.
     */
    public static final int accessibility_action_clickable_span = 2131296292;
    public static final int accessibility_custom_action_0 = 2131296293;
    public static final int accessibility_custom_action_1 = 2131296294;
    public static final int accessibility_custom_action_10 = 2131296295;
    public static final int accessibility_custom_action_11 = 2131296296;
    public static final int accessibility_custom_action_12 = 2131296297;
    public static final int accessibility_custom_action_13 = 2131296298;
    public static final int accessibility_custom_action_14 = 2131296299;
    public static final int accessibility_custom_action_15 = 2131296300;
    public static final int accessibility_custom_action_16 = 2131296301;
    public static final int accessibility_custom_action_17 = 2131296302;
    public static final int accessibility_custom_action_18 = 2131296303;
    public static final int accessibility_custom_action_19 = 2131296304;
    /**
     * ASCII sorting puts _2 after _19 and before _20, so the numeric suffixes are not in numeric
     * order.
     */
    public static final int accessibility_custom_action_2 = 2131296305;
    public static final int accessibility_custom_action_20 = 2131296306;
    public static final int accessibility_custom_action_21 = 2131296307;
    public static final int accessibility_custom_action_22 = 2131296308;
    public static final int accessibility_custom_action_23 = 2131296309;
    public static final int accessibility_custom_action_24 = 2131296310;
    public static final int accessibility_custom_action_25 = 2131296311;
    public static final int accessibility_custom_action_26 = 2131296312;
    public static final int accessibility_custom_action_27 = 2131296313;
    public static final int accessibility_custom_action_28 = 2131296314;
    public static final int accessibility_custom_action_29 = 2131296315;
    public static final int accessibility_custom_action_3 = 2131296316;
    public static final int accessibility_custom_action_30 = 2131296317;
    public static final int accessibility_custom_action_31 = 2131296318;
    public static final int accessibility_custom_action_4 = 2131296319;
    public static final int accessibility_custom_action_5 = 2131296320;
    public static final int accessibility_custom_action_6 = 2131296321;
    public static final int accessibility_custom_action_7 = 2131296322;
    public static final int accessibility_custom_action_8 = 2131296323;
    public static final int accessibility_custom_action_9 = 2131296324;
    public static final int action_bar = 2131296326;
    public static final int action_bar_activity_content = 2131296327;
    public static final int action_bar_container = 2131296328;
    public static final int action_bar_root = 2131296329;
    public static final int action_bar_spinner = 2131296330;
    public static final int action_bar_subtitle = 2131296331;
    public static final int action_bar_title = 2131296332;
    public static final int action_container = 2131296333;
    public static final int action_context_bar = 2131296334;
    public static final int action_divider = 2131296335;
    public static final int action_image = 2131296336;
    public static final int action_menu_divider = 2131296337;
    public static final int action_menu_presenter = 2131296338;
    public static final int action_mode_bar = 2131296339;
    public static final int action_mode_bar_stub = 2131296340;
    public static final int action_mode_close_button = 2131296341;
    public static final int action_text = 2131296342;
    public static final int actions = 2131296343;
    public static final int activity_chooser_view_content = 2131296344;
    public static final int add = 2131296345;
    public static final int alertTitle = 2131296350;
    public static final int async = 2131296361;
    public static final int blocking = 2131296382;
    public static final int buttonPanel = 2131296403;
    public static final int checkbox = 2131296423;
    public static final int checked = 2131296424;
    public static final int chronometer = 2131296430;
    public static final int content = 2131296482;
    public static final int contentPanel = 2131296483;
    public static final int custom = 2131296492;
    public static final int customPanel = 2131296493;
    public static final int decor_content_parent = 2131296500;
    public static final int default_activity_button = 2131296501;
    public static final int dialog_button = 2131296509;
    public static final int edit_query = 2131296532;
    public static final int expand_activities_button = 2131296553;
    public static final int expanded_menu = 2131296554;
    public static final int forever = 2131296579;
    public static final int group_divider = 2131296597;
    public static final int home = 2131296603;
    public static final int icon = 2131296608;
    public static final int icon_group = 2131296609;
    public static final int image = 2131296614;
    /**
     * With no initializer here this field is not a constant expression. It cannot be a switch case
     * label, and other classes read it at run time after class initialization rather than having
     * the number copied into their own bytecode.
     */
    public static final int image_view_crop;
    public static final int info = 2131296622;
    public static final int italic = 2131296626;
    public static final int line1 = 2131297120;
    public static final int line3 = 2131297121;
    public static final int listMode = 2131297123;
    public static final int list_item = 2131297124;
    public static final int message = 2131297155;
    public static final int multiply = 2131297192;
    public static final int none = 2131297202;
    public static final int normal = 2131297203;
    public static final int notification_background = 2131297205;
    public static final int notification_main_column = 2131297206;
    public static final int notification_main_column_container = 2131297207;
    public static final int off = 2131297210;
    public static final int on = 2131297212;
    public static final int parentPanel = 2131297222;
    public static final int progress_circular = 2131297308;
    public static final int progress_horizontal = 2131297309;
    public static final int radio = 2131297316;
    public static final int right_icon = 2131297342;
    public static final int right_side = 2131297343;
    public static final int screen = 2131297354;
    public static final int scrollIndicatorDown = 2131297356;
    public static final int scrollIndicatorUp = 2131297357;
    public static final int scrollView = 2131297358;
    public static final int search_badge = 2131297361;
    public static final int search_bar = 2131297362;
    public static final int search_button = 2131297363;
    public static final int search_close_btn = 2131297364;
    public static final int search_edit_frame = 2131297365;
    public static final int search_go_btn = 2131297366;
    public static final int search_mag_icon = 2131297367;
    public static final int search_plate = 2131297368;
    public static final int search_src_text = 2131297369;
    public static final int search_voice_btn = 2131297370;
    public static final int select_dialog_listview = 2131297377;
    public static final int shortcut = 2131297382;
    public static final int spacer = 2131297401;
    public static final int split_action_bar = 2131297404;
    public static final int src_atop = 2131297408;
    public static final int src_in = 2131297409;
    public static final int src_over = 2131297410;
    public static final int submenuarrow = 2131297428;
    public static final int submit_area = 2131297429;
    public static final int tabMode = 2131297451;
    public static final int tag_accessibility_actions = 2131297454;
    public static final int tag_accessibility_clickable_spans = 2131297455;
    public static final int tag_accessibility_heading = 2131297456;
    public static final int tag_accessibility_pane_title = 2131297457;
    public static final int tag_screen_reader_focusable = 2131297461;
    public static final int tag_transition_group = 2131297463;
    public static final int tag_unhandled_key_event_manager = 2131297464;
    public static final int tag_unhandled_key_listeners = 2131297465;
    public static final int text = 2131297474;
    public static final int text2 = 2131297475;
    public static final int textSpacerNoButtons = 2131297477;
    public static final int textSpacerNoTitle = 2131297478;
    public static final int time = 2131297492;
    public static final int title = 2131297493;
    public static final int titleDividerNoCustom = 2131297494;
    public static final int title_template = 2131297496;
    public static final int topPanel = 2131297499;
    public static final int unchecked = 2131297890;
    public static final int uniform = 2131297891;
    public static final int up = 2131297893;
    /**
     * This is the same blank-final case as image_view_crop, and its value is set in the static
     * block below.
     */
    public static final int view_overlay;
    /**
     * Constants with inline values, like this one, are copied into each class that uses them when
     * that class compiles, so changing a value means recompiling those users.
     */
    public static final int wrap_content = 2131297983;

    static {
        // Java requires each blank static final to be assigned exactly once by the end of static
        // initialization, so removing either assignment stops the class from compiling.
        image_view_crop = 2131296617;
        view_overlay = 2131297949;
    }

    /**
     * Together with final, the private constructor leaves the class with no instances and no
     * subclasses.
     */
    private ResourceIds() {}

}
