/*
 * Holds one listed file; sorting ignores case in the name, and the text form puts name, data and
 * date on separate lines.
 */
package co.jalbebex.jalbebex;

public record FileEntry(String name, String data, String date, String path, String icon)
        implements Comparable<FileEntry> {
    public String getIcon() {
        return icon;
    }

    @Override
    public int compareTo(FileEntry other) {
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return name + "\n" + data + "\n" + date;
    }
}
