/*
 * Wraps a list of scheme items, a message and a status flag from a Gson-parsed response so they
 * can be passed through Parcels. Each nullable value goes out behind a presence flag, and each
 * non-null list item writes itself through its own writeToParcel. createFromParcel reads back in
 * the same order and rebuilds each item through SchemesResponseItem.CREATOR.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.model.SchemesResponseItem

import com.google.gson.annotations.SerializedName

@Keep
data class SchemesResponse(

	@field:SerializedName("schemes_app_response")
	val schemesAppResponse: List<SchemesResponseItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable value is preceded by a 0/1 presence flag
		val schemesAppResponse = this.schemesAppResponse
		if (schemesAppResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// An empty list is written as 1, 0, so the reader builds an empty ArrayList rather
			// than returning null.
			parcel.writeInt(schemesAppResponse.size)
			for (item in schemesAppResponse) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				// An item writes its fields inline with nothing to mark where they end, so a
				// mismatch inside SchemesResponseItem would shift every read after it.
				item.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(message)
		val status = this.status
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

	companion object CREATOR : Parcelable.Creator<SchemesResponse> {
		override fun createFromParcel(parcel: Parcel): SchemesResponse {
			val schemesAppResponse: ArrayList<SchemesResponseItem?>?
			if (parcel.readInt() == 0) {
				schemesAppResponse = null
			} else {
				val size = parcel.readInt()
				// ArrayList is given size as its starting capacity only; the list stays empty
				// until the loop adds entries.
				schemesAppResponse = ArrayList(size)
				var i = 0
				while (i != size) {
					schemesAppResponse.add(if (parcel.readInt() == 0) null else SchemesResponseItem.CREATOR.createFromParcel(parcel))
					i++
				}
			}
			val message = parcel.readString()
			// This needs the same two-int layout that writeToParcel produces: 0 gives null, 1, 1
			// gives true and 1, 0 gives false.
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return SchemesResponse(schemesAppResponse, message, status)
		}

		override fun newArray(size: Int): Array<SchemesResponse?> {
			return arrayOfNulls(size)
		}
	}
}
