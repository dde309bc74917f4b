/*
 * Holds the expense list, total and status that Gson fills from the SerializedName keys, and moves
 * them between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * share one field order: list, total, status. Each read must take exactly what the matching write
 * put in.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.ExpenseDataItem

@Keep
data class ExpeseResponse (
    @SerializedName("expense_data")
    val expenseData: List<ExpenseDataItem?>? = null,

    @SerializedName("total_expense")
    val total_expense: String? = "0",

    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (expenseData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A list is written as a presence flag, then its size, then each item's own flag and
            // body; for example, [A, null] writes 1, 2, 1, A's fields, 0.
            parcel.writeInt(expenseData.size)
            for (item in expenseData) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        // There is no flag here because writeString and readString carry null themselves, so a
        // null total comes back as null, not as the "0" default.
        parcel.writeString(total_expense)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // A present status takes two ints: false writes 1 then 0, while null writes only 0.
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpeseResponse> {
        override fun createFromParcel(parcel: Parcel): ExpeseResponse {
            val expenseData = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // size is the count written above, so a written 0 gives an empty list, which is
                // distinct from the null marker.
                val list = ArrayList<ExpenseDataItem?>(size)
                repeat(size) {
                    list.add(if (parcel.readInt() == 0) null else ExpenseDataItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            val totalExpense = parcel.readString()
            val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return ExpeseResponse(expenseData, totalExpense, status)
        }

        override fun newArray(size: Int): Array<ExpeseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
