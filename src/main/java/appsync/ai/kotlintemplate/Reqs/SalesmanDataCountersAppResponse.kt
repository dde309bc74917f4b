/*
 * Carries a data-counters object, a message and a status flag from a Gson-parsed response so they
 * can be passed through Parcels. The counters object writes its own fields after a presence flag.
 * createFromParcel then reads the flag, the counters, the message and the status in that exact
 * order as constructor arguments.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.model.DataCountersResponse

import com.google.gson.annotations.SerializedName

@Keep
data class SalesmanDataCountersAppResponse(

	@field:SerializedName("data_counters_response")
	val dataCountersResponse: DataCountersResponse? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Each nullable value is preceded by a 0/1 presence flag
		val dataCountersResponse = this.dataCountersResponse
		if (dataCountersResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			dataCountersResponse.writeToParcel(parcel, flags)
		}
		parcel.writeString(message)
		val status = this.status
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// A false status is written as 1, 0 and reads back as false, not null, because only
			// the first flag decides whether a value is present.
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SalesmanDataCountersAppResponse> {
		override fun createFromParcel(parcel: Parcel): SalesmanDataCountersAppResponse {
			// Arguments are evaluated left to right, which keeps the reads lined up with the write
			// order; the status expression reads a second int only when the first one is nonzero.
			return SalesmanDataCountersAppResponse(
				if (parcel.readInt() == 0) null else DataCountersResponse.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
		}

		override fun newArray(size: Int): Array<SalesmanDataCountersAppResponse?> {
			return arrayOfNulls(size)
		}
	}

}
