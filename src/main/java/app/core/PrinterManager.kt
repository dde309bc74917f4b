/*
 * Turns an order into a plain-text receipt and prints it on the Bluetooth printer held in
 * PrinterState. With no printer selected, printReceipt hands over to choosePrinter, which lists
 * the paired printers in a bottom sheet and prints nothing, so a second printReceipt call is
 * needed once a printer is set. The text goes out in one connect, write and send sequence, framed
 * by printer commands.
 */
package app.core

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.PrinterAdapter
import app.model.OrderItemResponse

import appsync.ai.kotlintemplate.Reqs.CustomersDataItem
import appsync.ai.kotlintemplate.Reqs.PrintersReq

import com.dantsu.escposprinter.connection.bluetooth.BluetoothConnection
import com.dantsu.escposprinter.connection.bluetooth.BluetoothPrintersConnections
import com.teamup.app_sync.AppSyncBottomSheetDialog
import com.teamup.app_sync.AppSyncCurrentDate
import com.teamup.app_sync.AppSyncToast

import rappid.`in`.ots.R

/**
 * Prints an order receipt as ESC/POS text on the Bluetooth printer chosen in PrinterState; with
 * none chosen it lists the paired printers (PrinterAdapter) to choose from.
 */
object PrinterManager {

    /**
     * item.qty and item.atPrice must be non-null numbers or numeric strings; a bad value throws
     * while the text is built, before the try, so the "Failed to print" toast does not cover it.
     */
    fun printReceipt(context: Context, items: ArrayList<OrderItemResponse>, totalAmount: Double, remark: String, customer: CustomersDataItem) {
        val printer: BluetoothConnection? = PrinterState.selectedBluetoothPrinter
        if (printer == null) {
            choosePrinter(context)
            return
        }
        val receipt = StringBuilder()
        // The "app_name" value is the company name GoogleSignin stores at sign-in.
        receipt.append(AppHelper.contextHelper.getString("app_name")).append('\n')
        receipt.append(AppSyncCurrentDate.getDateTimeInFormat("dd-MM-yyyy hh:mm a")).append('\n')
        receipt.append(customer.custName).append(' ').append(customer.custMobile ?: "").append("\n--------------------------------\n")
        for (item in items) {
            val qty = item.qty!!.toDouble()
            val price = item.atPrice!!.toDouble()
            // For example, qty 2 and atPrice 45.5 give a line total of 91.0, printed by
            // Double.toString with no rounding.
            val lineTotal = qty * price
            receipt.append(item.productName).append('\n')
            if (item.selectedUnitType == item.secondaryUnit && item.secondaryQty != null) {
                // A sub-unit line holds main-unit figures; it prints in its own unit, as CartAdapter shows it.
                val perMain = item.secondaryQty!!.toDouble()
                // For example, qty 0.5, secondaryQty 12 and atPrice 240 print 6.0 units at 20.00
                // each, with the line total 120.0, the same total the main-unit figures give.
                receipt.append("  ${qty * perMain} ${item.selectedUnitType} x ${"%.2f".format(price / perMain)} = $lineTotal\n")
            } else {
                receipt.append("  ${item.qty} ${item.selectedUnitType} x ${item.atPrice} = $lineTotal\n")
            }
        }
        // totalAmount is printed as passed in; it is not summed from the line totals above.
        receipt.append("--------------------------------\nTotal: ").append(totalAmount).append('\n')
        if (remark.isNotEmpty()) receipt.append("Remark: ").append(remark).append('\n')
        try {
            printer.connect()
            // ESC @ resets the printer's settings before the text.
            printer.write(byteArrayOf(0x1B, 0x40))
            printer.write(receipt.toString().toByteArray())
            // ESC d 3 feeds three lines, then GS V 1 makes a partial cut.
            printer.write(byteArrayOf(0x1B, 0x64, 3, 0x1D, 0x56, 1))
            printer.send()
            AppSyncToast.showToast(context, "Receipt printed")
        } catch (e: Exception) {
            AppSyncToast.showToast(context, "Failed to print")
        }
    }

    private fun choosePrinter(context: Context) {
        val printers = ArrayList<PrintersReq>()
        BluetoothPrintersConnections().list?.forEach {
            printers.add(PrintersReq(it.device.name.toString(), it.device.address, it))
        }
        if (printers.isEmpty()) {
            AppSyncToast.showToast(context, "No paired printer found")
            return
        }
        AppSyncBottomSheetDialog.showSquared(context, R.layout.bottom_select_printer, true)
        val recycler = AppSyncBottomSheetDialog.view2.findViewById<RecyclerView>(R.id.printers_recycler)
        recycler.layoutManager = LinearLayoutManager(context)
        recycler.adapter = PrinterAdapter(printers)
    }
}
