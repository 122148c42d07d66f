/*
 * Holds one favorite video as strings, covering display fields plus link, play id and type.
 * FavoriteVideoDb writes each field to its own column and reads them back in a fixed column order.
 * Instances from the no-argument constructor start with every field null until set.
 */
package app.model;

public class FavoriteVideo {

    private String videoId;
    private String  videoDate;
    private String  videoDesc;
    private String  videoImage;
    private String  videoLink;
    private String  videoName;
    private String  videoPlayId;
    private String  videoType;

    /**
     * Only the id is set. This is enough for FavoriteVideoDb.delete, which matches rows on the
     * video id alone.
     */
    public FavoriteVideo(String videoId) {
        this.videoId = videoId;
    }

    public FavoriteVideo() {

    }

    /**
     * The parameter order here (id, date, desc, image, link, name, play id, type) differs from the
     * table's column order. Arguments must therefore follow this signature, not column position.
     */
    public FavoriteVideo(String videoId, String videoDate, String videoDesc, String videoImage, String videoLink, String videoName, String videoPlayId, String videoType) {
        this.videoId = videoId;
        this.videoDate = videoDate;
        this.videoDesc = videoDesc;
        this.videoImage = videoImage;
        this.videoLink = videoLink;
        this.videoName = videoName;
        this.videoPlayId = videoPlayId;
        this.videoType = videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public String getVideoDate() {
        return videoDate;
    }

    public void setVideoDate(String videoDate) {
        this.videoDate = videoDate;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoPlayId() {
        return videoPlayId;
    }

    public void setVideoPlayId(String videoPlayId) {
        this.videoPlayId = videoPlayId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }
}
