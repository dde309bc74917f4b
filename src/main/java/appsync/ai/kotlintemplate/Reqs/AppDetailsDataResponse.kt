/*
 * Holds a JSON response with app details, a message and a status flag, and carries it between
 * Android components through a Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, because a Parcel stores no field names, so adding or reordering a
 * field means changing both methods together.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.AppDetailsResponse
import com.google.gson.annotations.SerializedName

@Keep
data class AppDetailsDataResponse(

	@field:SerializedName("app_details_response")
	val appDetailsResponse: AppDetailsResponse? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Nullable values are prefixed with a presence flag (0 = null, 1 = present)
		if (appDetailsResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			appDetailsResponse.writeToParcel(parcel, flags)
		}
		parcel.writeString(message)
		if (status == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The Boolean is stored as an int after its presence flag, so a present false writes 1
			// then 0, and a present true writes 1 then 1.
			parcel.writeInt(if (status) 1 else 0)
		}
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<AppDetailsDataResponse> {
		override fun createFromParcel(parcel: Parcel): AppDetailsDataResponse {
			return AppDetailsDataResponse(
				if (parcel.readInt() == 0) null else AppDetailsResponse.CREATOR.createFromParcel(parcel),
				parcel.readString(),
				if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
		}

		override fun newArray(size: Int): Array<AppDetailsDataResponse?> {
			return arrayOfNulls(size)
		}
	}

}
