/*
 * Gathers package-style identifier strings for app modules in one place as public static fields.
 */
package app.analytics;

public class ModulePackages {
    /**
     * None of these fields is final, so any code can reassign them at runtime.
     */
    public static String imageBrowser = "com.dorletix.imageBrower";
    public static String editPhotoes = "com.dorletix.editphotoes";
    public static String messageCenter = "com.dorletix.message_center";
    public static String imMessage = "com.dorletix.im_message";
    public static String notify = "com.dorletix.notify";
    public static String startApp = "com.dorletix.startapp";
    public static String timeLine = "com.dorletix.timeLine";
    public static String shareDoalist = "com.dorletix.share.doalist";

}
