/*
 * Holds a server reply of orders, a message and a status flag, which Gson fills from JSON through
 * the @SerializedName keys and which is passed between Android components as a Parcelable.
 * writeToParcel writes the list, then the message, then the status, and CREATOR.createFromParcel
 * reads them back in that same order, so a change to either side must be mirrored on the other.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.model.OrdersResponse2

import com.google.gson.annotations.SerializedName

@Keep
data class OrdersResponse(

    @SerializedName("orders_app_response")
    val ordersAppResponse: List<OrdersResponse2?>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {

    // Nullable values are preceded by a flag: 0 for null, 1 for present.
    override fun writeToParcel(out: Parcel, flags: Int) {
        val ordersAppResponse = ordersAppResponse
        if (ordersAppResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The count comes after the presence flag; for example listOf(a, null) writes 1, 2,
            // then 1 followed by a's fields, then 0.
            out.writeInt(ordersAppResponse.size)
            for (order in ordersAppResponse) {
                if (order == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    // Each order writes its own fields inline.
                    order.writeToParcel(out, flags)
                }
            }
        }
        out.writeString(message)
        // A null status writes only its 0 flag, while true writes 1, 1 and false writes 1, 0.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (status) 1 else 0)
        }
    }

    /**
     * 0 means the parcelled contents hold no file descriptors.
     */
    override fun describeContents(): Int {
       return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrdersResponse> = object : Parcelable.Creator<OrdersResponse> {
            override fun createFromParcel(parcel: Parcel): OrdersResponse {
                val ordersAppResponse: ArrayList<OrdersResponse2?>?
                if (parcel.readInt() == 0) {
                    ordersAppResponse = null
                } else {
                    // The size is read only when the flag was 1, matching the write side.
                    val size = parcel.readInt()
                    ordersAppResponse = ArrayList(size)
                    var i = 0
                    while (i != size) {
                        // Each slot reads its own flag first, so null entries come back as null at
                        // the same index; the non-null path relies on OrdersResponse2.CREATOR
                        // reading exactly what its writeToParcel wrote.
                        ordersAppResponse.add(
                            if (parcel.readInt() == 0) null
                            else OrdersResponse2.CREATOR.createFromParcel(parcel)
                        )
                        i++
                    }
                }
                val message = parcel.readString()
                // The second int is read only when the flag is nonzero, because a null status
                // consumed just one int.
                val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                return OrdersResponse(ordersAppResponse, message, status)
            }

            // The Parcelable framework calls this to allocate typed arrays when unparcelling.
            override fun newArray(size: Int): Array<OrdersResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
