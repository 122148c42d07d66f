/*
 * Read-only pair of image URL strings; each getter returns its field as stored, or null.
 */
package raltelix.model;

/**
 * One entry of the splash data with the two welcome slide image URLs.
 */
public class SplashImage {

    private String image1Url;
    private String image2Url;

    public String getImage1Url() {
        return image1Url;
    }

    public String getImage2Url() {
        return image2Url;
    }
}
