/*
 * Zero-argument callback that a Button runs once, when a held press is released.
 */
package N1;

public interface Action {
    void run();
}
