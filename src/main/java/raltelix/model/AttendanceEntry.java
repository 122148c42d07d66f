/*
 * Read-only value of three strings with getters and no setters; each getter returns null until the
 * fields are filled from outside the class.
 */
package raltelix.model;

/**
 * One attendance record: the image path under FeedResponse's link and the check-in and check-out times.
 */
public class AttendanceEntry {

    private String imagePath;
    private String checkIn;
    private String checkOut;

    public String getImagePath() {
        return imagePath;
    }

    public String getCheckIn() {
        return checkIn;
    }

    public String getCheckOut() {
        return checkOut;
    }
}
