/*
 * STAND-IN (not part of the product): MicroEmulator 2.0.4 does not ship
 * javax.microedition.media.control.VideoControl (MMAPI, JSR-135). This interface
 * declares only the members the client calls (CameraSnapshotTask), so the client
 * compiles and runs; on MicroEmulator Manager.createPlayer("capture://video")
 * returns null, so no object ever implements it there.
 */
package javax.microedition.media.control;

import javax.microedition.media.MediaException;

public interface VideoControl extends javax.microedition.media.Control {
    int USE_GUI_PRIMITIVE = 0;
    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    void setVisible(boolean visible);

    byte[] getSnapshot(String imageType) throws MediaException;
}
