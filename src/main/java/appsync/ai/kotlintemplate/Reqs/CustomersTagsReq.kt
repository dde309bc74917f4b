/*
 * Gson-mapped reply carrying tag items, a message that defaults to empty, and a status that
 * defaults to false.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomersTagsReq(
    @SerializedName("customer_tags_response")
    val customerTagsResponse: List<CustomerTagsResponseItem>?,

    @SerializedName("message")
    val message: String = "",

    @SerializedName("status")
    val status: Boolean = false
)
