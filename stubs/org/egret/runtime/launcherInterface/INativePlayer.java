// Stand-in for the Egret native player's launcher interface, which no registry serves: only the
// member that the app uses.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A callback that the game script, or the player itself, calls by the name it is registered under. */
    interface INativeInterface {
        void callback(String message);
    }
}
