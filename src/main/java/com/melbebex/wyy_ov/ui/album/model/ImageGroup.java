/*
 * Collects the image paths of one directory in the order addImage receives them. Only dirPath
 * decides equality and the hash, so the name and the images play no part.
 */
package com.melbebex.wyy_ov.ui.album.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The images of one directory, as the album screens list them. Two groups are equal when they
 * stand for the same directory path.
 */
public class ImageGroup implements Serializable {
    private String dirName;
    private String dirPath;
    private ArrayList<String> images = new ArrayList<String>();

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void addImage(String path) {
        images.add(path);
    }

    /**
     * The live list is returned, so a caller's changes show up in getImageCount and
     * getFirstImgPath.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public int getImageCount() {
        return images.size();
    }

    /** The cover: the first image added, or null for an empty group. */
    public String getFirstImgPath() {
        return images.isEmpty() ? null : images.get(0);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageGroup)) {
            return false;
        }
        String other = ((ImageGroup) o).dirPath;
        // Two groups with no path set count as equal, matching hashCode's 0 for a null path.
        return dirPath == null ? other == null : dirPath.equals(other);
    }

    @Override
    public int hashCode() {
        return dirPath == null ? 0 : dirPath.hashCode();
    }
}
