package dortadex.tyfu.android.service;

/**
 * The older name of {@link AppInfo} (the update manager), kept for its callers.
 */
public class AppConfig extends AppInfo {
}
