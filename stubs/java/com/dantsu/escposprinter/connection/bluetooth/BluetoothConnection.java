// Device stand-in; records what it is sent. Stands in for the ESC/POS printer library's Bluetooth
// printer connection: no socket is opened; write() appends to an in-memory record that
// getWrittenBytes() returns, so a run can read the receipt.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothDevice;
import com.dantsu.escposprinter.exceptions.EscPosConnectionException;
import java.io.ByteArrayOutputStream;

public class BluetoothConnection {
    private final BluetoothDevice device;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private boolean connected;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Marks the connection open; fails only when there is no device. */
    public BluetoothConnection connect() throws EscPosConnectionException {
        if (device == null) throw new EscPosConnectionException("Bluetooth device is not connected.");
        connected = true;
        return this;
    }

    public BluetoothConnection disconnect() {
        connected = false;
        return this;
    }

    public void write(byte[] bytes) {
        // Kept across send(); the library's send() empties its buffer after writing to the socket.
        written.write(bytes, 0, bytes.length);
    }

    /** Nothing to flush: the record keeps everything written. */
    public void send() {
    }

    /** Every byte written so far, in order. */
    public byte[] getWrittenBytes() {
        return written.toByteArray();
    }
}
