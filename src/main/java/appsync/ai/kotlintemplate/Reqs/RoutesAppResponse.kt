/*
 * Wraps a route list, a message and a status flag from a Gson-parsed response so they can be
 * passed through Parcels. writeToParcel flattens the nullable values behind presence flags and
 * hands each non-null list item to that item's own writeToParcel. createFromParcel reads the same
 * sequence in the same order and rebuilds the items through RoutesResponseItem.CREATOR.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.model.RoutesResponseItem

import com.google.gson.annotations.SerializedName

@Keep
data class RoutesAppResponse(

	@field:SerializedName("routes_response")
	val routesResponse: List<RoutesResponseItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable value is preceded by a 0/1 presence flag
		val routesResponse = this.routesResponse
		if (routesResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The count tells the reader how many item slots follow; the list [a, null] is written
			// as 1, 2, 1, a's fields, 0.
			parcel.writeInt(routesResponse.size)
			for (item in routesResponse) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				item.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(message)
		val status = this.status
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// status takes two ints when present: null is written as 0, true as 1, 1 and false as
			// 1, 0.
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<RoutesAppResponse> {
		override fun createFromParcel(parcel: Parcel): RoutesAppResponse {
			val routesResponse: ArrayList<RoutesResponseItem?>?
			if (parcel.readInt() == 0) {
				routesResponse = null
			} else {
				val size = parcel.readInt()
				routesResponse = ArrayList(size)
				var i = 0
				// Exactly size slots are read, and each one starts with its own flag, so a 0 adds
				// a null entry without reading any item fields.
				while (i != size) {
					routesResponse.add(if (parcel.readInt() == 0) null else RoutesResponseItem.CREATOR.createFromParcel(parcel))
					i++
				}
			}
			val message = parcel.readString()
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return RoutesAppResponse(routesResponse, message, status)
		}

		override fun newArray(size: Int): Array<RoutesAppResponse?> {
			return arrayOfNulls(size)
		}
	}

}
