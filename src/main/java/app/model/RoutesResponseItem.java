/*
 * Holds one route record from a JSON response: five nullable strings mapped by Gson SerializedName
 * keys, fixed at construction and passable between Android components as a Parcelable.
 * writeToParcel and the nested creator move the fields in constructor parameter order, so those
 * three must change together, and equals and hashCode cover the same five fields in the same
 * order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RoutesResponseItem implements Parcelable {

    /**
     * Must stay public, static and named CREATOR for Android to find it when reading a Parcel.
     */
    @NotNull
    public static final Parcelable.Creator<RoutesResponseItem> CREATOR = new RouteCreator();

    @SerializedName("route")
    @Nullable
    private final String route;

    @SerializedName("deleted")
    @Nullable
    private final String deleted;

    @SerializedName("company_id")
    @Nullable
    private final String companyId;

    @SerializedName("id")
    @Nullable
    private final String itemId;

    @SerializedName("purchase_code")
    @Nullable
    private final String purchaseCode;

    /**
     * No-argument form for Gson and other callers.
     */
    public RoutesResponseItem() {
        // 31 is 0b11111, one bit for each of the five parameters, so all fields start null and
        // only keys present in the JSON get filled.
        this(null, null, null, null, null, 31, null);
    }

    public RoutesResponseItem(@Nullable String route, @Nullable String deleted, @Nullable String companyId, @Nullable String itemId, @Nullable String purchaseCode) {
        this.route = route;
        this.deleted = deleted;
        this.companyId = companyId;
        this.itemId = itemId;
        this.purchaseCode = purchaseCode;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public RoutesResponseItem(String route, String deleted, String companyId, String itemId, String purchaseCode, int mask, DefaultConstructorMarker defaultArgsMarker) {
        // Every default here is null, so a set bit simply nulls the matching argument: 1 route, 2
        // deleted, 4 companyId, 8 itemId, 16 purchaseCode. Mask 6 (2 + 4) keeps only route, itemId
        // and purchaseCode. The marker argument is never read.
        this((mask & 1) != 0 ? null : route, (mask & 2) != 0 ? null : deleted, (mask & 4) != 0 ? null : companyId, (mask & 8) != 0 ? null : itemId, (mask & 16) != 0 ? null : purchaseCode);
    }

    @Nullable
    public final String getItemId() {
        return this.itemId;
    }

    @Nullable
    public final String getRoute() {
        return this.route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null-safe value equality over all five fields, returning false at the first mismatch.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoutesResponseItem)) {
            return false;
        }
        RoutesResponseItem routesResponseItem = (RoutesResponseItem) obj;
        if (!Intrinsics.areEqual(this.route, routesResponseItem.route)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleted, routesResponseItem.deleted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.companyId, routesResponseItem.companyId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.itemId, routesResponseItem.itemId)) {
            return false;
        }
        return Intrinsics.areEqual(this.purchaseCode, routesResponseItem.purchaseCode);
    }

    /**
     * Uses the same field order as equals, multiplying by 31 between fields and counting null as
     * 0; with every field null the result is 0.
     */
    @Override
    public int hashCode() {
        String route = this.route;
        int result = (route != null ? route.hashCode() : 0) * 31;
        String deleted = this.deleted;
        result = (result + (deleted != null ? deleted.hashCode() : 0)) * 31;
        String companyId = this.companyId;
        result = (result + (companyId != null ? companyId.hashCode() : 0)) * 31;
        String itemId = this.itemId;
        result = (result + (itemId != null ? itemId.hashCode() : 0)) * 31;
        String purchaseCode = this.purchaseCode;
        return result + (purchaseCode != null ? purchaseCode.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "RoutesResponseItem(route=" + this.route + ", deleted=" + this.deleted + ", companyId=" + this.companyId + ", id=" + this.itemId + ", purchaseCode=" + this.purchaseCode + ")";
    }

    /**
     * The write order here must match the readString calls in createFromParcel; flags is ignored.
     */
    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        parcel.writeString(this.route);
        parcel.writeString(this.deleted);
        parcel.writeString(this.companyId);
        parcel.writeString(this.itemId);
        parcel.writeString(this.purchaseCode);
    }

    public static final class RouteCreator implements Parcelable.Creator<RoutesResponseItem> {
        @Override
        @NotNull
        public final RoutesResponseItem createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Arguments are evaluated left to right, so each readString takes the next value in
            // write order: route, deleted, companyId, itemId, purchaseCode.
            return new RoutesResponseItem(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
        }

        @Override
        @NotNull
        public final RoutesResponseItem[] newArray(int size) {
            return new RoutesResponseItem[size];
        }
    }
}
