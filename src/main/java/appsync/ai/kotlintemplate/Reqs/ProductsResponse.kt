/*
 * Carries a products reply that Gson reads from JSON and that moves between Android components as
 * a Parcelable. writeToParcel and CREATOR.createFromParcel must walk the same sequence: the list
 * flag, size and per-item flags, then the message, then the status flag and value. Each item's
 * fields are delegated to ProductsResponseItem, whose own writer and CREATOR must agree.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.model.ProductsResponseItem

import com.google.gson.annotations.SerializedName

@Keep
data class ProductsResponse(

    @SerializedName("products_app_response")
    val productsAppResponse: List<ProductsResponseItem?>? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("status")
    val status: Boolean? = null
):Parcelable{

    // Nullable values are preceded by a flag: 0 for null, 1 for present.
    override fun writeToParcel(out: Parcel, flags: Int) {
        val productsAppResponse = productsAppResponse
        if (productsAppResponse == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // For example, a list of [p, null, q] writes 1, 3, then 1 and p's fields, 0, then 1
            // and q's fields.
            out.writeInt(productsAppResponse.size)
            for (product in productsAppResponse) {
                if (product == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    product.writeToParcel(out, flags)
                }
            }
        }
        // writeString accepts null, and readString returns it, so message needs no separate flag.
        out.writeString(message)
        if (status == null) {
            out.writeInt(0)
        } else {
            // The flag 1 is followed by the value, so true becomes 1, 1 and false becomes 1, 0.
            out.writeInt(1)
            out.writeInt(if (status) 1 else 0)
        }
    }

    /**
     * 0 signals that no file descriptors are contained.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductsResponse> = object : Parcelable.Creator<ProductsResponse> {
            override fun createFromParcel(parcel: Parcel): ProductsResponse {
                val productsAppResponse: ArrayList<ProductsResponseItem?>?
                if (parcel.readInt() == 0) {
                    productsAppResponse = null
                } else {
                    // A null list wrote only the 0 flag, so the size is read only on the other
                    // branch.
                    val size = parcel.readInt()
                    productsAppResponse = ArrayList(size)
                    var i = 0
                    while (i != size) {
                        // The per-item flag decides between null and delegating to
                        // ProductsResponseItem.CREATOR, which keeps the original positions of null
                        // items.
                        productsAppResponse.add(
                            if (parcel.readInt() == 0) null
                            else ProductsResponseItem.CREATOR.createFromParcel(parcel)
                        )
                        i++
                    }
                }
                val message = parcel.readString()
                // A 0 flag leaves status null without reading a value int, keeping later reads
                // aligned.
                val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                return ProductsResponse(productsAppResponse, message, status)
            }

            // This allocates an empty typed array of the requested length for the framework.
            override fun newArray(size: Int): Array<ProductsResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
