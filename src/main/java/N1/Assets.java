/*
 * Builds the shared drawing resources as static fields: one TTF font rasterised at size 32 and
 * again at 128, both white, plus a 1x1 white texture. The texture is tinted with batch.setColor
 * and stretched to draw every solid rectangle. load must run before any drawing or dispose, since
 * both dereference these fields.
 */
package N1;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public abstract class Assets {


    public static BitmapFont fontSmall;
    public static BitmapFont fontLarge;
    public static Texture pixelTexture;


    public static void dispose() {
        fontSmall.dispose();
        fontLarge.dispose();
        pixelTexture.dispose();
    }

    public static void load() {
        // Each generator is disposed right after generateFont, because the produced BitmapFont
        // keeps its own glyph textures and the generator is not reused.
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/TerminusTTF-Bold-4.49.3.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 32; // Set font size
        parameter.color = new Color(Color.WHITE);
        fontSmall = generator.generateFont(parameter);
        generator.dispose();


        FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("fonts/TerminusTTF-Bold-4.49.3.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter2 = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter2.size = 128;
        parameter2.color = new Color(Color.WHITE);
        fontLarge = generator2.generateFont(parameter2);
        generator2.dispose();


        // A single white pixel takes whatever colour the batch is set to, so stretching it gives a
        // filled rectangle of any size and colour.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        pixelTexture = new Texture(pixmap);
        pixmap.dispose();


    }

}
