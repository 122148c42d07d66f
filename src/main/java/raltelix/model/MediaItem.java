/*
 * Mutable bean with a getter and setter per field and no logic of its own. serverpath holds the
 * remote address and filepath the local copy, as the offline store's test shows. The download menu
 * hands filepath to the player, and the playlist shows title.
 */
package raltelix.model;

/**
 * A song or video: its server id and file, and where it is stored once downloaded.
 */
public class MediaItem {

    private String id;
    private String title;
    private String fileName;
    private String serverpath;
    private String filepath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getServerpath() {
        return serverpath;
    }

    public void setServerpath(String serverpath) {
        this.serverpath = serverpath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
