/*
 * Holds one order line item decoded from JSON, with each of its 24 fields kept as a nullable
 * String under the key named by its @SerializedName, and carries it between Android components as
 * a Parcelable. An instance comes from one of three places: the no-argument constructor, which
 * leaves every field null for a reflective decoder to fill; the full constructor; or the nested
 * creator, which reads the strings back from a Parcel in exactly the order writeToParcel wrote
 * them. The fields are final and nothing reassigns them after construction. equals and hashCode
 * both cover all 24 fields in declaration order, and only some fields have public getters.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrderItemResponse implements Parcelable {
    /**
     * Android's Parcelable contract finds this public static field by the exact name CREATOR when
     * it unparcels an item, so the field must keep that name and must not be null.
     */
    @NotNull
    public static final Parcelable.Creator<OrderItemResponse> CREATOR = new OrderItemResponseCreator();
    /**
     * Every field is stored as text, including price and qty, so a caller must null-check and
     * parse such a value itself before doing arithmetic with it.
     */
    @SerializedName("date")
    @Nullable
    private final String date;
    @SerializedName("selected_unit_type")
    @Nullable
    private final String selectedUnitType;
    @SerializedName("company_id")
    @Nullable
    private final String companyId;
    @SerializedName("remark")
    @Nullable
    private final String remark;
    @SerializedName("type")
    @Nullable
    private final String type;
    @SerializedName("product_name")
    @Nullable
    private final String productName;
    @SerializedName("userid")
    @Nullable
    private final String userId;
    @SerializedName("last_date")
    @Nullable
    private final String lastDate;
    @SerializedName("secondary_unit")
    @Nullable
    private final String secondaryUnit;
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
    @SerializedName("at_price")
    @Nullable
    private final String atPrice;
    @SerializedName("primary_unit")
    @Nullable
    private final String primaryUnit;
    @SerializedName("product_id")
    @Nullable
    private final String productId;
    @SerializedName("qty")
    @Nullable
    private final String qty;
    @SerializedName("secondary_qty")
    @Nullable
    private final String secondaryQty;
    /**
     * The JSON key id is stored in itemId, and toString labels it id again.
     */
    @SerializedName("id")
    @Nullable
    private final String itemId;
    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;
    @SerializedName("time")
    @Nullable
    private final String time;
    @SerializedName("stock_remark")
    @Nullable
    private final String stockRemark;
    @SerializedName("unique_code")
    @Nullable
    private final String uniqueCode;

    /**
     * Passes mask 16777215, which is 0xFFFFFF: 24 set bits, one for each field, so the mask
     * constructor turns every argument into null and the new item has all 24 fields null.
     */
    public OrderItemResponse() {
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 16777215, null);
    }

    /**
     * Stores each argument as given, with no validation or trimming, and accepts null for any
     * field. The order of these parameters also fixes the bit each field has in the mask
     * constructor and the order in which createFromParcel must read the strings.
     */
    public OrderItemResponse(@Nullable String date, @Nullable String selectedUnitType, @Nullable String companyId, @Nullable String remark, @Nullable String type, @Nullable String productName, @Nullable String userId, @Nullable String lastDate, @Nullable String secondaryUnit, @Nullable String deleted, @Nullable String categoryId, @Nullable String imgUrl, @Nullable String lastTime, @Nullable String price, @Nullable String atPrice, @Nullable String primaryUnit, @Nullable String productId, @Nullable String qty, @Nullable String secondaryQty, @Nullable String itemId, @Nullable String purchaseCode, @Nullable String time, @Nullable String stockRemark, @Nullable String uniqueCode) {
        this.date = date;
        this.selectedUnitType = selectedUnitType;
        this.companyId = companyId;
        this.remark = remark;
        this.type = type;
        this.productName = productName;
        this.userId = userId;
        this.lastDate = lastDate;
        this.secondaryUnit = secondaryUnit;
        this.deleted = deleted;
        this.categoryId = categoryId;
        this.imgUrl = imgUrl;
        this.lastTime = lastTime;
        this.price = price;
        this.atPrice = atPrice;
        this.primaryUnit = primaryUnit;
        this.productId = productId;
        this.qty = qty;
        this.secondaryQty = secondaryQty;
        this.itemId = itemId;
        this.purchaseCode = purchaseCode;
        this.time = time;
        this.stockRemark = stockRemark;
        this.uniqueCode = uniqueCode;
    }

    // Each bit set in mask replaces the matching argument with null.
    public OrderItemResponse(String date, String selectedUnitType, String companyId, String remark, String type, String productName, String userId, String lastDate, String secondaryUnit, String deleted, String categoryId, String imgUrl, String lastTime, String price, String atPrice, String primaryUnit, String productId, String qty, String secondaryQty, String itemId, String purchaseCode, String time, String stockRemark, String uniqueCode, int mask, DefaultConstructorMarker marker) {
        // Bit n, counting from 0, belongs to the n-th parameter. For mask 0x2001, bits 0 and 13
        // are set, so date and price become null while the other 22 arguments pass through
        // unchanged. The marker argument is never read.
        this((mask & 1) != 0 ? null : date, (mask & 2) != 0 ? null : selectedUnitType, (mask & 4) != 0 ? null : companyId, (mask & 8) != 0 ? null : remark, (mask & 0x10) != 0 ? null : type, (mask & 0x20) != 0 ? null : productName, (mask & 0x40) != 0 ? null : userId, (mask & 0x80) != 0 ? null : lastDate, (mask & 0x100) != 0 ? null : secondaryUnit, (mask & 0x200) != 0 ? null : deleted, (mask & 0x400) != 0 ? null : categoryId, (mask & 0x800) != 0 ? null : imgUrl, (mask & 0x1000) != 0 ? null : lastTime, (mask & 0x2000) != 0 ? null : price, (mask & 0x4000) != 0 ? null : atPrice, (mask & 0x8000) != 0 ? null : primaryUnit, (mask & 0x10000) != 0 ? null : productId, (mask & 0x20000) != 0 ? null : qty, (mask & 0x40000) != 0 ? null : secondaryQty, (mask & 0x80000) != 0 ? null : itemId, (mask & 0x100000) != 0 ? null : purchaseCode, (mask & 0x200000) != 0 ? null : time, (mask & 0x400000) != 0 ? null : stockRemark, (mask & 0x800000) != 0 ? null : uniqueCode);
    }

    /**
     * The getters return the stored value directly. A null means the field was null when the item
     * was constructed or decoded.
     */
    @Nullable
    public final String getAtPrice() {
        return this.atPrice;
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }

    @Nullable
    public final String getPrimaryUnit() {
        return this.primaryUnit;
    }

    @Nullable
    public final String getProductName() {
        return this.productName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Nullable
    public final String getQty() {
        return this.qty;
    }



    /**
     * Checks identity first, then type, then each field in declaration order, and returns false at
     * the first mismatch. A null other fails the instanceof test. Intrinsics.areEqual treats two
     * nulls as equal and null against non-null as different, so any two all-null items compare
     * equal.
     */
    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OrderItemResponse)) {
            return false;
        }
        OrderItemResponse that = (OrderItemResponse) other;
        if (!Intrinsics.areEqual(this.date, that.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.selectedUnitType, that.selectedUnitType)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.companyId, that.companyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.remark, that.remark)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.type, that.type)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productName, that.productName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.userId, that.userId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastDate, that.lastDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondaryUnit, that.secondaryUnit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, that.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categoryId, that.categoryId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imgUrl, that.imgUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lastTime, that.lastTime)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.price, that.price)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.atPrice, that.atPrice)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.primaryUnit, that.primaryUnit)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.productId, that.productId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.qty, that.qty)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.secondaryQty, that.secondaryQty)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, that.itemId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.purchaseCode, that.purchaseCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.time, that.time)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stockRemark, that.stockRemark)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.uniqueCode, that.uniqueCode)) {
            return false;
        }
        return true;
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
     * Folds the fields in the same order equals checks them, as h = (h + fieldHash) * 31, with a
     * null field counting as 0 and int overflow wrapping silently. Because of this, items that are
     * equal always get the same hash. The last field is added without the final multiply. Example:
     * if uniqueCode is the only non-null field, every partial result before it is 0, so the hash
     * is exactly uniqueCode.hashCode(). An item with all fields null hashes to 0.
     */
    @Override
    public int hashCode() {
        String date = this.date;
        // Starting at 0 makes a null uniqueCode add nothing to the final sum.
        int uniqueCodeHash = 0;
        int result2 = (date != null ? date.hashCode() : 0) * 31;
        String selectedUnitType = this.selectedUnitType;
        int result3 = (result2 + (selectedUnitType != null ? selectedUnitType.hashCode() : 0)) * 31;
        String companyId = this.companyId;
        int result4 = (result3 + (companyId != null ? companyId.hashCode() : 0)) * 31;
        String remark = this.remark;
        int result5 = (result4 + (remark != null ? remark.hashCode() : 0)) * 31;
        String type = this.type;
        int result6 = (result5 + (type != null ? type.hashCode() : 0)) * 31;
        String productName = this.productName;
        int result7 = (result6 + (productName != null ? productName.hashCode() : 0)) * 31;
        String userId = this.userId;
        int result8 = (result7 + (userId != null ? userId.hashCode() : 0)) * 31;
        String lastDate = this.lastDate;
        int result9 = (result8 + (lastDate != null ? lastDate.hashCode() : 0)) * 31;
        String secondaryUnit = this.secondaryUnit;
        int result10 = (result9 + (secondaryUnit != null ? secondaryUnit.hashCode() : 0)) * 31;
        String deleted = this.deleted;
        int result11 = (result10 + (deleted != null ? deleted.hashCode() : 0)) * 31;
        String categoryId = this.categoryId;
        int result12 = (result11 + (categoryId != null ? categoryId.hashCode() : 0)) * 31;
        String imgUrl = this.imgUrl;
        int result13 = (result12 + (imgUrl != null ? imgUrl.hashCode() : 0)) * 31;
        String lastTime = this.lastTime;
        int result14 = (result13 + (lastTime != null ? lastTime.hashCode() : 0)) * 31;
        String price = this.price;
        int result15 = (result14 + (price != null ? price.hashCode() : 0)) * 31;
        String atPrice = this.atPrice;
        int result16 = (result15 + (atPrice != null ? atPrice.hashCode() : 0)) * 31;
        String primaryUnit = this.primaryUnit;
        int result17 = (result16 + (primaryUnit != null ? primaryUnit.hashCode() : 0)) * 31;
        String productId = this.productId;
        int result18 = (result17 + (productId != null ? productId.hashCode() : 0)) * 31;
        String qty = this.qty;
        int result19 = (result18 + (qty != null ? qty.hashCode() : 0)) * 31;
        String secondaryQty = this.secondaryQty;
        int result20 = (result19 + (secondaryQty != null ? secondaryQty.hashCode() : 0)) * 31;
        String itemId = this.itemId;
        int result21 = (result20 + (itemId != null ? itemId.hashCode() : 0)) * 31;
        String purchaseCode = this.purchaseCode;
        int result22 = (result21 + (purchaseCode != null ? purchaseCode.hashCode() : 0)) * 31;
        String time = this.time;
        int result23 = (result22 + (time != null ? time.hashCode() : 0)) * 31;
        String stockRemark = this.stockRemark;
        int result24 = (result23 + (stockRemark != null ? stockRemark.hashCode() : 0)) * 31;
        String uniqueCode = this.uniqueCode;
        if (uniqueCode != null) {
            uniqueCodeHash = uniqueCode.hashCode();
        }
        return result24 + uniqueCodeHash;
    }

    @Nullable
    public final String getSelectedUnitType() {
        return this.selectedUnitType;
    }

    @Nullable
    public final String getStockRemark() {
        return this.stockRemark;
    }

    @Override
    @NotNull
    public String toString() {
        // The text starts with OrderItemsAppResponseItem instead of this class name. Some labels
        // (userid, at_price, id, stock_remark) follow the JSON keys rather than the field names,
        // so searches through logged output should use those labels. Null fields appear as the
        // word null.
        return "OrderItemsAppResponseItem(date=" + this.date + ", selectedUnitType=" + this.selectedUnitType + ", companyId=" + this.companyId + ", remark=" + this.remark + ", type=" + this.type + ", productName=" + this.productName + ", userid=" + this.userId + ", lastDate=" + this.lastDate + ", secondaryUnit=" + this.secondaryUnit + ", deleted=" + this.deleted + ", categoryId=" + this.categoryId + ", imgUrl=" + this.imgUrl + ", lastTime=" + this.lastTime + ", price=" + this.price + ", at_price=" + this.atPrice + ", primaryUnit=" + this.primaryUnit + ", productId=" + this.productId + ", qty=" + this.qty + ", secondaryQty=" + this.secondaryQty + ", id=" + this.itemId + ", purchaseCode=" + this.purchaseCode + ", time=" + this.time + ", stock_remark=" + this.stockRemark + ", uniqueCode=" + this.uniqueCode + ")";
    }


    /**
     * Writes all 24 fields as strings in constructor-parameter order. Parcel.writeString records a
     * null so that readString returns null again. Adding, removing or reordering a line here
     * without the same change in createFromParcel shifts every later value into the wrong field.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(@NotNull Parcel out, int flags) {
        // Throws an exception naming the parameter out if the parcel is null, before anything is
        // written.
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.date);
        out.writeString(this.selectedUnitType);
        out.writeString(this.companyId);
        out.writeString(this.remark);
        out.writeString(this.type);
        out.writeString(this.productName);
        out.writeString(this.userId);
        out.writeString(this.lastDate);
        out.writeString(this.secondaryUnit);
        out.writeString(this.deleted);
        out.writeString(this.categoryId);
        out.writeString(this.imgUrl);
        out.writeString(this.lastTime);
        out.writeString(this.price);
        out.writeString(this.atPrice);
        out.writeString(this.primaryUnit);
        out.writeString(this.productId);
        out.writeString(this.qty);
        out.writeString(this.secondaryQty);
        out.writeString(this.itemId);
        out.writeString(this.purchaseCode);
        out.writeString(this.time);
        out.writeString(this.stockRemark);
        out.writeString(this.uniqueCode);
    }

    /**
     * Rebuilds items from a parcel and creates typed arrays for the Parcelable machinery. CREATOR
     * holds the one instance of this class that the shown code creates.
     */
    public static final class OrderItemResponseCreator implements Parcelable.Creator<OrderItemResponse> {

        @Override
        @NotNull
        public final OrderItemResponse createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates arguments left to right, so the 24 readString calls consume the
            // parcel in the same order writeToParcel wrote it: the first read fills date and the
            // last fills uniqueCode.
            return new OrderItemResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final OrderItemResponse[] newArray(int size) {
            // Returns an array of the requested length whose slots all start as null.
            return new OrderItemResponse[size];
        }
    }
}
