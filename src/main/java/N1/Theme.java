/*
 * Holds a theme's three colours: fill for panels and buttons, accent for header bars, shadow for
 * borders and text.
 */
package N1;

import com.badlogic.gdx.graphics.Color;

public class Theme {
    public Color fillColor;
    public Color accentColor;
    public Color shadowColor;

    public Theme(Color fillColor, Color accentColor, Color shadowColor){
        this.fillColor=fillColor;
        this.accentColor=accentColor;
        this.shadowColor=shadowColor;
    }
}
