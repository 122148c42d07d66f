/*
 * Read-only pair of lists; both getters return the held lists themselves, which are null until the
 * fields are filled.
 */
package raltelix.model;

import java.util.List;

/**
 * Splash data: the splash images and the village names, filled by Gson.
 */
public class HomeConfig {

    private List<SplashImage> splashImages;
    private List<Village> villages;

    public List<SplashImage> getSplashImages() {
        return splashImages;
    }

    public List<Village> getVillages() {
        return villages;
    }
}
