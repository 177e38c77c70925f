/*
 * Callback that receives true when the screen's ACCESS button action runs.
 */
package N1;

public interface AccessListener {
    void onAccess(boolean state);
}
