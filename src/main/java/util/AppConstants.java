/*
 * Holds the current category, channel, gallery and search selections in static fields shared
 * app-wide; each is null until set.
 */
package util;

import java.io.Serializable;

/**
 * Application global variables
 */

public class AppConstants implements Serializable {

    public static String categoryId;
    public static String categoryTitle;
    public static String channelId;
    public static String galleryId;
    public static String searchQuery;
}
