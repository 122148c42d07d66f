/*
 * Plain holder for a news category's id, name and image, all strings that stay null until their
 * setters run. It declares no constructor, and none of the favorites database classes store it.
 */
package app.model;

public class NewsCategory {

    private String categoryId;
    private String categoryName;
    private String categoryImage;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
