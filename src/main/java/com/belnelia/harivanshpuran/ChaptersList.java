/*
 * Plain data bean for one chapter, written to and read from Firebase through its getter and setter
 * pairs; AllChapters fills chapterId, title and youtubeUrl, and the adapter reads title and views.
 */
package com.belnelia.harivanshpuran;

public class ChaptersList {

    private String chapterId,title,youtubeUrl,token,videoSummary;
    /**
     * Boxed Long so a chapter stored without a views count reads back as null rather than 0.
     */
    private Long views;

    public String getVideoSummary() {
        return videoSummary;
    }

    public void setVideoSummary(String videoSummary) {
        this.videoSummary = videoSummary;
    }

    public Long getViews() {
        return views;
    }

    public void setViews(Long views) {
        this.views = views;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ChaptersList(String token) {
        this.token = token;
    }

    /**
     * Firebase's getValue(Class) mapping needs this no-argument constructor.
     */
    public ChaptersList() {
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
