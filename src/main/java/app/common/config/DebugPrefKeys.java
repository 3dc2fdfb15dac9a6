package app.common.config;

/**
 * Preference keys for the debug switches.
 */
public class DebugPrefKeys {

    /**
     * Preference key for the debug server switch.
     */
    public final static String DEBUG_SERVER_FLAG_KEY = "sp_debug_server_flag";

    /**
     * Preference key for the debug logger switch.
     */
    public final static String DEBUG_LOGGER_FLAG_KEY = "sp_debug_logger_flag";
}
