/*
 * Holds one product variant as Gson reads it from JSON, with every field, including price and the
 * deleted marker, kept as a string that defaults to empty.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ProductVariantsResponseItem(

    @SerializedName("variant_title")
    val variantTitle: String = "",

    @SerializedName("deleted")
    val deleted: String = "",

    @SerializedName("variant_price")
    val variantPrice: String = "",

    @SerializedName("product_id")
    val productId: String = "",

    @SerializedName("id")
    val id: String = "",

    @SerializedName("purchase_code")
    val purchaseCode: String = ""
)
