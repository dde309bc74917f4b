/*
 * Wraps a JSON category response, made of a list of category items, a message and a status flag,
 * and moves it through a Parcel. Writing and reading follow one sequence: the list flag, the size
 * and the per-item flags, then the message string, then the status flag and value. A change to one
 * side must be mirrored on the other, or later fields are read from the wrong positions.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.model.CategoriesAppResponseItem
import com.google.gson.annotations.SerializedName

@Keep
data class CategoriesResponse(

	@field:SerializedName("categories_app_response")
	val categoriesAppResponse: List<CategoriesAppResponseItem?>? = null,

	@field:SerializedName("message")
	val message: String? = null,

	@field:SerializedName("status")
	val status: Boolean? = null
) : Parcelable {

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		// Nullable values are prefixed with a presence flag (0 = null, 1 = present)
		if (categoriesAppResponse == null) {
			parcel.writeInt(0)
		} else {
			parcel.writeInt(1)
			parcel.writeInt(categoriesAppResponse.size)
			for (item in categoriesAppResponse) {
				if (item == null) {
					parcel.writeInt(0)
					continue
				}
				parcel.writeInt(1)
				item.writeToParcel(parcel, flags)
			}
		}
		parcel.writeString(message)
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

	companion object CREATOR : Parcelable.Creator<CategoriesResponse> {
		override fun createFromParcel(parcel: Parcel): CategoriesResponse {
			val list: ArrayList<CategoriesAppResponseItem?>?
			if (parcel.readInt() == 0) {
				list = null
			} else {
				val size = parcel.readInt()
				list = ArrayList(size)
				var i = 0
				while (i != size) {
					list.add(if (parcel.readInt() == 0) null else CategoriesAppResponseItem.CREATOR.createFromParcel(parcel))
					i++
				}
			}
			val message = parcel.readString()
			// The second readInt runs only when the presence flag is nonzero. A null status
			// therefore uses up one int, while a present one uses up two.
			val status = if (parcel.readInt() != 0) parcel.readInt() != 0 else null
			return CategoriesResponse(list, message, status)
		}

		override fun newArray(size: Int): Array<CategoriesResponse?> {
			return arrayOfNulls(size)
		}
	}
}
