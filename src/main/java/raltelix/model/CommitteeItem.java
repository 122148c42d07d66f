/*
 * Read-only value of five strings; each getter returns its field as stored, null until it is
 * filled from outside, and nothing here checks or formats the values.
 */
package raltelix.model;

/**
 * One committee member as the committee list shows it.
 */
public class CommitteeItem {

    private String name;
    private String village;
    private String post;
    private String contact;
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getVillage() {
        return village;
    }

    public String getPost() {
        return post;
    }

    public String getContact() {
        return contact;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
