/*
 * Holds one product record from a JSON response as immutable strings, mapped field by field
 * through Gson's SerializedName keys, and lets it travel between Android components as a
 * Parcelable. Values come in through the full constructor, the default-argument constructor or the
 * no-argument constructor, and are read back only through getters, equals, hashCode, toString and
 * writeToParcel. The nested creator rebuilds an instance by reading eighteen strings in exactly
 * the order writeToParcel writes them, which is also the constructor's parameter order. Adding,
 * removing or reordering a field therefore means changing the constructor, both parcel methods,
 * equals and hashCode together. Only totalSchemes is non-null, with "0" as its default.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProductsResponseItem implements Parcelable {

    /**
     * Android finds the unmarshalling factory through a public static field that must be named
     * CREATOR; renaming it or making it non-static stops instances from being read back from a
     * Parcel.
     */
    @NotNull
    public static final Parcelable.Creator<ProductsResponseItem> CREATOR = new ProductCreator();

    /**
     * Every field is a String holding the raw JSON value, including prices, stock and quantities,
     * so any arithmetic on them needs an explicit parse by the caller; a key missing from the
     * response leaves its field at the default.
     */
    @SerializedName("company_id")
    @Nullable
    private final String companyId;

    @SerializedName("remark")
    @Nullable
    private final String remark;

    @SerializedName("product_name")
    @Nullable
    private final String productName;

    @SerializedName("last_date")
    @Nullable
    private final String lastDate;

    @SerializedName("secondary_unit")
    @Nullable
    private final String secondaryUnit;

    /**
     * The only field the constructor refuses to take as null; the default-argument path fills it
     * with "0" instead, so a default-built instance holds "0" rather than null.
     */
    @SerializedName("total_schemes")
    @NotNull
    private final String totalSchemes;

    @SerializedName("deleted")
    @Nullable
    private final String deleted;

    @SerializedName("category_id")
    @Nullable
    private final String categoryId;

    @SerializedName("img_url")
    @Nullable
    private final String imgUrl;

    @SerializedName("last_time")
    @Nullable
    private final String lastTime;

    @SerializedName("price")
    @Nullable
    private final String price;

    @SerializedName("original_price")
    @Nullable
    private final String originalPrice;

    @SerializedName("display_price")
    @Nullable
    private final String displayPrice;

    @SerializedName("curr_stock")
    @Nullable
    private final String currStock;

    @SerializedName("primary_unit")
    @Nullable
    private final String primaryUnit;

    @SerializedName("secondary_qty")
    @Nullable
    private final String secondaryQty;

    @SerializedName("id")
    @Nullable
    private final String itemId;

    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;

    /**
     * Gives Gson and other callers an instance with no arguments; Gson then sets only the fields
     * whose keys appear in the JSON, so absent keys keep the defaults chosen here.
     */
    public ProductsResponseItem() {
        // 262143 is 2^18 − 1, eighteen set bits, one per parameter, so every argument is replaced
        // by its default: all fields become null except totalSchemes, which becomes "0".
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 262143, null);
    }

    public ProductsResponseItem(@Nullable String companyId, @Nullable String remark, @Nullable String productName, @Nullable String lastDate, @Nullable String secondaryUnit, @NotNull String totalSchemes, @Nullable String deleted, @Nullable String categoryId, @Nullable String imgUrl, @Nullable String lastTime, @Nullable String price, @Nullable String originalPrice, @Nullable String displayPrice, @Nullable String currStock, @Nullable String primaryUnit, @Nullable String secondaryQty, @Nullable String itemId, @Nullable String purchaseCode) {
        // Throws before any field is assigned when totalSchemes is null, keeping the non-null rule
        // that hashCode relies on, since it calls totalSchemes.hashCode() with no null check.
        Intrinsics.checkNotNullParameter(totalSchemes, "total_schemes");
        this.companyId = companyId;
        this.remark = remark;
        this.productName = productName;
        this.lastDate = lastDate;
        this.secondaryUnit = secondaryUnit;
        this.totalSchemes = totalSchemes;
        this.deleted = deleted;
        this.categoryId = categoryId;
        this.imgUrl = imgUrl;
        this.lastTime = lastTime;
        this.price = price;
        this.originalPrice = originalPrice;
        this.displayPrice = displayPrice;
        this.currStock = currStock;
        this.primaryUnit = primaryUnit;
        this.secondaryQty = secondaryQty;
        this.itemId = itemId;
        this.purchaseCode = purchaseCode;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public ProductsResponseItem(String companyId, String remark, String productName, String lastDate, String secondaryUnit, String totalSchemes, String deleted, String categoryId, String imgUrl, String lastTime, String price, String originalPrice, String displayPrice, String currStock, String primaryUnit, String secondaryQty, String itemId, String purchaseCode, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Bit positions follow parameter order: 1 is companyId, 32 is totalSchemes, 131072 is
        // purchaseCode. For example mask 33 (1 + 32) turns the passed companyId into null and the
        // passed totalSchemes into "0" while keeping every other argument. The marker argument is
        // never read; it only gives this constructor a separate signature.
        this((mask & 1) != 0 ? null : companyId, (mask & 2) != 0 ? null : remark, (mask & 4) != 0 ? null : productName, (mask & 8) != 0 ? null : lastDate, (mask & 16) != 0 ? null : secondaryUnit, (mask & 32) != 0 ? "0" : totalSchemes, (mask & 64) != 0 ? null : deleted, (mask & 128) != 0 ? null : categoryId, (mask & 256) != 0 ? null : imgUrl, (mask & 512) != 0 ? null : lastTime, (mask & 1024) != 0 ? null : price, (mask & 2048) != 0 ? null : originalPrice, (mask & 4096) != 0 ? null : displayPrice, (mask & 8192) != 0 ? null : currStock, (mask & 16384) != 0 ? null : primaryUnit, (mask & 32768) != 0 ? null : secondaryQty, (mask & 65536) != 0 ? null : itemId, (mask & 131072) != 0 ? null : purchaseCode);
    }

    @Nullable
    public final String getCurrStock() {
        return this.currStock;
    }

    @Nullable
    public final String getDisplayPrice() {
        return this.displayPrice;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }

    @Nullable
    public final String getImgUrl() {
        return this.imgUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    @Nullable
    public final String getOriginalPrice() {
        return this.originalPrice;
    }

    /**
     * Value equality over all eighteen fields, compared in declaration order and returning false
     * at the first difference; two items with the same itemId but any other differing field are
     * not equal.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductsResponseItem)) {
            return false;
        }
        ProductsResponseItem productsResponseItem = (ProductsResponseItem) obj;
        // areEqual treats two nulls as equal and a null against a non-null as different, so absent
        // JSON values compare consistently.
        if (!Intrinsics.areEqual(this.companyId, productsResponseItem.companyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remark, productsResponseItem.remark)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productName, productsResponseItem.productName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastDate, productsResponseItem.lastDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondaryUnit, productsResponseItem.secondaryUnit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.totalSchemes, productsResponseItem.totalSchemes)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, productsResponseItem.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, productsResponseItem.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, productsResponseItem.imgUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastTime, productsResponseItem.lastTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, productsResponseItem.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.originalPrice, productsResponseItem.originalPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.displayPrice, productsResponseItem.displayPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currStock, productsResponseItem.currStock)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.primaryUnit, productsResponseItem.primaryUnit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondaryQty, productsResponseItem.secondaryQty)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, productsResponseItem.itemId)) {
            return false;
        }
        return Intrinsics.areEqual(this.purchaseCode, productsResponseItem.purchaseCode);
    }

    @Nullable
    public final String getPrice() {
        return this.price;
    }

    @Nullable
    public final String getPrimaryUnit() {
        return this.primaryUnit;
    }

    @Nullable
    public final String getProductName() {
        return this.productName;
    }

    /**
     * Combines the same eighteen fields as equals, in the same order, with the multiply-by-31
     * scheme and 0 for a null field, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        String companyId = this.companyId;
        // Each step multiplies the running result by 31 before the next field is added, and int
        // overflow just wraps. Example: with only purchaseCode set, every earlier term is 0, so
        // the result equals purchaseCode.hashCode().
        int result = (companyId != null ? companyId.hashCode() : 0) * 31;
        String remark = this.remark;
        result = (result + (remark != null ? remark.hashCode() : 0)) * 31;
        String productName = this.productName;
        result = (result + (productName != null ? productName.hashCode() : 0)) * 31;
        String lastDate = this.lastDate;
        result = (result + (lastDate != null ? lastDate.hashCode() : 0)) * 31;
        String secondaryUnit = this.secondaryUnit;
        // Folds three fields into one expression: secondaryUnit, then totalSchemes without a null
        // check because the constructor forbids null, then deleted; the separate multiply on the
        // next line resumes the one-field-per-step pattern.
        result = ((((result + (secondaryUnit != null ? secondaryUnit.hashCode() : 0)) * 31) + this.totalSchemes.hashCode()) * 31) + (this.deleted != null ? this.deleted.hashCode() : 0);
        result = result * 31;
        String categoryId = this.categoryId;
        result = result + (categoryId != null ? categoryId.hashCode() : 0);
        result = result * 31;
        String imgUrl = this.imgUrl;
        result = result + (imgUrl != null ? imgUrl.hashCode() : 0);
        result = result * 31;
        String lastTime = this.lastTime;
        result = result + (lastTime != null ? lastTime.hashCode() : 0);
        result = result * 31;
        String price = this.price;
        result = result + (price != null ? price.hashCode() : 0);
        result = result * 31;
        String originalPrice = this.originalPrice;
        result = result + (originalPrice != null ? originalPrice.hashCode() : 0);
        result = result * 31;
        String displayPrice = this.displayPrice;
        result = result + (displayPrice != null ? displayPrice.hashCode() : 0);
        result = result * 31;
        String currStock = this.currStock;
        result = result + (currStock != null ? currStock.hashCode() : 0);
        result = result * 31;
        String primaryUnit = this.primaryUnit;
        result = result + (primaryUnit != null ? primaryUnit.hashCode() : 0);
        result = result * 31;
        String secondaryQty = this.secondaryQty;
        result = result + (secondaryQty != null ? secondaryQty.hashCode() : 0);
        result = result * 31;
        String itemId = this.itemId;
        result = result + (itemId != null ? itemId.hashCode() : 0);
        result = result * 31;
        String purchaseCode = this.purchaseCode;
        return result + (purchaseCode != null ? purchaseCode.hashCode() : 0);
    }

    @Nullable
    public final String getRemark() {
        return this.remark;
    }

    @Nullable
    public final String getSecondaryQty() {
        return this.secondaryQty;
    }

    @Nullable
    public final String getSecondaryUnit() {
        return this.secondaryUnit;
    }

    /**
     * Non-null by the constructor check; holds "0" when the default-argument path built the
     * instance.
     */
    @NotNull
    public final String getTotalSchemes() {
        return this.totalSchemes;
    }

    @Override
    @NotNull
    public String toString() {
        return "ProductsAppResponseItem(companyId=" + this.companyId + ", remark=" + this.remark + ", productName=" + this.productName + ", lastDate=" + this.lastDate + ", secondaryUnit=" + this.secondaryUnit + ", total_schemes=" + this.totalSchemes + ", deleted=" + this.deleted + ", categoryId=" + this.categoryId + ", imgUrl=" + this.imgUrl + ", lastTime=" + this.lastTime + ", price=" + this.price + ", original_price=" + this.originalPrice + ", display_price=" + this.displayPrice + ", curr_stock=" + this.currStock + ", primaryUnit=" + this.primaryUnit + ", secondaryQty=" + this.secondaryQty + ", id=" + this.itemId + ", purchaseCode=" + this.purchaseCode + ")";
    }

    /**
     * Writes the eighteen fields as strings in constructor parameter order; a null field is
     * written as a null string and reads back as null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.companyId);
        parcel.writeString(this.remark);
        parcel.writeString(this.productName);
        parcel.writeString(this.lastDate);
        parcel.writeString(this.secondaryUnit);
        // totalSchemes goes out non-null here, so createFromParcel reads back a value that passes
        // the constructor's null check.
        parcel.writeString(this.totalSchemes);
        parcel.writeString(this.deleted);
        parcel.writeString(this.categoryId);
        parcel.writeString(this.imgUrl);
        parcel.writeString(this.lastTime);
        parcel.writeString(this.price);
        parcel.writeString(this.originalPrice);
        parcel.writeString(this.displayPrice);
        parcel.writeString(this.currStock);
        parcel.writeString(this.primaryUnit);
        parcel.writeString(this.secondaryQty);
        parcel.writeString(this.itemId);
        parcel.writeString(this.purchaseCode);
    }

    /**
     * Rebuilds items from a Parcel for Android's Parcelable machinery and is reached through
     * CREATOR.
     */
    public static final class ProductCreator implements Parcelable.Creator<ProductsResponseItem> {
        @Override
        @NotNull
        public final ProductsResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the eighteen readString calls consume the
            // parcel in the order writeToParcel filled it; a null in the sixth position would make
            // the constructor throw.
            return new ProductsResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final ProductsResponseItem[] newArray(int size) {
            // Returns an empty array of the requested size, as the Creator contract requires for
            // typed array reads.
            return new ProductsResponseItem[size];
        }
    }
}
