/*
 * Replaces MicroEmulator 2.0.4's JSR-135 Player (see Manager), with the members the game calls.
 */
package javax.microedition.media;

/**
 * JSR-135's Player also declares close, getState, listeners and more; this one does not.
 */
public interface Player {

    void realize() throws MediaException;

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void stop() throws MediaException;

    void setLoopCount(int count);

    Control getControl(String controlType);
}
