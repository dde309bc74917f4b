/*
 * Holds dashboard totals from JSON as strings and moves them through a Parcel. The five strings
 * are written and read in the same fixed order, with no separate presence flags, since writeString
 * records a null by itself.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CountersResponse(

	@field:SerializedName("total_expense")
	val totalExpense: String? = null,

	@field:SerializedName("total_customers")
	val totalCustomers: String? = null,

	@field:SerializedName("total_orders")
	val totalOrders: String? = null,

	@field:SerializedName("total_assigned_routes")
	val total_assigned_routes: String = "0",

    @field:SerializedName("total_products")
	val totalProducts: String? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(totalExpense)
		parcel.writeString(totalCustomers)
		parcel.writeString(totalOrders)
		parcel.writeString(total_assigned_routes)
		parcel.writeString(totalProducts)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<CountersResponse> {
		override fun createFromParcel(parcel: Parcel): CountersResponse {
			return CountersResponse(
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString() ?: "0",
				parcel.readString() )
		}

		override fun newArray(size: Int): Array<CountersResponse?> {
			return arrayOfNulls(size)
		}
	}


}
