/*
 * Runs a prank CCTV app as a libgdx ApplicationAdapter. render draws one of four screens chosen by
 * the screen field, and button actions are the only code that changes it. The menu leads to HACK
 * or THEMES. HACK types out a fake terminal script a character or two per frame and then offers
 * ACCESS. ACCESS opens a camera view that shows random JPEG feeds under noise, with a loading
 * countdown between cameras. THEMES picks one of six colour themes and stores its index in
 * Preferences. create must run first, since it builds the assets, the camera, the batch and then
 * the buttons, which need the batch.
 */
package N1;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class CctvScreen extends ApplicationAdapter {


    private SpriteBatch batch;
    /**
     * Static so Button can unproject touches through the static touchPosition; it is null until
     * create assigns it.
     */
    private static OrthographicCamera camera;

    /**
     * Six tiles in row-major order, whose list index equals the index into themes.
     */
    private List<Button> themeTiles;

    /**
     * Holds the key "themeId", read in create and written when a theme tile is chosen.
     */
    Preferences prefs;
    List<Theme> themes;
    Theme theme;

    private int screen;

    /**
     * Index into themes, restored from prefs at startup with a default of 0.
     */
    public int themeIndex;
    private Button exitButton;
    private Button menuButton;
    private Button nextCameraButton;
    private Button backButton;
    private Button accessButton;
    private Button hackButton;
    private Button themesButton;

    /**
     * Frames left in the camera loading animation; 0 means the feed is showing, and NEXT CAMERA
     * sets it to a value from 60 to 110.
     */
    int cameraTimer;
    /**
     * Label strings re-rolled whenever a new camera is picked.
     */
    String cameraNumber;
    String ipAddress;

    GlyphLayout layout = new GlyphLayout();

    /**
     * Textures keyed by path without extension, created on first use and released in dispose.
     */
    private HashMap<String, Texture> textureCache = new HashMap<String, Texture>();

    private Random random = new Random();
    /**
     * Both start at -1, so they are equal and the first camera frame picks a camera; they become
     * equal again whenever a loading countdown ends.
     */
    private int currentCamera = -1;
    private int nextCamera = -1;


    private int frameCount = 0;

    /**
     * Script that the HACK screen reveals progressively into typedText; empty entries become blank
     * lines.
     */
    private String[] terminalLines = {"$> Connecting to CCTV system...",
            "................................................",
            "$> Connection successful.",
            "",
            "$> Initiating brute force attack...",
            "$> Brute force attack in progress...",
            "................................................",
            "",
            "$> Target: CCTV System",
            "$> IP Address: 192.168.1.100",
            "",
            "$> Brute force complete.",
            "$> Username found: admin",
            "$> Password found: *********",
            "",
            "$> Access granted.",
            "$> CCTV system compromised.",
            "",
            "$> Gathering live feeds...",
            "$> Feeds acquired successfully.",
            "",
            "$> Displaying live CCTV feed...",
            "",
            "$> Recording feed...",
            "$> Recording in progress.",
            "",
            "$> Downloading system logs...",
            "$> Download complete.",
            "",
            "",
            "$> Terminating connection...",
            "$> Connection terminated successfully.",
            "",
            "[+] CCTV SYSTEM ACCESS GRANTED.", "", "", ""};
    /**
     * Typing cursor, where charIndex starts at -1 because the typing loop increments it before
     * reading a character.
     */
    private int lineIndex = 0;
    private int charIndex = -1;
    private String typedText = "";
    private boolean scriptDone = false;

    //0 = main menu
    //1 = hacking terminal
    //2 = cctv
    //3 = theme selection

    private Texture[] noiseTextures = new Texture[3];
    /**
     * Which of the three noise textures is shown, cycling 0, 1, 2.
     */
    private int noiseIndex = 0;

    /**
     * May be null; the ACCESS action checks it before calling.
     */
    private AccessListener listener;

    /**
     * One shared vector, so each touchPosition call overwrites the result of the previous call.
     */
    static Vector3 touchPoint = new Vector3();

    /**
     * Appends ".jpg" to the key, so "cctv/7" loads "cctv/7.jpg" once and later calls return the
     * cached texture.
     */
    private Texture loadTexture(String file) {
        if (!textureCache.containsKey(file)) {
            Texture texture = new Texture(file + ".jpg");
            textureCache.put(file, texture);
        }
        return textureCache.get(file);
    }


    /**
     * Converts the raw pointer position, whose y grows downward, into the camera's y-up 1080x1920
     * world space that buttons are laid out in.
     */
    static Vector3 touchPosition() {
        touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0);
        camera.unproject(touchPoint);
        return touchPoint;
    }

    public CctvScreen(AccessListener a) {
        listener=a;
    }


    /**
     * Must run after the batch exists, because the tile loop calls batch.setColor. HACK and ACCESS
     * share the same rectangle, and only one of them is drawn and updated at a time, chosen by
     * scriptDone.
     */
    void createButtons() {

        hackButton = new Button(
                "HACK", 50, 300, 980, 200,
                new Action() {
                    public void run() {
                        screen = 1;
                        // While the script types, drawTerminalScreen still draws HACK, so
                        // disabling it shows the grey disabled style; ACCESS enables it again.
                        hackButton.setEnabled(false);
                    }
                });

        themesButton = new Button(
                "THEMES", 50, 60, 980, 200,
                new Action() {
                    public void run() {
                        screen = 3;
                    }
                });

        accessButton = new Button(
                "ACCESS", 50, 300, 980, 200,
                new Action() {
                    public void run() {
                        hackButton.setEnabled(true);
                        screen = 2;
                        // Reset the script
                        charIndex = -1;
                        lineIndex = 0;
                        scriptDone = false;
                        typedText = "";
                        if(listener!=null)
                            listener.onAccess(true);
                    }
                });

        nextCameraButton = new Button(
                "NEXT CAMERA", 50, 600, 980, 200,
                new Action() {
                    public void run() {
                        // Presses during a countdown are ignored, so the loading cannot be
                        // restarted midway.
                        if (cameraTimer > 0)
                            return;
                        // nextInt(6) yields 0 to 5, giving 60, 70 up to 110 frames; for example, 3
                        // gives 90 frames of static.
                        cameraTimer = random.nextInt(6) * 10 + 60;
                    }
                });

        menuButton = new Button(
                "BACK TO MENU", 50, 400, 980, 150,
                new Action() {
                    public void run() {
                        screen = 0;
                        // Cutting the timer to 0 skips the step that copies nextCamera into
                        // currentCamera, so the pending camera is shown directly on the next
                        // visit.
                        cameraTimer = 0;
                    }
                });
        backButton = new Button(
                "<", 25, 1795, 100, 100,
                new Action() {
                    public void run() {
                        screen = 0;
                        cameraTimer = 0;
                    }
                });

        exitButton = new Button(
                "x", 955, 1795, 100, 100,
                new Action() {
                    public void run() {
                        Gdx.app.exit();
                    }
                });
        themeTiles = new ArrayList<Button>();
        int index = 0;
        // Tile positions simplify to x = 145 + 410*column and y = 410 + 410*row, so the tiles sit
        // at x 145 or 555 and y 410, 820 or 1230, each 380 square.
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 2; x++) {
                // A fresh final copy per tile is needed because the anonymous Action captures it,
                // while index keeps changing.
                final int tileIndex = index;
                batch.setColor(Color.WHITE);
                Button tile = new Button(
                        "", 360 / 2f + x * 360 - 50 / 2f - 10 + 50 * x, y * 360 - 10 + 50 * y + 170 + 250, 380, 380,
                        new Action() {
                            public void run() {
                                themeIndex = tileIndex;
                                theme = themes.get(themeIndex);
                                screen = 0;
                                // flush writes the choice out at once, so the theme survives a
                                // restart.
                                prefs.putInteger("themeId", themeIndex);
                                prefs.flush();
                            }
                        });
                themeTiles.add(tile);
                index++;
            }
        }

    }


    /**
     * Each texture is 245x245 with a random RGB colour per pixel at alpha 0.1, so it stays faint
     * when stretched over the 980x980 feed.
     */
    void createNoiseTextures() {
        for (int i = 0; i < noiseTextures.length; i++) {
            Pixmap pixmap = new Pixmap(245, 245, Pixmap.Format.RGBA8888);
            for (int x = 0; x < 245; x++) {
                for (int y = 0; y < 245; y++) {
                    pixmap.setColor(random.nextFloat(), random.nextFloat(), random.nextFloat(), 0.1f);
                    pixmap.drawPixel(x, y);
                }
            }
            noiseTextures[i] = new Texture(pixmap);
            pixmap.dispose();
        }
    }

    void drawCameraScreen() {
        float x = 50;
        float y = 840;
        float w = 980;
        float h = 980;


        // Switches to the next noise texture every fifth frame, wrapping from 2 back to 0.
        if (frameCount % 5 == 0) {
            noiseIndex++;
            if (noiseIndex >= noiseTextures.length) {
                noiseIndex = 0;
            }
        }

        // Re-rolls the camera number, label and nextCamera (1 to 30) until nextCamera differs from
        // currentCamera. Because a finished countdown copies nextCamera into currentCamera, a
        // fresh camera is rolled on the following frame, and that is the feed shown after loading.
        while (currentCamera == nextCamera) {
            cameraNumber = "" + (random.nextInt(999)+1);
            ipAddress = random.nextInt(255) + "." + random.nextInt(255) + ".3" + random.nextInt(99) + "." + random.nextInt(255);
            nextCamera = random.nextInt(30) + 1;
        }


        batch.setColor(theme.shadowColor);
        batch.draw(Assets.pixelTexture, x - 6, y - 6, w + 12, h + 12);
        // During a countdown, the frame is blacked out and the same noise is stacked five times,
        // so the alpha-0.1 static builds up into a dense picture behind the LOADING text.
        if (cameraTimer > 0) {
            cameraTimer--;
            if (cameraTimer == 0)
                currentCamera = nextCamera;
            batch.setColor(Color.BLACK);
            batch.draw(Assets.pixelTexture, x - 6, y - 6, w + 12, h + 12);
            batch.setColor(Color.WHITE);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);

            Assets.fontLarge.setColor(Color.WHITE);
            layout.setText(Assets.fontLarge, "LOADING");
            // Centres on the width of "LOADING" alone; the second line's dots are positioned by
            // the leading spaces.
            Assets.fontLarge.draw(batch, "LOADING\n  ...", (1080 - layout.width) / 2, 1400);
        } else {
            batch.setColor(Color.WHITE);
            // Feed image "cctv/N.jpg" for N from 1 to 30, with one faint noise layer on top.
            batch.draw(loadTexture("cctv/"+nextCamera), x, y, w, h);
            batch.draw(noiseTextures[noiseIndex], x, y, w, h);
        }


        // Header bar: a shadow strip 6 units larger on every side, then the accent strip, then the
        // centred camera label.
        batch.setColor(theme.shadowColor);
        batch.draw(Assets.pixelTexture, 44, 1814, 992, 62);
        batch.setColor(theme.accentColor);
        batch.draw(Assets.pixelTexture, 50, 1820, 980, 50);
        batch.setColor(Color.WHITE);
        Assets.fontSmall.setColor(theme.shadowColor);
        Assets.fontSmall.draw(batch, typedText, 64, 1792);
        Assets.fontSmall.setColor(Color.WHITE);
        String cameraText = "-- CCTV @ " + ipAddress + " --";
        layout.setText(Assets.fontSmall, cameraText);
        Assets.fontSmall.draw(batch, cameraText, (1080 - layout.width) / 2, 1866);
        nextCameraButton.draw(theme, batch);
        menuButton.draw(theme, batch);
    }


    @Override
    public void create() {
        // Assets load first, because the buttons and every draw call use the fonts and the pixel
        // texture.
        Assets.load();

        prefs = Gdx.app.getPreferences("CCTV_Prank_Prefs");
        themeIndex = prefs.getInteger("themeId", 0);

        themes = new ArrayList<Theme>();
        // Each Theme takes fill, accent and shadow in that order; the list must hold six entries
        // to match the six theme tiles.
        themes.add(new Theme(toColor(0x0d0e0fff), toColor(0x282b2bff), toColor(0x61c185ff)));
        themes.add(new Theme(toColor(0x0e0711ff), toColor(0x231628ff), toColor(0xe9a7b9ff)));
        themes.add(new Theme(toColor(0x150f0dff), toColor(0x473934ff), toColor(0xeb8e61ff)));
        themes.add(new Theme(toColor(0x303028ff), toColor(0x666656ff), toColor(0xe67cc5ff)));
        themes.add(new Theme(toColor(0x484a52ff), toColor(0x646872ff), toColor(0xced4e8ff)));
        themes.add(new Theme(new Color(35/255f, 35/255f, 35/255f, 1), new Color(99/255f, 132/255f, 121/255f, 1), new Color(110/255f, 184/255f, 159/255f, 1)));

        theme = themes.get(themeIndex);

        createNoiseTextures();

        camera = new OrthographicCamera();
        // Fixes a y-up 1080x1920 world, and every coordinate in this class and in Button is in
        // these units.
        camera.setToOrtho(false, 1080, 1920);
        camera.update();
        batch = new SpriteBatch();


        createButtons();

    }

    /**
     * Updates the exit button itself, so exit works on both screens that call this method (menu
     * and terminal). It then draws the 980x1300 panel, the header bar, typedText in the shadow
     * colour and HACK or ACCESS depending on scriptDone.
     */
    void drawTerminalScreen() {
        exitButton.update();
        int border = 6;

        batch.setColor(theme.shadowColor);
        batch.draw(Assets.pixelTexture, 50 - border, 570 - border, 980 + border * 2, 1300 + border * 2);
        batch.setColor(theme.fillColor);
        batch.draw(Assets.pixelTexture, 50, 570, 980, 1300);
        batch.setColor(theme.accentColor);
        batch.draw(Assets.pixelTexture, 50, 1820, 980, 50);
        batch.setColor(theme.shadowColor);
        batch.draw(Assets.pixelTexture, 44, 1814, 992, 6);
        batch.setColor(Color.WHITE);
        Assets.fontSmall.setColor(theme.shadowColor);
        Assets.fontSmall.draw(batch, typedText, 64, 1792);
        Assets.fontSmall.setColor(Color.WHITE);
        Assets.fontSmall.draw(batch, "-- TERMINAL --", 64, 1866);


        if (scriptDone) {
            accessButton.draw(theme, batch);
        } else {
            hackButton.draw(theme, batch);
        }

        exitButton.draw(theme, batch);
    }

    @Override
    public void dispose() {
        batch.dispose();
        Assets.dispose();
        for (int i = 0; i < noiseTextures.length; i++) {
            noiseTextures[i].dispose();
        }
        for (String key : textureCache.keySet()) {
            textureCache.get(key).dispose();
        }
    }

    /**
     * Unpacks an int laid out as RGBA8888, with red in the highest byte, into a Color.
     */
    Color toColor(int rgba) {
        return new Color(rgba);
    }


    @Override
    public void render() {


        // The escape key quits from any screen.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)) {
            Gdx.app.exit();
        }


        frameCount++;
        ScreenUtils.clear(0.09019608f, 0.14901961f, 0.13725491f, 1);
        // Drawing uses the camera's world units, so the fixed coordinates scale to any window
        // size.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();


        switch (screen) {
            // Buttons update before drawing, so a press registered this frame is already shown in
            // the pressed colour.
            case 0: {
                hackButton.update();
                themesButton.update();
                drawTerminalScreen();
                themesButton.draw(theme, batch);
                break;
            }
            case 1: {
                if (!scriptDone) {
                    // types one or two characters per frame
                    for (int i = 0; i < new Random().nextInt(2) + 1; i++) {
                        charIndex++;
                        // At the end of a line, or on an empty one, the cursor moves to column 0
                        // of the next line and a newline is added. An empty script entry therefore
                        // adds one blank line per visit.
                        if (terminalLines[lineIndex].isEmpty() || charIndex >= terminalLines[lineIndex].length()) {
                            charIndex = 0;
                            lineIndex++;
                            typedText += "\n";
                        }
                        // Checked before charAt so the cursor never reads past the last line;
                        // breaking out means ACCESS only becomes usable from the next frame.
                        if (lineIndex >= terminalLines.length) {
                            scriptDone = true;
                            break;
                        }
                        if (!terminalLines[lineIndex].isEmpty())
                            typedText += terminalLines[lineIndex].charAt(charIndex);
                    }
                } else
                    accessButton.update();

                drawTerminalScreen();
                break;

            }
            // BACK TO MENU and the "<" button run identical actions.
            case 2: {
                nextCameraButton.update();
                menuButton.update();
                backButton.update();
                drawCameraScreen();
                backButton.draw(theme, batch);
                break;

            }
            // Tiles are updated and drawn first; the swatches drawn after them carry the colours.
            case 3: {
                for (Button tile : themeTiles) {
                    tile.update();
                }
                for (Button tile : themeTiles) {
                    tile.draw(theme, batch);
                }
                int index = 0;
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        float x = 360 / 2f + j * 360 - 50 / 2f + 50 * j;
                        float y = i * 360 + 50 * i + 170 + 250;
                        batch.setColor(Color.WHITE);
                        // The white square lines up with the tile's body and covers it, leaving
                        // only the tile's 6-unit shadow border visible. Three 120-high stripes
                        // follow, bottom to top: fill, accent and shadow.
                        batch.draw(Assets.pixelTexture, x - 10, y - 10, 380, 380);
                        batch.setColor(themes.get(index).fillColor);
                        batch.draw(Assets.pixelTexture, x, y, 360, 120);
                        batch.setColor(themes.get(index).accentColor);
                        batch.draw(Assets.pixelTexture, x, y + 120, 360, 120);
                        batch.setColor(themes.get(index).shadowColor);
                        batch.draw(Assets.pixelTexture, x, y + 240, 360, 120);

                        index++;
                    }
                }

                layout.setText(Assets.fontLarge, "Choose a theme");
                Assets.fontLarge.draw(batch, "Choose a theme", (1080 - layout.width) / 2, 1820);
            }
        }
        batch.end();


    }


}
