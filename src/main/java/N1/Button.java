/*
 * Provides an immediate-mode button: the owner calls update each frame to poll touch input and
 * draw to paint it with a Theme. While a touch overlaps the button, it stays pressed. The Action
 * fires on the first frame after the finger lifts, provided the last touched frame was over the
 * button, so sliding off before release cancels it. Touch points come from
 * CctvScreen.touchPosition, so hits are tested in the same 1080x1920 world coordinates used for
 * drawing.
 */
package N1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class Button {

    private String label;
    public float x;
    public float y;
    public float width;
    public float height;

    boolean pressed = false;
    Rectangle touchRect = new Rectangle();
    /**
     * Hit area built once from the constructor arguments; draw reads the public x, y, width and
     * height, so changing those fields later moves the picture but not the touch area.
     */
    Rectangle bounds = new Rectangle();
    GlyphLayout layout = new GlyphLayout();
    Action action;
    boolean enabled = true;

    public Button(String text, float x, float y, float w, float h, Action a) {
        this.label = text;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
        bounds = new Rectangle(x, y, w, h);
        action = a;
    }

    /**
     * Paints a shadow rectangle 6 units larger on every side, then the body, then the centred
     * label; a 980x200 button gets a 992x212 shadow.
     */
    public void draw(Theme theme, SpriteBatch batch) {
        int border = 6;


        batch.setColor(theme.shadowColor);
        batch.draw(Assets.pixelTexture, x - border, y - border, width + border * 2, height + border * 2);
        // Body colour: pressed is the theme fill at half alpha, enabled is the plain theme fill,
        // and disabled is a fixed dark grey.
        if (pressed) {
            Color c = theme.fillColor;
            batch.setColor(c.r, c.g, c.b, 0.5f);
        } else if (enabled)
            batch.setColor(theme.fillColor);
        else
            batch.setColor(45 / 255f, 45 / 255f, 45 / 255f, 1);


        batch.draw(Assets.pixelTexture, x, y, width, height);

        layout.setText(Assets.fontLarge, label);
        Assets.fontLarge.setColor(Color.WHITE);

        // Alignment 1 centres the text within width; adding half the layout height to the vertical
        // midpoint centres the line, because the font draws downward from the given y.
        Assets.fontLarge.draw(batch, label, x, y + height / 2 + layout.height / 2, width, 1, false);
    }

    public void setEnabled(boolean a) {
        enabled = a;
    }

    public void update() {
        // A disabled button keeps its pressed flag untouched and never fires.
        if (!enabled)
            return;

        if (Gdx.input.isTouched()) {
            Vector3 position = CctvScreen.touchPosition();

            // The touch becomes a 1x1 rectangle so the Rectangle overlap test can decide whether
            // it is on the button.
            touchRect.set(position.x, position.y, 1f, 1f);
            if (touchRect.overlaps(bounds)) {
                pressed = true;
            } else {
                pressed = false;
            }

        } else {
            // Release frame: the action runs only if the last touched frame was over the button,
            // then the flag clears so it fires once per press.
            if (pressed) {
                action.run();
                pressed = false;
            }

        }

    }
}
