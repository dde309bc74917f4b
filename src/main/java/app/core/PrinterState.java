/*
 * Process-wide static holder for printer selection: the app context, the chosen printer name and
 * address, the Bluetooth connection, and the USB device and manager. Code sets values through the
 * setters and reads them back anywhere in the process; nothing here opens, checks or clears a
 * connection.
 */
package app.core;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection;

import org.jetbrains.annotations.NotNull;

public final class PrinterState {
    /**
     * Fixed value handed out by getRequestCode, so every caller shares the same code.
     */
    private static final int requestCode = 123;
    /**
     * Public, so callers may assign it directly and bypass setAppContext.
     */
    public static Context appContext;


    /**
     * These start empty rather than null, so the name and address getters return an empty string
     * before any selection is made.
     */
    @NotNull private static String selectedPrinterName = "";
    @NotNull private static String selectedPrinterAddress = "";

    public static BluetoothConnection selectedBluetoothPrinter;

    public static UsbDevice usbDevice;

    public static UsbManager usbManager;

    @NotNull
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * The Context stays referenced in a static field for the life of the process, so whatever
     * object is passed is kept in memory.
     */
    public static void setAppContext(@NotNull Context context) {
        appContext = context;
    }

    @NotNull
    public static String getSelectedPrinterName() {
        return selectedPrinterName;
    }

    public static void setSelectedPrinterName(@NotNull String name) {
        selectedPrinterName = name;
    }

    @NotNull
    public static String getSelectedPrinterAddress() {
        return selectedPrinterAddress;
    }

    public static void setSelectedPrinterAddress(@NotNull String address) {
        selectedPrinterAddress = address;
    }

    /**
     * Returns null until setSelectedBluetoothPrinter runs or the public field is assigned.
     */
    @NotNull
    public static BluetoothConnection getSelectedBluetoothPrinter() {
        return selectedBluetoothPrinter;
    }

    public static void setSelectedBluetoothPrinter(@NotNull BluetoothConnection printer) {
        selectedBluetoothPrinter = printer;
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    /**
     * Returns null until setUsbDevice runs or the public field is assigned.
     */
    @NotNull
    public static UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public static void setUsbDevice(@NotNull UsbDevice device) {
        usbDevice = device;
    }

    /**
     * Returns null until setUsbManager runs or the public field is assigned.
     */
    @NotNull
    public static UsbManager getUsbManager() {
        return usbManager;
    }

    public static void setUsbManager(@NotNull UsbManager manager) {
        usbManager = manager;
    }
}
