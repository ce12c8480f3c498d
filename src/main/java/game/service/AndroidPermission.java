/*
 * Six Android permission kinds as plain constants carrying no data.
 */
package game.service;

public enum AndroidPermission {
  WriteExternalStorage,
  ReadExternalStorage,
  BluetoothAdmin,
  BluetoothScan,
  BluetoothConnect,
  PostNotifications
}
