/*
 * A bean for a storefront story, with one plain getter and setter per field. The title, section,
 * excerpt and thumbnail getters turn a null field into an empty string. The publication and issue
 * getters return the field exactly as stored.
 */
package app.toc.model;

/**
 * An article of a storefront row; the issue and publication it belongs to come with it. Texts the
 * backend leaves out read as empty.
 */
public class StoryEntity extends IssuePublicationEntity {
    private int id;
    private String title;
    private String section;
    private String excerpt;
    /**
     * Stays 0 until setReadingTime is called.
     */
    private int readingTime;
    private String thumbnail;
    private String publication;
    private String issue;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title == null ? "" : title; }
    public void setTitle(String title) { this.title = title; }
    public String getSection() { return section == null ? "" : section; }
    public void setSection(String section) { this.section = section; }
    public String getExcerpt() { return excerpt == null ? "" : excerpt; }
    public void setExcerpt(String excerpt) { this.excerpt = excerpt; }
    public int getReadingTime() { return readingTime; }
    public void setReadingTime(int readingTime) { this.readingTime = readingTime; }
    public String getThumbnail() { return thumbnail == null ? "" : thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    /**
     * Unlike the text getters above, this one returns null when the field was never set or was set
     * to null, so callers must check before using it.
     */
    public String getPublication() { return publication; }
    public void setPublication(String publication) { this.publication = publication; }
    public String getIssue() { return issue; }
    public void setIssue(String issue) { this.issue = issue; }
}
