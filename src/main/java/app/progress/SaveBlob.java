/*
 * Immutable holder for serialized save bytes, total playtime and a readable description, passed to
 * the game services save call. The byte array is kept as passed, so the caller and the blob share
 * it.
 */
package app.progress;

public final class SaveBlob {
    public SaveBlob(byte[] data, long playtime, String description) {
        this.data = data;
        this.playtime = playtime;
        this.description = description;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getPlaytime() {
        return this.playtime;
    }

    private final byte[] data;
    private final String description;
    private final long playtime;
}
