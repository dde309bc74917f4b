/*
 * Holds one customer tag parsed from JSON, with an id and name that default to empty strings.
 */
package appsync.ai.kotlintemplate.Reqs

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CustomerTagsResponseItem(

	@field:SerializedName("tag_name")
	val tagName: String = "",

	@field:SerializedName("id")
	val id: String = ""

)
