/*
 * Wraps a list of customer records and a status flag read from JSON. It also parcels them by hand,
 * writing an int flag before each nullable value so that null survives the round trip. The creator
 * must read the flags in exactly the order they are written.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomersResponse(
    @SerializedName("customers_data")
    val customersData: List<CustomersDataItem?>? = null,

    @SerializedName("status")
    val status: Boolean? = null,

    ) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomersResponse> = CustomersResponseCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Writes 0 for a null list. Otherwise it writes 1 and the size, then each element's
            // own flag. For example [a, null] becomes 1, 2, 1, a's sixteen strings, 0.
            customersData?.run {
                writeInt(1)
                writeInt(size)
                forEach {
                    if (it == null) {
                        writeInt(0)
                    } else {
                        writeInt(1)
                        it.writeToParcel(parcel, flags)
                    }
                }
            } ?: writeInt(0)


            // A null status writes 0. true writes 1 then 1, and false writes 1 then 0.
            status?.run {
                writeInt(1)
                writeInt(if (this) 1 else 0)
            } ?: writeInt(0)

        }
    }

    class CustomersResponseCreator : Parcelable.Creator<CustomersResponse> {
        override fun createFromParcel(parcel: Parcel): CustomersResponse {
            return CustomersResponse(
                if (parcel.readInt() == 0) null else arrayListOf<CustomersDataItem?>().apply {
                    repeat(parcel.readInt()) {
                        add(if (parcel.readInt() == 0) null else CustomersDataItem.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            )
        }

        override fun newArray(size: Int): Array<CustomersResponse?> {
            return arrayOfNulls(size)
        }

    }

}
