/*
 * Plain holder for a topic's id, name and image as strings. All three start null and change only
 * through their setters, since the class declares no constructor.
 */
package app.model;

public class Topic {

    private String topicId;
    private String topicName;
    private String topicImage;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImage() {
        return topicImage;
    }

    public void setTopicImage(String topicImage) {
        this.topicImage = topicImage;
    }
}
