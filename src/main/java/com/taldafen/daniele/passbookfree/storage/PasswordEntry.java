/*
 * Data holder for one entry row, filled from and written to the database by PasswordStore; its
 * natural order is by title with case ignored. The row-reading constructor parses raised from
 * stored text, where "1" means true. The other constructor leaves entryId at 0, for entries that
 * SQLite has not numbered yet.
 */
package com.taldafen.daniele.passbookfree.storage;

import org.json.JSONObject;

/**
 * Represents an entry stored in the database.
 */
public class PasswordEntry implements Comparable {
    /**
     * StatsFragment subtracts this from Date.getTime(), so it is read as milliseconds since the
     * epoch.
     */
    private double lastModified = 0;
    private String icon, title, color;
    private int entryId = 0;
    /**
     * Starts empty, but the constructors and setTags can store null; getTags returns this same
     * object, so changes through it alter the entry.
     */
    private JSONObject tags = new JSONObject();
    private boolean raised = false;

    public PasswordEntry() {

    }

    public PasswordEntry(int entryId, double lastModified, String icon, String title, String color, JSONObject tags, String Raised) {
        this.entryId = entryId;
        this.lastModified = lastModified;
        this.icon = icon;
        this.title = title;
        this.color = color;
        this.tags = tags;
        // Integer.valueOf throws NumberFormatException for null or non-numeric text; any number
        // other than 1 gives false.
        this.raised = Integer.valueOf(Raised) == 1;
    }

    public PasswordEntry(double lastModified, String icon, String title, String color, JSONObject tags, boolean Raised) {
        this.lastModified = lastModified;
        this.icon = icon;
        this.title = title;
        this.color = color;
        this.tags = tags;
        this.raised = Raised;
    }

    /**
     * Compares the current object with the other object by title, ignoring case
     *
     * @param o The other object
     *
     * @return a negative number, zero or a positive number as the current object
     * sorts before, equal to or after the other object
     */
    public int compareByTitle(PasswordEntry o) {
        // Throws NullPointerException when either title is null.
        return title.compareToIgnoreCase(o.getTitle());
    }

    /**
     * The cast throws ClassCastException for anything that is not a PasswordEntry, so only lists
     * of entries can be sorted by it.
     */
    @Override
    public int compareTo(Object o) {
        return compareByTitle((PasswordEntry) o);
    }

    public String getIcon() {
        return icon;
    }
    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    public void setColor(String color) {
        this.color = color;
    }
    public String getColor() {
        return color;
    }
    public JSONObject getTags() {
        return this.tags;
    }
    public void setTags(JSONObject tags) {
        this.tags = tags;
    }
    public double getLastModified() {
        return lastModified;
    }
    public void setLastModified(double lastModified) {
        this.lastModified = lastModified;
    }
    public int getEntryId() {
        return entryId;
    }
    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }
    public boolean isRaised() {
        return raised;
    }
    public void setRaised(String Raised) {
        this.raised = Integer.valueOf(Raised) == 1;
    }
}
