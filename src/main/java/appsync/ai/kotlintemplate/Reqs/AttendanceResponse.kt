/*
 * Wraps a JSON attendance response, made of a list of attendance items and a status flag, and
 * moves it through a Parcel. The list is written as a presence flag, its size, and then for each
 * item a flag and the item's own data. createFromParcel reads these back in exactly that order.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.AttendanceDataItem
import com.google.gson.annotations.SerializedName

@Keep
data class AttendanceResponse(

	@field:SerializedName("attendance_data")
	val attendanceData: List<AttendanceDataItem?>? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Nullable values are prefixed with a presence flag (0 = null, 1 = present)
		if (attendanceData == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			// The size tells the reader how many item records follow. An empty list writes 1 then
			// 0 and reads back as an empty list, not null.
			parcel.writeInt(attendanceData.size)
			for (item in attendanceData) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				item.writeToParcel(parcel, flags)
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

	companion object CREATOR : Parcelable.Creator<AttendanceResponse> {
		override fun createFromParcel(parcel: Parcel): AttendanceResponse {
			val list: ArrayList<AttendanceDataItem?>?
			if (parcel.readInt() == 0) {
				list = null
			} else {
				val size = parcel.readInt()
				list = ArrayList(size)
				var i = 0
				while (i != size) {
					// A 0 flag puts a null element back in the same position.
					list.add(if (parcel.readInt() == 0) null else AttendanceDataItem.CREATOR.createFromParcel(parcel))
					i++
				}
			}
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return AttendanceResponse(list, status)
		}

		override fun newArray(size: Int): Array<AttendanceResponse?> {
			return arrayOfNulls(size)
		}
	}
}
