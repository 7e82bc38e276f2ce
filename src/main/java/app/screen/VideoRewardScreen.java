/*
 * Screen offering a rewarded video: a header with a back arrow, then a wrapped label and a button
 * in a table laid out between the ad strip and the header. The button shows an error dialog when
 * the shared ad provider has no loaded ad. In every case it installs a RewardGrantedCallback bound
 * to this screen. That callback sets the rewarded flag, and resume then moves to pack selection
 * for the same puzzle type, which is also where back navigation goes.
 */
package app.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.ads.AdLoader;
import app.main.AdPurchaseManager;
import app.main.GameState;
import app.puzzle.PuzzleType;
import app.screen.result.TableFactory;
import app.ui.ButtonTheme;
import app.ui.ImageButtonFactory;
import app.ui.LabelBuilder;
import app.ui.LabelStyle;
import app.ui.TextButtonBuilder;
import app.ui.dialog2.ErrorDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class VideoRewardScreen extends BaseScreen {
   private final Table headerTable;
   private final Table contentTable;
   /**
    * Written only through setRewarded by the ad response handler; read in resume.
    */
   private boolean rewarded;
   private final PuzzleType puzzleType;

   public VideoRewardScreen(PuzzleType puzzleType) {
      // Defaults bit 2 makes the base constructor use false for drawDebugShapes whatever the
      // second argument says.
      super("VideoReward", false, 2, null);
      this.puzzleType = puzzleType;
      this.headerTable = TableFactory.createTopTable$default(TableFactory.instance, 0.0F, 1, null);
      this.contentTable = new Table();
      this.buildHeader();
      // Width and height drop one large spacing on each side, and the height also drops the ad and
      // header heights: at 1080x1920 with spacing 30, ad 150 and header 120 this gives 1020 by
      // 1590.
      this.contentTable.setSize(this.getScreenWidth() - 2 * BaseScreen.companion.getSpacingLarge(), this.getScreenHeight() - 2 * BaseScreen.companion.getSpacingLarge() - AdPurchaseManager.INSTANCE.getAdHeight() - this.headerTable.getHeight());
      // With the numbers above the table starts at (30, 180), so its bottom clears the ad strip
      // and its top, 1770, sits one spacing below the header.
      this.contentTable.setPosition(BaseScreen.companion.getSpacingLarge(), BaseScreen.companion.getSpacingLarge() + AdPurchaseManager.INSTANCE.getAdHeight());
      this.getContentGroup().addActor(this.contentTable);
      String adLabelText = GameState.INSTANCE.getLocalization().get("videoreward.ad-label");
      Label label = LabelBuilder.Companion.small(adLabelText, LabelStyle.PRIMARY_BORDERED).build();
      // Caps the label at the table width so long text wraps inside it: a 1400-wide label in a
      // 1020-wide table gets 1020.
      float labelWidth = RangesKt.coerceAtMost(label.getWidth(), this.contentTable.getWidth());
      label.setWrap(true);
      this.contentTable.add(label).width(labelWidth).padBottom(2 * BaseScreen.companion.getSpacingLarge()).row();
      String adButtonText = GameState.INSTANCE.getLocalization().get("videoreward.ad-button");
      TextButtonBuilder adButton = TextButtonBuilder.Companion.small(adButtonText, ButtonTheme.PRIMARY);
      adButton.padding(2 * BaseScreen.companion.getSpacingLarge());
      this.contentTable.add(adButton.build(new Function1<TextButton, Unit>() {
         public final void onClick(TextButton it) {
            // Any ad state other than LOADED shows the error; dismissing it retries loading
            // through DismissCallback.
            if (GameState.INSTANCE.getAdProvider().getState() != AdLoader.AdState.LOADED) {
               String errorText = GameState.INSTANCE.getLocalization().get("error.ad-not-loaded");
               ErrorDialog errorDialog = new ErrorDialog(errorText, new DismissCallback());
               errorDialog.show(VideoRewardScreen.this.getStage());
               errorDialog.centerOnScreen();
            }

            // Runs whether or not an ad was loaded, giving the provider a handler bound to this
            // screen instance.
            GameState.INSTANCE.getAdProvider().setResponseHandler(new RewardGrantedCallback(VideoRewardScreen.this));
         }

         @Override
         public Unit invoke(TextButton it) {
            this.onClick(it);
            return Unit.INSTANCE;
         }
      })).row();
   }

   /**
    * Static setter so RewardGrantedCallback, a separate class, can set the private flag.
    */
   public static final void setRewarded(VideoRewardScreen screen, boolean rewarded) {
      screen.rewarded = rewarded;
   }

   private final void buildHeader() {
      this.getContentGroup().addActor(this.headerTable);
      Button button = ImageButtonFactory.instance.createImageButton("back_arrow", "back_arrow", new Function1<Button, Unit>() {
         public final void onClick(Button it) {
            VideoRewardScreen.this.navigateBack();
         }

         @Override
         public Unit invoke(Button it) {
            this.onClick(it);
            return Unit.INSTANCE;
         }
      });
      // Square button, the header height less the small spacing; left with expandX keeps it at the
      // header's left edge.
      this.headerTable.add(button).size(this.headerTable.getHeight() - BaseScreen.companion.getSpacingSmall()).left().expandX();
   }

   @Override
   public void dispose() {
   }

   @Override
   public void hide() {
   }

   @Override
   public void navigateBack() {
      GameState.INSTANCE.setScreen(new PackSelectScreen(this.puzzleType));
   }

   @Override
   public BaseScreen recreate() {
      return new VideoRewardScreen(this.puzzleType);
   }

   @Override
   public void pause() {
   }

   /**
    * A no-op replacing the base resize, so a window size change keeps this instance instead of
    * recreating it.
    */
   @Override
   public void resize(int width, int height) {
   }

   @Override
   public void resume() {
      // The puzzle type is read from whatever screen GameState holds, cast to this class, not from
      // this instance.
      if (this.rewarded) {
         GameState.INSTANCE.setScreen(new PackSelectScreen(((VideoRewardScreen)GameState.INSTANCE.getScreen()).puzzleType));
      }

   }

   @Override
   public void show() {
      Gdx.app.log("VideoRewardScreen", "Show");
   }
}
