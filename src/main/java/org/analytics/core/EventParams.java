/*
 * Bundle keys shared by the analytics event code, kept as constants so that writers and readers of
 * a bundle agree on every name.
 */
package org.analytics.core;

/**
 * Keys of the event params bundles written by the analytics code.
 */
public final class EventParams {
    /**
     * The key under which EventLogger.logTag stores its tag string.
     */
    public static final String EVENT_PARAM_NAME = "name_s";
    public static final String EVENT_PARAM_PROCESS_NAME = "pro_name_s";
    public static final String EVENT_PARAM_ORIGIN_TYPE = "origin_type_l";
    public static final String EVENT_PARAM_TRIGGER = "trigger_l";
    public static final String EVENT_PARAM_BATTERY = "battery_l";
    public static final String EVENT_PARAM_PLUGGED = "plugged_l";
    public static final String EVENT_PARAM_REASON = "reason_s";
    public static final String EVENT_PARAM_OLD_USER = "is_old_user_acm";
    public static final String EVENT_PARAM_SIM_CARD = "has_sim_card_acm";
    public static final String EVENT_PARAM_AB_TEST_TAG = "ab_test_tag_acm";
    public static final String EVENT_PARAM_VAD_APP_NAME = "vad_app_name_acm";
    public static final String EVENT_PARAM_VAD_DEVICE_MODEL = "vad_device_model_acm";
    public static final String EVENT_PARAM_VAD_PLATFORM_TYPE = "vad_platform_type_acm";
    public static final String EVENT_PARAM_PART_KEY = "part_key_acm";
    public static final String EVENT_PARAM_PART_VERSION = "part_version_acm";

    /**
     * The private constructor stops the class from being instantiated outside itself; it only
     * holds constants.
     */
    private EventParams() {}
}
