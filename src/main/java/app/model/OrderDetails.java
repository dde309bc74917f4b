/*
 * Holds four nullable strings (inWords, remark, customerId and totalItems) mapped from JSON keys,
 * and can be passed between Android components as a Parcelable. totalItems is kept as text, so any
 * numeric use happens outside this class. writeToParcel and the nested Creator share one field
 * order, and equals and hashCode cover all four fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OrderDetails implements Parcelable {

    @SerializedName("in_words")
    @Nullable
    private final String inWords;
    @SerializedName("remark")
    @Nullable
    private final String remark;
    @SerializedName("customer_id")
    @Nullable
    private final String customerId;
    @SerializedName("total_items")
    @Nullable
    private final String totalItems;

    @NotNull
    public static final Parcelable.Creator<OrderDetails> CREATOR = new Creator();

    public OrderDetails() {
        // Mask 15 sets all four low bits, so every field takes its null default.
        this(null, null, null, null, 15, null);
    }

    public OrderDetails(String inWords, String remark, String customerId, String totalItems) {
        this.inWords = inWords;
        this.remark = remark;
        this.customerId = customerId;
        this.totalItems = totalItems;
    }


    // Each set bit in the mask replaces the matching argument with its default (null)
    public OrderDetails(String inWords, String remark, String customerId, String totalItems, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // inWords uses bit 1, remark bit 2, customerId bit 4 and totalItems bit 8; for example,
        // mask 8 keeps the first three arguments and nulls totalItems.
        this((mask & 1) != 0 ? null : inWords, (mask & 2) != 0 ? null : remark, (mask & 4) != 0 ? null : customerId, (mask & 8) != 0 ? null : totalItems);
    }

    @Nullable
    public final String getInWords() {
        return this.inWords;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }


    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderDetails)) {
            return false;
        }
        OrderDetails orderDetails = (OrderDetails) obj;
        // Intrinsics.areEqual treats two nulls as equal, so a null remark and an empty remark make
        // the objects unequal.
        return Intrinsics.areEqual(this.inWords, orderDetails.inWords) && Intrinsics.areEqual(this.remark, orderDetails.remark) && Intrinsics.areEqual(this.customerId, orderDetails.customerId) && Intrinsics.areEqual(this.totalItems, orderDetails.totalItems);
    }


    @Override
    public int hashCode() {
        String inWords = this.inWords;
        // Example: with only totalItems = "5" set, the result is "5".hashCode() = 53, because the
        // earlier null terms are 0 and the last field is added without a multiply.
        int totalItemsHash = 0;
        int hashCode = (inWords == null ? 0 : inWords.hashCode()) * 31;
        String remark = this.remark;
        int hashCode2 = (hashCode + (remark == null ? 0 : remark.hashCode())) * 31;
        String customerId = this.customerId;
        int hashCode3 = (hashCode2 + (customerId == null ? 0 : customerId.hashCode())) * 31;
        String totalItems = this.totalItems;
        if (totalItems != null) {
            totalItemsHash = totalItems.hashCode();
        }
        return hashCode3 + totalItemsHash;
    }

    @Override
    @NotNull
    public String toString() {
        // customerId is printed under its JSON key customer_id.
        return "OrderDetails(inWords=" + this.inWords + ", remark=" + this.remark + ", customer_id=" + this.customerId + ", totalItems=" + this.totalItems + ')';
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // The write order must match the readString calls in createFromParcel, or the values shift
        // between fields without any error.
        parcel.writeString(this.inWords);
        parcel.writeString(this.remark);
        parcel.writeString(this.customerId);
        parcel.writeString(this.totalItems);
    }

    public static final class Creator implements Parcelable.Creator<OrderDetails> {
        @Override
        @NotNull
        public final OrderDetails createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Reads inWords, remark, customerId and totalItems in write order; a null that was
            // written comes back as null.
            return new OrderDetails(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final OrderDetails[] newArray(int size) {
            // Returns an array of the requested length in which every slot is null.
            return new OrderDetails[size];
        }
    }
}
