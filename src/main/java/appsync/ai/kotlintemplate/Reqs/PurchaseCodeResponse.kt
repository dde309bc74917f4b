/*
 * Holds a purchase-code record that Gson fills from the JSON keys in the SerializedName
 * annotations, and lets it be passed through Android Parcels. Parcel data is positional:
 * writeToParcel writes the server-day count and then seven strings, and CREATOR reads them back in
 * the same order straight into the constructor.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PurchaseCodeResponse(

	@field:SerializedName("server_days")
	val serverDays: Int = 0,

	@field:SerializedName("deleted")
	val deleted: String? = null,

	@field:SerializedName("company_name")
	val companyName: String? = null,

	@field:SerializedName("mobile")
	val mobile: String? = null,

	@field:SerializedName("id")
	val id: String? = null,

	@field:SerializedName("purchase_code")
	val purchaseCode: String? = null,

	@field:SerializedName("created_date")
	val createdDate: String? = null,

	@field:SerializedName("server_expiry")
	val serverExpiry: String? = null
) : Parcelable {

	/**
	 * This write order must match the constructor argument order in createFromParcel; swapping two
	 * writeString calls would quietly put, for example, the mobile value into companyName.
	 */
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeInt(serverDays)
		parcel.writeString(deleted)
		parcel.writeString(companyName)
		parcel.writeString(mobile)
		parcel.writeString(id)
		parcel.writeString(purchaseCode)
		parcel.writeString(createdDate)
		parcel.writeString(serverExpiry)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<PurchaseCodeResponse> {
		override fun createFromParcel(parcel: Parcel): PurchaseCodeResponse {
			return PurchaseCodeResponse(
				parcel.readInt(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString(),
				parcel.readString()
			)
		}

		override fun newArray(size: Int): Array<PurchaseCodeResponse?> {
			return arrayOfNulls(size)
		}
	}

}
