/*
 * Holds one saved news entry as plain strings. FavoriteNewsDb fills it column by column when
 * reading and reads each field back when inserting, so its fields map one-to-one onto that table's
 * columns.
 */
package app.favorites;

public class FavoriteNews {

    private String newsId;
    private String newsHeading;
    private String newsImage;
    private String newsDesc;
    private String newsDate;

    /**
     * Sets only the id and leaves the other fields null. That is enough for FavoriteNewsDb.delete,
     * which matches rows by news id alone.
     */
    public FavoriteNews(String newsId) {
        this.newsId = newsId;
    }

    public FavoriteNews() {
    }

    public FavoriteNews(String newsId, String newsHeading, String newsImage, String newsDesc, String newsDate) {
        this.newsId = newsId;
        this.newsHeading = newsHeading;
        this.newsImage = newsImage;
        this.newsDesc = newsDesc;
        this.newsDate = newsDate;
    }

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
