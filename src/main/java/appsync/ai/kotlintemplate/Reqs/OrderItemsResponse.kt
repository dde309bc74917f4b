/*
 * Holds an order's item list, message, order details and status as Gson decodes them by key, and
 * sends them through a Parcel. writeToParcel writes the list, message, details and status in that
 * order, and createFromParcel reads them into locals in the same order before calling the
 * constructor, so both sides must change together. The list uses a size prefix with a null flag
 * per element, while the details object is written inline after a single flag.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.OrderDetails
import app.model.OrderItemResponse

@Keep
data class OrderItemsResponse(
        @SerializedName("order_items_app_response")
        val orderItemsAppResponse: List<OrderItemResponse?>? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("order_details")
        val orderDetails: OrderDetails? = null,
        @SerializedName("status")
        val status: Boolean? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (orderItemsAppResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For example, three items with the middle one null write 1, 3, 1, item, 0, 1, item.
            parcel.writeInt(orderItemsAppResponse.size)
            for (item in orderItemsAppResponse) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        parcel.writeString(message)
        if (orderDetails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // This comes after message, so the reader must take the string before this flag.
            orderDetails.writeToParcel(parcel, flags)
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    /**
     * 0 means the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OrderItemsResponse> {
        override fun createFromParcel(parcel: Parcel): OrderItemsResponse {
            val orderItemsAppResponse = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<OrderItemResponse?>(size)
                // repeat runs size times, each pass taking one flag and, when that flag is 1, one
                // item.
                repeat(size) {
                    list.add(if (parcel.readInt() == 0) null else OrderItemResponse.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val message = parcel.readString()
            val orderDetails = if (parcel.readInt() == 0) null else OrderDetails.CREATOR.createFromParcel(parcel)
            // For example, a written pair 1, 1 gives true, while a lone 0 gives null without
            // reading a further int.
            val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return OrderItemsResponse(orderItemsAppResponse, message, orderDetails, status)
        }

        override fun newArray(size: Int): Array<OrderItemsResponse?> {
            return arrayOfNulls(size)
        }
    }
}
