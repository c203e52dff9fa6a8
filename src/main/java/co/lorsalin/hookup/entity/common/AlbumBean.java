package co.lorsalin.hookup.entity.common;

/**
 * One device photo album: its bucket id, display name, the path of its cover photo and how many
 * photos it holds.
 */
public class AlbumBean {
    private String id;
    private String name;
    private String coverPath;
    private int photoCount;

    public AlbumBean(String id, String name, String coverPath, int photoCount) {
        this.id = id;
        this.name = name;
        this.coverPath = coverPath;
        this.photoCount = photoCount;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPhotoCount() {
        return photoCount;
    }
}
