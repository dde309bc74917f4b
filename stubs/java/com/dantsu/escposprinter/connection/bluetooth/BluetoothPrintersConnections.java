// Stand-in for the ESC/POS printer library's list of paired printers: one BluetoothConnection
// (a device stand-in that records what it is sent) per bonded device of the default adapter.
package com.dantsu.escposprinter.connection.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import java.util.Set;

public class BluetoothPrintersConnections {
    /** Null when Bluetooth is absent or off. */
    public BluetoothConnection[] getList() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return null;
        Set<BluetoothDevice> bonded = adapter.getBondedDevices();
        BluetoothConnection[] list = new BluetoothConnection[bonded.size()];
        int i = 0;
        // Every bonded device; the library keeps printers only.
        for (BluetoothDevice device : bonded) list[i++] = new BluetoothConnection(device);
        return list;
    }
}
