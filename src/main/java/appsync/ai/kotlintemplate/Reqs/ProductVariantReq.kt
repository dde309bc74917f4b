/*
 * Gson maps the product variants reply onto this class through the @SerializedName keys; the list
 * and its items may be null, while message and status default to an empty string and false.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProductVariantReq(

    @SerializedName("product_variants_response")
    val productVariantsResponse: List<ProductVariantsResponseItem?>? = null,

    @SerializedName("message")
    val message: String = "",

    @SerializedName("status")
    val status: Boolean = false
)
