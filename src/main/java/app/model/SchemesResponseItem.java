/*
 * Holds one scheme record from a JSON response: seven nullable strings, among them a product id
 * and scheme and product quantities, filled by Gson through SerializedName keys and passable
 * between Android components as a Parcelable. The fields are fixed at construction and read only
 * through three getters and the equals, hashCode, toString and parcel methods. writeToParcel and
 * the nested creator move the seven strings in constructor parameter order. A field change
 * therefore has to be made in the constructor, both parcel methods, equals and hashCode alike.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SchemesResponseItem implements Parcelable {

    /**
     * Android looks up this public static field by the exact name CREATOR when reading a Parcel,
     * so it must keep that name and modifiers.
     */
    @NotNull
    public static final Parcelable.Creator<SchemesResponseItem> CREATOR = new SchemeCreator();

    @SerializedName("deleted")
    @Nullable
    private final String deleted;

    @SerializedName("scheme_title")
    @Nullable
    private final String schemeTitle;

    @SerializedName("product_id")
    @Nullable
    private final String productId;

    @SerializedName("scheme_quantity")
    @Nullable
    private final String schemeQuantity;

    @SerializedName("product_quantity")
    @Nullable
    private final String productQuantity;

    @SerializedName("id")
    @Nullable
    private final String itemId;

    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;

    public SchemesResponseItem() {
        // 127 is 2^7 − 1, setting the bit for each of the seven parameters, so every field starts
        // null and Gson fills only the keys it finds.
        this(null, null, null, null, null, null, null, 127, null);
    }

    public SchemesResponseItem(@Nullable String deleted, @Nullable String schemeTitle, @Nullable String productId, @Nullable String schemeQuantity, @Nullable String productQuantity, @Nullable String itemId, @Nullable String purchaseCode) {
        this.deleted = deleted;
        this.schemeTitle = schemeTitle;
        this.productId = productId;
        this.schemeQuantity = schemeQuantity;
        this.productQuantity = productQuantity;
        this.itemId = itemId;
        this.purchaseCode = purchaseCode;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public SchemesResponseItem(String deleted, String schemeTitle, String productId, String schemeQuantity, String productQuantity, String itemId, String purchaseCode, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bit 1 is deleted, 2 schemeTitle, 4 productId, 8 schemeQuantity, 16 productQuantity, 32
        // itemId, 64 purchaseCode, and every default is null. Mask 24 (8 + 16) nulls both
        // quantities and keeps the rest. The marker argument is never read.
        this((mask & 1) != 0 ? null : deleted, (mask & 2) != 0 ? null : schemeTitle, (mask & 4) != 0 ? null : productId, (mask & 8) != 0 ? null : schemeQuantity, (mask & 16) != 0 ? null : productQuantity, (mask & 32) != 0 ? null : itemId, (mask & 64) != 0 ? null : purchaseCode);
    }

    /**
     * Quantities are raw strings from the response, so callers must parse them before doing
     * arithmetic, and a missing key gives null.
     */
    @Nullable
    public final String getProductQuantity() {
        return this.productQuantity;
    }

    @Nullable
    public final String getSchemeQuantity() {
        return this.schemeQuantity;
    }

    @Nullable
    public final String getSchemeTitle() {
        return this.schemeTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null-safe value equality over all seven fields in declaration order, returning false at the
     * first mismatch.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SchemesResponseItem)) {
            return false;
        }
        SchemesResponseItem schemesResponseItem = (SchemesResponseItem) obj;
        if (!Intrinsics.areEqual(this.deleted, schemesResponseItem.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schemeTitle, schemesResponseItem.schemeTitle)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productId, schemesResponseItem.productId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.schemeQuantity, schemesResponseItem.schemeQuantity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productQuantity, schemesResponseItem.productQuantity)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, schemesResponseItem.itemId)) {
            return false;
        }
        return Intrinsics.areEqual(this.purchaseCode, schemesResponseItem.purchaseCode);
    }

    /**
     * Follows the field order of equals, multiplying by 31 between fields and counting null as 0,
     * so equal items hash alike.
     */
    @Override
    public int hashCode() {
        String deleted = this.deleted;
        // Example: with only deleted set, each later step adds 0 and multiplies by 31, so the
        // result is deleted.hashCode() times 31^6, with int overflow wrapping.
        int result = (deleted != null ? deleted.hashCode() : 0) * 31;
        String schemeTitle = this.schemeTitle;
        result = (result + (schemeTitle != null ? schemeTitle.hashCode() : 0)) * 31;
        String productId = this.productId;
        result = (result + (productId != null ? productId.hashCode() : 0)) * 31;
        String schemeQuantity = this.schemeQuantity;
        result = (result + (schemeQuantity != null ? schemeQuantity.hashCode() : 0)) * 31;
        String productQuantity = this.productQuantity;
        result = (result + (productQuantity != null ? productQuantity.hashCode() : 0)) * 31;
        String itemId = this.itemId;
        result = (result + (itemId != null ? itemId.hashCode() : 0)) * 31;
        String purchaseCode = this.purchaseCode;
        return result + (purchaseCode != null ? purchaseCode.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "SchemesAppResponseItem(deleted=" + this.deleted + ", schemeTitle=" + this.schemeTitle + ", productId=" + this.productId + ", schemeQuantity=" + this.schemeQuantity + ", product_quantity=" + this.productQuantity + ", id=" + this.itemId + ", purchaseCode=" + this.purchaseCode + ")";
    }

    /**
     * Writes the seven strings in constructor parameter order; nulls are written as null strings
     * and read back as null. flags is ignored.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.deleted);
        parcel.writeString(this.schemeTitle);
        parcel.writeString(this.productId);
        parcel.writeString(this.schemeQuantity);
        parcel.writeString(this.productQuantity);
        parcel.writeString(this.itemId);
        parcel.writeString(this.purchaseCode);
    }

    public static final class SchemeCreator implements Parcelable.Creator<SchemesResponseItem> {
        @Override
        @NotNull
        public final SchemesResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Left-to-right argument evaluation makes the seven readString calls consume values in
            // the order writeToParcel wrote them.
            return new SchemesResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final SchemesResponseItem[] newArray(int size) {
            // Returns an empty typed array of the requested size, as the Creator contract
            // requires.
            return new SchemesResponseItem[size];
        }
    }
}
