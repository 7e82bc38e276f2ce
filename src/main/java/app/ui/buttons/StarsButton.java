/*
 * Builds a primary-styled button with a caption above a star-rating image, and can paint a tinted
 * disk icon over its top-right corner. The constructor picks the image from the star count and
 * loads the disk region only when showDisk is set. draw checks the same final flag, so the region
 * is never drawn while it is null.
 */
package app.ui.buttons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Scaling;

import app.ui.assets.AssetController;
import app.ui.assets.TextSize;
import app.ui.ButtonTheme;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonParams;
import app.ui.UiTheme;

public final class StarsButton extends TextButton {
    private final boolean showDisk;

    private Image starImage = null;
    private TextureRegion diskRegion = null;

    public StarsButton(String text, int stars, boolean showDisk) {
        super(text, UiTheme.INSTANCE.getTextButtonStyles()
                .get(new TextButtonParams(ButtonTheme.PRIMARY, TextSize.MD)));

        this.showDisk = showDisk;

        // The second argument of the asset lookups is left to its default value.
        switch (stars) {
            case 0:
                starImage = new Image(AssetController.getDrawable$default(AssetController.INSTANCE, "stars/stars0", null, 2, null));
                break;
            case 1:
                starImage = new Image(AssetController.getDrawable$default(AssetController.INSTANCE, "stars/stars1", null, 2, null));
                break;
            case 2:
                starImage = new Image(AssetController.getDrawable$default(AssetController.INSTANCE, "stars/stars2", null, 2, null));
                break;
            default:
                starImage = new Image(AssetController.getDrawable$default(AssetController.INSTANCE, "stars/stars3", null, 2, null));
                break;
        }
        if (this.showDisk) {
            this.diskRegion = AssetController.getRegion$default(AssetController.INSTANCE, "disk", null, 2, null);
        }
        // Clears the label the TextButton constructor added, so the text appears once, in the
        // medium label placed above the stars.
        reset();
        add(LabelBuilder.Companion.medium(text, LabelStyle.PRIMARY).build()).row();
        this.starImage.setScaling(Scaling.fit);
        add(this.starImage);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (this.showDisk) {
            // Disk icon at the top-right corner, slightly past the edge.
            float s = getWidth() * 0.35f;
            float inset = 0.95f;
            batch.setColor(LabelStyle.PRIMARY.getColor());
            TextureRegion textureRegion = this.diskRegion;
            float x = getX() + getWidth();
            float offset = inset * s;
            batch.draw(textureRegion, x - offset, (getY() + getHeight()) - offset, s, s);
            // Puts the batch colour back to white so later draws in the same batch are not tinted.
            batch.setColor(Color.WHITE);
        }
    }
}
