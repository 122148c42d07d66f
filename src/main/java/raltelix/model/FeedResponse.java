/*
 * Pairs the base image link with the list of entries; getItems returns the held list itself, not a
 * copy.
 */
package raltelix.model;

import java.util.List;

/**
 * Attendance answer: the base link of the images and the entries of the student.
 */
public class FeedResponse {

    private String link;
    private List<AttendanceEntry> items;

    public String getLink() {
        return link;
    }

    public List<AttendanceEntry> getItems() {
        return items;
    }
}
