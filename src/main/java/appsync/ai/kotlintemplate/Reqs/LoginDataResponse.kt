/*
 * Wraps the login and purchase-code sub-responses with a message and status that Gson fills by
 * key. It parcels them as a flat sequence: login, purchase code, message, status. Nested objects
 * are written inline by their own writeToParcel and read back through their CREATORs.
 */
package appsync.ai.kotlintemplate.Reqs

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import app.model.LoginResponse

@Keep
data class LoginDataResponse(
        @SerializedName("login_response")
        val loginResponse: LoginResponse? = null,
        @SerializedName("purchase_code_response")
        val purchaseCodeResponse: PurchaseCodeResponse? = null,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("status")
        val status: Boolean? = null
) : Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (loginResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The nested object's fields follow its flag directly with no length prefix, so its
            // reader must stop exactly where its writer did.
            loginResponse.writeToParcel(parcel, flags)
        }
        if (purchaseCodeResponse == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            purchaseCodeResponse.writeToParcel(parcel, flags)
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

    companion object CREATOR : Parcelable.Creator<LoginDataResponse> {
        override fun createFromParcel(parcel: Parcel): LoginDataResponse {
            // Kotlin evaluates these arguments left to right, which keeps the reads in the same
            // order as the writes, so rearranging the arguments breaks decoding.
            return LoginDataResponse(
                    if (parcel.readInt() == 0) null else LoginResponse.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else PurchaseCodeResponse.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null)
        }

        override fun newArray(size: Int): Array<LoginDataResponse?> {
            return arrayOfNulls(size)
        }
    }
}
