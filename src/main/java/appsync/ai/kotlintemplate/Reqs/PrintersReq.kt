/*
 * Pairs a printer name and address with its ESC/POS Bluetooth connection.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection

@Keep
data class PrintersReq(
    var printer_name:String = "",
    var address:String = "",
    var printer: BluetoothConnection
)
