/*
 * Mutable holder of one video's text fields. Gson's SerializedName annotations map the answer's
 * snake_case keys onto the camel-case fields, while title, which has no annotation, is read from
 * the key title.
 */
package raltelix.model;

import com.google.gson.annotations.SerializedName;

/**
 * A video of a category, as the category list and its load-more call return it.
 */
public class VideoItem {

    private String title;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("img_url")
    private String imgUrl;
    /**
     * A blank product id still lets the video open, as the category list test checks.
     */
    @SerializedName("products_id")
    private String productsId;
    @SerializedName("video_id")
    private String videoId;
    @SerializedName("video_url")
    private String videoUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * categoryId can be set but has no getter, so code outside the class never reads it back.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
