/*
 * Tests a CctvScreen by driving it the way the backend would: create(), then one render() per
 * frame, with touches and keys read through a mocked Gdx.input. Setup gives it a mocked GL whose
 * shader and link checks report success and whose texture ids are tracked, a fixed 1080x1920
 * screen, and preferences stored as files in a fresh temporary folder. The helpers press buttons,
 * run the typing script to its end and open the camera screen, and the tests check screen changes,
 * listener calls, countdowns, saved themes, exiting and texture cleanup.
 */
package N1;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.GdxNativesLoader;
import java.io.File;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives a real CctvScreen as the backend does: create(), then render() each frame, with touches read through Gdx.input.
class CctvScreenTest {
    /**
     * Button centres in 1080x1920 pixels, measured from the bottom edge; press() flips y into
     * Gdx.input's top-down form, so HACK's 400 becomes getY() 1520.
     */
    static final float[] HACK = {540, 400}, THEMES = {540, 160}, EXIT = {1005, 1845};
    static final float[] NEXT_CAMERA = {540, 700}, BACK_TO_MENU = {540, 475}, BACK = {75, 1845};

    /**
     * Each test gets an empty folder, so no theme saved by another test leaks in.
     */
    @TempDir
    File prefsDir;
    Application app;
    /**
     * GL texture ids that have been created but not yet deleted; textureIds is the last id handed
     * out, starting from 1.
     */
    Set<Integer> liveTextures = new HashSet<Integer>();
    int textureIds;
    /**
     * Each value passed to onAccess, in order, so tests can check how many times access fired.
     */
    List<Boolean> heard = new ArrayList<Boolean>();
    CctvScreen screen;

    @BeforeAll
    static void loadNatives() {
        GdxNativesLoader.load();
        // Set once for all tests because it needs only the natives, not a GL context.
        Gdx.files = new Lwjgl3Files();
    }

    @BeforeEach
    void setUp() {
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        // Writes 1 only when asked for the compile status and 0 for anything else, such as the log
        // length, so shaders count as compiled with an empty log.
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_COMPILE_STATUS) ? 1 : 0))
                .when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0))
                .when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        when(gl.glGenTexture()).thenAnswer(i -> {
            liveTextures.add(++textureIds);
            return textureIds;
        });
        // Removing the boxed id keeps liveTextures in step with glGenTexture, so dispose() can be
        // checked for leaks.
        doAnswer(i -> liveTextures.remove(i.getArgument(0))).when(gl).glDeleteTexture(anyInt());
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = mock(Graphics.class);
        when(Gdx.graphics.getWidth()).thenReturn(1080);
        when(Gdx.graphics.getHeight()).thenReturn(1920);
        Gdx.input = mock(Input.class);
        app = mock(Application.class);
        // Each call builds a new Preferences object over the same named file, so a new screen
        // reads what an earlier flush() wrote.
        when(app.getPreferences(anyString())).thenAnswer(i -> new Lwjgl3Preferences(
                Gdx.files.absolute(new File(prefsDir, i.getArgument(0)).getPath())));
        Gdx.app = app;
    }

    /**
     * The extra render() is the first frame, so tests start from the drawn menu.
     */
    void start() {
        screen = new CctvScreen(new AccessListener() {
            public void onAccess(boolean state) {
                heard.add(state);
            }
        });
        screen.create();
        screen.render();
    }

    // A press as Button.update() reads it: one frame touched over the spot, then one frame released.
    void press(float[] spot) {
        when(Gdx.input.isTouched()).thenReturn(true);
        when(Gdx.input.getX()).thenReturn((int) spot[0]);
        when(Gdx.input.getY()).thenReturn((int) (1920 - spot[1]));
        screen.render();
        when(Gdx.input.isTouched()).thenReturn(false);
        screen.render();
    }

    /**
     * Reads private fields by reflection; int and boolean fields come back boxed.
     */
    Object field(String name) throws Exception {
        java.lang.reflect.Field f = CctvScreen.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(screen);
    }

    void typeScript() throws Exception {
        // The 5000-frame cap makes a script that never finishes fail the assertion below instead
        // of hanging.
        for (int frame = 0; frame < 5000 && !(Boolean) field("scriptDone"); frame++)
            screen.render();
        assertTrue((Boolean) field("scriptDone"));
    }

    /**
     * Menu HACK opens the hack screen, the script runs to its end, and a second HACK grants
     * access; the extra frame draws the camera screen, which loads one more texture.
     */
    void openCamera() throws Exception {
        press(HACK);
        typeScript();
        press(HACK);
        screen.render();
    }

    @Test
    void startLoadsFontsInSavedTheme() {
        app.getPreferences("CCTV_Prank_Prefs").putInteger("themeId", 4).flush();
        start();
        // The deltas allow for font metrics that vary between platforms.
        assertEquals(32, Assets.fontSmall.getData().lineHeight, 8);
        assertEquals(128, Assets.fontLarge.getData().lineHeight, 24);
        assertEquals(4, screen.themeIndex);
        assertSame(screen.themes.get(4), screen.theme);
    }

    @Test
    void hackTypesScriptThenAccessAnswers() throws Exception {
        start();
        press(HACK);
        assertEquals(1, field("screen"));
        // Presses made while the script is still typing must neither fire access nor finish the
        // script.
        press(HACK);
        press(HACK);
        assertTrue(heard.isEmpty());
        assertFalse((Boolean) field("scriptDone"));
        typeScript();
        assertTrue(((String) field("typedText")).contains("$> IP Address: 192.168.1.100\n"));
        assertTrue(((String) field("typedText")).endsWith("[+] CCTV SYSTEM ACCESS GRANTED.\n\n\n\n"));
        press(HACK);
        assertEquals(List.of(true), heard);
    }

    @Test
    void accessOpensCameraOnceAndResetsScript() throws Exception {
        start();
        openCamera();
        assertEquals(List.of(true), heard);
        assertEquals(2, field("screen"));
        press(NEXT_CAMERA);
        assertTrue(screen.cameraTimer > 0);
        press(BACK_TO_MENU);
        // The second HACK lands while the restarted script is still typing, so heard stays at one
        // call.
        press(HACK);
        press(HACK);
        assertEquals(1, field("screen"));
        assertTrue(((String) field("typedText")).startsWith("$"));
        assertEquals(List.of(true), heard);
    }

    @Test
    void nextCameraLoadsAnotherAddress() throws Exception {
        start();
        openCamera();
        Set<Integer> timers = new HashSet<Integer>();
        for (int round = 0; round < 30; round++) {
            String address = screen.ipAddress;
            press(NEXT_CAMERA);
            // The press's two frames take one off the start value, so adding one back gives the
            // value that was set.
            int timer = screen.cameraTimer + 1;
            timers.add(timer);
            press(NEXT_CAMERA);
            // A press during a countdown does not restart it: if 80 was set, it reads 79, then 77
            // after two more frames.
            assertEquals(timer - 3, screen.cameraTimer);
            while (screen.cameraTimer > 0)
                screen.render();
            assertEquals(address, screen.ipAddress);
            screen.render();
            // The address changes only on the frame after the timer reaches zero.
            assertNotEquals(address, screen.ipAddress);
        }
        for (int timer : timers)
            assertTrue(timer >= 60 && timer <= 110 && timer % 10 == 0, "timer " + timer);
        // Over 30 rounds the random start value must take more than two distinct values.
        assertTrue(timers.size() > 2);
    }

    @Test
    void backToMenuAndBackButtonReturnToMenu() throws Exception {
        start();
        // Each back button must also clear a running countdown.
        for (float[] back : new float[][]{BACK_TO_MENU, BACK}) {
            openCamera();
            press(NEXT_CAMERA);
            press(back);
            assertEquals(0, field("screen"));
            assertEquals(0, screen.cameraTimer);
        }
        press(THEMES);
        assertEquals(3, field("screen"));
    }

    @Test
    void themeTileIsSavedAndUsedAtNextStart() throws Exception {
        start();
        // Theme tiles in two columns and three rows, listed in theme order.
        float[][] tiles = {{335, 600}, {745, 600}, {335, 1010}, {745, 1010}, {335, 1420}, {745, 1420}};
        for (int index = 0; index < tiles.length; index++) {
            press(THEMES);
            press(tiles[index]);
            assertEquals(index, screen.themeIndex);
            assertSame(screen.themes.get(index), screen.theme);
            assertEquals(index, app.getPreferences("CCTV_Prank_Prefs").getInteger("themeId"));
        }
        press(THEMES);
        press(tiles[2]);
        assertEquals(0, field("screen"));
        screen.dispose();
        start();
        assertEquals(2, screen.themeIndex);
        // Compares a field instead of the object, since only the saved index is carried over to
        // the new screen.
        assertEquals(screen.themes.get(2).shadowColor, screen.theme.shadowColor);
    }

    @Test
    void exitButtonAndEscapeQuitAndDisposeFreesTextures() throws Exception {
        start();
        press(EXIT);
        verify(app).exit();
        when(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(true);
        screen.render();
        verify(app, times(2)).exit();
        // Reset so that later frames do not keep calling exit().
        when(Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)).thenReturn(false);
        int loaded = liveTextures.size();
        openCamera();
        assertEquals(loaded + 1, liveTextures.size());
        screen.dispose();
        // dispose() must free every texture, including those loaded in create() and the camera's.
        assertEquals(Set.of(), liveTextures);
    }
}
