/*
 * Holds a file path and a cover path, set through setters.
 */
package com.fenterex.video.bean;

public class PhotoOrVideoBeen {
    private String path, cover_path;

    public void setPath(String path) { this.path = path; }

    public void setCover_path(String cover_path) { this.cover_path = cover_path; }
}
