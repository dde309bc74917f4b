/*
 * Carries the expense-type list and status that Gson fills by key, and parcels them in a fixed
 * order: the list, then the status. createFromParcel mirrors writeToParcel step by step, so adding
 * or moving a field means changing both sides in the same order.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.ExpenseTypesDataItem

@Keep
data class ExpeseTypesResponse (
    @SerializedName("expense_types_data")
    val expenseTypesData: List<ExpenseTypesDataItem?>? = null,

    @SerializedName("status")
    val status: Boolean? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (expenseTypesData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(expenseTypesData.size)
            for (item in expenseTypesData) {
                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Each item's fields follow its flag, so ExpenseTypesDataItem.CREATOR must
                    // read back exactly that many values, or every later read shifts.
                    item.writeToParcel(parcel, flags)
                }
            }
        }
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (status) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ExpeseTypesResponse> {
        override fun createFromParcel(parcel: Parcel): ExpeseTypesResponse {
            val expenseTypesData = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = ArrayList<ExpenseTypesDataItem?>(size)
                repeat(size) {
                    // For each element, a 0 flag restores a null slot, which keeps list positions
                    // as they were written.
                    list.add(if (parcel.readInt() == 0) null else ExpenseTypesDataItem.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // The flag is read first, and the second int is read as the boolean only when the flag
            // is nonzero, matching the one or two ints that writeToParcel wrote.
            val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            return ExpeseTypesResponse(expenseTypesData, status)
        }

        override fun newArray(size: Int): Array<ExpeseTypesResponse?> {
            return arrayOfNulls(size)
        }
    }
}
