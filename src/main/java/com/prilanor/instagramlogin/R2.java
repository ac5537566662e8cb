/*
 * Holds fixed integer identifiers for string resources, read by their field names through the
 * nested string class. Each value is a compile-time constant, so Java inlines it into the code
 * that reads it. If a value here changes, that code must be recompiled to see it.
 */
package com.prilanor.instagramlogin;

/**
 * Final with only static members, so it is used purely as a namespace for constants and is never
 * subclassed.
 */
public final class R2 {
    /**
     * Referenced as R2.string.field_name; the lowercase class name follows the resource type
     * rather than Java class naming.
     */
    public static final class string {
        public static final int app_name = 2131231472;
        public static final int login_failed_to_load = 2131230906;

        /**
         * The motion_ entries are kept contiguous, so identifiers for related strings stay grouped
         * together in this list.
         */
        public static final int motion_message_account_disable = 2131230931;
        public static final int motion_message_password_incorrect = 2131230932;
        public static final int motion_message_password_restted = 2131230933;
        public static final int motion_message_security_code_checked = 2131230934;
        public static final int motion_message_security_code_invalid = 2131230935;
        public static final int motion_notice_login = 2131230936;
        public static final int motion_notice_resend_code = 2131230937;
        public static final int motion_notice_text = 2131230938;
        public static final int motion_notice_use_backup_codes = 2131230939;
        public static final int motion_placeholder_confirm = 2131230940;
        public static final int motion_placeholder_forgot_password = 2131230941;
        public static final int motion_placeholder_login = 2131230942;
        public static final int motion_placeholder_password = 2131230943;
        public static final int motion_placeholder_resend_code = 2131230944;
        public static final int motion_placeholder_security_code = 2131230945;
        public static final int motion_placeholder_security_desc = 2131230946;
        public static final int motion_placeholder_username = 2131230947;
        public static final int text_follow_offical_account_info = 2131231028;
        public static final int text_login_tips = 2131231029;
        public static final int toast_fail_to_load_data = 2131231055;
    }
}
