/*
 * Holds integer string resource ids as static final fields, each named after a message for
 * sign-in, Play services errors, buttons or game helper prompts. All 37 values are distinct, so no
 * two names share an id. Most fields are compile-time constants set inline. The four gamehelper
 * fields are blank finals given their values in the static initializer instead.
 */
package com.alriZo;

/**
 * String resource ids.
 */
public final class PlayServicesResources {

    public static final int auth_client_needs_enabling_title=2131034113;

    public static final int auth_client_needs_installation_title=2131034114;

    public static final int auth_client_needs_update_title=2131034115;

    public static final int auth_client_play_services_err_notification_msg=2131034116;

    public static final int auth_client_requested_by_msg=2131034117;

    public static final int auth_client_using_bad_version_title=2131034112;


    public static final int common_google_play_services_enable_button=2131034129;

    public static final int common_google_play_services_enable_text=2131034128;

    public static final int common_google_play_services_enable_title=2131034127;

    public static final int common_google_play_services_error_notification_requested_by_msg=2131034122;

    public static final int common_google_play_services_install_button=2131034126;

    public static final int common_google_play_services_install_text_phone=2131034124;

    public static final int common_google_play_services_install_text_tablet=2131034125;
 
    public static final int common_google_play_services_install_title=2131034123;

    public static final int common_google_play_services_invalid_account_text=2131034135;

    public static final int common_google_play_services_invalid_account_title=2131034134;

    public static final int common_google_play_services_needs_enabling_title=2131034121;

    public static final int common_google_play_services_network_error_text=2131034133;

    public static final int common_google_play_services_network_error_title=2131034132;

    public static final int common_google_play_services_notification_needs_installation_title=2131034119;

    public static final int common_google_play_services_notification_needs_update_title=2131034120;

    public static final int common_google_play_services_notification_ticker=2131034118;

    public static final int common_google_play_services_unknown_issue=2131034136;

    public static final int common_google_play_services_unsupported_date_text=2131034139;

    public static final int common_google_play_services_unsupported_text=2131034138;

    public static final int common_google_play_services_unsupported_title=2131034137;

    public static final int common_google_play_services_update_button=2131034140;

    public static final int common_google_play_services_update_text=2131034131;

    public static final int common_google_play_services_update_title=2131034130;

    public static final int common_signin_button_text=2131034141;

    public static final int common_signin_button_text_long=2131034142;
 

    /**
     * Because these four are assigned in the static block rather than inline, they are not
     * compile-time constants. They cannot serve as switch case labels, and referencing classes
     * read them at run time instead of having the value inlined.
     */
    public static final int gamehelper_app_misconfigured;

    public static final int gamehelper_license_failed;

    public static final int gamehelper_sign_in_failed;

    public static final int gamehelper_unknown_error;

    public static final int str_please_wait=2131034144;

    public static final int wallet_buy_button_place_holder=2131034143;

    static {
        // Java requires each blank final here to be assigned exactly once in this block, or the
        // class does not compile.
        gamehelper_app_misconfigured=2131034146;
        gamehelper_license_failed=2131034147;
        gamehelper_sign_in_failed=2131034145;
        gamehelper_unknown_error=2131034148;
    }

}
