/*
 * Carries one favorite list entry and the category id it belongs to, all as strings.
 * FavoriteNewsCatDb copies these fields to and from its table columns, and queryByCatId filters on
 * catId.
 */
package app.model;

public class FavoriteNewsCat {

    /**
     * listId is the value the table keeps unique, so two objects with the same listId cannot both
     * be stored.
     */
    private String listId;
    private String listName;
    private String listImage;
    private String listDesc;
    private String listDate;
    private String catId;

    public FavoriteNewsCat() {
    }


    /**
     * Parameters come in the same order as the table columns, with catId last.
     */
    public FavoriteNewsCat(String listId, String listName, String listImage, String listDesc, String listDate, String catId) {
        this.listId = listId;
        this.listName = listName;
        this.listImage = listImage;
        this.listDesc = listDesc;
        this.listDate = listDate;
        this.catId = catId;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public String getListDesc() {
        return listDesc;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }

    public String getListImage() {
        return listImage;
    }

    public void setListImage(String listImage) {
        this.listImage = listImage;
    }

    public String getListDate() {
        return listDate;
    }

    public void setListDate(String listDate) {
        this.listDate = listDate;
    }
}
