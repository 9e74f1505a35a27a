/*
 * Serializable short form of a scene song entry with an id, names, a URL, a data type code and a
 * display area. Each setter returns this for chaining.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class SceneSongSummary implements Serializable {
    /**
     * Uses the same int[] form as SceneSongDetail.displayArea; the array is held by reference, not
     * copied.
     */
    private int[] displayArea;
    private long id;
    /**
     * An int code with no meaning assigned in this class; unset, it reads 0.
     */
    private int libraryDataType;
    private String name;
    /**
     * Sits beside name; neither falls back to the other when null.
     */
    private String nameEn;
    private String url;

    public int[] getDisplayArea() {
        return displayArea;
    }

    public long getId() {
        return id;
    }

    public int getLibraryDataType() {
        return libraryDataType;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getUrl() {
        return url;
    }

    public SceneSongSummary setDisplayArea(int[] displayArea) {
        this.displayArea = displayArea;
        return this;
    }

    public SceneSongSummary setId(long id) {
        this.id = id;
        return this;
    }

    public SceneSongSummary setLibraryDataType(int libraryDataType) {
        this.libraryDataType = libraryDataType;
        return this;
    }

    public SceneSongSummary setName(String name) {
        this.name = name;
        return this;
    }

    public SceneSongSummary setNameEn(String nameEn) {
        this.nameEn = nameEn;
        return this;
    }

    public SceneSongSummary setUrl(String url) {
        this.url = url;
        return this;
    }

}
