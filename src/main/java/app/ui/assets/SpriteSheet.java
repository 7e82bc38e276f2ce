/*
 * Sprite sheets whose atlas path derives from a folder name. For example, UI maps to
 * spritesheets/ui.atlas.
 */
package app.ui.assets;

public enum SpriteSheet {

    UI("ui"),
    ENTITIES("entities");

    private final String folderName;

    SpriteSheet(String folderName) {
        this.folderName = folderName;
    }

    public String getPath() {
        return "spritesheets/" + folderName + ".atlas";
    }
}
