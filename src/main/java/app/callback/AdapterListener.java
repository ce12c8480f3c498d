/*
 * Callback receiving a DeviceManager each time that connection manager changes.
 */
package app.callback;

import app.p2p.DeviceManager;

/**
 * Слушатель контроллера подключений
 */
public interface AdapterListener {
    void onManagerChanged(DeviceManager peersController);
}
