/*
 * Holds one customer record that Gson fills from JSON keys named in each SerializedName, and that
 * Android can pass between components as a Parcelable. Every field is a nullable String, including
 * the coordinates and the payment total. writeToParcel and CustomersDataItemCreator must agree on
 * field order, because the creator rebuilds the object from the parcel by position alone.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomersDataItem(
    @SerializedName("deleted")
    val deleted: String? = null,
    @SerializedName("route_id")
    val routeId: String? = null,
    @SerializedName("cust_long")
    var custLong: String? = null,
    @SerializedName("compString_id")
    val compStringId: String? = null,
    @SerializedName("cust_address")
    var custAddress: String? = null,
    @SerializedName("cust_lat")
    var custLat: String? = null,
    @SerializedName("tag_name")
    var tag_name: String? = null,
    @SerializedName("tag_id")
    var tag_id: String? = null,
    @SerializedName("cust_name")
    val custName: String? = null,
    @SerializedName("remark")
    val remark: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("purchase_code")
    val purchaseCode: String? = null,
    @SerializedName("total_payment")
    val total_payment: String? = "0",
    @SerializedName("img_url")
    val img_url: String? = null,
    @SerializedName("last_order_date")
    val last_order_date: String? = null,
    @SerializedName("cust_mobile")
    val custMobile: String? = null

) : Parcelable {

    companion object {
        /**
         * Android finds a Parcelable's creator through a static field named CREATOR, and JvmField
         * exposes this value as that field rather than hiding it behind a getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CustomersDataItem> = CustomersDataItemCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Adds sixteen strings in the same order as the constructor parameters. Adding, removing
        // or moving a field means changing this block and the creator together.
        with(parcel) {
            writeString(deleted)
            writeString(routeId)
            writeString(custLong)
            writeString(compStringId)
            writeString(custAddress)
            writeString(custLat)
            writeString(tag_name)
            writeString(tag_id)
            writeString(custName)
            writeString(remark)
            writeString(id)
            writeString(purchaseCode)
            writeString(total_payment)
            writeString(img_url)
            writeString(last_order_date)
            writeString(custMobile)
        }
    }

    class CustomersDataItemCreator : Parcelable.Creator<CustomersDataItem> {
        override fun createFromParcel(parcel: Parcel): CustomersDataItem {
            // Arguments are positional, so the Nth readString fills the Nth constructor parameter.
            // A null written for total_payment comes back as null rather than the "0" default,
            // since a value is always passed here.
            return CustomersDataItem(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()

            )
        }

        /**
         * Gives an array of the requested size with every slot null, which is all the interface
         * asks of this method.
         */
        override fun newArray(size: Int): Array<CustomersDataItem?> {
            return arrayOfNulls(size)
        }

    }

}
