/*
 * Holds one news item's id, heading, description, image and date as strings, each null until set,
 * with only the implicit no-argument constructor. Its fields match FavoriteNews one for one.
 * Saving it through FavoriteNewsDb requires copying its fields into a FavoriteNews first, since
 * that class is the only type the database accepts.
 */
package app.model;

public class NewsItem {

    private String newsId;
    private String newsHeading;
    private String newsDesc;
    private String newsImage;
    private String newsDate;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsHeading() {
        return newsHeading;
    }

    public void setNewsHeading(String newsHeading) {
        this.newsHeading = newsHeading;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public void setNewsImage(String newsImage) {
        this.newsImage = newsImage;
    }

    public String getNewsDesc() {
        return newsDesc;
    }

    public void setNewsDesc(String newsDesc) {
        this.newsDesc = newsDesc;
    }

    public String getNewsDate() {
        return newsDate;
    }

    public void setNewsDate(String newsDate) {
        this.newsDate = newsDate;
    }
}
